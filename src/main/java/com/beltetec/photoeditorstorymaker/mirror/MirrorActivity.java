/*
 * Shows one image in a custom mirror view and lets the user switch between flat mirror layouts and
 * 3D mirror overlays, then passes the rendered result on. onCreate wires the views and starts
 * loadImage, whose worker thread frees old bitmaps, gets the source from the intent's "imageUri"
 * extra or from the ImagePicker singleton, and posts back to the UI thread to show it and open the
 * mirror panel. Panel buttons carry their index as a tag, and their listeners pass it to
 * setMirrorMode or setMirror3dMode, which use selectedIndex to skip repeated taps. saveImage shows
 * a preloaded interstitial when one is ready and saves once it is dismissed or fails to show, or
 * saves at once otherwise. Whether imageUri is null picks the result path: a 1200x1200 render
 * returned through ImagePicker, or a SaveFragment pushed onto the back stack.
 */
package com.beltetec.photoeditorstorymaker.mirror;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.media.ImagePicker;
import com.beltetec.photoeditorstorymaker.save.SaveFragment;
import com.beltetec.photoeditorstorymaker.pipCollage.activity.BaseCollageActivity;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;
import com.beltetec.photoeditorstorymaker.utils.locale.LocaleHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * The public bitmap and view fields are written by the loader thread and read on the UI thread, so
 * the worker assigns them all before it posts its UI runnable.
 */
public class MirrorActivity extends BaseCollageActivity {
    public View loadingView;
    public MirrorImageView mirrorView;
    /**
     * Set to the display height in onCreate and used both as the square decode bound and, divided
     * by 10, as the button size; a 1920 px tall screen gives 192 px buttons.
     */
    public int screenSize;
    /**
     * Immutable copy of sourceBitmap that is handed to the mirror view; loadImage recycles it
     * before each new decode.
     */
    public Bitmap displayBitmap = null;
    public Bitmap sourceBitmap = null;
    public Uri imageUri;
    /**
     * loadImage recycles and clears this field along with the other two bitmaps.
     */
    public Bitmap tempBitmap = null;
    LinearLayout introView;
    InterstitialAd interstitialAd;
    AppPreferences configStore;
    protected SharedPreferences preferences;
    private View linContainer;
    private HorizontalScrollView groupScrollView;
    private LinearLayout groupContainer;
    private boolean showingFragment;
    private Thread loadThread;
    /**
     * INVALID until loadImage sets NONE; the panel openers set MIRROR or M3D, and hidePanels
     * resets it to NONE.
     */
    private Mode currentMode = Mode.INVALID;
    /**
     * Index of the active button in the open panel, -1 at start. The populate methods set it to 0
     * so the first button is drawn highlighted, and the mode setters compare against it to ignore
     * a tap on the current choice.
     */
    private int selectedIndex = -1;
    /**
     * Reads the Integer tag set in populate3dButtons. All backgrounds are reset before the tapped
     * button is highlighted, so only that button stays marked.
     */
    private final View.OnClickListener click3dListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setMirror3dMode((Integer) v.getTag());
            resetButtonBackgrounds();
            v.setBackgroundColor(ContextCompat.getColor(MirrorActivity.this, R.color.colo_selected));
        }
    };
    /**
     * Same flow as the 3D listener, but the tag comes from populateMirrorButtons and goes to
     * setMirrorMode.
     */
    private final View.OnClickListener clickMirrorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setMirrorMode((Integer) v.getTag());
            resetButtonBackgrounds();
            v.setBackgroundColor(ContextCompat.getColor(MirrorActivity.this, R.color.colo_selected));
        }
    };

    private void loadImage() {
        Uri intent = getIntent().getParcelableExtra("imageUri");
        // Detaches the current bitmap from the view before the worker recycles the old bitmaps.
        mirrorView.setImageBitmap(null);
        this.imageUri = intent;
        this.currentMode = Mode.NONE;
        // Decode off the UI thread, then show the result on it
        this.loadThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Recycles any previous bitmaps and drops the references before decoding, so
                    // at most one set of image bitmaps is kept in memory.
                    if (MirrorActivity.this.tempBitmap != null && !MirrorActivity.this.tempBitmap.isRecycled()) {
                        MirrorActivity.this.tempBitmap.recycle();
                    }
                    MirrorActivity.this.tempBitmap = null;
                    if (MirrorActivity.this.sourceBitmap != null && !MirrorActivity.this.sourceBitmap.isRecycled()) {
                        MirrorActivity.this.sourceBitmap.recycle();
                    }
                    MirrorActivity.this.sourceBitmap = null;
                    if (MirrorActivity.this.displayBitmap != null && !MirrorActivity.this.displayBitmap.isRecycled()) {
                        MirrorActivity.this.displayBitmap.recycle();
                    }
                    MirrorActivity.this.displayBitmap = null;
                    System.gc();
                    // With no URI the source is the ImagePicker singleton's bitmap and may stay
                    // null. Otherwise BitmapLoader decodes the URI with screenSize as both width
                    // and height bound.
                    if (MirrorActivity.this.imageUri == null) {
                        if (ImagePicker.getInstance().getBitmap() != null) {
                            MirrorActivity.this.sourceBitmap = ImagePicker.getInstance().getBitmap();
                        }
                    } else {
                        MirrorActivity.this.sourceBitmap = BitmapLoader.getInstance().decodeUri(MirrorActivity.this, MirrorActivity.this.imageUri, MirrorActivity.this.screenSize, MirrorActivity.this.screenSize);
                    }
                    // A null source gives a null displayBitmap, and the UI runnable then finishes
                    // the activity instead of showing an empty editor.
                    MirrorActivity.this.displayBitmap = MirrorActivity.this.sourceBitmap == null ? null : MirrorActivity.this.sourceBitmap.copy(MirrorActivity.this.sourceBitmap.getConfig(), false);
                    MirrorActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the work if the activity is already finishing. On success it
                            // hides the loading view and opens the mirror panel through onMirror,
                            // passing the linMirror view so that tool is highlighted.
                            if (!MirrorActivity.this.isFinishing()) {
                                if (MirrorActivity.this.displayBitmap == null) {
                                    MirrorActivity.this.finish();
                                    return;
                                }
                                MirrorActivity.this.mirrorView.setImageBitmap(MirrorActivity.this.displayBitmap);
                                MirrorActivity.this.loadingView.setVisibility(View.GONE);
                                MirrorActivity.this.onMirror(MirrorActivity.this.findViewById(R.id.linMirror));
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        };
        this.loadThread.start();
    }

    /**
     * Builds 24 square buttons from assets mirror3d/ic_mirror_3dm_0.png to _23.png, each tagged
     * with its 0-based index. If an asset fails to open, the button is still added without an
     * image.
     */
    private void populate3dButtons() {
        if (this.groupContainer != null) {
            this.selectedIndex = 0;
            this.groupContainer.removeAllViews();
            int buttonSize = screenSize / 10;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonSize, buttonSize);
            for (int i = 0; i < 24; i++) {
                ImageButton button = new ImageButton(this);
                try {
                    InputStream stream = getAssets().open("mirror3d/ic_mirror_3dm_" + i + ".png");
                    try {
                        button.setImageBitmap(BitmapFactory.decodeStream(stream));
                    } finally {
                        stream.close();
                    }
                } catch (IOException e) {
                }
                this.groupContainer.addView(button);
                button.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (this.selectedIndex == i) {
                    button.setBackgroundColor(ContextCompat.getColor(this, R.color.colo_selected));
                } else {
                    setBackgroundCompat(button, ContextCompat.getDrawable(this, R.drawable.btm_selector));
                }
                button.setLayoutParams(params);
                button.setTag(Integer.valueOf(i));
                button.setOnClickListener(this.click3dListener);
            }
            this.groupScrollView.scrollTo(0, 0);
            this.groupScrollView.setVisibility(View.VISIBLE);
            this.linContainer.setVisibility(View.VISIBLE);
            // Passing -1 makes setMirror3dMode apply index 0 even though selectedIndex is already
            // 0, which an index of 0 would skip.
            setMirror3dMode(-1);
        }
    }

    /**
     * Decodes a 3D overlay resource into the view's existing overlay bitmap through inBitmap. When
     * there is none, or it is recycled, a blank ARGB_8888 bitmap is first sized from the resource
     * bounds. If decoding into the reused bitmap throws, that bitmap is recycled and the resource
     * is decoded fresh without options.
     */
    private void decode3dBitmap(int resourceId) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (this.mirrorView.get3dBitmap() == null || this.mirrorView.get3dBitmap().isRecycled()) {
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels, so the
            // blank bitmap matches the resource size.
            opts.inJustDecodeBounds = true;
            opts.inMutable = true;
            BitmapFactory.decodeResource(getResources(), resourceId, opts);
            this.mirrorView.set3dBitmap(Bitmap.createBitmap(opts.outWidth, opts.outHeight, Bitmap.Config.ARGB_8888));
        }
        opts.inJustDecodeBounds = false;
        // A sample size of 1 decodes at full size, so the reused bitmap must fit the full resource
        // dimensions.
        opts.inSampleSize = 1;
        opts.inBitmap = this.mirrorView.get3dBitmap();
        try {
            this.mirrorView.set3dBitmap(BitmapFactory.decodeResource(getResources(), resourceId, opts));
        } catch (Exception e) {
            if (this.mirrorView.get3dBitmap() != null && !this.mirrorView.get3dBitmap().isRecycled()) {
                this.mirrorView.get3dBitmap().recycle();
            }
            this.mirrorView.set3dBitmap(BitmapFactory.decodeResource(getResources(), resourceId));
        }
    }

    /**
     * Builds 15 buttons from assets mirror/image_1.png to image_15.png. Their tags are 0-based, so
     * the file number is tag + 1.
     */
    private void populateMirrorButtons() {
        if (this.groupContainer != null) {
            this.selectedIndex = 0;
            this.groupContainer.removeAllViews();
            int buttonSize = screenSize / 10;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonSize, buttonSize);
            for (int i = 0; i < 15; i++) {
                ImageButton button = new ImageButton(this);
                try {
                    InputStream stream = getAssets().open("mirror/image_" + (i + 1) + ".png");
                    try {
                        button.setImageBitmap(BitmapFactory.decodeStream(stream));
                    } finally {
                        stream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                this.groupContainer.addView(button);
                button.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (this.selectedIndex == i) {
                    button.setBackgroundColor(ContextCompat.getColor(this, R.color.colo_selected));
                } else {
                    setBackgroundCompat(button, ContextCompat.getDrawable(this, R.drawable.btm_selector));
                }
                button.setLayoutParams(params);
                button.setTag(Integer.valueOf(i));
                button.setOnClickListener(this.clickMirrorListener);
            }
            this.groupScrollView.setVisibility(View.VISIBLE);
            this.linContainer.setVisibility(View.VISIBLE);
            this.groupScrollView.scrollTo(0, 0);
            setMirrorMode(-1);
        }
    }

    /**
     * Requests an interstitial through the Mobile Ads SDK. On success the ad is kept in
     * interstitialAd, which saveImage checks; on failure the field is set to null, so the next
     * save skips the ad.
     */
    private void loadInterstitial(String adUnitId) {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        InterstitialAd.load(this, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.i("TAG", adError.getMessage());
                MirrorActivity.this.interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                MirrorActivity.this.interstitialAd = interstitialAd;
                Log.i("TAG", "onAdLoaded");
            }
        });
    }

    /**
     * Reads the default display's metrics. The height also becomes screenSize in onCreate.
     */
    public int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private void hideAllPanels() {
        hidePanels(true);
    }

    /**
     * Returns to NONE mode, hides and empties the button strip, and clears the effect-tool
     * highlights. hideAllPanels always passes true, which also asks for the options menu to be
     * rebuilt.
     */
    private void hidePanels(boolean removeAll) {
        this.currentMode = Mode.NONE;
        this.linContainer.setVisibility(View.GONE);
        this.groupScrollView.setVisibility(View.GONE);
        this.groupContainer.removeAllViews();
        resetEffectButtons();
        if (removeAll) {
            androidx.core.app.ActivityCompat.invalidateOptionsMenu(this);
        }
    }

    /**
     * Only LinearLayout children of lin_effects_scroll_container_view get the btm_selector
     * background. This clears their highlights before onMirror and on3DMirror highlight their own
     * view.
     */
    private void resetEffectButtons() {
        LinearLayout groupView = findViewById(R.id.lin_effects_scroll_container_view);
        if (groupView.getChildCount() > 0) {
            for (int i = 0; i < groupView.getChildCount(); i++) {
                View view = groupView.getChildAt(i);
                if (view != null && (view instanceof LinearLayout)) {
                    setBackgroundCompat(view, ContextCompat.getDrawable(this, R.drawable.btm_selector));
                }
            }
        }
    }

    /**
     * With a loaded ad, the save runs in the dismissed or failed-to-show callback, and a dismissal
     * also requests a new ad for the next save. Without an ad it saves immediately. When imageUri
     * is null, the 1200x1200 render goes to ImagePicker and the activity finishes with RESULT_OK,
     * but only if ImagePicker then holds a bitmap. Otherwise a SaveFragment receives the render.
     */
    private void saveImage() {
        if (this.interstitialAd != null) {
            this.interstitialAd.show(this);
            this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    loadInterstitial(configStore.getStringOrDefault("ADMIN_INTERSTITIAL_ADMOB_ID", getResources().getString(R.string.ad_unit_id_interstitial)));
                    if (MirrorActivity.this.imageUri == null) {
                        ImagePicker.getInstance().setBitmap(MirrorActivity.this.mirrorView.renderBitmap(1200, 1200));
                        if (ImagePicker.getInstance().getBitmap() != null) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("result", "image");
                            // -1 is Activity.RESULT_OK; the "result" extra tells the caller that
                            // an image is waiting in ImagePicker.
                            MirrorActivity.this.setResult(-1, returnIntent);
                            MirrorActivity.this.finish();
                            return;
                        }
                        return;
                    }
                    // Set before the save fragment is added from the ad callback.
                    MirrorActivity.this.showingFragment = true;
                    SaveFragment fragment = new SaveFragment();
                    fragment.setImage(MirrorActivity.this.mirrorView.renderBitmap(1200, 1200), MirrorActivity.this);
                    fragment.setCallerName("MirrorActivity");
                    FragmentTransaction ft = MirrorActivity.this.getFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_from_left, R.animator.exit_out_right, R.animator.exit_out_right, R.animator.exit_out_right);
                    ft.add(R.id.mirror_frame_container, fragment, "TAG_FRAGMENT");
                    // Adding to the back stack lets onBackPressed pop the save fragment instead of
                    // opening the discard dialog.
                    ft.addToBackStack((String) null);
                    ft.commit();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    if (MirrorActivity.this.imageUri == null) {
                        ImagePicker.getInstance().setBitmap(MirrorActivity.this.mirrorView.renderBitmap(1200, 1200));
                        if (ImagePicker.getInstance().getBitmap() != null) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("result", "image");
                            MirrorActivity.this.setResult(-1, returnIntent);
                            MirrorActivity.this.finish();
                            return;
                        }
                        return;
                    }
                    MirrorActivity.this.showingFragment = true;
                    SaveFragment fragment = new SaveFragment();
                    fragment.setImage(MirrorActivity.this.mirrorView.renderBitmap(1200, 1200), MirrorActivity.this);
                    fragment.setCallerName("MirrorActivity");
                    FragmentTransaction ft = MirrorActivity.this.getFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.animator.enter_from_left, R.animator.exit_out_right, R.animator.exit_out_right, R.animator.exit_out_right);
                    ft.add(R.id.mirror_frame_container, fragment, "TAG_FRAGMENT");
                    ft.addToBackStack((String) null);
                    ft.commit();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }
            });
        } else if (this.imageUri == null) {
            ImagePicker.getInstance().setBitmap(this.mirrorView.renderBitmap(1200, 1200));
            if (ImagePicker.getInstance().getBitmap() != null) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", "image");
                setResult(-1, returnIntent);
                finish();
            }
        } else {
            SaveFragment fragment = new SaveFragment();
            fragment.setImage(this.mirrorView.renderBitmap(1200, 1200), this);
            fragment.setCallerName("MirrorActivity");
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.animator.enter_from_left, R.animator.exit_out_right, R.animator.exit_out_right, R.animator.exit_out_right);
            ft.add(R.id.mirror_frame_container, fragment, "TAG_FRAGMENT");
            ft.addToBackStack((String) null);
            ft.commit();
        }
    }

    /**
     * Picks a view mode and an overlay resource for a 3D button. For example, index 5 gives mode
     * 1, 8 gives 0, 17 gives 17 and 22 gives 18. The overlay always comes from resourceIds at the
     * raw index, not the mapped mode. selectedIndex is only updated after every step succeeds, so
     * after an exception the same button can be tapped again to retry.
     */
    public void setMirror3dMode(int index) {
        if (index == -1) {
            index = 0;
        } else if (this.selectedIndex == index) {
            return;
        }
        try {
            this.mirrorView.set3d(true);
            // Indices 16-19 map directly, higher ones shift down by four, the rest alternate between modes 0 and 1
            if (index > 15 && index < 20) {
                this.mirrorView.setCurrentMode(index);
            } else if (index > 19) {
                this.mirrorView.setCurrentMode(index - 4);
            } else if (index % 2 == 0) {
                this.mirrorView.setCurrentMode(0);
            } else {
                this.mirrorView.setCurrentMode(1);
            }
            this.mirrorView.resize(getScreenWidth(), getScreenHeight(), false);
            // inBitmap reuse is not available below API 11, so there the old overlay is recycled
            // and a new one decoded.
            if (Build.VERSION.SDK_INT < 11) {
                if (this.mirrorView.get3dBitmap() != null && !this.mirrorView.get3dBitmap().isRecycled()) {
                    this.mirrorView.get3dBitmap().recycle();
                }
                this.mirrorView.set3dBitmap(BitmapFactory.decodeResource(getResources(), Mirror3dResources.resourceIds[index]));
            } else {
                decode3dBitmap(Mirror3dResources.resourceIds[index]);
            }
            // postInvalidate requests a redraw with the new mode, size and overlay.
            this.mirrorView.postInvalidate();
            this.selectedIndex = index;
        } catch (Exception e) {
        }
    }

    /**
     * Passes the button index straight to the view as its mode (0 to 14 from
     * populateMirrorButtons) and turns 3D off before resizing. On OutOfMemoryError, selectedIndex
     * stays unchanged.
     */
    public void setMirrorMode(int index) {
        if (index == -1) {
            index = 0;
        } else if (this.selectedIndex == index) {
            return;
        }
        try {
            this.mirrorView.setCurrentMode(index);
            this.mirrorView.set3d(false);
            this.mirrorView.resize(getScreenWidth(), getScreenHeight(), true);
            this.selectedIndex = index;
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Unlike resetEffectButtons, this resets every child of the button strip, not just
     * LinearLayouts.
     */
    public void resetButtonBackgrounds() {
        if (this.groupContainer.getChildCount() > 0) {
            for (int i = 0; i < this.groupContainer.getChildCount(); i++) {
                View view = this.groupContainer.getChildAt(i);
                if (view != null) {
                    setBackgroundCompat(view, ContextCompat.getDrawable(this, R.drawable.btm_selector));
                }
            }
        }
    }

    /**
     * View.setBackground exists from API 16; older versions use setBackgroundDrawable.
     */
    public void setBackgroundCompat(View view, Drawable resId) {
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(resId);
        } else {
            view.setBackgroundDrawable(resId);
        }
    }

    /**
     * Always opens the discard dialog, unlike onBackPressed, which first pops fragments and skips
     * the dialog when imageUri is null.
     */
    public void clickedBack(View view1) {
        showBackDialog();
    }

    /**
     * hideAllPanels resets the mode to NONE, so M3D must be set after it. The tapped view is
     * highlighted after the reset so that it keeps its highlight.
     */
    public void on3DMirror(View view) {
        hideAllPanels();
        this.currentMode = Mode.M3D;
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.colo_selected));
        populate3dButtons();
    }

    /**
     * The save fragment is popped first. With no URI, the image came from ImagePicker and the
     * activity closes without asking; otherwise the user confirms the discard.
     */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else if (this.imageUri == null) {
            finish();
        } else {
            showBackDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so it applies to the window
        // and the inflated layout.
        setTheme(R.style.AppDarkTheme);
        super.onCreate(savedInstanceState);
        // Forces a right-to-left layout when the stored language is "ar".
        if (LocaleHelper.getLanguage(this, "edfadn").equals("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.activity_mirror);
        // Runs before any setMirror3dMode call indexes Mirror3dResources.resourceIds.
        Mirror3dResources.init();
        this.preferences = getSharedPreferences("photocollagePrefs", 0);
        this.loadingView = findViewById(R.id.linLoading);
        this.mirrorView = findViewById(R.id.mirrorView);
        this.groupScrollView = findViewById(R.id.mirror_group_scroll_view);
        this.groupContainer = findViewById(R.id.mirror_group_scroll_container_view);
        this.introView = findViewById(R.id.introView);
        this.introView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MirrorActivity.this.introView.setVisibility(View.GONE);
            }
        });
        this.linContainer = findViewById(R.id.lin_container);
        this.linContainer.setVisibility(View.GONE);
        this.groupScrollView.setVisibility(View.GONE);
        // Must be set before loadImage, because the worker reads screenSize as its decode bound.
        this.screenSize = getScreenHeight();
        this.configStore = new AppPreferences(this);
        this.loadingView.setVisibility(View.VISIBLE);
        loadImage();
        loadInterstitial(this.configStore.getStringOrDefault("ADMIN_INTERSTITIAL_ADMOB_ID", getResources().getString(R.string.ad_unit_id_interstitial)));
        // The guide defaults to shown and is marked seen right away, so it appears only on the
        // first launch for these preferences.
        if (this.preferences.getBoolean("guideCreateMirror", true)) {
            this.introView.setVisibility(View.VISIBLE);
            this.preferences.edit().putBoolean("guideCreateMirror", false).commit();
        }
    }

    /**
     * interrupt() only flags the loader thread and does not stop a running decode. The isFinishing
     * check in the UI runnable keeps a late result from being applied.
     */
    @Override
    public void onDestroy() {
        try {
            if (this.loadThread != null && this.loadThread.isAlive()) {
                this.loadThread.interrupt();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Also called by the loader's UI runnable with the linMirror view once the image is shown, so
     * the mirror panel opens first.
     */
    public void onMirror(View view) {
        hideAllPanels();
        this.currentMode = Mode.MIRROR;
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.colo_selected));
        populateMirrorButtons();
    }

    public void onSave(View view) {
        saveImage();
    }

    /**
     * discurdChange finishes the activity without saving, and discurdCancel only closes the
     * dialog.
     */
    public void showBackDialog() {
        View bottomSheetView = LayoutInflater.from(this).inflate(R.layout.back_alart_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(bottomSheetView);
        bottomSheetView.findViewById(R.id.discurdChange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MirrorActivity.this.finish();
            }
        });
        bottomSheetView.findViewById(R.id.discurdCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only INVALID, NONE, MIRROR and M3D are assigned in this class.
     */
    private enum Mode {
        INVALID,
        NONE,
        MIRROR,
        EFFECT,
        ADJUST,
        M3D,
        RATIO,
        BORDER
    }
}
