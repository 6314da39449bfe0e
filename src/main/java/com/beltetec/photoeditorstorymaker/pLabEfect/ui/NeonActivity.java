/*
 * Hosts a neon and background-blur editor. A bitmap handed over through setPendingBitmap is fitted
 * to the main image view, blurred into the background layer and cut out by ImageLoadTask, while
 * downloadable effect and shape overlays sit around it as back and front layers. Store items are
 * split into effect and shape lists; tapping one either loads its cached PNGs from tempres or,
 * after subscription and ad checks, downloads them on a single-thread executor and marks them in
 * DownloadTagStore. Ad callbacks resume queued work through pendingAction. Export captures the
 * content root to a JPEG temp file and opens ImageProcessingActivity with its Uri.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.material.tabs.TabLayout;
import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.common.adapter.NeonEffectAdapter;
import com.beltetec.photoeditorstorymaker.common.adapter.StickerAdapter;
import com.beltetec.photoeditorstorymaker.common.listener.NeonItemListener;
import com.beltetec.photoeditorstorymaker.common.listener.StickerClickListener;
import com.beltetec.photoeditorstorymaker.pLabEfect.motionTool.BitmapReadyListener;
import com.beltetec.photoeditorstorymaker.pLabEfect.motionTool.ImageLoadTask;
import com.beltetec.photoeditorstorymaker.base.theme.ThemeHelper;
import com.beltetec.photoeditorstorymaker.common.util.BitmapUtils;
import com.beltetec.photoeditorstorymaker.common.util.BlurHelper;
import com.beltetec.photoeditorstorymaker.base.helper.ExtraKeys;
import com.beltetec.photoeditorstorymaker.pLabEfect.custom.CustomTextView;
import com.beltetec.photoeditorstorymaker.pLabEfect.custom.stickerView.DrawableSticker;
import com.beltetec.photoeditorstorymaker.pLabEfect.custom.stickerView.MultiTouchListener;
import com.beltetec.photoeditorstorymaker.pLabEfect.custom.stickerView.Sticker;
import com.beltetec.photoeditorstorymaker.pLabEfect.custom.stickerView.StickerView;
import com.beltetec.photoeditorstorymaker.pLabEfect.eraseTool.StickerEraseActivity;
import com.beltetec.photoeditorstorymaker.photoEditor.activity.ImageProcessingActivity;
import com.beltetec.photoeditorstorymaker.store.ads.AdHelper;
import com.beltetec.photoeditorstorymaker.store.model.StoreItem;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;
import com.beltetec.photoeditorstorymaker.store.ui.ViewAllFetcherActivity;
import com.beltetec.photoeditorstorymaker.store.ui.storage.DownloadTagStore;
import com.beltetec.photoeditorstorymaker.store.ui.follow.StoreHomeFragment;
import com.beltetec.photoeditorstorymaker.store.ui.imageutil.AdController;
import com.beltetec.photoeditorstorymaker.store.ui.imageutil.ImageHelper;
import com.beltetec.photoeditorstorymaker.store.ui.imageutil.StoragePaths;
import com.beltetec.photoeditorstorymaker.store.ui.listener.StoreListener;
import com.beltetec.photoeditorstorymaker.save.SaveFragment;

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
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NeonActivity extends BaseEffectActivity implements View.OnClickListener, SaveFragment.VideoAdListener,
        NeonItemListener, StoreListener {

    /**
     * Read back in onActivityResult after the erase screen returns with request code 1024 and
     * RESULT_OK; while it is null the current cut-out stays as it is.
     */
    public static Bitmap erasedBitmap;
    /**
     * Drawable ids for the sticker grid, filled by setupStickerGrid; a position in the grid
     * indexes straight into this list.
     */
    final ArrayList<Integer> stickerResIds = new ArrayList<>();
    /**
     * Display names for the effect list, kept index-aligned with effectItems by prepareItemLists;
     * shapeNames below pairs with shapeItems in the same way.
     */
    private final ArrayList<String> effectNames = new ArrayList<>();
    private final ArrayList<String> shapeNames = new ArrayList<>();
    /**
     * A single worker thread, so downloads run one after another; it is shut down in onDestroy.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    SeekBar backgroundOpacitySeekBar;
    SaveFragment imageProcessingFragment;
    String adUnitId;
    /**
     * Counts ticks of the segmentation progress timer in applySegmentation and drives the bar's
     * value.
     */
    public int blurCounter = 0;
    /**
     * Shared store catalogue that prepareItemLists splits by path into effectItems and shapeItems.
     */
    public ArrayList<StoreItem> allItems = StoreHomeFragment.categoryList;
    /**
     * Lets the delayed first-load runnable in onCreate apply the background only once.
     */
    boolean initialLoad = true;
    /**
     * The string "null" means no adjustment reset is waiting; the ad dismiss and failure callbacks
     * compare it against "dlg", "hsl" and "ColorBalance".
     */
    String pendingAdAction = "null";
    /**
     * Static so other screens can reach the front overlay; onDestroy clears it only while it still
     * points at this instance's view.
     */
    public static ImageView frontImageView;
    private ImageView backImageView;
    private ImageView faceImageView;
    private ImageView mainImageView;
    private ImageView noneImageView;
    /**
     * Cut-out produced by applySegmentation. The erased bitmap from the erase screen replaces it,
     * and it is handed to that screen whenever the erase tab is picked.
     */
    private Bitmap resultBitmap;
    /**
     * Fitted copy of pendingBitmap; it is the source for the blurred background and for
     * segmentation.
     */
    private Bitmap sourceBitmap;
    private LinearLayout effectLayout;
    /**
     * Panel holding the sticker grid; a sticker tap, the check and close buttons, and Back all
     * hide it through toggleLayout.
     */
    private LinearLayout thirdDivisionLayout;
    private LinearLayout backgroundLayout;
    private RecyclerView effectRecycler;
    private Animation slideUpAnim, slideDownAnim;
    private AdHelper adHelper;
    /**
     * Read for the "SUBSCRIBED" flag, the rewarded ad unit id and the interstitial threshold.
     */
    private AppPreferences subscriptionPrefs;
    private Context appContext;
    private TabLayout tabLayout;
    private RecyclerView stickerRecycler;
    private NeonEffectAdapter effectAdapter;
    private Sticker currentSticker;
    private RelativeLayout contentRootView;
    private ArrayList<StoreItem> effectItems;
    private ArrayList<StoreItem> shapeItems;
    /**
     * Persists which items are downloaded, under the key title + "_" + category, and the
     * interstitial tap counter.
     */
    private DownloadTagStore downloadTagStore;
    private StickerView stickerView;
    private TextView neonTab;
    private TextView shapeTab;
    private ProgressBar listProgressBar;
    /**
     * Which list is shown, "neon" or "shape", set only by updateTabSelection; a cached item's
     * layers are applied on tap only when this matches the tapped item's list.
     */
    private String currentTab;
    /**
     * actionMode and neonMode come from the launching intent; together they decide what the apply
     * button does, and neonMode also decides which tab set is built.
     */
    private String actionMode;
    private String neonMode;
    /**
     * Id of the tapped item; the worker strips its "neon_" or "neon_shape_" prefix in place and
     * parses the rest as the number used in cached file names.
     */
    private String selectedItemId;
    private String itemTitle;
    private String itemTitleFrom;
    /**
     * Title taken from the screen that opened this one, chosen by itemTitleFrom; when it equals
     * itemTitle, onCreate shows that item's cached layers at once.
     */
    private String expectedTitle;
    private ProgressBar cropProgressBar;
    private ProgressBar itemProgressBar;
    private String itemType;
    /**
     * Either "effect" or "shape"; the download worker uses it to pick the item list, the file name
     * prefix and the branch in saveTempImage.
     */
    private String resourceType;
    private int selectedIndex;
    /**
     * Base address of the item being downloaded, already passed through stripTypePrefix; each file
     * name from the item's list is appended to it.
     */
    private String resourcePath;
    /**
     * Action to resume after an interstitial, "go_neon_toEditor" or "download", read by
     * onLoadStarted and onLoadFinished.
     */
    private String pendingAction;
    private com.google.android.gms.ads.rewarded.RewardedAd rewardedAd;
    /**
     * Set when a video ad was asked for but none was loaded; showRewardedAd shows an ad only while
     * this is true and clears it first.
     */
    private Boolean rewardPending = false;
    /**
     * True from the start of loadAndApplyImages until its UI step finishes; item taps during that
     * time only show a toast.
     */
    private boolean isDownloading = false;
    /**
     * Shared between the progress thread and the UI thread; counts up to 100 and is reset to 0
     * after the layers are applied.
     */
    private int progressCounter = 0;
    /**
     * Static hand-off of the photo to edit; set through setPendingBitmap before this screen starts
     * and read again by applyBackgroundImage.
     */
    private static Bitmap pendingBitmap;

    /**
     * Unlocks the sticker view and wires its callbacks; only deletion and touch-down change state,
     * every other event is only logged.
     */
    private void setupStickerListener() {
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setOnStickerListener(new StickerView.OnStickerListener() {
            @SuppressLint({"LogNotTimber"})
            @Override
            public void onStickerDeleted(Sticker sticker) {
                // After a delete, refreshCurrentSticker drops the deleted reference and falls back
                // to the top remaining sticker.
                NeonActivity.this.refreshCurrentSticker();
                Log.e("TAG", "onStickerDeleted");
            }

            @SuppressLint({"LogNotTimber"})
            @Override
            public void onStickerZoomFinished(Sticker sticker) {
                Log.e("TAG", "onStickerZoomFinished");
            }

            @SuppressLint({"LogNotTimber"})
            @Override
            public void onDoubleTapped(Sticker sticker) {
                Log.e("TAG", "onDoubleTapped: double tap will be with two click");
            }

            @SuppressLint({"LogNotTimber"})
            @Override
            public void onStickerAdded(Sticker sticker) {
                Log.e("TAG", "onStickerAdded");
            }

            @SuppressLint({"LogNotTimber"})
            @Override
            public void onStickerClicked(Sticker sticker) {
                Log.e("TAG", "onStickerClicked");
            }

            @SuppressLint({"LogNotTimber"})
            @Override
            public void onStickerDragFinished(Sticker sticker) {
                Log.e("TAG", "onStickerDragFinished");
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
                // Routes to the activity's own handler, which unlocks the view and selects the
                // touched sticker.
                NeonActivity.this.onStickerTouchedDown(sticker);
            }
        });
    }

    /**
     * Binds the editor views for the given mode and arms their listeners. The mode must be "neon"
     * or "only_blur" for any tabs to appear; it is also captured by the tab listener, so every tab
     * position is read against the same set built here.
     */
    private void setupViews(String mode) {
        findViewById(R.id.ivShowHomeOption).setVisibility(View.GONE);
        stickerView = findViewById(R.id.sticker_view);
        contentRootView = findViewById(R.id.mContentRootView);
        frontImageView = findViewById(R.id.setfront);
        backImageView = findViewById(R.id.setback);
        faceImageView = findViewById(R.id.iv_face);
        mainImageView = findViewById(R.id.setimg);
        // Tapping the blurred background toggles whatever sticker is current; with no current
        // sticker nothing happens.
        faceImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NeonActivity.this.stickerView.getCurrentSticker() != null) {
                    NeonActivity.this.stickerView.getCurrentSticker().toggle();
                }
            }
        });

        effectLayout = findViewById(R.id.linEffect);
        tabLayout = findViewById(R.id.tabs);
        // Tab order matters: "neon" builds effect, erase and background at positions 0 to 2,
        // "only_blur" builds background and erase at 0 and 1, and onTabSelected maps positions in
        // the same order.
        if (mode.equals("neon")) {
            addEffectTabs();
        } else if (mode.equals("only_blur")) {
            addBackgroundTabs();
        }
        tabLayout.getTabAt(0);
        // Reselection is routed like selection, so tapping the tab already chosen opens its panel
        // again after it was closed.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                NeonActivity.this.onTabSelected(tab, mode);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                NeonActivity.this.onTabSelected(tab, mode);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        backgroundLayout = findViewById(R.id.linBackgroundBlur);

        ((AppCompatImageView) findViewById(R.id.ivCheckMark)).setOnClickListener(this);
        ((AppCompatImageView) findViewById(R.id.ivClose)).setOnClickListener(this);

        stickerRecycler = findViewById(R.id.recyclerSticker);
        stickerRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        thirdDivisionLayout = findViewById(R.id.linThirdDivisionOption);

        setupStickerListener();
        // Thirty drawables named sticker_n1 to sticker_n30 are looked up for the sticker grid.
        setupStickerGrid(30);

        // Starting state: tabs visible and both option panels hidden until a tab opens one.
        tabLayout.setVisibility(View.VISIBLE);
        effectLayout.setVisibility(View.GONE);
        backgroundLayout.setVisibility(View.GONE);

        findViewById(R.id.ivShowHomeOption).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NeonActivity.this.onBackPressed();
            }
        });

        neonTab = findViewById(R.id.tvNeonList);
        shapeTab = findViewById(R.id.tvShapeList);
        neonTab.setOnClickListener(this);
        shapeTab.setOnClickListener(this);
        // The simulated click builds the effect adapter and sets currentTab to "neon"; it needs
        // effectRecycler and the item lists, which onCreate prepares before calling this method.
        neonTab.performClick();
        faceImageView.setRotationY(0);

        // Posted so it runs after layout, when mainImageView reports the width and height
        // applyBackgroundImage fits the photo into.
        mainImageView.post(new Runnable() {
            @Override
            public void run() {
                NeonActivity.this.applyBackgroundImage();
            }
        });

        ((SeekBar) findViewById(R.id.sbFrameOpacity))
                .setOnSeekBarChangeListener(
                        new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                if (NeonActivity.this.backImageView != null && NeonActivity.frontImageView != null) {
                                    // Progress 0 to 100 becomes alpha 0 to 1 on both overlay
                                    // layers; for example 40 gives 0.4.
                                    float f = progress * 0.01f;
                                    NeonActivity.this.backImageView.setAlpha(f);
                                    NeonActivity.frontImageView.setAlpha(f);
                                }
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }
                        });

        backgroundOpacitySeekBar = findViewById(R.id.sbBackgroundOpacity);
        backgroundOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            // The blur is applied only when the drag ends, not on each progress step; the progress
            // is passed to BlurHelper as its third argument with 0 raised to 1. Nothing happens
            // before a source bitmap exists.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (NeonActivity.this.sourceBitmap == null || NeonActivity.this.faceImageView == null) {
                    return;
                }
                NeonActivity.this.faceImageView.setImageBitmap(new BlurHelper().blur(NeonActivity.this.sourceBitmap, 1.0f, seekBar.getProgress() == 0 ? 1 : seekBar.getProgress()));
            }
        });
    }

    /**
     * Splits the shared catalogue into effect and shape lists by a substring of each item's path;
     * "effect" is tested first, so a path holding both words counts as an effect, and a path with
     * neither is skipped. Each name is the path with commas and the marker word removed, followed
     * by the thumbnail: path "a,effect/" and thumbnail "t.png" give "a/t.png". Items are appended,
     * so a second call would add them twice.
     */
    private void prepareItemLists() {
        for (int i = 0; i < allItems.size(); i++) {
            String path = allItems.get(i).getPath();
            if (path.contains("effect")) {
                String replace = path.replace(",", "").replace("effect", "");
                effectNames.add(replace + allItems.get(i).getThumbnail());
                effectItems.add(allItems.get(i));
            } else if (path.contains("shape")) {
                String replace2 = path.replace(",", "").replace("shape", "");
                shapeNames.add(replace2 + allItems.get(i).getThumbnail());
                shapeItems.add(allItems.get(i));
            }
        }
    }

    /**
     * Shows the loaded rewarded ad only when a reward was asked for earlier through rewardPending;
     * without a loaded ad it only logs. An earned reward lets the save fragment finish its save,
     * and closing or failing resets a waiting adjustment chosen by pendingAdAction.
     */
    private void showRewardedAd() {
        if (this.rewardedAd == null) {
            Log.d("TAG", "The rewarded ad wasn't ready yet.");
            return;
        }
        if (this.rewardPending.booleanValue()) {
            // Cleared before showing, so a second call cannot show an ad again for the same
            // request.
            this.rewardPending = false;
            this.rewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem rewardItem) {
                    // Earning any reward lets the save fragment, if one exists, finish its save.
                    rewardItem.getType();
                    rewardItem.getAmount();
                    SaveFragment fragment = NeonActivity.this.imageProcessingFragment;
                    if (fragment != null) {
                        fragment.saveAfterAd();
                    }
                }
            });
            this.rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    String action = NeonActivity.this.pendingAdAction;
                    // Each of the three known action names clears pendingAdAction and calls the
                    // matching reset on a new ImageProcessingActivity object; any other value is
                    // left as it is.
                    switch (action) {
                        case "dlg":
                            NeonActivity.this.pendingAdAction = "null";
                            new ImageProcessingActivity().resetDialogAdjust();
                            break;
                        case "hsl":
                            NeonActivity.this.pendingAdAction = "null";
                            new ImageProcessingActivity().resetHslAdjust();
                            break;
                        case "ColorBalance":
                            NeonActivity.this.pendingAdAction = "null";
                            new ImageProcessingActivity().resetColorBalance();
                            break;
                        default:
                            break;
                    }
                    // After the ad closes the next one is requested, so a later request can find
                    // one already loaded.
                    NeonActivity.this.loadRewardedAd(NeonActivity.this.adUnitId);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                    // A failed show runs the same resets as a dismissal but requests no
                    // replacement ad.
                    String action = NeonActivity.this.pendingAdAction;
                    switch (action) {
                        case "dlg":
                            NeonActivity.this.pendingAdAction = "null";
                            new ImageProcessingActivity().resetDialogAdjust();
                            break;
                        case "hsl":
                            NeonActivity.this.pendingAdAction = "null";
                            new ImageProcessingActivity().resetHslAdjust();
                            break;
                        case "ColorBalance":
                            NeonActivity.this.pendingAdAction = "null";
                            new ImageProcessingActivity().resetColorBalance();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d("TAG", "Ad was shown.");
                    // With the field null again, showRewardedOrFallback takes its
                    // load-and-save-anyway path next time.
                    NeonActivity.this.rewardedAd = null;
                }
            });
        }
    }

    /**
     * Downloads and applies one item's overlay layers. A separate thread walks listProgressBar
     * from the current counter to 100 in 10 ms steps, about one second from zero, independent of
     * real progress. Meanwhile the executor fetches each file and caches it by side, then on the
     * UI thread marks the item downloaded, refreshes the list and shows the cached back and front
     * PNGs.
     */
    private void loadAndApplyImages(final ArrayList<String> fileNames) {
        this.listProgressBar.setVisibility(View.VISIBLE);
        this.isDownloading = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (NeonActivity.this.progressCounter < 100) {
                    NeonActivity.this.progressCounter = NeonActivity.this.progressCounter + 1;
                    // Each step is posted to the main looper because the bar may only be changed
                    // from the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            NeonActivity.this.listProgressBar.setProgress(NeonActivity.this.progressCounter);
                        }
                    });
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                Iterator<String> it = fileNames.iterator();
                boolean allLoaded = true;
                while (it.hasNext()) {
                    String fileName = it.next();
                    // Files are routed by substring: a name holding "back" is cached as the back
                    // layer, otherwise one holding "front" as the front layer; a name with neither
                    // is downloaded but not saved.
                    Bitmap downloadBitmap = NeonActivity.this.downloadBitmap(NeonActivity.this.resourcePath + fileName);
                    if (downloadBitmap != null) {
                        if (fileName.contains("back")) {
                            NeonActivity.this.saveTempImage(downloadBitmap, "back", fileName, NeonActivity.this.resourceType);
                        } else if (fileName.contains("front")) {
                            NeonActivity.this.saveTempImage(downloadBitmap, "front", fileName, NeonActivity.this.resourceType);
                        }
                    } else {
                        // One failed file keeps the item from being marked downloaded, so a later
                        // tap downloads it again; files that did arrive stay cached.
                        allLoaded = false;
                    }
                }
                // Copied to a final local so the UI runnable can read it.
                final boolean loaded = allLoaded;
                NeonActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap backBitmap = null;
                        Bitmap frontBitmap = null;

                        if (NeonActivity.this.resourceType.equals("effect")) {
                            if (loaded) {
                                // The download key is title + "_" + category, the same key
                                // onNeonItemClick checks before deciding whether to download.
                                NeonActivity.this.downloadTagStore.setDownloaded(NeonActivity.this.effectItems.get(NeonActivity.this.selectedIndex).getTitle() + "_" + NeonActivity.this.effectItems.get(NeonActivity.this.selectedIndex).getCategory(), true);
                            }
                            RecyclerView.Adapter adapter = NeonActivity.this.effectRecycler.getAdapter();
                            Objects.requireNonNull(adapter);
                            adapter.notifyDataSetChanged();

                            // An id like "neon_7" becomes 7, which selects
                            // tempres/back/b_7_back.png and tempres/front/b_7_front.png; the text
                            // left after stripping must be numeric or parseInt throws
                            // NumberFormatException.
                            if (NeonActivity.this.selectedItemId.contains("neon_")) {
                                NeonActivity.this.selectedItemId = NeonActivity.this.selectedItemId.replace("neon_", "");
                            }
                            int parseInt = Integer.parseInt(NeonActivity.this.selectedItemId);
                            File file = new File(StoragePaths.getInstance().getExternalDataPath(NeonActivity.this.getPackageName()) + "tempres/back/b_" + parseInt + "_back.png");
                            backBitmap = NeonActivity.this.decodeBitmapFile(file);
                            File file2 = new File(StoragePaths.getInstance().getExternalDataPath(NeonActivity.this.getPackageName()) + "tempres/front/b_" + parseInt + "_front.png");
                            frontBitmap = NeonActivity.this.decodeBitmapFile(file2);

                        } else if (NeonActivity.this.resourceType.equals("shape")) {
                            if (loaded) {
                                NeonActivity.this.downloadTagStore.setDownloaded(NeonActivity.this.shapeItems.get(NeonActivity.this.selectedIndex).getTitle() + "_" + NeonActivity.this.shapeItems.get(NeonActivity.this.selectedIndex).getCategory(), true);
                            }
                            RecyclerView.Adapter adapter2 = NeonActivity.this.effectRecycler.getAdapter();
                            Objects.requireNonNull(adapter2);
                            adapter2.notifyDataSetChanged();

                            // A shape id like "neon_shape_3" becomes 3 and selects the shape_3
                            // files instead of the b_ ones.
                            if (NeonActivity.this.selectedItemId.contains("neon_shape_")) {
                                NeonActivity.this.selectedItemId = NeonActivity.this.selectedItemId.replace("neon_shape_", "");
                            }
                            int parseInt2 = Integer.parseInt(NeonActivity.this.selectedItemId);
                            File file3 = new File(StoragePaths.getInstance().getExternalDataPath(NeonActivity.this.getPackageName()) + "tempres/back/shape_" + parseInt2 + "_back.png");
                            backBitmap = NeonActivity.this.decodeBitmapFile(file3);
                            File file4 = new File(StoragePaths.getInstance().getExternalDataPath(NeonActivity.this.getPackageName()) + "tempres/front/shape_" + parseInt2 + "_front.png");
                            frontBitmap = NeonActivity.this.decodeBitmapFile(file4);
                        }

                        // The worker can finish after the screen is gone; returning here keeps it
                        // from touching views of a destroyed activity.
                        if (NeonActivity.this.isDestroyed()) {
                            return;
                        }
                        // A missing or unreadable cache file decodes to null, which leaves that
                        // layer empty.
                        NeonActivity.this.backImageView.setImageBitmap(backBitmap);
                        NeonActivity.frontImageView.setImageBitmap(frontBitmap);
                        NeonActivity.this.backImageView.setOnTouchListener(new MultiTouchListener(NeonActivity.this, Boolean.TRUE));

                        // Releases the busy flag and rewinds the counter so the next download's
                        // bar starts from zero.
                        NeonActivity.this.listProgressBar.setVisibility(View.GONE);
                        NeonActivity.this.isDownloading = false;
                        NeonActivity.this.progressCounter = 0;
                    }
                });
            }
        });
    }

    /**
     * Maps a tab position to its action for the given mode: open the effect or background panel,
     * or launch the erase screen. The erase screen receives the current cut-out through its static
     * sourceBitmap field and answers with request code 1024, which onActivityResult matches. The
     * home-option button is shown whenever a panel opens, and its click goes to onBackPressed,
     * which closes the panel again.
     */
    private void onTabSelected(TabLayout.Tab tab, String mode) {
        if (mode.equals("neon")) {
            if (tab.getPosition() == 0) {
                findViewById(R.id.ivShowHomeOption).setVisibility(View.VISIBLE);
                switchPanels(effectLayout, tabLayout);
            } else if (tab.getPosition() == 1) {
                StickerEraseActivity.sourceBitmap = resultBitmap;
                Intent intent = new Intent(this, StickerEraseActivity.class);
                intent.putExtra(ExtraKeys.EFFECT_TYPE, ExtraKeys.NEON);
                startActivityForResult(intent, 1024);
            } else if (tab.getPosition() == 2) {
                findViewById(R.id.ivShowHomeOption).setVisibility(View.VISIBLE);
                switchPanels(backgroundLayout, tabLayout);
            }
        } else if (mode.equals("only_blur")) {
            if (tab.getPosition() == 0) {
                findViewById(R.id.ivShowHomeOption).setVisibility(View.VISIBLE);
                switchPanels(backgroundLayout, tabLayout);
            } else if (tab.getPosition() == 1) {
                StickerEraseActivity.sourceBitmap = resultBitmap;
                Intent intent2 = new Intent(this, StickerEraseActivity.class);
                intent2.putExtra(ExtraKeys.EFFECT_TYPE, ExtraKeys.NEON);
                startActivityForResult(intent2, 1024);
            }
        }
    }

    /**
     * Removes the current sticker and promotes the last remaining one, so currentSticker ends up
     * null only when the view holds no stickers.
     */
    private void refreshCurrentSticker() {
        this.stickerView.remove(this.currentSticker);
        this.currentSticker = null;
        if (this.stickerView.getStickerCount() != 0) {
            this.currentSticker = this.stickerView.getLastSticker();
        }
    }

    // Stores a downloaded layer as PNG in the temp resource folder of its side.
    private void saveTempImage(Bitmap bitmap, String side, String fileName, String type) {
        FileOutputStream fileOutputStream = null;
        if (type.equals("effect")) {
            // The stored name is fileName with its "back/" or "front/" segment removed, so
            // "back/b_7_back.png" is saved as "b_7_back.png", the name the worker later decodes; a
            // name with neither segment leaves name null.
            String name;
            if (fileName.contains("back/")) {
                name = fileName.replace("back/", "");
            } else if (fileName.contains("front/")) {
                name = fileName.replace("front/", "");
            } else {
                name = null;
            }
            // side picks the folder, not the segment inside fileName; the worker derives both from
            // the same name.
            if (side.equals("back")) {
                File file = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "tempres/back/");
                if (!file.exists()) {
                    // If the folder cannot be created, opening the stream below throws
                    // FileNotFoundException and this layer is skipped.
                    file.mkdirs();
                }
                File file2 = new File(file, name);
                try {
                    fileOutputStream = new FileOutputStream(file2);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
                // PNG is lossless, so the quality value 100 is ignored and the overlay's
                // transparency is kept.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            } else if (side.equals("front")) {
                File file3 = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "tempres/front/");
                if (!file3.exists()) {
                    file3.mkdirs();
                }
                File file4 = new File(file3, name);
                try {
                    fileOutputStream = new FileOutputStream(file4);
                } catch (FileNotFoundException e3) {
                    e3.printStackTrace();
                    return;
                }
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
        } else if (type.equals("shape")) {
            String name;
            if (fileName.contains("back/")) {
                name = fileName.replace("back/", "");
            } else if (fileName.contains("front/")) {
                name = fileName.replace("front/", "");
            } else {
                name = null;
            }
            if (side.equals("back")) {
                File file5 = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "tempres/back/");
                if (!file5.exists()) {
                    file5.mkdirs();
                }
                File file6 = new File(file5, name);
                try {
                    fileOutputStream = new FileOutputStream(file6);
                } catch (FileNotFoundException e5) {
                    e5.printStackTrace();
                    return;
                }
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            } else if (side.equals("front")) {
                File file7 = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "tempres/front/");
                if (!file7.exists()) {
                    file7.mkdirs();
                }
                File file8 = new File(file7, name);
                try {
                    fileOutputStream = new FileOutputStream(file8);
                } catch (FileNotFoundException e7) {
                    e7.printStackTrace();
                    return;
                }
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e8) {
                    e8.printStackTrace();
                }
            }
        }
    }

    /**
     * Must be called before this screen starts: onCreate copies the value into sourceBitmap, and
     * applyBackgroundImage reads it again after layout.
     */
    public static void setPendingBitmap(Bitmap bitmap) {
        pendingBitmap = bitmap;
    }

    /**
     * Asks before leaving: Yes finishes with the slide transition, No only dismisses. The dialog
     * is 80% of the visible window width, so a 1080-pixel frame gives 864; any exception while
     * building it is printed and no dialog appears.
     */
    private void showLeaveDialog() {
        try {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            View inflate = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.dialog_leave, null);
            inflate.setMinimumWidth((int) (((float) rect.width()) * 0.8f));
            AlertDialog create = new AlertDialog.Builder(this, R.style.dialogStyle).create();

            Window window = create.getWindow();
            // Both calls make the dialog window behind the inflated layout transparent.
            window.setBackgroundDrawable(new ColorDrawable(0));
            Window window2 = create.getWindow();
            window2.setBackgroundDrawableResource(android.R.color.transparent);
            create.setView(inflate);
            TextView textView = inflate.findViewById(R.id.btn_yes);
            TextView textView2 = inflate.findViewById(R.id.btn_no);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    create.dismiss();
                    NeonActivity.this.finish();
                    NeonActivity.this.overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                }
            });
            textView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    create.dismiss();
                }
            });
            create.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });
            create.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers two exits after apply. Going to the editor exports at once for subscribers; other
     * users get a loader and, two seconds later, an interstitial, with pendingAction set so
     * onLoadStarted or onLoadFinished finishes the export. Direct save hands a snapshot to a
     * SaveFragment added over neon_container.
     */
    private void showSaveOptionDialog() {
        try {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            final View inflate = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_choose_save_option, null);
            inflate.setMinimumWidth((int) (((float) rect.width()) * 0.8f));
            final AlertDialog create = new AlertDialog.Builder(this, R.style.dialogStyle).create();
            Window window = create.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            Window window2 = create.getWindow();
            window2.setBackgroundDrawableResource(android.R.color.transparent);
            create.setView(inflate);
            ((TextView) inflate.findViewById(R.id.tv_go_to_editor)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // SUBSCRIBED holds the string "TRUE" for subscribers; any other value takes
                    // the ad path.
                    if (NeonActivity.this.subscriptionPrefs.getValue("SUBSCRIBED").equals("TRUE")) {
                        create.dismiss();
                        NeonActivity.this.cropProgressBar.setVisibility(View.VISIBLE);
                        NeonActivity.this.stickerView.setLocked(true);
                        // The capture is of contentRootView, which applyBackgroundImage sized to
                        // the fitted photo, so the exported image has that size.
                        Bitmap viewToBitmap = ImageHelper.getInstance().viewToBitmap(NeonActivity.this.contentRootView);
                        try {
                            File file = new File(StoragePaths.getInstance().getExternalDataPath(NeonActivity.this.getPackageName()) + "temp/");
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            // The export is a flat JPEG written to a fresh Temp*.jpeg file under
                            // temp/ and passed on as a file Uri under "imageUri"; JPEG keeps no
                            // transparency.
                            File createTempFile = File.createTempFile("Temp", ".jpeg", file);
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            viewToBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                            byte[] byteArray = byteArrayOutputStream.toByteArray();
                            Uri fromFile = Uri.fromFile(createTempFile);
                            FileOutputStream fileOutputStream = new FileOutputStream(createTempFile);
                            try {
                                fileOutputStream.write(byteArray);
                                fileOutputStream.flush();
                            } finally {
                                fileOutputStream.close();
                            }
                            Intent intent = new Intent(NeonActivity.this, ImageProcessingActivity.class);
                            intent.putExtra("camera_open_mode", "from_editor");
                            intent.putExtra("template_details_open_mode", "null");
                            intent.putExtra("imageUri", fromFile);
                            NeonActivity.this.startActivity(intent);
                            NeonActivity.this.finish();
                            NeonActivity.this.overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                            NeonActivity.this.cropProgressBar.setVisibility(View.GONE);
                        } catch (IOException e) {
                            e.printStackTrace();
                            NeonActivity.this.cropProgressBar.setVisibility(View.GONE);
                        }
                    } else {
                        create.dismiss();
                        NeonActivity.this.pendingAction = "go_neon_toEditor";
                        AdController.getInstance().showLoader(NeonActivity.this);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                NeonActivity.this.adHelper.showInterstitial();
                                NeonActivity.this.overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                            }
                        }, 2000L);
                    }
                }
            });
            ((TextView) inflate.findViewById(R.id.tv_direct_save)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    create.dismiss();
                    NeonActivity.this.stickerView.setLocked(true);
                    Bitmap viewToBitmap = ImageHelper.getInstance().viewToBitmap(NeonActivity.this.contentRootView);
                    // The fragment saves the snapshot itself; this activity is its video-ad
                    // listener, so showVideoAd runs when the fragment asks for an ad.
                    NeonActivity.this.imageProcessingFragment = new SaveFragment();
                    NeonActivity.this.imageProcessingFragment.setImage(viewToBitmap, NeonActivity.this);
                    NeonActivity.this.imageProcessingFragment.setVideoAdListener(NeonActivity.this);
                    NeonActivity.this.imageProcessingFragment.setCallerName("ImageProcessingActivity");
                    NeonActivity.this.imageProcessingFragment.setEffectNames(ImageProcessingActivity.appliedEffects);
                    FragmentTransaction beginTransaction = NeonActivity.this.getFragmentManager().beginTransaction();
                    beginTransaction.setCustomAnimations(R.animator.enter_from_left, R.animator.exit_out_right, R.animator.exit_out_right, R.animator.exit_out_right);
                    // Added rather than replaced, so the editor stays underneath the save screen.
                    beginTransaction.add(R.id.neon_container, NeonActivity.this.imageProcessingFragment, "TAG_FRAGMENT");
                    beginTransaction.addToBackStack((String) null);
                    beginTransaction.commit();
                }
            });
            create.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restyles both list tabs as unselected, then highlights one: 1 is the neon list and 2 the
     * shape list. Any other value leaves both unselected and currentTab unchanged.
     */
    private void updateTabSelection(int tabIndex) {
        this.neonTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bottom_tab_back_unselected));
        this.neonTab.setTextColor(ContextCompat.getColor(this, R.color.white));
        this.shapeTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bottom_tab_back_unselected));
        this.shapeTab.setTextColor(ContextCompat.getColor(this, R.color.white));
        if (tabIndex == 1) {
            this.currentTab = "neon";
            this.neonTab.setTextColor(ContextCompat.getColor(this, R.color.black));
            this.neonTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bottom_tab_back_selected));
        } else if (tabIndex == 2) {
            this.currentTab = "shape";
            this.shapeTab.setTextColor(ContextCompat.getColor(this, R.color.black));
            this.shapeTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bottom_tab_back_selected));
        }
    }

    /**
     * Builds three custom tabs in the order effect, erase, background; the neon mapping in
     * onTabSelected depends on these positions.
     */
    private void addEffectTabs() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.custom_neon_tab, null);
        CustomTextView customTextView = inflate.findViewById(R.id.text);
        ImageView imageView = inflate.findViewById(R.id.image);
        customTextView.setText(getString(R.string.txt_effect));
        imageView.setImageResource(R.drawable.ic_neon_effect_svg);
        TabLayout.Tab tab = this.tabLayout.newTab();
        tab.setCustomView(inflate);
        tabLayout.addTab(tab);
        View inflate2 = LayoutInflater.from(this).inflate(R.layout.custom_neon_tab, null);
        CustomTextView customTextView2 = inflate2.findViewById(R.id.text);
        ImageView imageView2 = inflate2.findViewById(R.id.image);
        customTextView2.setText(getString(R.string.txt_erase));
        imageView2.setImageResource(R.drawable.ic_erase);
        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setCustomView(inflate2);
        TabLayout tabLayout2 = tabLayout;
        tabLayout2.addTab(tab2);
        View inflate3 = LayoutInflater.from(this).inflate(R.layout.custom_neon_tab, null);
        CustomTextView customTextView3 = inflate3.findViewById(R.id.text);
        ImageView imageView3 = inflate3.findViewById(R.id.image);
        customTextView3.setText(getString(R.string.txt_background));
        imageView3.setImageResource(R.drawable.ic_backchange);
        TabLayout.Tab tab3 = tabLayout.newTab();
        tab3.setCustomView(inflate3);
        tabLayout2.addTab(tab3);
    }

    /**
     * Builds background then erase, which are positions 0 and 1 in only_blur mode.
     */
    private void addBackgroundTabs() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.custom_neon_tab, null);
        CustomTextView customTextView = inflate.findViewById(R.id.text);
        ImageView imageView = inflate.findViewById(R.id.image);
        customTextView.setText(getString(R.string.txt_background));
        imageView.setImageResource(R.drawable.ic_backchange);
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(inflate);
        TabLayout tabLayout2 = tabLayout;
        tabLayout2.addTab(tab);
        View inflate2 = LayoutInflater.from(this).inflate(R.layout.custom_neon_tab, null);
        CustomTextView customTextView2 = inflate2.findViewById(R.id.text);
        ImageView imageView2 = inflate2.findViewById(R.id.image);
        customTextView2.setText(getString(R.string.txt_erase));
        imageView2.setImageResource(R.drawable.ic_erase);
        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setCustomView(inflate2);
        tabLayout2.addTab(tab2);
    }

    /**
     * Records the item type for the worker, then starts the download; a type other than effect or
     * shape starts nothing.
     */
    private void startLoading(String category, ArrayList<String> fileNames, String type) {
        if (type.equals("effect")) {
            this.resourceType = type;
            loadAndApplyImages(fileNames);
        } else if (type.equals("shape")) {
            this.resourceType = type;
            loadAndApplyImages(fileNames);
        }
    }

    /**
     * Prepares one item's download from its list entry, and only items whose category is "neon"
     * proceed. The file list has "<p>" removed, is split on commas, and loses its last entry, so
     * "x.png,y.png,z.png" yields x.png and y.png. remove(Object) drops the first entry equal to
     * the last one.
     */
    private void downloadItem(int index, ProgressBar progressBar, String type) {
        if (type.equals("effect")) {
            String category = this.effectItems.get(index).getCategory();
            // resourcePath must be set before loading starts because the worker prefixes every
            // file name with it.
            this.resourcePath = stripTypePrefix(this.effectItems.get(index).getPath());
            if (category.equals("neon")) {
                String fileList = this.effectItems.get(index).getFileList();
                if (fileList.contains("<p>")) {
                    fileList = fileList.replace("<p>", "");
                }
                ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(fileList.split(",")));
                arrayList.remove(arrayList.get(arrayList.size() - 1));
                startLoading(category, arrayList, type);
            }
        } else if (type.equals("shape")) {
            String category2 = this.shapeItems.get(index).getCategory();
            this.resourcePath = stripTypePrefix(this.shapeItems.get(index).getPath());
            if (category2.equals("neon")) {
                String fileList2 = this.shapeItems.get(index).getFileList();
                if (fileList2.contains("<p>")) {
                    fileList2 = fileList2.replace("<p>", "");
                }
                ArrayList<String> arrayList2 = new ArrayList<>(Arrays.asList(fileList2.split(",")));
                arrayList2.remove(arrayList2.get(arrayList2.size() - 1));
                startLoading(category2, arrayList2, type);
            }
        }
    }

    /**
     * Fetches and decodes one image; in this class it is called only from the executor thread, as
     * network access on the main thread is refused by the platform. Connect and read each wait up
     * to 10 seconds. An IOException returns null, and decodeStream also returns null for data it
     * cannot decode, so the caller treats null as a failed file. The connection is disconnected in
     * every case.
     */
    private Bitmap downloadBitmap(String url) {
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.connect();
            InputStream inputStream = httpURLConnection.getInputStream();
            try {
                return BitmapFactory.decodeStream(inputStream);
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * Decodes a cached PNG by its path; a missing or unreadable file yields null.
     */
    private Bitmap decodeBitmapFile(File file) {
        return BitmapFactory.decodeFile(String.valueOf(file));
    }

    // Removes commas and the "effect"/"shape" marker from an item path.
    private String stripTypePrefix(String path) {
        // "effect" is tested before "shape", and a path with neither comes back unchanged, commas
        // included; "a,shape/" gives "a/".
        return path.contains("effect") ? path.replace(",", "").replace("effect", "") : path.contains("shape") ? path.replace(",", "").replace("shape", "") : path;
    }

    /**
     * Fits the handed-over photo into mainImageView, sizes the content root to it so overlays and
     * export match, shows a blurred copy behind it and starts segmentation. Nothing happens when
     * no photo was handed over. It is posted after layout so mainImageView reports its real size.
     */
    private void applyBackgroundImage() {
        Bitmap bitmap = pendingBitmap;
        if (bitmap != null) {
            this.sourceBitmap = BitmapUtils.resizeToFit(this.appContext, bitmap, this.mainImageView.getWidth(), this.mainImageView.getHeight());
            this.contentRootView.setLayoutParams(new LinearLayout.LayoutParams(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight()));
            Bitmap bitmap2 = this.sourceBitmap;
            if (!(bitmap2 == null || this.faceImageView == null)) {
                // Uses the background slider's current progress, with 0 raised to 1, so the first
                // blur matches the slider.
                this.faceImageView.setImageBitmap(new BlurHelper().blur(bitmap2, 1.0f, this.backgroundOpacitySeekBar.getProgress() == 0 ? 1 : this.backgroundOpacitySeekBar.getProgress()));
            }
            applySegmentation();
        }
    }

    /**
     * Slides a panel in or out. Showing sets it visible first so the slide-up can be seen and
     * scrolls the list to the top; hiding plays the slide-down and sets the panel GONE only from
     * the animation's end callback.
     */
    public void toggleLayout(final LinearLayout linearLayout, RecyclerView recyclerView, boolean show) {
        if (show) {
            linearLayout.setVisibility(View.VISIBLE);
            this.slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
            linearLayout.startAnimation(this.slideUpAnim);
            recyclerView.scrollToPosition(0);
            return;
        }
        this.slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        linearLayout.startAnimation(this.slideDownAnim);
        this.slideDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                linearLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests a rewarded ad asynchronously; the callback stores it on success or clears the field
     * on failure, so rewardedAd stays null until a load succeeds.
     */
    public void loadRewardedAd(String adUnitId) {
        com.google.android.gms.ads.rewarded.RewardedAd.load(this, adUnitId, new com.google.android.gms.ads.AdRequest.Builder().build(), new com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("TAG", loadAdError.getMessage());
                NeonActivity.this.rewardedAd = null;
            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.rewarded.RewardedAd rewardedAd) {
                NeonActivity.this.rewardedAd = rewardedAd;
                Log.d("TAG", "Ad was loaded.");
            }
        });
    }

    /**
     * Looks up sticker_n1 to sticker_n<count> by name; getIdentifier returns 0 for a missing name
     * and that 0 is still added. Ids are appended, so calling this again adds a second copy behind
     * the first. A tap hides the sticker panel and adds the tapped drawable as a new sticker.
     */
    public void setupStickerGrid(int stickerCount) {
        for (int i = 1; i <= stickerCount; i++) {
            Resources resources = this.getResources();
            int identifier = resources.getIdentifier("sticker_n" + i, "drawable", this.getPackageName());
            this.stickerResIds.add(identifier);
        }

        stickerRecycler = findViewById(R.id.recyclerSticker);
        stickerRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        stickerRecycler.setAdapter(new StickerAdapter(this, stickerResIds, new StickerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NeonActivity.this.toggleLayout(NeonActivity.this.thirdDivisionLayout, NeonActivity.this.stickerRecycler, false);
                Drawable drawable = NeonActivity.this.getResources().getDrawable(NeonActivity.this.stickerResIds.get(position));

                NeonActivity.this.stickerView.addSticker(new DrawableSticker(drawable));
            }
        }));
    }

    /**
     * Sets the title, routes the back arrow to the leave dialog and wires the apply button.
     * actionMode is checked first: "neon_from_editor" exports straight to the editor and
     * "neon_home" opens the save options; only otherwise is neonMode "only_blur" checked, which
     * exports without locking the sticker view. Any other combination does nothing.
     */
    public void setupTopBar() {
        ((TextView) this.findViewById(R.id.tv_title)).setText(this.getResources().getString(R.string.app_name));
        this.findViewById(R.id.iv_back).setOnClickListener(view -> NeonActivity.this.showLeaveDialog());

        findViewById(R.id.tv_applay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NeonActivity.this.actionMode.equals("neon_from_editor")) {
                    NeonActivity.this.cropProgressBar.setVisibility(View.VISIBLE);
                    NeonActivity.this.stickerView.setLocked(true);
                    Bitmap viewToBitmap = ImageHelper.getInstance().viewToBitmap(NeonActivity.this.contentRootView);
                    try {
                        File file = new File(StoragePaths.getInstance().getExternalDataPath(NeonActivity.this.getPackageName()) + "temp/");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        File createTempFile = File.createTempFile("Temp", ".jpeg", file);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        viewToBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                        byte[] byteArray = byteArrayOutputStream.toByteArray();
                        Uri fromFile = Uri.fromFile(createTempFile);
                        FileOutputStream fileOutputStream = new FileOutputStream(createTempFile);
                        fileOutputStream.write(byteArray);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        Intent intent = new Intent(NeonActivity.this, ImageProcessingActivity.class);
                        intent.putExtra("camera_open_mode", "from_editor");
                        intent.putExtra("template_details_open_mode", "null");
                        intent.putExtra("imageUri", fromFile);
                        NeonActivity.this.startActivity(intent);
                        NeonActivity.this.finish();
                        // The spinner is still hidden after finish because finish only schedules
                        // the close.
                        NeonActivity.this.cropProgressBar.setVisibility(View.GONE);

                    } catch (IOException e) {
                        e.printStackTrace();
                        NeonActivity.this.cropProgressBar.setVisibility(View.GONE);
                    }
                } else if (NeonActivity.this.actionMode.equals("neon_home")) {
                    NeonActivity.this.showSaveOptionDialog();
                } else if (NeonActivity.this.neonMode.equals("only_blur")) {
                    NeonActivity.this.cropProgressBar.setVisibility(View.VISIBLE);
                    Bitmap viewToBitmap = ImageHelper.getInstance().viewToBitmap(NeonActivity.this.contentRootView);
                    try {
                        File file = new File(StoragePaths.getInstance().getExternalDataPath(NeonActivity.this.getPackageName()) + "temp/");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        File createTempFile = File.createTempFile("Temp", ".jpeg", file);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        viewToBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                        byte[] byteArray = byteArrayOutputStream.toByteArray();
                        Uri fromFile = Uri.fromFile(createTempFile);
                        FileOutputStream fileOutputStream = new FileOutputStream(createTempFile);
                        fileOutputStream.write(byteArray);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        Intent intent = new Intent(NeonActivity.this, ImageProcessingActivity.class);
                        intent.putExtra("camera_open_mode", "from_editor");
                        intent.putExtra("template_details_open_mode", "null");
                        intent.putExtra("imageUri", fromFile);
                        NeonActivity.this.startActivity(intent);
                        NeonActivity.this.finish();
                        NeonActivity.this.cropProgressBar.setVisibility(View.GONE);
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        NeonActivity.this.cropProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void showVideoAd() {
        showRewardedOrFallback();
    }

    /**
     * Horizontal list of effect thumbnails, since orientation 0 is horizontal; this replaces the
     * adapter the simulated neon-tab click made with one over the same effect data.
     */
    public void setupEffectAdapter() {
        effectAdapter = new NeonEffectAdapter(appContext, this.effectNames, this.effectItems, "effect", this);
        effectRecycler.setLayoutManager(new LinearLayoutManager(this.appContext, 0, false));
        effectRecycler.setHasFixedSize(true);
        effectRecycler.setAdapter(effectAdapter);
    }

    /**
     * Shows a loaded rewarded ad and lets the save fragment finish once the reward is earned.
     * Without a loaded ad it marks a reward as pending, requests one, shows a toast and saves at
     * once, so saving never waits for an ad.
     */
    public void showRewardedOrFallback() {
        if (this.rewardedAd != null) {
            this.rewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem rewardItem) {
                    Log.d("TAG", "The user earned the reward.");

                    rewardItem.getType();
                    rewardItem.getAmount();
                    if (NeonActivity.this.imageProcessingFragment != null) {
                        NeonActivity.this.imageProcessingFragment.saveAfterAd();
                    }
                }
            });

            return;
        }
        this.rewardPending = true;
        loadRewardedAd(this.adUnitId);
        Toast.makeText(this, "Add request", Toast.LENGTH_SHORT).show();
        if (this.imageProcessingFragment != null) {
            this.imageProcessingFragment.saveAfterAd();
        }
    }

    @SuppressLint({"LogNotTimber"})
    public void onStickerTouchedDown(Sticker sticker) {
        this.stickerView.setLocked(false);
        this.currentSticker = sticker;
        StickerView stickerView = this.stickerView;
        stickerView.selectSticker(stickerView.getStickerPosition(sticker));
        Log.e("TAG", "onStickerTouchedDown");
    }

    /**
     * Swaps two bottom areas: target becomes visible and slides up while fallback slides down and
     * is set GONE when that animation ends. Used both to open a panel over the tabs and, from
     * onBackPressed, to bring the tabs back.
     */
    public void switchPanels(final View targetView, final View fallbackView) {
        targetView.setVisibility(View.VISIBLE);
        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        targetView.startAnimation(slideUpAnim);

        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        fallbackView.startAnimation(slideDownAnim);
        slideDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fallbackView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onLoadFinished() {
        if (this.pendingAction.equals("go_neon_toEditor")) {
            AdController.getInstance().hideLoader();
            this.stickerView.setLocked(true);
            Bitmap viewToBitmap = ImageHelper.getInstance().viewToBitmap(this.contentRootView);
            try {
                File file = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "temp/");
                if (!file.exists()) {
                    file.mkdirs();
                }
                File createTempFile = File.createTempFile("Temp", ".jpeg", file);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                viewToBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                Uri fromFile = Uri.fromFile(createTempFile);
                FileOutputStream fileOutputStream = new FileOutputStream(createTempFile);
                fileOutputStream.write(byteArray);
                fileOutputStream.flush();
                fileOutputStream.close();
                Intent intent = new Intent(this, ImageProcessingActivity.class);
                intent.putExtra("camera_open_mode", "from_editor");
                intent.putExtra("template_details_open_mode", "null");
                intent.putExtra("imageUri", fromFile);
                startActivity(intent);
                finish();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (this.pendingAction.equals("download")) {
            AdController.getInstance().hideLoader();
            downloadItem(this.selectedIndex, this.itemProgressBar, this.itemType);
        }
    }

    @Override
    protected void onDestroy() {
        if (frontImageView == findViewById(R.id.setfront)) {
            frontImageView = null;
        }
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && requestCode == 1024 && erasedBitmap != null) {
            resultBitmap = erasedBitmap;
            mainImageView.setImageBitmap(erasedBitmap);
        }
    }

    @Override
    public void onBackPressed() {
        this.findViewById(R.id.ivShowHomeOption).setVisibility(View.GONE);
        if (this.effectLayout.getVisibility() == View.VISIBLE) {
            this.switchPanels(this.tabLayout, this.effectLayout);
        } else if (this.backgroundLayout.getVisibility() == View.VISIBLE) {
            this.switchPanels(this.tabLayout, this.backgroundLayout);
        } else if (this.thirdDivisionLayout.getVisibility() == View.VISIBLE) {
            this.findViewById(R.id.ivClose).performClick();
        } else {
            this.showLeaveDialog();
        }
    }

    @Override
    @SuppressLint({"NonConstantResourceId"})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivCheckMark:
            case R.id.ivClose:
                if (this.thirdDivisionLayout.getVisibility() == View.VISIBLE) {
                    if (this.currentSticker == null) {
                        this.currentSticker = this.stickerView.getCurrentSticker();
                    }
                    if (this.stickerRecycler.getVisibility() == View.VISIBLE) {
                        this.toggleLayout(this.thirdDivisionLayout, this.stickerRecycler, false);
                        return;
                    }
                    return;
                }
                return;
            case R.id.tvNeonList:
                effectAdapter = new NeonEffectAdapter(appContext, this.effectNames, this.effectItems, "effect", this);
                effectRecycler.setAdapter(effectAdapter);
                effectRecycler.getAdapter().notifyDataSetChanged();
                updateTabSelection(1);
                return;
            case R.id.tvShapeList:
                effectAdapter = new NeonEffectAdapter(appContext, this.shapeNames, this.shapeItems, "shape", this);
                effectRecycler.setAdapter(effectAdapter);
                effectRecycler.getAdapter().notifyDataSetChanged();
                updateTabSelection(2);
                return;
            default:
                return;
        }
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    protected void onCreate(Bundle bundle) {
        ThemeHelper.apply(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_neon);
        this.appContext = this;
        this.sourceBitmap = pendingBitmap;
        this.adHelper = new AdHelper(this, this);
        this.listProgressBar = findViewById(R.id.progress_bar_neon_item_n);
        this.downloadTagStore = new DownloadTagStore(getApplicationContext());
        this.subscriptionPrefs = new AppPreferences(getApplicationContext());
        // The rewarded ad unit comes from the store's settings, else from resources
        this.adUnitId = this.subscriptionPrefs.getStringOrDefault("ADMIN_REWARDED_ADMOB_ID", getResources().getString(R.string.ad_unit_id_rewarded));
        ProgressBar progressBar = findViewById(R.id.progressbar_neon_ad_loader);
        // Created before prepareItemLists fills them.
        this.effectItems = new ArrayList<>();
        this.shapeItems = new ArrayList<>();
        this.showRewardedAd();
        this.cropProgressBar = findViewById(R.id.crop_progress_bar);
        // applySegmentation later drives this same bar as segmentation progresses.
        this.cropProgressBar.setVisibility(View.VISIBLE);
        Bundle bundleExtra = this.getIntent().getExtras();
        if (bundleExtra != null) {
            this.neonMode = bundleExtra.getString("neon_mode");
            this.actionMode = bundleExtra.getString("neon_mode_for_action");
            this.itemTitle = bundleExtra.getString("item_title");
            this.itemTitleFrom = bundleExtra.getString("item_title_from");
        }
        // itemTitleFrom names the screen that opened this one: "view_featch" reads
        // ViewAllFetcherActivity's title and "view_home" StoreHomeFragment's. Any other value
        // leaves expectedTitle null.
        if (this.itemTitleFrom.equals("view_featch")) {
            this.expectedTitle = ViewAllFetcherActivity.itemTitle;
        } else if (this.itemTitleFrom.equals("view_home")) {
            this.expectedTitle = StoreHomeFragment.currentItemTitle;
        }
        // A second, delayed attempt at the first background load: after one second and the next
        // layout pass it applies the photo if initialLoad is still true, clearing the flag first.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                NeonActivity.this.mainImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (NeonActivity.this.initialLoad && NeonActivity.this.sourceBitmap != null) {
                            NeonActivity.this.initialLoad = false;
                            NeonActivity.this.applyBackgroundImage();
                        }
                    }
                });
            }
        }, 1000);
        this.effectRecycler = this.findViewById(R.id.recyclerNeonEffect);
        this.noneImageView = this.findViewById(R.id.img_view_neon_none);
        // The thumbnail for the "none" entry comes from the app's assets.
        Glide.with(this.appContext).load("file:///android_asset/spiral/thumb/none.jpg").into(this.noneImageView);
        // The none entry clears both overlay layers, since resource id 0 empties an ImageView;
        // both tab branches do the same. currentTab is already set here because setupViews clicks
        // the neon tab during onCreate.
        this.noneImageView.setOnClickListener(view -> {
            if (this.currentTab.equals("neon")) {
                this.backImageView.setImageResource(0);
                frontImageView.setImageResource(0);
            } else if (this.currentTab.equals("shape")) {
                this.backImageView.setImageResource(0);
                frontImageView.setImageResource(0);
            }
        });
        this.prepareItemLists();
        this.setupViews(this.neonMode);
        this.setupEffectAdapter();
        this.setupTopBar();
        // When the opening screen's title matches, that item's cached layers are shown without a
        // tap. "shape" is tested first, so "neon_shape_4" loads the shape_4 files while "neon_12"
        // loads the b_12 files, and other titles load nothing. The text left after stripping must
        // be numeric.
        if (this.itemTitle.equals(this.expectedTitle)) {
            int parsedId;
            Bitmap backImageBmp = null;
            Bitmap frontImageBmp = null;

            if (this.itemTitle.contains("shape")) {
                String shapeTitle = this.itemTitle.replace("neon_shape_", "");
                parsedId = Integer.parseInt(shapeTitle);
                File backImageFile = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName())
                        + "tempres/back/shape_" + parsedId + "_back.png");
                backImageBmp = decodeBitmapFile(backImageFile);
                File frontImageFile = new File(StoragePaths.getInstance().getExternalDataPath(getPackageName()) + "tempres/front/shape_" + parsedId +
                        "_front.png");
                frontImageBmp = decodeBitmapFile(frontImageFile);
                backImageView.setImageBitmap(backImageBmp);
                frontImageView.setImageBitmap(frontImageBmp);
                backImageView.setOnTouchListener(new MultiTouchListener(this, true));

            } else if (!this.itemTitle.contains("shape") && this.itemTitle.contains("neon_")) {
                String stringTitle = this.itemTitle.replace("neon_", "");
                parsedId = Integer.parseInt(stringTitle);

                File backImageFile = new File(StoragePaths.getInstance().getExternalDataPath(this.getPackageName()) + "tempres/back/b_" + parsedId + "_back.png");
                backImageBmp = decodeBitmapFile(backImageFile);

                File frontImageFile = new File(StoragePaths.getInstance().getExternalDataPath(this.getPackageName()) + "tempres/front/b_" + parsedId + "_front.png");
                frontImageBmp = decodeBitmapFile(frontImageFile);

                this.backImageView.setImageBitmap(backImageBmp);
                frontImageView.setImageBitmap(frontImageBmp);
                this.backImageView.setOnTouchListener(new MultiTouchListener(this, true));
            }
        }
    }

    // Cuts the person out of the source image and shows the result.
    public void applySegmentation() {
        ProgressBar progressBar = this.findViewById(R.id.crop_progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        // Progress is timed, not measured: a 5-second timer ticking each second sets the bar to
        // blurCounter × 5 while it reads 90 or less, so a first run reaches about 25. blurCounter
        // is never reset, so a later run starts higher.
        new CountDownTimer(5000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                blurCounter++;
                if (progressBar.getProgress() <= 90) {
                    progressBar.setProgress(blurCounter * 5);
                }
            }

            @Override
            public void onFinish() {
            }
        }.start();
        // ImageLoadTask receives the source photo and the progress bar and reports its output
        // through onBitmapReady.
        new ImageLoadTask(new BitmapReadyListener() {
            @Override
            public void onBitmapReady(Bitmap dilatedBitmap, Bitmap originalBitmap, int width, int height) {
                NeonActivity.this.sourceBitmap.getWidth();
                NeonActivity.this.sourceBitmap.getHeight();
                int width2 = NeonActivity.this.sourceBitmap.getWidth();
                int height2 = NeonActivity.this.sourceBitmap.getHeight();
                NeonActivity.this.sourceBitmap.getPixels(new int[(width2 * height2)], 0, width2, 0, 0, width2, height2);
                Bitmap createBitmap = Bitmap.createBitmap(width2, height2, Bitmap.Config.ARGB_8888);
                createBitmap.setPixels(new int[(width2 * height2)], 0, width2, 0, 0, width2, height2);
                // The applyMask output is kept only for its size: resultBitmap ends up as
                // dilatedBitmap scaled, without filtering, to that width and height.
                resultBitmap = BitmapUtils.applyMask(NeonActivity.this.appContext, sourceBitmap, createBitmap, width2, height2);
                Bitmap resized = Bitmap.createScaledBitmap(dilatedBitmap, resultBitmap.getWidth(), resultBitmap.getHeight(), false);
                resultBitmap = resized;
                // The view update and the toast are posted to the UI thread.
                NeonActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Palette finding no dominant swatch is taken as no person detected and a
                        // toast says so; the bitmap is shown either way.
                        if (androidx.palette.graphics.Palette.from(resultBitmap).generate().getDominantSwatch() == null) {
                            Toast.makeText(NeonActivity.this, NeonActivity.this.getString(R.string.txt_not_detect_human), Toast.LENGTH_SHORT).show();
                        }
                        NeonActivity.this.mainImageView.setImageBitmap(resultBitmap);
                    }
                });
            }
        }, this, progressBar, sourceBitmap).execute(new Void[0]);
    }

    @Override
    public void onLoadStarted() {
        if (this.pendingAction.equals("go_neon_toEditor")) {
            AdController.getInstance().hideLoader();
            this.stickerView.setLocked(true);
            Bitmap viewToBitmap = ImageHelper.getInstance().viewToBitmap(this.contentRootView);
            try {
                File file = new File(StoragePaths.getInstance().getExternalDataPath(this.getPackageName())
                        + "temp/");
                if (!file.exists()) {
                    file.mkdirs();
                }
                File tempFile = File.createTempFile("Temp", ".jpeg", file);
                ByteArrayOutputStream byteArrayOs = new ByteArrayOutputStream();
                viewToBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOs);
                byte[] imgData = byteArrayOs.toByteArray();
                Uri imgUri = Uri.fromFile(tempFile);
                FileOutputStream fos = new FileOutputStream(tempFile);
                fos.write(imgData);
                fos.flush();
                fos.close();
                Intent processIntent = new Intent(this, ImageProcessingActivity.class);
                processIntent.putExtra("camera_open_mode", "from_editor");
                processIntent.putExtra("template_details_open_mode", "null");
                processIntent.putExtra("imageUri", imgUri);
                startActivity(processIntent);
                this.finish();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        } else if (this.pendingAction.equals("download")) {
            AdController.getInstance().hideLoader();
            this.downloadItem(selectedIndex, itemProgressBar, itemType);
        }
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public void onNeonItemClick(int position, String itemId, ImageView thumbnail, String category, ProgressBar progressIndicator) {
        if (category.equals("effect")) {
            this.selectedIndex = position;
            this.selectedItemId = itemId;
            this.itemType = category;
            this.itemProgressBar = progressIndicator;
            // Same title + "_" + category key the worker writes after a complete download.
            String tagKey = this.effectItems.get(position).getTitle() + "_" + this.effectItems.get(position).getCategory();
            if (this.downloadTagStore.isDownloaded(tagKey)) {
                if (this.currentTab.equals("neon")) {
                    if (itemId.contains("neon_")) {
                        itemId = itemId.replace("neon_", "");
                    }
                    int neonId = Integer.parseInt(itemId);
                    File backFile = new File(StoragePaths.getInstance().getExternalDataPath(this.getPackageName()) +
                            "tempres/back/b_" + neonId + "_back.png");
                    Bitmap backBitmap = decodeBitmapFile(backFile);
                    File frontFile = new File(StoragePaths.getInstance().getExternalDataPath(this.getPackageName()) +
                            "tempres/front/b_" + neonId + "_front.png");
                    Bitmap frontBitmap = decodeBitmapFile(frontFile);
                    this.backImageView.setImageBitmap(backBitmap);
                    frontImageView.setImageBitmap(frontBitmap);
                    this.backImageView.setOnTouchListener(new MultiTouchListener(this, true));
                }
                return;
            } else if (!this.isDownloading) {
                String subscribedState = this.subscriptionPrefs.getValue("SUBSCRIBED");
                String adFlag;
                if (subscribedState.equals("TRUE")) {
                    this.downloadItem(position, progressIndicator, category);
                    return;
                } else {
                    adFlag = this.effectItems.get(position).getAdRequired();
                    // getAdRequired is matched by substring, so any value containing "yes" forces
                    // the ad.
                    if (adFlag.contains("yes")) {
                        AdController.getInstance().showLoader(this);
                        this.pendingAction = "download";
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                NeonActivity.this.adHelper.showInterstitial();
                                NeonActivity.this.overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                            }
                        }, 2000L);
                    } else {
                        // With a threshold of 3, taps at counts 0, 1 and 2 download and raise the
                        // counter to 3; the next tap finds 3 == 3, queues the download behind an
                        // ad and resets the counter to 0.
                        int adThreshold = Integer.parseInt(this.subscriptionPrefs
                                .getValueOrDefault("SHOW_ADMOB_INTER_GLOBAL_COUNTER", ""));
                        int tapCount = Integer.parseInt(this.downloadTagStore
                                .getValue("google_inter_counter"));
                        if (tapCount == adThreshold) {
                            AdController.getInstance().showLoader(this);
                            this.pendingAction = "download";
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    NeonActivity.this.adHelper.showInterstitial();
                                    // The counter is reset only when the ad is shown, two seconds
                                    // after the tap.
                                    NeonActivity.this.downloadTagStore.putValue("google_inter_counter", "0");
                                    NeonActivity.this.overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                                }
                            }, 2000L);
                        } else {
                            tapCount++;
                            String tapCountString = String.valueOf(tapCount);
                            this.downloadTagStore.putValue("google_inter_counter", tapCountString);
                            this.downloadItem(position, progressIndicator, category);
                        }
                        return;
                    }
                }
            } else {
                // A second download is refused while one runs.
                Toast.makeText(this.appContext, "Downloading..", Toast.LENGTH_SHORT).show();
            }
        } else if (category.equals("shape")) {
            // Mirrors the effect branch but reads shapeItems and the shape_ cache files, and
            // applies them only while the shape list is shown.
            this.selectedIndex = position;
            this.selectedItemId = itemId;
            this.itemType = category;
            this.itemProgressBar = progressIndicator;
            String tagKey = this.shapeItems.get(position)
                    .getTitle() + "_" + this.shapeItems.get(position).getCategory();
            if (this.downloadTagStore.isDownloaded(tagKey)) {
                if (this.currentTab.equals("shape")) {
                    String shapeId = itemId;
                    if (shapeId.contains("neon_shape_")) {
                        itemId = itemId.replace("neon_shape_", "");
                    }

                    // "neon_shape_3" becomes 3 and loads tempres/back/shape_3_back.png and its
                    // front counterpart.
                    int neonShapeId = Integer.parseInt(itemId);
                    File backFile = new File(StoragePaths.getInstance().getExternalDataPath(this.getPackageName()) +
                            "tempres/back/shape_" + neonShapeId + "_back.png");
                    Bitmap backBitmap = decodeBitmapFile(backFile);
                    File frontFile = new File(StoragePaths.getInstance().getExternalDataPath(this.getPackageName()) +
                            "tempres/front/shape_" + neonShapeId + "_front.png");
                    Bitmap frontBitmap = decodeBitmapFile(frontFile);
                    this.backImageView.setImageBitmap(backBitmap);
                    frontImageView.setImageBitmap(frontBitmap);
                    this.backImageView.setOnTouchListener(new MultiTouchListener(this, true));
                }
            } else if (!this.isDownloading) {
                String subscribedState = this.subscriptionPrefs.getValue("SUBSCRIBED");
                String adFlag;
                if (subscribedState.equals("TRUE")) {
                    this.downloadItem(position, progressIndicator, category);
                    return;
                } else {
                    adFlag = this.shapeItems.get(position).getAdRequired();
                    if (adFlag.contains("yes")) {
                        AdController.getInstance().showLoader(this);
                        this.pendingAction = "download";
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                NeonActivity.this.adHelper.showInterstitial();
                                NeonActivity.this.overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                            }
                        }, 2000L);
                    } else {
                        int adThreshold = Integer.parseInt(this.subscriptionPrefs
                                .getValueOrDefault("SHOW_ADMOB_INTER_GLOBAL_COUNTER", ""));
                        int tapCount = Integer.parseInt(this.downloadTagStore
                                .getValue("google_inter_counter"));
                        if (tapCount == adThreshold) {
                            AdController.getInstance().showLoader(this);
                            this.pendingAction = "download";
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    NeonActivity.this.adHelper.showInterstitial();
                                    NeonActivity.this.downloadTagStore.putValue("google_inter_counter", "0");
                                    NeonActivity.this.overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                                }
                            }, 2000L);
                        } else {
                            tapCount++;
                            String tapCountString = String.valueOf(tapCount);
                            this.downloadTagStore.putValue("google_inter_counter", tapCountString);
                            this.downloadItem(position, progressIndicator, category);
                        }
                        return;
                    }
                }
            } else {
                Toast.makeText(this.appContext, "Downloading..", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
