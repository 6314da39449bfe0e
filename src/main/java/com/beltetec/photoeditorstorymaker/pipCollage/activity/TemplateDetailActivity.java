/*
 * Lays out a chosen template as a CollageView inside the inherited container, fills its slots from
 * gallery, camera or crop results, and saves or hands back the composed picture. applyTemplate
 * binds the inherited bitmaps list to the template frames, builds a collage view sized to fit the
 * canvas image, and starts a background blur when the first frame is marked as an in-memory
 * bitmap. Events tagged "onchangeBlur" rerun applyBlur, and the save button either captures the
 * collage into ImagePicker and returns RESULT_OK or opens SaveFragment, which can ask for a
 * rewarded ad through showVideoAd. A rewarded ad is loaded in onCreate and reloaded after each
 * dismissal, while rewardRequested carries a pending request until an ad is shown. The openMode
 * extra decides where onCollageConfirmed goes next.
 */
package com.beltetec.photoeditorstorymaker.pipCollage.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.tabs.TabLayout;
import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.common.adapter.TemplatePagerAdapter;
import com.beltetec.photoeditorstorymaker.core.util.TemplateSlot;
import com.beltetec.photoeditorstorymaker.storage.effect.event.AdsEventMessage;
import com.beltetec.photoeditorstorymaker.save.SaveFragment;
import com.beltetec.photoeditorstorymaker.media.ImagePicker;
import com.beltetec.photoeditorstorymaker.media.UriBitmapUtils;
import com.beltetec.photoeditorstorymaker.mirror.BitmapLoader;
import com.beltetec.photoeditorstorymaker.photoEditor.activity.ImageProcessingActivity;
import com.beltetec.photoeditorstorymaker.pipCollage.collage.NonSwipeableViewPager;
import com.beltetec.photoeditorstorymaker.pipCollage.model.TemplateItem;
import com.beltetec.photoeditorstorymaker.pipCollage.views.CollageView;
import com.beltetec.photoeditorstorymaker.pipCollage.views.PendingFrameView;
import com.beltetec.photoeditorstorymaker.pipCollage.views.PhotoItemView;
import com.beltetec.photoeditorstorymaker.store.api.ApiClient;
import com.beltetec.photoeditorstorymaker.store.api.StoreApi;
import com.beltetec.photoeditorstorymaker.store.dto.PipConfig;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.Subscribe;
import org.wysaid.nativePort.CGENativeLibrary;

public class TemplateDetailActivity extends PipCollageActivity implements CollageView.CollageListener, SaveFragment.VideoAdListener {
    /**
     * Stays null and is passed to the pager adapter as its default image Uri.
     */
    private final Uri defaultImageUri = null;
    /**
     * Assigned by loadPipFrames, which onCreate calls, and cancelled in onDestroy.
     */
    Call<PipConfig> call;
    private NonSwipeableViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Set by onPendingViewReady and cleared once a returned image is placed; while it is set,
     * returned images go to it instead of selectedPhotoView.
     */
    private PendingFrameView pendingFrameView;
    private PhotoItemView selectedPhotoView;
    private CollageView collageView;
    /**
     * Both the source and the result of applyBlur: written on the background thread, then read in
     * onPostExecute on the main thread.
     */
    private Bitmap blurredBitmap = null;
    /**
     * Width and height from computeFitSize, filled by applyTemplate; applyBlur reads it, so a blur
     * can only complete after a template has been applied.
     */
    private int[] previewSize = null;
    /**
     * Uri last placed into a pending frame; once set, applyBlur blurs this image instead of the
     * first template frame.
     */
    private Uri selectedUri = null;
    SaveFragment frameFragment;


    /**
     * Template currently shown, replaced on every applyTemplate call.
     */
    TemplateItem templateItem  = null;
    /**
     * Read from the "extra_tmplate_detail" extra; stays null when the intent has no extras.
     */
    private String openMode;
    /**
     * True while a reward is wanted but not yet shown; showRewardedAd shows a loaded ad only when
     * this is set, and clears it first.
     */
    private Boolean rewardRequested=false;
    /**
     * Filled by onAdLoaded, and set back to null when loading fails or once the ad has been shown.
     */
    private RewardedAd rewardedAd;
    String adUnitId;

    /**
     * Apply blur to the current collage
     * @param blurRatio Blur ratio in percent
     */
    private void applyBlur(final int blurRatio) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                //apply blur to the bitmap
                float ratio = blurRatio / 100.0f;
                String blur = "#unpack @blur lerp " + ratio;
                // Source order: a selected Uri decoded within 1500 by 1500; otherwise
                // ImagePicker's bitmap when the first frame carries the "It is a Bitmap" marker;
                // otherwise the first frame's file path decoded within the same bounds.
                if (selectedUri == null){

                        if (templateItem.getFrames().get(0).imagePath.equals("It is a Bitmap")){
                            // When ImagePicker holds no bitmap, blurredBitmap keeps its previous
                            // value: the first frame bitmap set by applyTemplate, or the result of
                            // an earlier blur.
                            if (ImagePicker.getInstance().getBitmap() !=  null) {
                                blurredBitmap = ImagePicker.getInstance().getBitmap();
                            }
                        }else {
                            blurredBitmap = BitmapLoader.getInstance().decodeUri(TemplateDetailActivity.this, Uri.fromFile(new File(templateItem.getFrames().get(0).imagePath)), 1500, 1500);
                        }



                }else {
                    blurredBitmap = BitmapLoader.getInstance().decodeUri(TemplateDetailActivity.this,selectedUri,1500, 1500);
                }
                // The filter runs off the main thread at full intensity 1.0 and replaces the
                // source bitmap reference with its output.
                blurredBitmap = CGENativeLibrary.filterImage_MultipleEffects(blurredBitmap, blur, 1.0f);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the main thread and hands the result to the collage renderer at the
                // fitted preview size.
                collageView.renderer.applyBitmap(blurredBitmap, previewSize[0], previewSize[1], 1.0f);
            }
        }.execute();
    }

    /**
     * Requests the frame configuration from StoreApi asynchronously; a successful response only
     * logs how many frame configs came back, and a failure is ignored.
     */
    private void loadPipFrames() {
        call = ApiClient.getRetrofit().create(StoreApi.class).getFrames();
        call.enqueue(new Callback<PipConfig>() {
            @Override
            public void onResponse(Call<PipConfig> call, Response<PipConfig> response) {
                if (response.isSuccessful()) {
                    // On success the body is dereferenced straight away, so this relies on a
                    // non-null body.
                    ArrayList frameConfig = (ArrayList) response.body().getFrameConfigs();
                    Log.d("ResponseErrorP", "Size Of PIP frame " + frameConfig.size());
                } else {
                    Log.d("ResponseErrorP", "Wrong");
                }
            }

            @Override
            public void onFailure(Call<PipConfig> call, Throwable t) {

            }
        });
    }

    /**
     * Layout id supplied to the base activity.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_frame_detail;
    }


    /**
     * Builds a new CollageView for item and swaps it into containerLayout, replacing any earlier
     * collage while carrying over its background image.
     */
    @Override
    protected void applyTemplate(TemplateItem item) {

        // Copies the inherited bitmaps into the frames by position, so bitmaps needs at least as
        // many entries as the item has frames.
        for (int i = 0; i < item.getFrames().size(); i++) {
            item.getFrames().get(i).bitmap = bitmaps.get(i);
        }

        templateItem=item;
        Bitmap currentBackground = null;
        // The old view's background is read before the view is replaced, so the new collage keeps
        // it; on the first call there is no old view and the background stays null.
        if (collageView != null) {
            currentBackground = collageView.getBackgroundImage();
            collageView.setLocked(false);
        }
        // Seeds blurredBitmap with the first frame so applyBlur has a fallback when ImagePicker
        // holds nothing.
        blurredBitmap = item.getFrames().get(0).bitmap;
        Bitmap canvasBitmap = com.beltetec.photoeditorstorymaker.media.BitmapLoader.loadBitmap(this, item.getPath());
        // The preview size follows the canvas image's aspect ratio and is used for the view, its
        // layout params and later blur output.
        previewSize = computeFitSize(canvasBitmap.getWidth(), canvasBitmap.getHeight());
        collageView = new CollageView(this, item.getFrames(), canvasBitmap, 25);
        // "Smart Frame" turns blur off and hides the blur bar; any other option turns blur on and
        // shows the bar.
        if(optionSelected.equals("Smart Frame")){
            collageView.blurEnabled=false;
            View blurButton = this.findViewById(R.id.blurRatioControlBar);
            blurButton.setVisibility(View.GONE);
        }else{
            collageView.blurEnabled = true;
            View blurButton = this.findViewById(R.id.blurRatioControlBar);
            blurButton.setVisibility(View.VISIBLE);
        }
        collageView.setBackgroundImage(currentBackground);
        collageView.setQuickActionClickListener(this);
        collageView.setCanvasSize(previewSize[0], previewSize[1], this.scale,this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(previewSize[0], previewSize[1]);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Order matters: the collage goes in first and photoView is added again after it, so
        // photoView is drawn on top; removing it first avoids adding a view that already has a
        // parent, which Android rejects.
        containerLayout.removeAllViews();
        containerLayout.addView(collageView, lp);
        containerLayout.removeView(photoView);
        containerLayout.addView(photoView, lp);

        // A first frame marked as an in-memory bitmap gets an initial blur of 50, which is ratio
        // 0.5.
        if (templateItem.getFrames().get(0).imagePath.equals("It is a Bitmap")){
            applyBlur(50);
        }

    }

    @Override
    public void onSpaceChanged(int previousPosition) {
    }

    @Override
    public void onCornerChanged(int previousPosition) {
    }

    /**
     * "smart_frame" and "pip" both close the editor held by ImageProcessingActivity's static field
     * when its permission flag is set, then open the picker for that mode; "from_store", any other
     * value or null just finish. The equals calls are made on the literals, so a null openMode is
     * handled.
     */
    @Override
    public void onCollageConfirmed(PhotoItemView photoItemView) {
        if("smart_frame".equals(openMode)){
            if (ImageProcessingActivity.isPermissionGranted) {
                ImageProcessingActivity.activityInstance.finish();
            }
            openGalleryForMode("smart_frame");
        }else if ("pip".equals(openMode)){
            if (ImageProcessingActivity.isPermissionGranted) {
                ImageProcessingActivity.activityInstance.finish();
            }
            openGalleryForMode("pip");
        }else if ("from_store".equals(openMode)){
            finish();
        }else {
            finish();
        }

    }
    /**
     * Called by SaveFragment; marks a reward as wanted and tries to show an ad.
     */
    @Override
    public void showVideoAd() {
        requestReward();
    }
    @Override
    public Bitmap captureBitmap() {
        collageView.setDrawingCacheEnabled(true);//for getting screenshot
        collageView.buildDrawingCache(true);
        Bitmap map1 = collageView.getDrawingCache();
        // The drawing cache is released when it is disabled on the next line, so it is copied
        // first.
        Bitmap cropedImageBitmap = Bitmap.createBitmap(map1);
        collageView.setDrawingCacheEnabled(false);
        // Intensity 2 / 10.0f is 0.2, applied to the copy that is returned.
        cropedImageBitmap = CGENativeLibrary.filterImage_MultipleEffects(cropedImageBitmap, "@beautify bilateral 100 5.4 1", 2 / 10.0f);
        return cropedImageBitmap;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Remembers the frame and opens the chooser; the picked image comes back through one of the
     * three returned-image callbacks below.
     */
    @Override
    public void onPendingViewReady(PendingFrameView pendingPhotoView) {
        this.pendingFrameView = pendingPhotoView;
        openImageChooser();
    }

    /**
     * A pending frame takes priority: it receives the image, selectedUri is updated for later
     * blurs, and the pending frame is cleared. Otherwise the selected photo view gets the image,
     * and its index writes the new bitmap into both the template frame and the bitmaps list, so a
     * later applyTemplate keeps it. selectedPhotoView is not cleared, so later results without a
     * pending frame go to the same view.
     */
    @Override
    protected void onGalleryImageReturned(Uri uri) {
        if (pendingFrameView != null) {
            selectedUri=uri;
            pendingFrameView.setPhoto(this, UriBitmapUtils.getBitmapFromUri(this, uri));
            pendingFrameView = null;
        } else if (selectedPhotoView != null) {
            selectedPhotoView.setPhoto(this, UriBitmapUtils.getBitmapFromUri(this, uri));
            int index = selectedPhotoView.getPhotoItem().index;
            TemplateItem templateItem = this.templateItem;
            ((TemplateSlot) templateItem.getFrames().get(index)).bitmap = selectedPhotoView.getImage();
            bitmaps.set(index, selectedPhotoView.getImage());
        }
    }

    /**
     * Same routing as onGalleryImageReturned, for a photo taken with the camera.
     */
    @Override
    protected void onCameraImageReturned(Uri uri) {
        if (pendingFrameView != null) {
            selectedUri=uri;
            pendingFrameView.setPhoto(this, UriBitmapUtils.getBitmapFromUri(this, uri));
            pendingFrameView = null;
        } else if (selectedPhotoView != null) {
            selectedPhotoView.setPhoto(this, UriBitmapUtils.getBitmapFromUri(this, uri));
            int index = selectedPhotoView.getPhotoItem().index;
            TemplateItem templateItem = this.templateItem;
            ((TemplateSlot) templateItem.getFrames().get(index)).bitmap = selectedPhotoView.getImage();
            bitmaps.set(index, selectedPhotoView.getImage());
        }
    }

    /**
     * Same routing as onGalleryImageReturned, for a cropped image.
     */
    @Override
    protected void onCropImageReturned(Uri uri) {
        if (pendingFrameView != null) {
            selectedUri=uri;
            pendingFrameView.setPhoto(this, UriBitmapUtils.getBitmapFromUri(this, uri));
            pendingFrameView = null;
        } else if (selectedPhotoView != null) {
            selectedPhotoView.setPhoto(this, UriBitmapUtils.getBitmapFromUri(this, uri));
            int index = selectedPhotoView.getPhotoItem().index;
            TemplateItem templateItem = this.templateItem;
            ((TemplateSlot) templateItem.getFrames().get(index)).bitmap = selectedPhotoView.getImage();
            bitmaps.set(index, selectedPhotoView.getImage());
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme is in place before any view is inflated.
        this.setTheme(R.style.AppDarkTheme);
        super.onCreate(savedInstanceState);
        // Only non-empty image paths of the selected template are recorded in savedImagePaths.
        for (TemplateSlot item : selectedTemplate.getFrames()) {
            if (item.imagePath != null && item.imagePath.length() > 0) {
                savedImagePaths.add(item.imagePath);
            }
        }
        tabLayout = findViewById(R.id.collageTabLayout);
        viewPager = findViewById(R.id.collageViewpager);
        aspectRatioButton.setVisibility(View.GONE);
        TemplatePagerAdapter pagerAdapter = new TemplatePagerAdapter(getSupportFragmentManager(), templateAdapter, this, -1, defaultImageUri, this);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Converts 5 dp to pixels; with a density of 3.0 the indicator is 15 px high.
        int indicatorHeight = (int) (5 * getResources().getDisplayMetrics().density);
        tabLayout.setSelectedTabIndicatorHeight(indicatorHeight);
        tabLayout.setTabTextColors(Color.parseColor("#ffffff"), Color.parseColor("#00D1FF"));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The intro guide is shown once: the flag defaults to true and is written as false right
        // after.
        if (photoCollagePrefs.getBoolean("guideCreateTemplate", true)) {
            showIntroView();
            photoCollagePrefs.edit().putBoolean("guideCreateTemplate", false).apply();
        }

        loadPipFrames();
        String ADMIN_REWARDED_ADMOB_ID=getResources().getString(R.string.ad_unit_id_rewarded);
        adUnitId = ADMIN_REWARDED_ADMOB_ID;
        // A value from the store config overrides the resource ad unit id, which remains the
        // default.
        adUnitId = storeConfig.getStringOrDefault("ADMIN_REWARDED_ADMOB_ID",ADMIN_REWARDED_ADMOB_ID);
        // Loading early lets a later request find an ad already loaded.
        loadRewardedAd(adUnitId);
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
             // With no extras openMode stays null, which sends onCollageConfirmed down the plain
             // finish branch.
             openMode = extras.getString("extra_tmplate_detail");
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The marker means the collage began from ImagePicker's in-memory bitmap: the
                // capture is written back there and the caller gets RESULT_OK with "result" set to
                // "image". If the stored bitmap reads back null, the activity stays open.
                if (imagePaths.get(0).equals("It is a Bitmap")){
                    Bitmap cropedImageBitmap = captureBitmap();
                    ImagePicker.getInstance().setBitmap(cropedImageBitmap);
                    if(ImagePicker.getInstance().getBitmap() !=null){
                        Intent intent=new Intent();
                        intent.putExtra("result","image");
                        setResult(RESULT_OK,intent);
                       finish();
                    }
                }else {
                    // Below API level 27 the SaveFragment is added to pip_frame_container and
                    // pushed on the back stack; on 27 and above the editor dialog is shown.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                        shareClicked = true;
                        frameFragment = new SaveFragment();
                        frameFragment.setImage(captureBitmap(), TemplateDetailActivity.this);
                        frameFragment.setVideoAdListener(TemplateDetailActivity.this);
                        android.app.FragmentManager fm = getFragmentManager();
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.setCustomAnimations(R.animator.enter_from_left, R.animator.exit_out_right, R.animator.exit_out_right, R.animator.exit_out_right);
                        transaction.add(R.id.pip_frame_container, frameFragment, "TAG_FRAGMENT");
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } else {
                        showGotoEditorDialog();
                    }
                }

            }
        });


    }

    @Override
    public void onDestroy() {
        // Stops the frame-config request so its callback does not run after the activity is gone.
        call.cancel();
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(AdsEventMessage message) {
        if (message.getTag().equals("onchangeBlur")) {
            // The index is halved before it becomes a percent: index 100 becomes blur 50, which is
            // ratio 0.5.
            int blurValue = message.getIndex() / 2;
            applyBlur(blurValue);
        } else if (message.getTag().equals("adsListener")) {
            requestReward();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * With a loaded ad and a pending request, clears the flag and shows the ad; an earned reward
     * makes SaveFragment save, or posts an "adsListener" event when no fragment exists. With no
     * loaded ad, the request is kept pending and a new load starts, but SaveFragment is told to
     * save at once. onAdLoaded only stores the ad, so a pending request is served on the next call
     * to this method, not on load.
     */
    public void showRewardedAd() {
        if (rewardedAd != null) {
            if (rewardRequested){
                rewardRequested=false;
                rewardedAd.show(TemplateDetailActivity.this, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        Log.d("TAG", "The user earned the reward.");
                        rewardItem.getType();
                        rewardItem.getAmount();
                        if (frameFragment !=null) {
                            frameFragment.saveAfterAd();
                        }else {
                            AdsEventMessage adsEventMessage = new AdsEventMessage();
                            adsEventMessage.setTag("adsListener");
                            org.greenrobot.eventbus.EventBus.getDefault().post(adsEventMessage);
                        }

                    }
                });
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("Rewarded", "onRewardedVideoAdClosed ");
                       // Reloading after each dismissal keeps an ad ready for the next request.
                       loadRewardedAd(adUnitId);
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.d("TAG", "Ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "Ad was shown.");
                        // Don't forget to set the ad reference to null so you
                        // don't show the ad a second time.
                        rewardedAd = null;
                    }
                });
            }

        } else {
            Log.d("TAG", "The rewarded ad wasn't ready yet.");
            rewardRequested=true;
            loadRewardedAd(adUnitId);
            Toast.makeText(TemplateDetailActivity.this, "Add request", Toast.LENGTH_SHORT).show();
            if (frameFragment !=null) {
                frameFragment.saveAfterAd();
            }
        }
    }

    /**
     * Remembers the tapped slot so the returned image replaces its photo.
     */
    @Override
    public void onPhotoItemChosen(PhotoItemView photoItemView) {
        selectedPhotoView = photoItemView;
        openImageChooser();
    }

    /**
     * A failed load sets rewardedAd to null, so the next showRewardedAd call takes the reload
     * branch.
     */
    public void loadRewardedAd(String adUnitId) {
        RewardedAd.load(this, adUnitId,
                new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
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
     * Opens a three-column single-image picker without camera. For "smart_frame" or "pip" the
     * first picked file is sent to ImageProcessingActivity as a file Uri, along with
     * "gallery_from_editor" and the mode; any other value does nothing with the result. This
     * activity stays open.
     */
    public void openGalleryForMode(String editor) {
        com.yanzhenjie.album.api.ImageSingleWrapper albumBuilder = new com.yanzhenjie.album.api.ImageSingleWrapper(this);
        albumBuilder.columnCount(3);
        albumBuilder.camera(false);
        Widget.Builder widgetBuilder = Widget.newLightBuilder(this);
        widgetBuilder.title("Image Selection");
        widgetBuilder.statusBarColor(Color.WHITE);
        widgetBuilder.toolBarColor(Color.parseColor("#FFFFFF"));
        albumBuilder.widget(widgetBuilder.build());

        albumBuilder.onResult(new com.yanzhenjie.album.Action<ArrayList<AlbumFile>>() {
            @Override
            public void onAction(ArrayList<AlbumFile> result) {
                if(editor.equals("smart_frame")){
                    Intent intent=new Intent(getApplicationContext(), ImageProcessingActivity.class);
                    intent.putExtra("camera_open_mode","gallery_from_editor");
                    intent.putExtra("template_details_open_mode","smart_frame");
                    intent.putExtra("imageUri",Uri.fromFile(new File(result.get(0).getPath())));
                    startActivity(intent);
                }else if (editor.equals("pip")){
                    Intent intent=new Intent(getApplicationContext(), ImageProcessingActivity.class);
                    intent.putExtra("camera_open_mode","gallery_from_editor");
                    intent.putExtra("template_details_open_mode","pip");
                    intent.putExtra("imageUri",Uri.fromFile(new File(result.get(0).getPath())));
                    startActivity(intent);
                }



            }
        });
        albumBuilder.onCancel(new com.yanzhenjie.album.Action<String>() {
            @Override
            public void onAction(String result) {
                Toast.makeText(getApplicationContext(),"Canceled",Toast.LENGTH_LONG).show();
            }
        });
        albumBuilder.start();
    }

    /**
     * Shared entry point for showVideoAd and "adsListener" events.
     */
    public void requestReward() {
        // The request is left pending first, so an ad that is already loaded is shown for it
        rewardRequested = true;
        showRewardedAd();
    }
}
