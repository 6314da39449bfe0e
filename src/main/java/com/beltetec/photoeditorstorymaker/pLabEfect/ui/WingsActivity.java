package com.beltetec.photoeditorstorymaker.pLabEfect.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.material.tabs.TabLayout;
import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.common.adapter.StickerAdapter;
import com.beltetec.photoeditorstorymaker.base.adapters.WingsAdapter;
import com.beltetec.photoeditorstorymaker.core.listener.RewardCallback;
import com.beltetec.photoeditorstorymaker.common.listener.StickerClickListener;
import com.beltetec.photoeditorstorymaker.base.helper.CrashHandler;
import com.beltetec.photoeditorstorymaker.base.helper.ExtraKeys;
import com.beltetec.photoeditorstorymaker.common.util.BlurHelper;
import com.beltetec.photoeditorstorymaker.common.util.BitmapUtils;
import com.beltetec.photoeditorstorymaker.save.SaveFragment;
import com.beltetec.photoeditorstorymaker.pLabEfect.custom.CustomTextView;
import com.beltetec.photoeditorstorymaker.pLabEfect.custom.stickerView.DrawableSticker;
import com.beltetec.photoeditorstorymaker.pLabEfect.custom.stickerView.MultiTouchListener;
import com.beltetec.photoeditorstorymaker.pLabEfect.custom.stickerView.Sticker;
import com.beltetec.photoeditorstorymaker.pLabEfect.custom.stickerView.StickerView;
import com.beltetec.photoeditorstorymaker.pLabEfect.eraseTool.StickerEraseActivity;
import com.beltetec.photoeditorstorymaker.pLabEfect.motionTool.BitmapReadyListener;
import com.beltetec.photoeditorstorymaker.pLabEfect.motionTool.ImageLoadTask;
import com.beltetec.photoeditorstorymaker.photoEditor.activity.ImageProcessingActivity;
import com.beltetec.photoeditorstorymaker.store.ads.AdHelper;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;
import com.beltetec.photoeditorstorymaker.store.model.StoreItem;
import com.beltetec.photoeditorstorymaker.store.ui.ViewAllFetcherActivity;
import com.beltetec.photoeditorstorymaker.store.ui.follow.StoreHomeFragment;
import com.beltetec.photoeditorstorymaker.store.ui.imageutil.AdController;
import com.beltetec.photoeditorstorymaker.store.ui.imageutil.StoragePaths;
import com.beltetec.photoeditorstorymaker.store.ui.listener.StoreListener;
import com.beltetec.photoeditorstorymaker.store.ui.storage.DownloadTagStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WingsActivity extends BaseEffectActivity implements View.OnClickListener, SaveFragment.VideoAdListener, RewardCallback, StoreListener {
    private static Bitmap initialBitmap;
    public static Bitmap resultBitmap;
    public static ArrayList<StoreItem> stickerItems = StoreHomeFragment.categoryList;

    private DownloadTagStore prefs;
    private AppPreferences userPrefs;
    private Animation slideInAnim, slideOutAnim;
    private RelativeLayout rootLayout;
    private LinearLayout stickerPanel;
    private RecyclerView stickerRecycler;
    private ProgressBar itemProgressBar;

    public static ImageView frontImage;
    SaveFragment editorFragment;
    private ImageView noneImage;
    private String itemTitle;
    private String selectedName;
    private String itemTitleFrom;
    private String targetTitle;
    private String openMode;
    String adUnitId;
    private ArrayList<StoreItem> allItems;
    private ArrayList<StoreItem> wingsItems;
    private ArrayList<String> wingsNames;
    private WingsAdapter wingsAdapter;
    private RecyclerView effectRecycler;
    private AdHelper downloadHelper;
    int wingNumber;
    private int selectedIndex;
    private String pendingAction;

    private Bitmap backgroundBitmap; // background image scaled to fit the canvas
    private Bitmap processedBitmap;  // image after subject extraction or erasing

    private ProgressBar neonProgressBar;
    private String baseUrl;
    private int wingId;
    private Context appContext;

    private TabLayout tabLayout; // tab layout for options like Effect, Erase, Background
    private LinearLayout backgroundPanel; // background panel view
    private LinearLayout effectPanel; // effect panel view
    private ImageView faceImage;
    private ImageView backImage;
    private ImageView settingImage;
    SeekBar bgOpacitySeekBar; // seek bar to adjust background blur

    private StickerView stickerView;
    private Sticker currentSticker; // currently selected sticker on the StickerView

    private com.google.android.gms.ads.rewarded.RewardedAd rewardedAd; // loaded reward ad, null when none is ready
    public int tickCount = 0; // track countdown timer ticks
    boolean firstLoad = true; // indicates whether background is loaded for the first time
    private Boolean rewardPending = false; // set when a reward was requested before the ad was loaded

    String adTarget = "null"; // action to resume once the ad is dismissed
    private boolean downloading = false; // indicates an ongoing download

    private final ExecutorService executor = Executors.newSingleThreadExecutor(); // background task for image downloading
    private int progressCounter = 0; // progress counter for download progress bar

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        // Make activity fullscreen, hiding status bar
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wings);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        appContext = this;
        backgroundBitmap = initialBitmap; // set background to passed initial bitmap
        downloadHelper = new AdHelper(this, this); // helper for showing ads before actions

        ProgressBar loaderBar = findViewById(R.id.progressbar_wing_ad_loader); // ad loader progress bar
        neonProgressBar = findViewById(R.id.progress_bar_neon_item_w); // progress bar for item downloads

        // Initialize preferences objects
        prefs = new DownloadTagStore(getApplicationContext());
        userPrefs = new AppPreferences(getApplicationContext());
        // The rewarded ad unit comes from the store's settings, else from resources
        adUnitId = userPrefs.getStringOrDefault("ADMIN_REWARDED_ADMOB_ID", getResources().getString(R.string.ad_unit_id_rewarded));

        wingsNames = new ArrayList<>();
        wingsItems = new ArrayList<>();
        allItems = new ArrayList<>();

        allItems = wingsItems;
        // Set up recycler view to display the effect list
        effectRecycler = findViewById(R.id.recyclerNeonEffect);
        setupEffectList();

        // set up the 'None' option
        noneImage = findViewById(R.id.img_view_wings_none);
        Glide.with(appContext)
                .load("file:///android_asset/spiral/thumb/none.jpg")
                .into(noneImage);
        // clear wings images when 'None' is clicked
        noneImage.setOnClickListener(view -> {
            backImage.setImageResource(0);
            frontImage.setImageResource(0);
        });

        //getting current selected wings
        Bundle bundleWings = getIntent().getExtras();
        if (bundleWings != null) {
            openMode = bundleWings.getString("wings_mode_for_action");
            itemTitle = bundleWings.getString("item_title");
            itemTitleFrom = bundleWings.getString("item_title_from");
        }
        // determine which item title to compare based on where this activity was launched from
        if (itemTitleFrom.equals("view_featch")) {
            targetTitle = ViewAllFetcherActivity.itemTitle;
        } else if (itemTitleFrom.equals("view_home")) {
            targetTitle = StoreHomeFragment.currentItemTitle;
        }

        showRewardedAd(); // show a pending reward ad, if one is ready
        // After a short delay, apply the background once the image view is laid out
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Post updates to settingImage (background image) to ensure it's initialized
                settingImage.post(new Runnable() {
                    @Override
                    public void run() {
                        // If this is the first load and the background bitmap is available
                        if (firstLoad && backgroundBitmap != null) {
                            // set the flag to indicate that the first load has been handled
                            firstLoad = false;
                            // apply the background bitmap
                            applyBackgroundBitmap();
                        }
                    }
                });
            }
        }, 1000);

        populateWingsList(); // collect the wings items from the store list
        Collections.reverse(allItems);
        initViews(); // initialize all views and set up listeners
        setupHeader(); // set up header for this activity

        // show the previously selected wings
        if (itemTitle.equals(targetTitle)) {
            String wingName = itemTitle;
            if (wingName.contains("wing")) {
                wingName = wingName.replace("wing", "");
                wingName = wingName.replace("_", "");
            }

            Bitmap backImageBitmap = decodeFileBitmap(new File(StoragePaths.getInstance().getExternalDataPath(this.getPackageName()) + "tempres/back/w_" + wingName + ".png"));
            Bitmap frontImageBitmap = decodeFileBitmap(new File(StoragePaths.getInstance().getExternalDataPath(this.getPackageName()) + "tempres/front/w_" + wingName + "_front.png"));

            backImage.setImageBitmap(backImageBitmap);
            frontImage.setImageBitmap(frontImageBitmap);
            backImage.setOnTouchListener(new MultiTouchListener(this, Boolean.TRUE));
        }
    }

    @Override
    public void onBackPressed() {
        // hide current ui
        findViewById(R.id.ivShowHomeOption).setVisibility(View.GONE);
        // if effect panel is visible, switch back to main tab layout
        if (effectPanel.getVisibility() == View.VISIBLE) {
            slideTransition(tabLayout, effectPanel);
        }
        // if background panel is visible, switch back to main tab layout
        else if (backgroundPanel.getVisibility() == View.VISIBLE) {
            slideTransition(tabLayout, backgroundPanel);
        }
        // if sticker panel is visible, trigger close button action
        else if (stickerPanel.getVisibility() == View.VISIBLE) {
            findViewById(R.id.ivClose).performClick();
        }
        // if nothing else is visible, show exit confirmation dialog
        else {
            showExitDialog();
        }
    }


    private void initViews() {
        // hide home option icon
        findViewById(R.id.ivShowHomeOption).setVisibility(View.GONE);
        //initialize views
        stickerView = findViewById(R.id.sticker_view);
        rootLayout = findViewById(R.id.mContentRootView);
        frontImage = findViewById(R.id.setfront);
        backImage = findViewById(R.id.setback);
        faceImage = findViewById(R.id.iv_face);
        settingImage = findViewById(R.id.setimg);
        // make face image clickable and apply action on sticker view if available
        faceImage.setOnClickListener(v -> {
            if (stickerView.getCurrentSticker() != null) {
                stickerView.getCurrentSticker().toggle();
            }
        });

        // set up the bottom panel for effects
        effectPanel = findViewById(R.id.linEffect);
        // initialize and configure the tab layout with three tabs: Effect, Erase and Background
        tabLayout = findViewById(R.id.tabs);
        setupTabs(); // set texts and icons
        tabLayout.getTabAt(0); // select the first tab by default
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // when a tab is selected, handle it based on the selected tab
                WingsActivity.this.onTabSelected(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // when a tab is reselected, handle it in the same way
                WingsActivity.this.onTabSelected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // when a tab is unselected
            }
        });
        // background panel layout, shown when background tab is selected
        backgroundPanel = findViewById(R.id.linBackgroundBlur);

        //sticker panel checkmark button
        AppCompatImageView ivCheckMark = findViewById(R.id.ivCheckMark);
        ivCheckMark.setOnClickListener(this);
        // sticker panel close button
        AppCompatImageView ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);

        stickerRecycler = findViewById(R.id.recyclerSticker);
        stickerRecycler.setLayoutManager(new GridLayoutManager(this, 3));

        stickerPanel = findViewById(R.id.linThirdDivisionOption);
        setupStickerView();
        int stickerCount = 30;
        loadStickerGrid(stickerCount);
        // initially show the tab layout
        tabLayout.setVisibility(View.VISIBLE);
        // initially hide the effect and background blur panels
        effectPanel.setVisibility(View.GONE);
        backgroundPanel.setVisibility(View.GONE);

        // find the home option icon view and set a click listener to navigate back when clicked
        findViewById(R.id.ivShowHomeOption).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // simulate the back button press to exit or close the activity
                onBackPressed();
            }
        });

        // set the initial rotation of the face image to 0 degrees (no flipping)
        faceImage.setRotationY(0f);

        // use a post-runnable to apply background bitmap only after the layout is fully ready
        settingImage.post(new Runnable() {
            @Override
            public void run() {
                applyBackgroundBitmap();
            }
        });

        SeekBar opacitySeekBar = findViewById(R.id.sbFrameOpacity);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // convert progress (0-100) to alpha value (0.0f to 1.0f)
                if (backImage != null && frontImage != null) {
                    float alpha = progress * 0.01f;
                    backImage.setAlpha(alpha);
                    frontImage.setAlpha(alpha);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // background blur seek bar
        bgOpacitySeekBar = findViewById(R.id.sbBackgroundOpacity);
        bgOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // apply the blur with the selected intensity once the user stops sliding
                if (backgroundBitmap != null && faceImage != null) {
                    BlurHelper fastBlur = new BlurHelper();
                    // if the progress is 0, we set a minimum value of 1 to avoid no blur effect
                    faceImage.setImageBitmap(
                            fastBlur.blur(
                                    backgroundBitmap,
                                    1.0f,
                                    seekBar.getProgress() == 0 ? 1 : seekBar.getProgress()
                            )
                    );
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // no preview update on progress, applying blur only on release for performance
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // no action when touch starts
            }
        });

    }

    @Override
    public void showVideoAd() {
        // trigger the reward ad logic to show video ad
        requestRewardOrLoad();
    }


    // configures the sticker view and listens for sticker events
    private void setupStickerView() {
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        stickerView.setOnStickerListener(new StickerView.OnStickerListener() {
            @Override
            public void onStickerDeleted(Sticker stickerContext) {
                // called when sticker is deleted (e.g., removed from the view)
                removeCurrentSticker();
                Log.e("TAG", "onStickerDeleted");

            }

            @Override
            public void onStickerZoomFinished(Sticker stickerContext) {
                // called when sticker zoom is finished
                Log.e("TAG", "onStickerZoomFinished");
            }

            @Override
            public void onDoubleTapped(Sticker stickerContext) {
                Log.e("TAG", "onDoubleTapped: double tap will be with two click");
            }

            @Override
            public void onStickerAdded(Sticker stickerContext) {
                // called when sticker is added to the view
                Log.e("TAG", "onStickerAdded");
            }

            @Override
            public void onStickerClicked(Sticker stickerContext) {
                // called when sticker is clicked
                Log.e("TAG", "onStickerClicked");
            }

            @Override
            public void onStickerDragFinished(Sticker stickerContext) {
                // called when drag/move operation is finished
                Log.e("TAG", "onStickerDragFinished");

            }

            @Override
            public void onStickerTouchedDown(Sticker stickerContext) {
                // track the touched sticker for further operations
                onStickerSelected(stickerContext);
            }
        });
    }

    public void setupHeader() {
        TextView textView = findViewById(R.id.tv_title);
        textView.setText(getResources().getString(R.string.wings));
        findViewById(R.id.iv_back).setOnClickListener(v -> showExitDialog());
        // apply button logic based on how this activity was opened
        findViewById(R.id.tv_applay).setOnClickListener(v -> {
            if (openMode.equals("wings_from_editor")) {
                findViewById(R.id.ivShowHomeOption).setVisibility(View.GONE);
                stickerView.setLocked(true);
                rootLayout.setDrawingCacheEnabled(true);
                Bitmap bitmap = captureView(rootLayout); // capture the final canvas view as bitmap

                try {
                    File outputDir = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "temp/");
                    if (!outputDir.exists()) {
                        outputDir.mkdirs();
                    }
                    File tempFile = File.createTempFile("Temp", ".jpeg", outputDir);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] imageData = stream.toByteArray();
                    // get URI of the saved temp file
                    Uri imageUri = Uri.fromFile(tempFile);

                    // write the image data to the temp file
                    FileOutputStream outputStream = new FileOutputStream(tempFile);
                    outputStream.write(imageData);
                    outputStream.flush();
                    outputStream.close();

                    // launch ImageProcessingActivity with the new image
                    Intent intent = new Intent(this, ImageProcessingActivity.class);
                    intent.putExtra("camera_open_mode", "from_editor");
                    intent.putExtra("template_details_open_mode", "null");
                    intent.putExtra("imageUri", imageUri);
                    startActivity(intent);
                    finish(); // close current activity
                } catch (IOException ex) {
                    ex.printStackTrace(); // log any write/save errors
                    Toast.makeText(this, "Unable to save image", Toast.LENGTH_SHORT).show();
                }

            } else if (openMode.equals("wings_home")) {
                // show dialog to choose between editor and direct save
                showSaveOptionDialog();
            }
        });
    }

    private void setupTabs() {
        // for "Effect" Tab
        View neonTab = LayoutInflater.from(this).inflate(R.layout.custom_neon_tab, null);
        CustomTextView neonTabText = neonTab.findViewById(R.id.text);
        ImageView neonTabImage = neonTab.findViewById(R.id.image);
        neonTabText.setText(getString(R.string.txt_effect));
        neonTabImage.setImageResource(R.drawable.ic_neon_effect_svg);

        TabLayout.Tab neonTabTab = tabLayout.newTab();
        neonTabTab.setCustomView(neonTab);
        tabLayout.addTab(neonTabTab);

        // for Erase Tab
        View eraseTab = LayoutInflater.from(this).inflate(R.layout.custom_neon_tab, null);
        CustomTextView eraseText = eraseTab.findViewById(R.id.text);
        ImageView eraseImage = eraseTab.findViewById(R.id.image);
        eraseText.setText(getString(R.string.txt_erase));
        eraseImage.setImageResource(R.drawable.ic_erase);

        TabLayout.Tab eraseTabItem = tabLayout.newTab();
        eraseTabItem.setCustomView(eraseTab);
        tabLayout.addTab(eraseTabItem);

        // for Background Tab
        View backgroundTab = LayoutInflater.from(this).inflate(R.layout.custom_neon_tab, null);
        CustomTextView backgroundText = backgroundTab.findViewById(R.id.text);
        ImageView backgroundImage = backgroundTab.findViewById(R.id.image);
        backgroundText.setText(getString(R.string.txt_background));
        backgroundImage.setImageResource(R.drawable.ic_backchange);

        TabLayout.Tab backgroundTabItem = tabLayout.newTab();
        backgroundTabItem.setCustomView(backgroundTab);
        tabLayout.addTab(backgroundTabItem);
    }

    // removes the current sticker and selects the last remaining one, if any
    private void removeCurrentSticker() {
        // Remove the current sticker from the stickerView
        stickerView.remove(currentSticker);

        // Reset the currently selected sticker reference
        currentSticker = null;

        // If there are still other stickers in the view, select the last one
        if (stickerView.getStickerCount() != 0) {
            currentSticker = stickerView.getLastSticker();
        }
    }

    private String cleanEffectName(String rawName) {
        // check if rawName contains "effect"
        if (rawName.contains("effect")) {
            // remove commas and occurrences of "effect", for example "effect,1" will become "1"
            return rawName.replace(",", "").replace("effect", "");
        } else {
            // if "effect" is not present, check for "shape"
            if (rawName.contains("shape")) {
                return rawName.replace(",", "").replace("shape", "");
            } else {
                // if neither present, return the raw name as is
                return rawName;
            }
        }
    }

    public void setupEffectList() {
        // initialize the wings adapter with app context, list of wing items, and this activity as listener
        wingsAdapter = new WingsAdapter(appContext, allItems, this);
        effectRecycler.setLayoutManager(new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false));
        effectRecycler.setHasFixedSize(true);
        effectRecycler.setAdapter(wingsAdapter);
    }

    public void loadStickerGrid(int stickerCount) {
        ArrayList<Integer> stickerResources = new ArrayList<>();
        for (int i = 1; i <= stickerCount; i++) {
            int resId = getResources().getIdentifier("sticker_n" + i, "drawable", getPackageName());
            stickerResources.add(resId);
        }

        stickerRecycler = findViewById(R.id.recyclerSticker);
        stickerRecycler.setLayoutManager(new GridLayoutManager(this, 3)); // 3 columns

        StickerAdapter adapter = new StickerAdapter(this, stickerResources, new StickerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                toggleOptionPanel(stickerPanel, stickerRecycler, false);
                Drawable stickerDrawable = getResources().getDrawable(stickerResources.get(position));
                DrawableSticker stickerIcon = new DrawableSticker(stickerDrawable);
                stickerView.addSticker(stickerIcon);
            }
        });

        stickerRecycler.setAdapter(adapter);
    }

    public void toggleOptionPanel(LinearLayout panelView, RecyclerView effectRecyclerView, boolean isShowing) {
        if (isShowing) {
            panelView.setVisibility(View.VISIBLE);
            // animate to show the panel
            slideInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
            panelView.startAnimation(slideInAnim);
            // scroll to the beginning of the list
            effectRecyclerView.scrollToPosition(0);
        } else {
            // animate to hide the panel
            slideOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
            panelView.startAnimation(slideOutAnim);
            // hide panel after animation ends
            slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    panelView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    @Override
    public void onItemClicked(View view, int position, ImageView effectImage, String effectName, ProgressBar progressBar) {
        selectedIndex = position;
        selectedName = effectName;
        // assign the progress bar reference for later use
        itemProgressBar = progressBar;

        // extract the numeric wing number from the effect name
        if (effectName.contains("wing")) {
            wingNumber = Integer.parseInt(effectName.replace("wing", "").replace("_", ""));
        }

        String itemId = allItems.get(position).getId() + "_" + allItems.get(position).getCategory();
        boolean isDownloaded = prefs.isDownloaded(itemId);

        if (isDownloaded) {
            // if already downloaded, decode back and front wings bitmaps from local storage
            Bitmap backBitmap = decodeFileBitmap(new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "tempres/back/w_" + wingNumber + ".png"));
            Bitmap frontBitmap = decodeFileBitmap(new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "tempres/front/w_" + wingNumber + "_front.png"));

            // set them to the respective image views
            backImage.setImageBitmap(backBitmap);
            frontImage.setImageBitmap(frontBitmap);

            // attach touch listener for back wings
            backImage.setOnTouchListener(new MultiTouchListener(this, Boolean.TRUE));

        } else {
            // if not downloaded, and no previous download is in progress
            if (!downloading) {
                if (userPrefs.get("SUBSCRIBED").equals("TRUE")) {
                    onItemSelected(position, progressBar);
                } else {
                    if (!allItems.get(position).getPremium().contains("yes")) {

                        String counterPref = userPrefs.getOrDefault("SHOW_ADMOB_INTER_GLOBAL_COUNTER", "");
                        int counterFromPrefs = Integer.parseInt(counterPref);
                        String storedCounter = prefs.getString("google_inter_counter");
                        int tempCounter = Integer.parseInt(storedCounter);
                        if (tempCounter == counterFromPrefs) {
                            AdController.getInstance().showLoading(this);
                            pendingAction = "download";
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                downloadHelper.showAd();
                                prefs.putString("google_inter_counter", "0");

                                overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                            }, 2000);
                        } else {
                            tempCounter += 1;
                            storedCounter = String.valueOf(tempCounter);
                            prefs.putString("google_inter_counter", storedCounter);
                            onItemSelected(position, progressBar);
                        }

                    } else {
                        AdController.getInstance().showLoading(this);
                        pendingAction = "download";
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            downloadHelper.showAd();
                            overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                        }, 2000);
                    }
                }
            } else {
                // if currently downloading another item, show a message to user
                Toast.makeText(appContext, "Downloading..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showExitDialog() {
        try {
            Rect rect = new Rect();
            Window window = this.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            // get the width of the rectangle to adjust dialog layout properly
            int dialogWidth = (int) (rect.width() * 0.8f);
            // inflate and show dialog_leave layout
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.dialog_leave, null);
            dialogView.setMinimumWidth(dialogWidth); // set minimum width for the dialog

            AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.dialogStyle).create();
            // set the layout
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            alertDialog.setView(dialogView);

            TextView yesButton = dialogView.findViewById(R.id.btn_yes);
            TextView noButton = dialogView.findViewById(R.id.btn_no);

            // when yes is clicked then activity is ended
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // close the current activity when yes is clicked
                    finish();
                    // dismiss the dialog when yes is clicked
                    alertDialog.dismiss();
                    // apply transition animations when the activity is finished
                    overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                }
            });

            // when no is clicked, only the dialog is dismissed
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss the dialog when no is clicked
                    alertDialog.dismiss();
                }
            });
            // nothing to do when the dialog is dismissed
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            alertDialog.show(); // show the dialog
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void slideTransition(View viewToShow, View viewToHide) {
        viewToShow.setVisibility(View.VISIBLE);
        slideInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        viewToShow.startAnimation(slideInAnim);
        slideOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        viewToHide.startAnimation(slideOutAnim);

        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewToHide.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {
            findViewById(R.id.ivShowHomeOption).setVisibility(View.VISIBLE);
            slideTransition(effectPanel, tabLayout);
        } else if (tab.getPosition() == 1) {
            StickerEraseActivity.sourceBitmap = processedBitmap;
            Intent intent = new Intent(WingsActivity.this, StickerEraseActivity.class);
            intent.putExtra(ExtraKeys.EFFECT_TYPE, ExtraKeys.WINGS);
            startActivityForResult(intent, 1024);
        } else if (tab.getPosition() == 2) {
            findViewById(R.id.ivShowHomeOption).setVisibility(View.VISIBLE);
            slideTransition(backgroundPanel, tabLayout);

        }
    }

    private void populateWingsList() {
        // loop through the entire store item list
        for (int i = 0; i < stickerItems.size(); i++) {

            // check if the current item belongs to the "wings" category
            if (stickerItems.get(i).getCategory().equals("wings")) {
                // get the base url of the wing item
                String name = stickerItems.get(i).getBaseUrl();
                // add the thumbnail path to the wings list
                String image = name + stickerItems.get(i).getThumbnail();
                wingsNames.add(image);
                wingsItems.add(stickerItems.get(i));
            }
        }
    }

    // shows the loaded ad if a reward was requested before it was ready
    private void showRewardedAd() {
        if (rewardedAd != null) {
            if (rewardPending) {
                rewardPending = false;
                rewardedAd.show(this, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem rewardItem) {
                        rewardItem.getType();
                        rewardItem.getAmount();
                        if (editorFragment != null) {
                            editorFragment.saveAfterAd();
                        }
                    }
                });
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        switch (adTarget) {
                            case "dlg":
                                adTarget = "null";
                                new ImageProcessingActivity().openDialogAfterAd();
                                break;
                            case "hsl":
                                adTarget = "null";
                                new ImageProcessingActivity().openHslAfterAd();
                                break;
                            case "ColorBalance":
                                adTarget = "null";
                                new ImageProcessingActivity().openColorBalanceAfterAd();
                                break;
                            default:
                                break;
                        }
                        // load the next ad once this one is closed
                        loadInterstitialAd(adUnitId);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        switch (adTarget) {
                            case "dlg":
                                adTarget = "null";
                                new ImageProcessingActivity().openDialogAfterAd();
                                break;
                            case "hsl":
                                adTarget = "null";
                                new ImageProcessingActivity().openHslAfterAd();
                                break;
                            case "ColorBalance":
                                adTarget = "null";
                                new ImageProcessingActivity().openColorBalanceAfterAd();
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "Ad was shown.");
                        rewardedAd = null;
                    }
                });
            }
        } else {
            Log.d("TAG", "The rewarded ad wasn't ready yet.");
        }
    }

    public void requestRewardOrLoad() {
        // Show the ad if it's loaded
        if (rewardedAd != null) {
            rewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem rewardItem) {
                    // triggered when the user earns a reward
                    Log.d("TAG", "The user earned the reward.");
                    rewardItem.getType();
                    rewardItem.getAmount();
                    if (editorFragment != null) {
                        editorFragment.saveAfterAd();
                    }
                }
            });
        } else {
            // not loaded yet: request it and remember the pending reward
            rewardPending = true;
            loadInterstitialAd(adUnitId);
            Toast.makeText(this, "Add request", Toast.LENGTH_SHORT).show();
            if (editorFragment != null) {
                editorFragment.saveAfterAd();
            }
        }
    }

    public void loadInterstitialAd(String adUnitId) {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        // load the ad
        com.google.android.gms.ads.rewarded.RewardedAd.load(this, adUnitId, adRequest,
                new com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // log error message if loading fails
                        Log.d("TAG", loadAdError.getMessage());
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.rewarded.RewardedAd ad) {
                        // store loaded ad in variable
                        rewardedAd = ad;
                        Log.d("TAG", "Ad was loaded.");
                    }
                });
    }

    public void onStickerSelected(Sticker sticker) {
        stickerView.setLocked(false);
        currentSticker = sticker;
        stickerView.selectSticker(stickerView.getStickerPosition(sticker));
    }

    private void showSaveOptionDialog() {
        try {
            Rect rect = new Rect();
            Window window = this.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);

            // calculate dialog width as an absolute integer
            int dialogWidth = (int) (rect.width() * 0.8f);

            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.dialog_choose_save_option, null);

            // set dialog width
            dialogView.setMinimumWidth(dialogWidth);

            AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.dialogStyle).create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            alertDialog.setView(dialogView);

            TextView goToEditorBtn = dialogView.findViewById(R.id.tv_go_to_editor);
            TextView saveDirectBtn = dialogView.findViewById(R.id.tv_direct_save);

            goToEditorBtn.setOnClickListener(view -> {
                // check if user is subscribed using preferences
                if (userPrefs.get("SUBSCRIBED").equals("TRUE")) {
                    alertDialog.dismiss();
                    // hide top options
                    findViewById(R.id.ivShowHomeOption).setVisibility(View.GONE);
                    // lock sticker view editing controls
                    stickerView.setLocked(true);
                    // enable bitmap caching for the root layout
                    rootLayout.setDrawingCacheEnabled(true);
                    // capture bitmap of the root layout view
                    Bitmap capturedBitmap = captureView(rootLayout);

                    try {
                        // create a temporary directory to store the image
                        String tempPath = StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "temp/";
                        File tempDir = new File(tempPath);
                        if (!tempDir.exists()) {
                            tempDir.mkdirs();
                        }

                        // create a temporary jpeg file to store the captured bitmap
                        File tempFile = File.createTempFile("Temp", ".jpeg", tempDir);

                        // convert the captured bitmap into byte array
                        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                        capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
                        byte[] byteData = byteStream.toByteArray();

                        // get the uri of the temporary file
                        Uri tempUri = Uri.fromFile(tempFile);

                        // write captured image to the temp file
                        FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                        fileOutputStream.write(byteData);
                        fileOutputStream.flush();
                        fileOutputStream.close();

                        // start the ImageProcessingActivity to open image in editor
                        Intent intent = new Intent(WingsActivity.this, ImageProcessingActivity.class);
                        intent.putExtra("camera_open_mode", "from_editor");
                        intent.putExtra("template_details_open_mode", "null");
                        intent.putExtra("imageUri", tempUri);
                        startActivity(intent);
                        finish(); // finish the current activity
                        overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // if user is not subscribed, show ad before continuing
                    alertDialog.dismiss(); // close the dialog
                    pendingAction = "go_editor_from_wing";
                    AdController.getInstance().showLoading(this);

                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        downloadHelper.showAd(); // show the ad; the action continues in its callback
                        overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out); // apply exit transition
                    }, 2000);
                }
            });

            saveDirectBtn.setOnClickListener(view -> {

                alertDialog.dismiss(); // close save option dialog
                findViewById(R.id.ivShowHomeOption).setVisibility(View.GONE); // hide UI elements
                stickerView.setLocked(true); // lock sticker manipulation
                rootLayout.setDrawingCacheEnabled(true); // enable cache for current layout
                Bitmap bitmap = captureView(rootLayout); // capture the layout as a bitmap


                editorFragment = new SaveFragment(); // create the save fragment
                editorFragment.setImage(bitmap, WingsActivity.this); // pass the captured image
                editorFragment.setVideoAdListener(WingsActivity.this); // listener for video ad requests
                editorFragment.setCallerName("ImageProcessingActivity");
                editorFragment.setEffectNames(ImageProcessingActivity.appliedEffects); // pass any applied effects
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.animator.enter_from_left, R.animator.exit_out_right,
                        R.animator.exit_out_right, R.animator.exit_out_right);
                transaction.add(R.id.container_wings, editorFragment, "TAG_FRAGMENT");
                transaction.addToBackStack(null);
                transaction.commit();
            });

            alertDialog.show(); // display the dialog

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void setInitialBitmap(Bitmap bitmap) {
        initialBitmap = bitmap;
    }

    private void loadWings(String mainCategoryId, ArrayList<String> wingsList) {
        // start downloading and processing wing images asynchronously
        loadStickerImages(wingsList);
    }

    // builds the list of wing files for the selected item and starts the download
    private void onItemSelected(int position, ProgressBar progressBar) {
        // get the main category ID from the item at the given position
        String mainCategoryId = allItems.get(position).getCategory();

        baseUrl = cleanEffectName(allItems.get(position).getBaseUrl());
        if (mainCategoryId.equals("wings")) {
            // get raw wing names string
            String rawWings = allItems.get(position).getFiles();
            if (rawWings.contains("<p>")) {
                rawWings = rawWings.replace("<p>", "");
            }

            // split string into list
            ArrayList<String> wingItems = new ArrayList<>(Arrays.asList(rawWings.split(",")));

            // drop the trailing entry
            rawWings = wingItems.get(wingItems.size() - 1);
            wingItems.remove(rawWings);

            // load wings with given category ID and list of wing names
            loadWings(mainCategoryId, wingItems);
        }
    }


    private Bitmap downloadBitmap(String imageUrl) {
        Bitmap bitmap = null;
        HttpURLConnection urlConnection = null;
        try {
            // set up a connection to the image URL
            URL url = new URL(imageUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(10000);  // set connection timeout to 10 seconds
            urlConnection.setReadTimeout(10000);     // set read timeout to 10 seconds
            urlConnection.setDoInput(true);          // specify that this connection will be used for input
            urlConnection.connect();                 // establish the connection

            // decode the input stream into a bitmap
            try (InputStream inputStream = urlConnection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (IOException e) {
            e.printStackTrace(); // log any I/O errors
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // return the resulting bitmap (null if decoding failed)
        return bitmap;
    }

    //Load multiple sticker or overlay images from a list of image names (image names are relative file paths)
    private void loadStickerImages(ArrayList<String> imageNames) {
        neonProgressBar.setVisibility(View.VISIBLE);
        downloading = true; // set download in progress flag
        new Thread(new Runnable() {
            public void run() {
                // loop until download progress reaches 100%
                while (progressCounter < 100) {
                    progressCounter++;
                    // update UI progress bar on the main thread
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            neonProgressBar.setProgress(progressCounter);
                        }
                    });
                    try {
                        // simulate download delay
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();


        final int itemIndex = selectedIndex;
        final String itemName = selectedName;
        // download and cache the images on the background executor
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // loop through each image name and download/save the bitmap
                boolean allSaved = true;
                for (String imageName : imageNames) {
                    String imageUrl = baseUrl + imageName;
                    Bitmap bitmap = downloadBitmap(imageUrl);
                    if (bitmap == null) {
                        allSaved = false;
                    }

                    // save to cache based on whether it's a 'back' or 'front' image
                    if (bitmap != null) {
                        if (imageName.contains("back")) {
                            saveBitmapToCache(bitmap, "back", imageName);
                        } else if (imageName.contains("front")) {
                            saveBitmapToCache(bitmap, "front", imageName);
                        }
                    }
                }


                final boolean complete = allSaved;
                // update UI on the main thread after downloading and saving
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // mark the selected item as downloaded once all its files were fetched
                        if (complete) {
                            prefs.setDownloaded(allItems.get(itemIndex).getId() + "_" + allItems.get(itemIndex).getCategory(), true);
                        }
                        // refresh effect list to reflect download status
                        Objects.requireNonNull(effectRecycler.getAdapter()).notifyDataSetChanged();

                        // clean the name if it contains 'wing'
                        String wingName = itemName;
                        if (wingName.contains("wing")) {
                            wingName = wingName.replace("wing", "");
                            wingName = wingName.replace("_", "");
                            //convert wing value into int format
                            wingId = Integer.parseInt(wingName);
                        }

                        // load wings bitmaps from cached local files
                        Bitmap backBitmap = decodeFileBitmap(new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "tempres/back/w_" + wingId + ".png"));
                        Bitmap frontBitmap = decodeFileBitmap(new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "tempres/front/w_" + wingId + "_front.png"));

                        // set bitmaps to their respective image views
                        backImage.setImageBitmap(backBitmap);
                        frontImage.setImageBitmap(frontBitmap);

                        backImage.setOnTouchListener(new MultiTouchListener(WingsActivity.this, Boolean.TRUE));

                        // hide progress bar and reset progress state
                        neonProgressBar.setVisibility(View.GONE);
                        downloading = false;
                        progressCounter = 0;
                    }
                });
            }
        });
    }

    private void saveBitmapToCache(Bitmap bitmap, String imageType, String fileName) {
        File cacheDirectory = null;
        FileOutputStream outputStream = null;
        File outputFile = null;

        // Remove the "back/" or "front/" parts from the file name to get just the name
        String strippedName = null;
        if (fileName.contains("back/")) {
            strippedName = fileName.replace("back/", "");
        } else if (fileName.contains("front/")) {
            strippedName = fileName.replace("front/", "");
        }
        // check what type of image it is (back or front)
        if (imageType.equals("back")) {
            // create a directory for back images
            cacheDirectory = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "tempres/back/");


            if (!cacheDirectory.exists()) {
                cacheDirectory.mkdirs(); // create the folder if it doesn't exist
            }

            outputFile = new File(cacheDirectory, strippedName);
            if (!isInsideDirectory(cacheDirectory, outputFile)) {
                return;
            }

            try {
                // try to create an output stream to write the file
                outputStream = new FileOutputStream(outputFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace(); // log error
                return;
            }

            // compress bitmap as PNG and write to the file
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

            try {
                // flush and close the output stream

                outputStream.flush();
                outputStream.close();

            } catch (IOException e) {
                e.printStackTrace(); // log error if writing fails
            }
        } else if (imageType.equals("front")) {
            // create a directory for front images
            cacheDirectory = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "tempres/front/");
            if (!cacheDirectory.exists()) {
                cacheDirectory.mkdirs(); // create the folder if it doesn't exist
            }

            // create the file in the front directory
            outputFile = new File(cacheDirectory, strippedName);
            if (!isInsideDirectory(cacheDirectory, outputFile)) {
                return;
            }


            try {
                // create a stream to write to the file
                outputStream = new FileOutputStream(outputFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }

            // compress bitmap as PNG and write to the file
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

            try {
                // flush and close the output stream
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace(); // log error if writing fails
            }
        }
    }

    // checks that the file resolves to a location within the given directory
    private boolean isInsideDirectory(File directory, File file) {
        try {
            String directoryPath = directory.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(directoryPath);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private Bitmap decodeFileBitmap(File targetFile) {
        Bitmap decodedBitmap = null;
        // decode the image file into a bitmap using its path
        decodedBitmap = BitmapFactory.decodeFile(String.valueOf(targetFile));
        return decodedBitmap;
    }

    // scale the user-provided background image, blur it and start subject detection
    private void applyBackgroundBitmap() {

        // proceed only if a background image was provided
        if (initialBitmap != null) {
            // resize the background image to fit the setting image view
            backgroundBitmap = BitmapUtils.resizeToFit(appContext, initialBitmap, settingImage.getWidth(), settingImage.getHeight());

            // adjust the root layout size to match the processed background bitmap
            rootLayout.setLayoutParams(new LinearLayout.LayoutParams(backgroundBitmap.getWidth(), backgroundBitmap.getHeight()));

            // if the resized background is available, apply the blur to it
            if (backgroundBitmap != null && faceImage != null) {
                BlurHelper blurFilter = new BlurHelper();
                int blurStrength = (bgOpacitySeekBar.getProgress() == 0) ? 1 : bgOpacitySeekBar.getProgress();
                faceImage.setImageBitmap(blurFilter.blur(backgroundBitmap, 1.0f, blurStrength));
            }

            // detect and extract the main object (e.g., person) from the background image
            runSegmentation();
        }
    }

    public void runSegmentation() {
        // find the progress bar used for showing loading status for segmentation
        ProgressBar progressBar = findViewById(R.id.crop_progress_bar);
        progressBar.setVisibility(View.VISIBLE); // display the progress bar

        //timer to simulate progress for segmentation process (5 seconds total)
        CountDownTimer timer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tickCount++;
                if (progressBar.getProgress() <= 90) {
                    progressBar.setProgress(5 * tickCount); // increment progress based on ticks
                }
            }

            @Override
            public void onFinish() {
                // no finish logic needed here
            }
        };
        timer.start(); // start the countdown timer

        // create a task to load and process the segmentation result image
        ImageLoadTask imageTask = new ImageLoadTask(new BitmapReadyListener() {
            @Override
            public void onBitmapReady(Bitmap maskBitmap, Bitmap personBitmap, int width, int height) {
                // prepare a transparent base canvas with the same dimensions as backgroundBitmap
                int widthPixels = backgroundBitmap.getWidth();
                int heightPixels = backgroundBitmap.getHeight();
                int width_temp = backgroundBitmap.getWidth();
                int height_temp = backgroundBitmap.getHeight();
                int[] temp_pixels = new int[width_temp * height_temp];
                backgroundBitmap.getPixels(temp_pixels, 0, width_temp, 0, 0, width_temp, height_temp);
                int[] pixels = new int[widthPixels * heightPixels];
                Bitmap wihteBmp = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
                wihteBmp.setPixels(pixels, 0, widthPixels, 0, 0, widthPixels, heightPixels);

                // extract the subject from the background using image processing method
                processedBitmap = BitmapUtils.applyMask(appContext, backgroundBitmap, wihteBmp, widthPixels, heightPixels);

                // resize the mask to match the extracted subject layout
                Bitmap resizedMask = Bitmap.createScaledBitmap(maskBitmap, processedBitmap.getWidth(), processedBitmap.getHeight(), false);
                processedBitmap = resizedMask;
                runOnUiThread(new Runnable() {

                    public void run() {
                        if (androidx.palette.graphics.Palette.from(processedBitmap).generate().getDominantSwatch() == null){
                            Toast.makeText(WingsActivity.this,getString(R.string.txt_not_detect_human),Toast.LENGTH_SHORT).show();
                        }
                        settingImage.setImageBitmap(processedBitmap);
                    }
                });
            }
        }, this, progressBar, backgroundBitmap);

        // execute the image segmentation task
        imageTask.execute();
    }


    // capture the layout content and return it as a bitmap
    public Bitmap captureView(View view) {
        // create a bitmap of the view's dimensions using ARGB_8888 format for full color
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);

        // create a canvas to draw the view content onto the bitmap
        Canvas canvas = new Canvas(bitmap);
        // get the background drawable of the view (if any)
        Drawable bgDrawable = view.getBackground();

        // if the view has a background, draw it onto the canvas
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            // if no background, fill with white color to avoid transparent gaps
            canvas.drawColor(Color.WHITE);
        // draw the entire view (including child views) onto the canvas

        view.draw(canvas);

        // return the bitmap containing the captured layout
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check if the result is successful and the requestCode corresponds to the StickerErase activity
        if (resultCode == RESULT_OK && requestCode == 1024) {
            // Ensure resultBitmap is not null before setting it to settingImage
            if (resultBitmap != null) {
                processedBitmap = resultBitmap;
                // Set the processed result image to the settingImage view
                settingImage.setImageBitmap(resultBitmap);
            }
        }
    }


    @Override
    protected void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onLoadFinished() {
        if (pendingAction.equals("go_editor_from_wing")) {
            AdController.getInstance().dismissLoading();
            findViewById(R.id.ivShowHomeOption).setVisibility(View.GONE);
            stickerView.setLocked(true);
            rootLayout.setDrawingCacheEnabled(true);
            Bitmap bitmap = captureView(rootLayout);

            try {
                String tempPath = StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "temp/";
                File tempDir = new File(tempPath);
                if (!tempDir.exists()) {
                    tempDir.mkdirs();
                }
                File savedImg = File.createTempFile("Temp", ".jpeg", tempDir);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] bytes = stream.toByteArray();
                Uri ImageUri = Uri.fromFile(savedImg);

                FileOutputStream fos = new FileOutputStream(savedImg);
                fos.write(bytes);
                fos.flush();
                fos.close();

                Intent i = new Intent(this, ImageProcessingActivity.class);
                i.putExtra("camera_open_mode", "from_editor");
                i.putExtra("template_details_open_mode", "null");
                i.putExtra("imageUri", ImageUri);
                startActivity(i);
                finish();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (pendingAction.equals("download")) {
            AdController.getInstance().dismissLoading();
            onItemSelected(selectedIndex, itemProgressBar);
        }
    }

    @Override
    public void onLoadStarted() {
        if (pendingAction.equals("go_editor_from_wing")) {
            AdController.getInstance().dismissLoading();
            findViewById(R.id.ivShowHomeOption).setVisibility(View.GONE);
            stickerView.setLocked(true);
            rootLayout.setDrawingCacheEnabled(true);
            Bitmap bitmap = captureView(rootLayout);

            try {
                String tempPath = StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "temp/";
                File tempDir = new File(tempPath);
                if (!tempDir.exists()) {
                    tempDir.mkdirs();
                }
                File savedImg = File.createTempFile("Temp", ".jpeg", tempDir);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] bytes = stream.toByteArray();
                Uri ImageUri = Uri.fromFile(savedImg);

                FileOutputStream fos = new FileOutputStream(savedImg);
                fos.write(bytes);
                fos.flush();
                fos.close();

                Intent i = new Intent(this, ImageProcessingActivity.class);
                i.putExtra("camera_open_mode", "from_editor");
                i.putExtra("template_details_open_mode", "null");
                i.putExtra("imageUri", ImageUri);
                startActivity(i);
                finish();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (pendingAction.equals("download")) {
            AdController.getInstance().dismissLoading();
            onItemSelected(selectedIndex, itemProgressBar);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
            case R.id.ivCheckMark:
                if (stickerPanel.getVisibility() == View.VISIBLE) {
                    if (currentSticker == null) {
                        currentSticker = stickerView.getCurrentSticker();
                    }
                    if (stickerRecycler.getVisibility() == View.VISIBLE) {
                        toggleOptionPanel(stickerPanel, stickerRecycler, false);
                    }
                }
                break;
        }
    }
}
