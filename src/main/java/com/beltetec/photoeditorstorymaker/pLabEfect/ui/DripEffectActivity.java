/*
 * Builds a drip photo effect: the photo handed in through setPendingBitmap is resized, cut out by
 * ImageLoadTask, and stacked in frameMainLayout with a drip overlay, a tintable overlay color and
 * an optional background image. Drip and background items are filtered from
 * StoreHomeFragment.categoryList. Tapping an item either shows its PNG already stored under
 * tempres/drip, or runs a subscription and ad-counter check and then downloads the pack's files on
 * a single-thread executor before showing them. The tabs open the drip list, the erase screen, the
 * color row or the background list, and onBackPressed closes them again. The apply button captures
 * frameMainLayout as a JPEG for ImageProcessingActivity or opens a save dialog, and the
 * interstitial callbacks onLoadStarted and onLoadFinished resume whichever action pendingAction
 * names.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.ui;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.tabs.TabLayout;
import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.save.SaveFragment;
import com.beltetec.photoeditorstorymaker.core.adapter.effect.BackgroundAdapter;
import com.beltetec.photoeditorstorymaker.core.adapter.effect.StyleAdapter;
import com.beltetec.photoeditorstorymaker.core.listener.EditorActionCallback;
import com.beltetec.photoeditorstorymaker.core.listener.RewardCallback;
import com.beltetec.photoeditorstorymaker.pLabEfect.motionTool.ImageLoadTask;
import com.beltetec.photoeditorstorymaker.pLabEfect.motionTool.BitmapReadyListener;
import com.beltetec.photoeditorstorymaker.common.util.BitmapUtils;
import com.beltetec.photoeditorstorymaker.base.helper.CrashHandler;
import com.beltetec.photoeditorstorymaker.base.helper.ExtraKeys;
import com.beltetec.photoeditorstorymaker.pLabEfect.dripTool.imageScale.CollageView;
import com.beltetec.photoeditorstorymaker.pLabEfect.dripTool.imageScale.ScaleTouchListener;
import com.beltetec.photoeditorstorymaker.pLabEfect.dripTool.utils.ColorArrays;
import com.beltetec.photoeditorstorymaker.pLabEfect.dripTool.utils.CustomFrameLayout;
import com.beltetec.photoeditorstorymaker.pLabEfect.dripTool.utils.DripUtils;
import com.beltetec.photoeditorstorymaker.pLabEfect.eraseTool.StickerEraseActivity;
import com.beltetec.photoeditorstorymaker.photoEditor.activity.ImageProcessingActivity;
import com.beltetec.photoeditorstorymaker.store.ads.AdHelper;
import com.beltetec.photoeditorstorymaker.store.model.StoreItem;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;
import com.beltetec.photoeditorstorymaker.store.ui.ViewAllFetcherActivity;
import com.beltetec.photoeditorstorymaker.store.ui.storage.DownloadTagStore;
import com.beltetec.photoeditorstorymaker.store.ui.follow.StoreHomeFragment;
import com.beltetec.photoeditorstorymaker.store.ui.imageutil.AdController;
import com.beltetec.photoeditorstorymaker.store.ui.imageutil.StoragePaths;
import com.beltetec.photoeditorstorymaker.store.ui.listener.StoreListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements the save-fragment, reward, editor-action and store listener interfaces so that
 * SaveFragment, AdHelper and the two item adapters can call back into this screen.
 */
public class DripEffectActivity extends BaseEffectActivity implements SaveFragment.VideoAdListener, RewardCallback, EditorActionCallback, StoreListener {

    /**
     * Holds the erased cutout coming back from the erase screen. onActivityResult reads it only
     * for request 1024 with RESULT_OK and ignores it while it is null. Being static, it is shared
     * by every instance and outlives this activity.
     */
    public static Bitmap sharedBitmap;
    /**
     * Stacked layers of the effect: dripView shows the drip overlay, frameFrontView shows the
     * cutout, frameBackView shows the resized photo and backgroundView shows the chosen background
     * image.
     */
    CollageView dripView, frameFrontView, frameBackView, backgroundView;
    /**
     * firstLoad lets the one-second delayed preview load in onCreate run only once. imageLoaded
     * becomes true once the cutout has been placed on frameFrontView.
     */
    private boolean imageLoaded, firstLoad = true;
    private HorizontalScrollView horizontalScroll;
    private TabLayout tabLayout;
    /**
     * Filled in setupColorOptions from the color_option array resource. Each swatch's integer tag
     * is an index into this array.
     */
    private int[] colorOptions;
    private LinearLayout stylesLayout;
    /**
     * Starts as white and goes back to white when the default swatch, tagged "-2", is clicked.
     */
    private int selectedColor = Color.WHITE;
    private RecyclerView filtersRecycler;
    private StyleAdapter filterAdapter;
    private ArrayList<String> filterNames;
    RecyclerView backgroundRecycler;
    private ArrayList<StoreItem> dripItems;
    private ArrayList<StoreItem> bgItems;
    /**
     * scaledBitmap is the photo fitted into 1024 by 1024, resultBitmap is the current cutout, and
     * colorFilterBitmap is the last tinted copy of whiteBitmap.
     */
    private Bitmap scaledBitmap, resultBitmap, colorFilterBitmap;
    private Bitmap filterBitmap = null;
    CustomFrameLayout frameMainLayout;
    SaveFragment saveFragment;
    /**
     * itemName holds the name of the last clicked item, for example "drip_3". The download
     * completion step strips its prefix in place, so after a download it holds only the number.
     */
    private String dripMode, itemName;
    private String itemTitle, itemTitleFrom, openWithItem;
    String adUnitId;

    /**
     * Shared progress bar for item downloads. startItemLoad shows it and fills it, and the
     * completion step on the UI thread hides it.
     */
    private ProgressBar neonProgressBar;
    private int selectedItemIndex;
    private int selectedBgIndex;
    private String baseUrl;
    private ProgressBar itemProgressBar;
    /**
     * Names the action to resume after an interstitial: "go_editor_from_drip" from the save dialog
     * or "download" from an item click. Both ad callbacks call equals on it, so they expect it to
     * have been set by one of those paths.
     */
    private String pendingAction;
    /**
     * Type string of the last clicked item, either "drip" or "drip_bg". applyItem and the ad
     * callbacks use it to pick between dripItems and bgItems.
     */
    private String itemType;
    /**
     * Counts CountDownTimer ticks across every startCropProgress call and is never reset here, so
     * a second crop continues from the previous count.
     */
    public int progressTicks = 0;
    private AdHelper interstitialHelper;
    private DownloadTagStore storePrefs;

    /**
     * Static source photo for the effect. setPreviewBitmap reads it and does nothing at all while
     * it is null, so it must be set before the activity's preview loads run.
     */
    private static Bitmap pendingBitmap;
    /**
     * Loaded from the drip/white.png asset and scaled to scaledBitmap's size in setPreviewBitmap,
     * so the tint made from it matches the photo's dimensions.
     */
    private Bitmap whiteBitmap = null;
    private AppPreferences subscriptionPrefs;
    /**
     * Remembers the highlighted swatch so the next click can restore its unselected background.
     */
    private View selectedView = null;

    /**
     * Click handler shared by every swatch in the color row. It picks the color, moves the
     * selection highlight and recolors the drip overlay.
     */
    private View.OnClickListener colorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tags come in two types: the default view carries the String "-2" and each swatch
            // carries an Integer index. Calling toString before parseInt handles both, so tag 3
            // selects colorOptions[3].
            int index = Integer.parseInt(v.getTag().toString());

            // 1. Check if "Default" item (-2) is clicked
            if (index == -2) {
                selectedColor = Color.WHITE; // Reset to default/white
            } else {
                selectedColor = colorOptions[index];
            }

            // 2. Visual Selection Logic (Highlighting)
            if (selectedView != null) {
                // Restore the unselected background of the previously selected view
                selectedView.setBackground(ContextCompat.getDrawable(DripEffectActivity.this, R.drawable.select_circle_trans));
            }

            // Highlight current view
            v.setBackground(ContextCompat.getDrawable(DripEffectActivity.this, R.drawable.select_circle));
            // Stored so that the next click can reset this view's background to the transparent
            // circle.
            selectedView = v;

            // 3. Update Drawable Color Logic
            colorFilterBitmap = DripUtils.tint(whiteBitmap, selectedColor);
            // The color filter is applied to dripView itself. The tinted copy in colorFilterBitmap
            // is kept only in its field.
            dripView.setColorFilter(selectedColor);
        }
    };

    /**
     * Bound to the static category list when the activity object is created. onCreate and
     * setupBackgroundList call size() on it, so that list must be non-null by then.
     */
    private ArrayList<StoreItem> storeItems = StoreHomeFragment.categoryList;

    /**
     * True from the start of startItemLoad until its completion step on the UI thread. While it is
     * set, both item click handlers show a "Downloading.." toast instead of starting another
     * download.
     */
    private boolean downloading = false;
    /**
     * A single worker thread, so pack downloads run one after another and never overlap.
     */
    private final ExecutorService downloadExecutor = Executors.newSingleThreadExecutor();
    private int progress = 0;
    private RewardedAd rewardedAd;


    /**
     * Starts a pack download for type "items" (drip overlays) or "bg" (backgrounds). A separate
     * thread animates neonProgressBar from 1 to 100, independent of the real transfer. The
     * executor job downloads every entry as baseUrl plus the entry, stores the matching ones under
     * tempres, and then returns to the UI thread. There it marks the pack as downloaded, refreshes
     * the list and shows the file named by itemName's number.
     */
    private void startItemLoad(String type, ArrayList<String> items) {
        neonProgressBar.setVisibility(View.VISIBLE);
        downloading = true;
        Thread progressThread = new Thread(new Runnable() {
            public void run() {
                int current = 0;
                // The bar fills in about 100 steps of 10 ms, roughly one second, however long the
                // download takes. A full bar therefore does not mean the files have arrived.
                while (current < 100) {
                    current += 1;
                    final int shown = current;
                    // Update the progress bar
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            neonProgressBar.setProgress(shown);
                        }
                    });
                    // Simulate some work being done
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Start the thread
        progressThread.start();
        // loadItemsByType passes only "items" or "bg". Any other type would start the progress
        // animation and nothing else.
        if (type.equals("items")) {
            downloadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    boolean anySaved = false;
                    for (String item : items) {
                        // The URL is plain concatenation. With baseUrl "B/" and entry
                        // "drip/drip_3.png", the request goes to "B/drip/drip_3.png".
                        String itemUrl = baseUrl + item;
                        Bitmap bitmap = downloadBitmap(itemUrl);
                        if (bitmap != null) {
                            anySaved = true;
                            // Only entries containing "drip/" are stored. saveBitmapToTemp strips
                            // that prefix, so "drip/drip_3.png" becomes tempres/drip/drip_3.png.
                            if (item.contains("drip/")) {
                                saveBitmapToTemp("item", bitmap, "drip", item);
                            }
                        }
                    }
                    // Copied into a final local so the lambda posted to the UI thread can read it.
                    final boolean saved = anySaved;
                    runOnUiThread(() -> {
                        // The key is packId plus "_" plus type, the same form onItemClicked passes
                        // to isDownloaded. A pack is marked only if at least one of its files
                        // decoded.
                        String tag = dripItems.get(selectedItemIndex).getPackId()+"_"+dripItems.get(selectedItemIndex).getType();
                        if (saved) {
                            storePrefs.setDownloaded(tag, true);
                        }
                        filtersRecycler.getAdapter().notifyDataSetChanged();
                        // Strips the prefix from the field itself, so "drip_3" becomes "3".
                        // parseInt then throws NumberFormatException if what remains is not an
                        // integer.
                        if (itemName.contains("drip_")) {
                            itemName = itemName.replace("drip_", "");
                        }
                        int num = Integer.parseInt(itemName);
                        // The file is rebuilt from the number alone, so the pack must contain
                        // drip_<num>.png. If the file is missing, decodeFile returns null and
                        // dripView receives null.
                        File savedFile = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "tempres/drip/drip_" + num + ".png");
                        Bitmap savedBitmap = loadBitmapFromFile(savedFile);
                        dripView.setImageBitmap(savedBitmap);
                        neonProgressBar.setVisibility(View.GONE);
                        downloading = false;
                        // Resets the counter so the next download starts from zero.
                        progress = 0;
                    });
                }
            });
        } else if (type.equals("bg")) {
            downloadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    boolean anySaved = false;
                    for (String item : items) {
                        String itemUrl = baseUrl + item;
                        Bitmap bitmap = downloadBitmap(itemUrl);
                        if (bitmap != null) {
                            anySaved = true;
                            // Background entries must contain "drip/bg". saveBitmapToTemp strips
                            // "drip/bg/", so "drip/bg/drip_bg_4.png" is stored as
                            // tempres/drip/bg/drip_bg_4.png.
                            if (item.contains("drip/bg")) {
                                saveBitmapToTemp("bg", bitmap, "drip_bg",item);
                            }
                        }
                    }
                    final boolean saved = anySaved;
                    runOnUiThread(() -> {
                        String tag = bgItems.get(selectedBgIndex).getPackId()+"_"+bgItems.get(selectedBgIndex).getType();
                        if (saved) {
                            storePrefs.setDownloaded(tag, true);
                        }
                        backgroundRecycler.getAdapter().notifyDataSetChanged();
                        // "drip_bg_4" becomes "4", the number that picks
                        // tempres/drip/bg/drip_bg_4.png below.
                        if (itemName.contains("drip_bg_")) {
                            itemName = itemName.replace("drip_bg_", "");
                        }
                        int num = Integer.parseInt(itemName);
                        File savedFile = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "tempres/drip/bg/drip_bg_" + num + ".png");
                        Bitmap savedBitmap = loadBitmapFromFile(savedFile);
                        // Clears any previous resource, gives the background its own scale
                        // listener and a white backing color, then lets Glide load the decoded
                        // bitmap.
                        backgroundView.setImageResource(0);
                        backgroundView.setOnTouchListenerCustom(new ScaleTouchListener());
                        backgroundView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        Glide.with(DripEffectActivity.this).load(savedBitmap).into(backgroundView);
                        neonProgressBar.setVisibility(View.GONE);
                        downloading = false;
                        progress = 0;
                    });
                }
            });
        }
    }

    /**
     * Tab positions follow the order setupTabs adds them: 0 drip, 1 erase, 2 overlay color, 3
     * background. This also runs on reselect, so tapping the current tab opens its panel again.
     */
    private void handleTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {
            // Drip Tab
            findViewById(R.id.ivShowHomeOption).setVisibility(View.VISIBLE);
            // Slides the drip list up and the tab bar down. ivShowHomeOption is shown because its
            // click calls onBackPressed, which reverses the swap.
            animateViewSwap(filtersRecycler, tabLayout);
        } else if (tab.getPosition() == 1) {
            // Erase Tab
            StickerEraseActivity.sourceBitmap = resultBitmap;
            // The cutout goes to the erase screen through its static field. The edited result
            // comes back through sharedBitmap under request code 1024.
            Intent ins = new Intent(DripEffectActivity.this, StickerEraseActivity.class);
            ins.putExtra(ExtraKeys.EFFECT_TYPE, ExtraKeys.DRIP);
            startActivityForResult(ins, 1024);
        } else if (tab.getPosition() == 2) {
            // Frame Color Tab
            findViewById(R.id.ivShowHomeOption).setVisibility(View.VISIBLE);
            animateViewSwap(horizontalScroll, tabLayout);
        } else if (tab.getPosition() == 3) {
            // Background Tab
            findViewById(R.id.ivShowHomeOption).setVisibility(View.VISIBLE);
            animateViewSwap(backgroundRecycler, tabLayout);
        }
    }

    /**
     * Writes a downloaded bitmap as PNG. action chooses the background or item branch, and mode
     * must also match ("drip_bg" or "drip") before anything is written. The file name is the entry
     * with its folder prefix removed.
     */
    private void saveBitmapToTemp(String action, Bitmap bitmap, String mode,String item) {
        if (action.equals("bg")) {
            String itemName = null;
            if (item.contains("drip/bg/")){
                itemName = item.replace("drip/bg/","");
            }
            if (mode.equals("drip_bg")){
                // The target folder is created with mkdirs on first use.
                File saveDirectory = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "tempres/drip/bg/");
                if (!saveDirectory.exists()) {
                    saveDirectory.mkdirs();
                }
                File imageFile = new File(saveDirectory, itemName);
                // try-with-resources closes the stream. An IOException is only logged, so a failed
                // write leaves no file and the later decode of that path returns null.
                try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                    // PNG is lossless and ignores the quality value, which keeps the overlay's
                    // transparency.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (action.equals("item")) {
            String itemName = null;
            if (item.contains("drip/")) {
                itemName = item.replace("drip/", "");
            }
            if (mode.equals("drip")){
                File saveDirectory = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "tempres/drip/");
                if (!saveDirectory.exists()) {
                    saveDirectory.mkdirs();
                }
                File imageFile = new File(saveDirectory, itemName);
                try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Must be called before the activity's preview loads run, since setPreviewBitmap takes the
     * photo from this static field.
     */
    public static void setPendingBitmap(Bitmap bmp) {
        pendingBitmap = bmp;
    }

    /**
     * Ad callback from AdHelper, which was built with this activity as its listener. For
     * "go_editor_from_drip" it captures the composite and opens the editor. For "download" it
     * resumes the download that the ad interrupted.
     */
    @Override
    public void onLoadFinished() {
        if (pendingAction.equals("go_editor_from_drip")) {
            AdController.getInstance().onAdDismissed();
            // The overlay button is hidden before the capture.
            findViewById(R.id.ivShowHomeOption).setVisibility(View.GONE);
            frameMainLayout.setDrawingCacheEnabled(true);
            Bitmap frameLayoutImage = captureView(frameMainLayout);
            try {
                File storageDir = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "temp/");
                if (!storageDir.exists())
                    storageDir.mkdirs();
                // createTempFile gives each capture a distinct Temp…jpeg name inside temp/, so
                // earlier captures are not overwritten.
                File newFile = File.createTempFile("Temp", ".jpeg", storageDir);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // JPEG has no alpha channel. captureView has already painted the view's
                // background, or white, under any transparent areas.
                frameLayoutImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                byte[] bitmapdata = bytes.toByteArray();
                Uri fileUri = Uri.fromFile(newFile);
                FileOutputStream fos = new FileOutputStream(newFile);
                fos.write(bitmapdata);
                fos.flush();
                fos.close();
                Intent intent = new Intent(DripEffectActivity.this, ImageProcessingActivity.class);
                intent.putExtra("camera_open_mode", "from_editor");
                intent.putExtra("template_details_open_mode", "null");
                // The editor receives a file Uri pointing at the JPEG written above.
                intent.putExtra("imageUri", fileUri);
                startActivity(intent);
                // Finishing means that pressing back in the editor does not return to this screen.
                finish();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (pendingAction.equals("download")) {
            AdController.getInstance().onAdDismissed();
            // itemType decides whether the saved drip index or the saved background index is
            // passed to applyItem, which checks itemType again.
            applyItem(itemType.equals("drip") ? selectedItemIndex : selectedBgIndex, itemProgressBar);
        }
    }

    /**
     * Runs the same steps as onLoadFinished, so the pending action is carried out whichever of the
     * two callbacks the ad helper invokes.
     */
    @Override
    public void onLoadStarted() {
        if (pendingAction.equals("go_editor_from_drip")) {
            AdController.getInstance().onAdDismissed();
            findViewById(R.id.ivShowHomeOption).setVisibility(View.GONE);
            frameMainLayout.setDrawingCacheEnabled(true);
            Bitmap frameLayoutImage = captureView(frameMainLayout);
            try {
                File storageDir = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "temp/");
                if (!storageDir.exists())
                    storageDir.mkdirs();
                File newFile = File.createTempFile("Temp", ".jpeg", storageDir);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                frameLayoutImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                byte[] bitmapdata = bytes.toByteArray();
                Uri fileUri = Uri.fromFile(newFile);
                FileOutputStream fos = new FileOutputStream(newFile);
                fos.write(bitmapdata);
                fos.flush();
                fos.close();
                Intent intent = new Intent(DripEffectActivity.this, ImageProcessingActivity.class);
                intent.putExtra("camera_open_mode", "from_editor");
                intent.putExtra("template_details_open_mode", "null");
                intent.putExtra("imageUri", fileUri);
                startActivity(intent);
                finish();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (pendingAction.equals("download")) {
            AdController.getInstance().onAdDismissed();
            applyItem(itemType.equals("drip") ? selectedItemIndex : selectedBgIndex, itemProgressBar);
        }
    }

    /**
     * Called by SaveFragment through VideoAdListener, because this activity registered itself in
     * showSaveDialog.
     */
    @Override
    public void showVideoAd() {
        showRewardedAd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1024 is the request code used when the erase tab opens StickerEraseActivity.
        if (resultCode == RESULT_OK && requestCode == 1024) {
            if (sharedBitmap != null) {
                resultBitmap = sharedBitmap;
                // The erased cutout replaces the one shown on the front layer and becomes the
                // cutout passed to later erase sessions.
                frameFrontView.setImageBitmap(resultBitmap);
                String selectedFilterName = (String) filterAdapter.getItems().get(filterAdapter.selectedPosition);
                DripUtils.loadAsset(this, "drip/" + selectedFilterName + ".png");
                "none".equals(filterAdapter.getItems().get(0));
            }
        }
    }

    /**
     * Closes whichever panel is open, checking the color row first, then the drip list, then the
     * background list. The exit dialog appears only when none of them is visible.
     */
    @Override
    public void onBackPressed() {
        findViewById(R.id.ivShowHomeOption).setVisibility(View.GONE);
        if (horizontalScroll.getVisibility() == View.VISIBLE) {
            animateViewSwap(tabLayout, horizontalScroll);
        } else if (filtersRecycler.getVisibility() == View.VISIBLE) {
            animateViewSwap(tabLayout, filtersRecycler);
        } else if (backgroundRecycler.getVisibility() == View.VISIBLE) {
            animateViewSwap(tabLayout, backgroundRecycler);
        } else {
            showExitDialog();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before setContentView, because a window
        // feature cannot be requested after content has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drip_effect);
        // AdHelper receives this activity as both context and listener, which is how onLoadStarted
        // and onLoadFinished get called.
        interstitialHelper = new AdHelper(this, this);

        ProgressBar progressBarNoAds = findViewById(R.id.progressbar_drip_ad_loader);
        neonProgressBar = findViewById(R.id.progress_bar_neon_item_d);
        storePrefs = new DownloadTagStore(getApplicationContext());
        subscriptionPrefs = new AppPreferences(getApplicationContext());
        // The rewarded ad unit comes from the store's settings, else from resources
        adUnitId = subscriptionPrefs.getStringOrDefault("ADMIN_REWARDED_ADMOB_ID", getResources().getString(R.string.ad_unit_id_rewarded));
        filterNames = new ArrayList<>();
        filtersRecycler = findViewById(R.id.rvDripFilters);
        // Replaces the process-wide default handler for uncaught exceptions, not just this
        // screen's.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        backgroundView = findViewById(R.id.imgpost);
        dripView = findViewById(R.id.dripView);
        frameFrontView = findViewById(R.id.frameFront);
        frameBackView = findViewById(R.id.frameBack);
        frameMainLayout = findViewById(R.id.frameMain);

        dripView.setOnTouchListenerCustom(new ScaleTouchListener());
        frameFrontView.setOnTouchListenerCustom(new ScaleTouchListener());

        // dripMode, itemTitleFrom and openWithItem are later compared with equals, so callers must
        // supply all of these extras. Without them the comparisons throw.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            dripMode = extras.getString("drip_mode_for_action");
            itemTitle = extras.getString("item_title");
            itemTitleFrom = extras.getString("item_title_from");
            openWithItem = extras.getString("drip_open_with_item");
        }

        if (itemTitleFrom.equals("view_featch")) {
            String fetcherTitle = ViewAllFetcherActivity.itemTitle;
        } else if (itemTitleFrom.equals("view_home")) {
            String homeTitle = StoreHomeFragment.currentItemTitle;
        }

        findViewById(R.id.ivShowHomeOption).setVisibility(View.GONE);

        stylesLayout = findViewById(R.id.styles);

        // Waits one second, then posts to frameFrontView's queue so the view is attached first,
        // and loads drip_1.png as the default overlay only once. The direct post further down in
        // onCreate loads the same file without this check.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                frameFrontView.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (firstLoad) {
                                    firstLoad = false;
                                    // If drip_1.png has not been downloaded yet, decodeFile
                                    // returns null and that null is passed on as the overlay.
                                    File savedFile = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "tempres/drip/drip_" + 1 + ".png");
                                    Bitmap savedBitmap = loadBitmapFromFile(savedFile);
                                    setPreviewBitmap(savedBitmap);
                                }
                            }
                        }
                );
            }
        }, 1000);

        //Setup tabs
        tabLayout = findViewById(R.id.tabs);
        // The tabs are added before the selection listener is attached, so adding them does not
        // trigger handleTabSelected.
        setupTabs();

        tabLayout.getTabAt(0);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                handleTabSelected(tab);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                handleTabSelected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        // For "drip_from_editor", the composite goes straight back to the editor with no ad. For
        // "drip_home", the save dialog decides. Any other mode does nothing.
        findViewById(R.id.tv_applay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dripMode.equals("drip_from_editor")) {
                    findViewById(R.id.ivShowHomeOption).setVisibility(View.GONE);
                    frameMainLayout.setDrawingCacheEnabled(true);
                    Bitmap frameLayoutImage = captureView(frameMainLayout);
                    try {
                        File storageDir = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "temp/");
                        if (!storageDir.exists())
                            storageDir.mkdirs();
                        File newFile = File.createTempFile("Temp", ".jpeg", storageDir);
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        frameLayoutImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        byte[] bitmapdata = bytes.toByteArray();
                        Uri fileUri = Uri.fromFile(newFile);
                        FileOutputStream fos = new FileOutputStream(newFile);
                        fos.write(bitmapdata);
                        fos.flush();
                        fos.close();
                        Intent intent = new Intent(DripEffectActivity.this, ImageProcessingActivity.class);
                        intent.putExtra("imageUri", fileUri);
                        intent.putExtra("camera_open_mode", "from_editor");
                        intent.putExtra("template_details_open_mode", "null");
                        startActivity(intent);
                        finish();
                        // The transition is set right after finish so it applies to leaving this
                        // screen.
                        overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (dripMode.equals("drip_home")) {
                    showSaveDialog();
                }
            }
        });

        findViewById(R.id.ivShowHomeOption).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // filterNames and dripItems are filled in the same loop, so index i in the drip adapter
        // refers to dripItems.get(i). onItemClicked relies on that. Each name is the item's path
        // followed by its suffix.
        dripItems = new ArrayList<>();
        for (int i = 0; i < storeItems.size(); i++) { // filter data
            if (storeItems.get(i).getType().equals("drip")) {
                String modelUrl = storeItems.get(i).getPath();
                String item_name = modelUrl + storeItems.get(i).getSuffix();
                filterNames.add(item_name);
                dripItems.add(storeItems.get(i));
            }
        }
        // Initialize the filter options
        horizontalScroll = findViewById(R.id.horizontalSV);


        // Builds the drip list from filterNames and dripItems, which must already be filled at
        // this point.
        setupFilterList();
        setupColorOptions();


        frameFrontView.post(new Runnable() {
            @Override
            public void run() {
                File savedFile = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "tempres/drip/drip_" + 1 + ".png");
                Bitmap savedBitmap = loadBitmapFromFile(savedFile);
                setPreviewBitmap(savedBitmap);
            }
        });

        // The background list is filtered from the same category list, with type "drip_bg".
        setupBackgroundList();

        // Opens with only the tab bar shown, and the drip and color panels hidden.
        tabLayout.setVisibility(View.VISIBLE);
        horizontalScroll.setVisibility(View.GONE);
        filtersRecycler.setVisibility(View.GONE);

        // When launched for a specific item, its stored file is shown at once. For example,
        // item_title "drip_bg_4" gives 4, and the screen shows tempres/drip/bg/drip_bg_4.png.
        if (openWithItem.equals("bg")) {
            int num = Integer.parseInt(itemTitle.contains("drip_bg_") ? itemTitle.replace("drip_bg_", "") : itemTitle);
            File savedFile = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "tempres/drip/bg/drip_bg_" + num + ".png");
            Bitmap savedBitmap = loadBitmapFromFile(savedFile);
            backgroundView.setImageResource(0);
            backgroundView.setOnTouchListenerCustom(new ScaleTouchListener());
            backgroundView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            Glide.with(DripEffectActivity.this).load(savedBitmap).into(backgroundView);
        } else if (openWithItem.equals("item")) {
            // For an overlay item, "drip_7" gives 7. The overlay file drip_7.png is then passed to
            // setPreviewBitmap together with the photo.
            int num = Integer.parseInt(itemTitle.contains("drip_") ? itemTitle.replace("drip_", "") : itemTitle);
            File savedFile = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "tempres/drip/drip_" + num + ".png");
            Bitmap savedBitmap = loadBitmapFromFile(savedFile);
            setPreviewBitmap(savedBitmap);
        }

    }

    /**
     * Shows crop_progress_bar and runs ImageLoadTask on scaledBitmap. When the cutout is ready, it
     * becomes resultBitmap and is shown on the front layer. A 5 second CountDownTimer with 1
     * second ticks advances the bar while the task runs.
     */
    public void startCropProgress() {
        ProgressBar progressBar = findViewById(R.id.crop_progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        CountDownTimer timer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick sets the bar to progressTicks times 5 while the bar is at 90 or less.
                // The first call's roughly five ticks give 5, 10, 15, 20, 25.
                progressTicks++;
                if (progressBar.getProgress() <= 90)
                    progressBar.setProgress(progressTicks * 5);
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();

        // ImageLoadTask receives this listener, the activity, the progress bar and the resized
        // photo. Its onBitmapReady hands back the cutout used below.
        new ImageLoadTask(new BitmapReadyListener() {
            @Override
            public void onBitmapReady(Bitmap cutOut, Bitmap overlay, int w, int h) {
                // Sizes come from scaledBitmap, so the mask and the result share the photo's
                // dimensions. For example, 1024 by 768 gives 786432 pixels.
                int width = scaledBitmap.getWidth();
                int height = scaledBitmap.getHeight();
                int len = width * height;

                int[] overlayBuffer = new int[len];
                scaledBitmap.getPixels(overlayBuffer, 0, width, 0, 0, width, height);

                // Empty (fully transparent) mask of the same size
                int[] pixels = new int[len];
                Bitmap overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                overlayBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

                final Bitmap finalMask = overlayBitmap;

                // Apply mask to scaledBitmap
                resultBitmap = BitmapUtils.applyMask(DripEffectActivity.this, scaledBitmap, finalMask, width, height);
                // The final cutout is the returned cutOut scaled, without filtering, to the size
                // applyMask produced. It replaces the masked bitmap.
                Bitmap dripBmBm = Bitmap.createScaledBitmap(cutOut, resultBitmap.getWidth(), resultBitmap.getHeight(), false);
                resultBitmap = dripBmBm;

                runOnUiThread(new Runnable() {
                    public void run() {
                        // Palette finds no dominant swatch when the cutout has no usable colored
                        // pixels, for example when it is fully transparent. The user then sees a
                        // no-person-detected message.
                        if (androidx.palette.graphics.Palette.from(resultBitmap).generate().getDominantSwatch() == null) {
                            Toast.makeText(DripEffectActivity.this, getString(R.string.txt_not_detect_human), Toast.LENGTH_SHORT).show();
                        }

                        // Always show the cutout image, regardless of detection result
                        frameFrontView.setImageBitmap(resultBitmap);

                        imageLoaded = true;

                        File savedFile = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "tempres/drip/drip_" + len + ".png");
                        Bitmap maskBitmap = loadBitmapFromFile(savedFile);
                        // filterBitmap is updated only when the first drip entry is not "none".
                        if (("none").equals(filterAdapter.getItems().get(0))) {
                        } else {
                            filterBitmap = maskBitmap;
                        }
                    }
                });
            }
        }, this, progressBar, scaledBitmap).execute();
    }

    /**
     * Fills stylesLayout with the color row: one default view tagged "-2", then one tinted circle
     * per color tagged with its index. All of them are 40 dp squares with 2 dp margins and share
     * one LayoutParams object.
     */
    private void setupColorOptions() {
        // Create layout parameters for the color option views
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DripUtils.dp(40), DripUtils.dp(40));
        layoutParams.setMargins(DripUtils.dp(2), DripUtils.dp(2), DripUtils.dp(2), DripUtils.dp(2));

        // Load color options from resources
        colorOptions = ColorArrays.load(getResources(), R.array.color_option);

        ImageView defaultColorView = new ImageView(this);
        defaultColorView.setLayoutParams(layoutParams);
        defaultColorView.setImageResource(R.drawable.color_default);
        defaultColorView.setTag("-2");
        stylesLayout.addView(defaultColorView);
        defaultColorView.setOnClickListener(colorClickListener);
        // Create color option views

        for (int i = 0; i < colorOptions.length; i++) {
            // The circle is decoded again for every swatch. SRC_ATOP colors only the pixels the
            // circle already covers, so its transparent corners stay clear.
            Bitmap colorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
            ImageView colorView = new ImageView(this);
            colorView.setLayoutParams(layoutParams);
            colorView.setImageBitmap(colorBitmap);
            colorView.setColorFilter(colorOptions[i], PorterDuff.Mode.SRC_ATOP);
            colorView.setTag(i);
            stylesLayout.addView(colorView);
            colorView.setOnClickListener(colorClickListener);
        }

    }

    /**
     * The confirm-leave dialog is at least 80 percent of the visible frame width, so a 1080 px
     * frame gives an 864 px minimum. Yes finishes the activity and No only dismisses. Any
     * exception while building the dialog is logged.
     */
    private void showExitDialog() {
        try {
            Rect displayRectangle = new Rect();
            Window window = DripEffectActivity.this.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View settingsDialog = inflater.inflate(R.layout.dialog_leave, null);
            settingsDialog.setMinimumWidth((int) (displayRectangle.width() * 0.80f));
            final AlertDialog dialog = new AlertDialog.Builder(DripEffectActivity.this, R.style.dialogStyle).create();
            // The window background is made transparent so only the inflated layout's own shape
            // shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setView(settingsDialog);
            dialog.show();
            TextView yesRateLater = settingsDialog.findViewById(R.id.btn_yes);
            TextView noBtn = settingsDialog.findViewById(R.id.btn_no);
            yesRateLater.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                    dialog.dismiss();
                    overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                }
            });
            noBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the view into a new ARGB bitmap of its current size: first the background drawable, or
     * white when there is none, then the view itself. The view must be laid out, because a width
     * or height of 0 makes createBitmap throw IllegalArgumentException.
     */
    public Bitmap captureView(View v) {
        Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Offers two choices. "Go to editor" goes straight to the editor for subscribers. For everyone
     * else it sets pendingAction and shows an interstitial, and the ad callbacks then perform the
     * capture. "Direct save" captures the composite and adds SaveFragment into drip_container.
     */
    private void showSaveDialog() {
        try {
            Rect displayRectangle = new Rect();
            Window window = DripEffectActivity.this.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final View settingsDialog = inflater.inflate(R.layout.dialog_choose_save_option, null);
            settingsDialog.setMinimumWidth((int) (displayRectangle.width() * 0.80f));

            final AlertDialog dialog = new AlertDialog.Builder(DripEffectActivity.this, R.style.dialogStyle).create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            dialog.setView(settingsDialog);
            TextView tvGoToEditor = settingsDialog.findViewById(R.id.tv_go_to_editor);
            TextView tvDirectSave = settingsDialog.findViewById(R.id.tv_direct_save);

            tvGoToEditor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The subscription flag counts only when the stored string is exactly "TRUE".
                    String subscription_status = subscriptionPrefs.getString("SUBSCRIBED");
                    if (subscription_status.equals("TRUE")) {
                        dialog.dismiss();
                        findViewById(R.id.ivShowHomeOption).setVisibility(View.GONE);
                        frameMainLayout.setDrawingCacheEnabled(true);
                        Bitmap frameLayoutImage = captureView(frameMainLayout);
                        try {
                            File storageDir = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "temp/");
                            if (!storageDir.exists())
                                storageDir.mkdirs();
                            File newFile = File.createTempFile("Temp", ".jpeg", storageDir);
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            frameLayoutImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                            byte[] bitmapdata = bytes.toByteArray();
                            Uri fileUri = Uri.fromFile(newFile);
                            FileOutputStream fos = new FileOutputStream(newFile);
                            fos.write(bitmapdata);
                            fos.flush();
                            fos.close();
                            Intent intent = new Intent(DripEffectActivity.this, ImageProcessingActivity.class);
                            intent.putExtra("camera_open_mode", "from_editor");
                            intent.putExtra("template_details_open_mode", "null");
                            intent.putExtra("imageUri", fileUri);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        dialog.dismiss();
                        // pendingAction must be set before the ad is shown, because onLoadStarted
                        // and onLoadFinished dispatch on it.
                        pendingAction = "go_editor_from_drip";
                        AdController.getInstance().showInterstitial(DripEffectActivity.this);
                        // After AdController's request, AdHelper's interstitial is shown two
                        // seconds later.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                interstitialHelper.showInterstitial();
                                overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                            }
                        }, 2000);
                    }
                }
            });

            tvDirectSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    findViewById(R.id.ivShowHomeOption).setVisibility(View.GONE);
                    frameMainLayout.setDrawingCacheEnabled(true);
                    Bitmap frameLayoutImage = captureView(frameMainLayout);
                    saveFragment = new SaveFragment();
                    // The fragment gets the captured composite, this activity as its video-ad
                    // listener so showVideoAd reaches showRewardedAd, a caller name and the static
                    // list of effects applied in the editor.
                    saveFragment.setImage(frameLayoutImage, DripEffectActivity.this);
                    saveFragment.setVideoAdListener(DripEffectActivity.this);
                    saveFragment.setCallerName("ImageProcessingActivity");
                    saveFragment.setEffectNames(ImageProcessingActivity.appliedEffects);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.animator.enter_from_left, R.animator.exit_out_right, R.animator.exit_out_right, R.animator.exit_out_right);
                    fragmentTransaction.add(R.id.drip_container, saveFragment, "TAG_FRAGMENT");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            });

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * showView becomes visible at once and slides up. hideView slides down and is set to GONE only
     * when its animation ends, so both are visible during the swap.
     */
    public void animateViewSwap(final View showView, final View hideView) {
        showView.setVisibility(View.VISIBLE);

        Animation showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        showView.startAnimation(showAnimation);

        Animation hideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        hideView.startAnimation(hideAnimation);

        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Not needed for this case
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Not needed for this case
            }
        });
    }


    /**
     * The argument is the drip overlay, and the photo itself comes from pendingBitmap. When
     * pendingBitmap is null nothing happens, not even the overlay. Otherwise the photo is fitted
     * into 1024 by 1024, the white asset is scaled to the same size for tinting, and the crop
     * starts.
     */
    private void setPreviewBitmap(Bitmap bitmapToSave) {
        Bitmap bitmapToLoad = pendingBitmap;
        if (bitmapToLoad != null) {
            scaledBitmap = BitmapUtils.resizeToFit(this, bitmapToLoad, 1024, 1024);
            // Load white bitmap scaled to the image size
            whiteBitmap = DripUtils.loadAsset(this, "drip/white.png");
            // Scaling white.png to the photo's exact size makes the tinted copy line up pixel for
            // pixel with scaledBitmap.
            Bitmap scaledWhiteBitmap = Bitmap.createScaledBitmap(whiteBitmap, scaledBitmap.getWidth(), scaledBitmap.getHeight(), true);
            whiteBitmap = scaledWhiteBitmap;
            Glide.with(this).load(bitmapToSave).into(dripView);
            frameBackView.setImageBitmap(scaledBitmap);
            startCropProgress();
        }
    }


    /**
     * Puts the drip styles in a horizontal list. The adapter receives this activity as its
     * StoreListener, so item taps arrive in onItemClicked.
     */
    public void setupFilterList() {
        filterAdapter = new StyleAdapter(this, filterNames, dripItems, this);
        filtersRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filtersRecycler.setHasFixedSize(true);
        filtersRecycler.setAdapter(filterAdapter);
    }


    /**
     * Adds four tabs built from the same custom layout, in the order handleTabSelected relies on:
     * drip, erase, overlay color, background.
     */
    private void setupTabs() {

        LayoutInflater inflater = LayoutInflater.from(this);
        View dripTabView = inflater.inflate(R.layout.custom_neon_tab, null);
        TextView dripText = dripTabView.findViewById(R.id.text);
        android.widget.ImageView dripImage = dripTabView.findViewById(R.id.image);

        dripText.setText(getString(R.string.txt_drip));
        dripImage.setImageResource(R.drawable.ic_drip_svg);

        TabLayout.Tab dripTab = tabLayout.newTab();
        dripTab.setCustomView(dripTabView);
        tabLayout.addTab(dripTab);

        // Add Photo Eraser Tab
        View eraseTabView = inflater.inflate(R.layout.custom_neon_tab, null);
        TextView eraseText = eraseTabView.findViewById(R.id.text);
        android.widget.ImageView eraseImage = eraseTabView.findViewById(R.id.image);

        eraseText.setText(getString(R.string.txt_erase));
        eraseImage.setImageResource(R.drawable.ic_erase);

        TabLayout.Tab eraseTab = tabLayout.newTab();
        eraseTab.setCustomView(eraseTabView);
        tabLayout.addTab(eraseTab);


        // Add Frame Color Tab
        View brushColorTabView = inflater.inflate(R.layout.custom_neon_tab, null);
        TextView brushColorText = brushColorTabView.findViewById(R.id.text);
        android.widget.ImageView brushColorImage = brushColorTabView.findViewById(R.id.image);

        brushColorText.setText(getString(R.string.txt_frame_color));
        brushColorImage.setImageResource(R.drawable.frame_color);

        TabLayout.Tab brushColorTab = tabLayout.newTab();
        brushColorTab.setCustomView(brushColorTabView);
        tabLayout.addTab(brushColorTab);

        // Add Background Tab
        View backgroundTabView = inflater.inflate(R.layout.custom_neon_tab, null);
        TextView backgroundText = backgroundTabView.findViewById(R.id.text);
        android.widget.ImageView backgroundImage = backgroundTabView.findViewById(R.id.image);

        backgroundText.setText(getString(R.string.txt_background));
        backgroundImage.setImageResource(R.drawable.ic_background);

        TabLayout.Tab backgroundTab = tabLayout.newTab();
        backgroundTab.setCustomView(backgroundTabView);
        tabLayout.addTab(backgroundTab);


    }

    /**
     * Background list tap. A downloaded pack is shown from tempres/drip/bg. Otherwise, when no
     * download is running, subscribers download it directly, premium items wait for an
     * interstitial, and free items go through the shared ad counter. The selected index, name and
     * progress bar are saved first so that applyItem or an ad callback can resume later.
     */
    @Override
    public void onCategoryClicked(View view, int itemIndex, ImageView app_category_item_preview, String item_name, ProgressBar progressBar) {

        selectedBgIndex = itemIndex;
        itemName = item_name;
        itemProgressBar = progressBar;
        itemType = bgItems.get(itemIndex).getType();
        // Same packId_type key that the download completion step marks as downloaded.
        String tag = bgItems.get(itemIndex).getPackId()+"_"+bgItems.get(itemIndex).getType();
        if (storePrefs.isDownloaded(tag)) {
            int num = Integer.parseInt(item_name.contains("drip_bg_") ? item_name.replace("drip_bg_", "") : item_name);
            File savedFile = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "tempres/drip/bg/drip_bg_" + num + ".png");
            Bitmap savedBitmap = loadBitmapFromFile(savedFile);
            backgroundView.setImageResource(0);
            backgroundView.setOnTouchListenerCustom(new ScaleTouchListener());
            backgroundView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            Glide.with(DripEffectActivity.this).load(savedBitmap).into(backgroundView);
        } else if (!downloading) {
            String subscription_status = subscriptionPrefs.getString("SUBSCRIBED");
            if (subscription_status.equals("TRUE")) {
                applyItem(itemIndex, progressBar);
            } else if (bgItems.get(itemIndex).getPremium().contains("yes")) {
                AdController.getInstance().showInterstitial(DripEffectActivity.this);
                pendingAction = "download";
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialHelper.showInterstitial();
                        overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                    }
                }, 2000);
            }
            else {
                // The threshold comes from the app settings and the running count from storePrefs,
                // and both must parse as integers or parseInt throws. With a threshold of 3, the
                // counter goes 0, 1, 2, 3 over three free downloads, and the next tap shows an ad
                // and resets the counter to "0".
                int callInterCounter = Integer.parseInt(subscriptionPrefs.getString("SHOW_ADMOB_INTER_GLOBAL_COUNTER",""));
                int googleInterCounter = Integer.parseInt(this.storePrefs.getString("google_inter_counter"));
                if (googleInterCounter == callInterCounter) {
                    AdController.getInstance().showInterstitial(DripEffectActivity.this);
                    pendingAction = "download";
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialHelper.showInterstitial();
                            // The counter is reset only inside the delayed runnable, two seconds
                            // after the tap.
                            storePrefs.putString("google_inter_counter", "0");
                            overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                        }
                    }, 2000);
                } else {
                    ++googleInterCounter;
                    String valueStr = String.valueOf(googleInterCounter);
                    storePrefs.putString("google_inter_counter",valueStr);
                    applyItem(itemIndex, progressBar);
                }

            }
        } else {
            // Shown while a download is running, so a second pack cannot start at the same time.
            Toast.makeText(this, "Downloading..", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Drip list tap, with the same three paths as onCategoryClicked but using dripItems and
     * tempres/drip/drip_<num>.png. itemType is set first because applyItem and the ad callbacks
     * read it.
     */
    @Override
    public void onItemClicked(View view, int itemIndex, ImageView app_category_item_preview, String item_name, ProgressBar progressBar) {

        itemType = dripItems.get(itemIndex).getType();
        selectedItemIndex = itemIndex;
        itemName = item_name;
        itemProgressBar = progressBar;
        String tag = dripItems.get(itemIndex).getPackId()+"_"+dripItems.get(itemIndex).getType();
        if (storePrefs.isDownloaded(tag)) {
            int num = Integer.parseInt(item_name.contains("drip_") ? item_name.replace("drip_", "") : item_name);
            File savedFile = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "tempres/drip/drip_" + num + ".png");
            Bitmap savedBitmap = loadBitmapFromFile(savedFile);
            dripView.setImageBitmap(savedBitmap);
        } else if (!downloading) {
            String subscription_status = subscriptionPrefs.getString("SUBSCRIBED");
            if (subscription_status.equals("TRUE")) {
                applyItem(itemIndex, progressBar);
            } else if (dripItems.get(itemIndex).getPremium().contains("yes")) {
                AdController.getInstance().showInterstitial(DripEffectActivity.this);
                pendingAction = "download";
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialHelper.showInterstitial();
                        overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                    }
                }, 2000);
            }
            else {
                int callInterCounter = Integer.parseInt(subscriptionPrefs.getString("SHOW_ADMOB_INTER_GLOBAL_COUNTER",""));
                int googleInterCounter = Integer.parseInt(this.storePrefs.getString("google_inter_counter"));
                if (googleInterCounter == callInterCounter) {
                    AdController.getInstance().showInterstitial(DripEffectActivity.this);
                    pendingAction = "download";
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialHelper.showInterstitial();
                            storePrefs.putString("google_inter_counter", "0");
                            overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                        }
                    }, 2000);
                } else {
                    ++googleInterCounter;
                    String valueStr = String.valueOf(googleInterCounter);
                    storePrefs.putString("google_inter_counter",valueStr);
                    applyItem(itemIndex, progressBar);
                }

            }
        } else {
            Toast.makeText(this, "Downloading..", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Builds the background list from category entries of type "drip_bg". mItems and bgItems are
     * filled in parallel, so adapter index i refers to bgItems.get(i). The adapter receives this
     * activity as its listener, which routes taps to onCategoryClicked.
     */
    private void setupBackgroundList() {
        ArrayList<String> mItems = new ArrayList<>();
        bgItems = new ArrayList<>();
        for (int i = 0; i < storeItems.size(); i++) { // filter data
            String post_type = storeItems.get(i).getType();
            if (post_type.equals("drip_bg")) {
                String modelUrl = storeItems.get(i).getPath();
                String item_name = modelUrl + storeItems.get(i).getSuffix();
                mItems.add(item_name);
                bgItems.add(storeItems.get(i));
            }
        }
        backgroundRecycler = findViewById(R.id.rcbackground);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        backgroundRecycler.setLayoutManager(gridLayoutManager);
        BackgroundAdapter bgs = new BackgroundAdapter(this, mItems, bgItems, this);
        backgroundRecycler.setAdapter(bgs);
    }

    /**
     * Maps store types to startItemLoad's branch names: "drip_bg" goes to "bg" and "drip" goes to
     * "items". Any other type starts nothing.
     */
    private void loadItemsByType(String type, ArrayList<String> items) {
        if (type.equals("drip_bg")) {
            startItemLoad("bg", items);
        } else if (type.equals("drip")) {
            startItemLoad("items", items);
        }
    }

    /**
     * Turns the selected item's data into a download. baseUrl comes from the cleaned path, and the
     * item list is a comma-separated string with any "<p>" removed. The resulting entries are
     * passed on for download.
     */
    private void applyItem(int itemIndex, ProgressBar progressBar) {
        if (itemType.equals("drip_bg")) {
            baseUrl = cleanItemName(bgItems.get(itemIndex).getPath());
            String items = bgItems.get(itemIndex).getItemList();
            if (items.contains("<p>")){
                items = items.replace("<p>","");
            }
            // split drops trailing empty strings, and the next line then removes the entry equal
            // to the last one. So "drip/drip_1.png,drip/drip_2.png,x" leaves the two PNG entries,
            // and a list with a single entry ends up empty, so nothing is downloaded.
            ArrayList<String> itemList = new ArrayList<>(Arrays.asList(items.split(",")));
            itemList.remove(itemList.get(itemList.size() - 1));
            loadItemsByType(itemType, itemList);
        } else if (itemType.equals("drip")) {
            baseUrl = cleanItemName(dripItems.get(itemIndex).getPath());
            String items = dripItems.get(itemIndex).getItemList();
            if (items.contains("<p>")){
                items = items.replace("<p>","");
            }
            ArrayList<String> itemList = new ArrayList<>(Arrays.asList(items.split(",")));
            itemList.remove(itemList.get(itemList.size() - 1));
            loadItemsByType(itemType, itemList);
        }
    }

    /**
     * Fetches one image over HTTP with 10 second connect and read timeouts. It returns null on any
     * IOException, including error responses that make getInputStream throw, and on data
     * BitmapFactory cannot decode. The connection is always disconnected in finally.
     */
    private Bitmap downloadBitmap(String urlString) {
        HttpURLConnection connection = null;
        try {

            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoInput(true);
            connection.connect();
            try (InputStream inputStream = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                return bitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Decodes the whole file at full size. It returns null when the file is missing or cannot be
     * decoded.
     */
    private Bitmap loadBitmapFromFile(File file) {
        return BitmapFactory.decodeFile(String.valueOf(file));
    }

    /**
     * When the path contains "effect", every comma and every "effect" are removed, so "a,effect"
     * becomes "a". Otherwise the same is done for "shape". Paths containing neither are returned
     * unchanged.
     */
    private String cleanItemName(String itemName) {

        if (itemName.contains("effect")) {
            String part = itemName.replace(",", "");
            itemName = part.replace("effect", "");
            return itemName;
        }
        else if(itemName.contains("shape")){
            String part = itemName.replace(",", "");
            return part.replace("shape", "");
        }
        return itemName;
    }

    /**
     * Loads a rewarded ad for the given unit. On success it is stored in rewardedAd, and on
     * failure rewardedAd is set to null.
     */
    public void loadRewardedAd(String id) {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, id, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("TAG", loadAdError.getMessage());
                rewardedAd = null;
            }

            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
                Log.d("TAG", "Ad was loaded.");
            }
        });
    }

    /**
     * Shows the loaded rewarded ad if there is one. Otherwise it requests one for a later attempt
     * and lets SaveFragment save right away through saveAfterAd.
     */
    public void showRewardedAd() {
        if (rewardedAd != null) {
            rewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Log.d("TAG", "The user earned the reward.");
                    rewardItem.getType();
                    rewardItem.getAmount();
                }
            });
        } else {
            loadRewardedAd(adUnitId);
            Toast.makeText(this, "Add request", Toast.LENGTH_SHORT).show();
            // Without a loaded ad, save directly
            if (saveFragment != null) {
                saveFragment.saveAfterAd();
            }
        }
    }

}
