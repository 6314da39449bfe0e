/*
 * Runs the final save-and-share screen. It shows the edited bitmap in a crop view and lets the
 * user pick a crop ratio, an output scale, a size value for compression and a file format, then
 * writes the cropped image on a background task and slides in a share panel. The host must call
 * setImage, and may call setCallerName, setEffectNames and setVideoAdListener, before the view is
 * created, because onCreateView copies sourceBitmap and reads preferences through hostActivity. A
 * save starts in onClick and may first go through a rewarded-ad helper or a subscription dialog;
 * those callbacks and an event-bus message all end in saveImage. A saved file gets a content URI
 * in shareUri, which every share button sends, and a record in the memories database.
 */
package com.beltetec.photoeditorstorymaker.save;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.google.android.material.snackbar.Snackbar;
import com.isseiaoki.simplecropview.CropImageView;
import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.storage.effect.event.AdsEventMessage;
import com.beltetec.photoeditorstorymaker.storage.share.SaveWindowListener;
import com.beltetec.photoeditorstorymaker.storage.share.adapter.BackgroundItemAdapter;
import com.beltetec.photoeditorstorymaker.storage.share.adapter.SharePresetAdapter;
import com.beltetec.photoeditorstorymaker.media.ImagePicker;
import com.beltetec.photoeditorstorymaker.photoEditor.activity.ImageProcessingActivity;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;
import com.beltetec.photoeditorstorymaker.store.cache.MemoriesDatabaseHelper;
import com.beltetec.photoeditorstorymaker.store.ads.AdHelper;
import com.beltetec.photoeditorstorymaker.store.ui.PremiumActivity;
import com.beltetec.photoeditorstorymaker.store.ui.imageutil.AdController;
import com.beltetec.photoeditorstorymaker.store.ui.imageutil.ImageHelper;
import com.beltetec.photoeditorstorymaker.store.ui.listener.StoreListener;
import com.warkiz.tickseekbar.OnSeekChangeListener;
import com.warkiz.tickseekbar.SeekParams;
import com.warkiz.tickseekbar.TickSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SaveFragment extends Fragment implements SaveWindowListener, View.OnClickListener, BackgroundItemAdapter.StickerCallback, StoreListener {

    /**
     * Mode passed to getSharedPreferences in onCreateView.
     */
    int preferenceMode = Context.MODE_PRIVATE;
    RecyclerView shareRecyclerView;
    AppPreferences prefStore;
    TextView imageSizeViewer;
    Vibrator vibrator;
    /**
     * Output scale in percent of the cropped width and height. It starts at 80 and the scale seek
     * bar updates it live. Example: a 1000x500 crop at 80 is saved as 800x400.
     */
    int scalePercent = 80;
    /**
     * Highest scale that saves without any free-counter, ad or subscription check. In onClick, a
     * save with scalePercent above it goes down the subscription and rewarded-ad path.
     */
    int scaleLimit = 80;
    /**
     * Id of the crop button that is currently highlighted. It stays 0 until the first pick, and 0
     * matches no branch in clearCropSelection, so the first reset changes nothing.
     */
    int lastCropButtonId = 0;
    CropImageView cropView;
    /**
     * Mutable ARGB_8888 copy of sourceBitmap that is shown in the crop view, so cropping never
     * touches the bitmap the host passed in.
     */
    private Bitmap originalBitmap = null;
    TickSeekBar scaleSeekBar;
    TextView saveButton;
    TextView fbPostLabel;
    TextView instaProfileLabel;
    TextView instaStoryLabel;
    TextView snapchatLabel;
    TextView twitterLabel;
    ArrayList<String> effectNames;
    ImageView freeCropIcon;
    ImageView crop21Icon;
    ImageView crop12Icon;
    ImageView crop11Icon;
    ImageView fbStoryIcon;
    ImageView fbProfileIcon;
    ImageView fbCoverIcon;
    ImageView fbPostIcon;
    ImageView instaProfileIcon;
    ImageView instaStoryIcon;
    ImageView snapchatIcon;
    ImageView twitterIcon;
    TextView freeCropLabel;
    TextView crop21Label;
    TextView crop12Label;
    TextView crop11Label;
    TextView fbStoryLabel;
    TextView fbProfileLabel;
    TextView fbCoverLabel;
    LinearLayout bannerContainer;
    private LinearLayout homeButton;
    private LinearLayout facebookShareButton;
    private LinearLayout instagramShareButton;
    private LinearLayout messengerShareButton;
    private LinearLayout twitterShareButton;
    private LinearLayout moreShareButton;
    private LinearLayout whatsAppShareButton;
    private LinearLayout snapchatShareButton;
    private ImageView shareImageView;
    private ImageView backShareButton;
    CheckBox highQualityCheckBox;
    /**
     * Scaled result of the latest save. It is written on the worker thread in saveImage and later
     * read on the UI thread for the preview, for ImagePicker and for the fallback SaveImageTask.
     */
    Bitmap processedBitmap;
    private CheckBox jpgCheckBox;
    private CheckBox jpegCheckBox;
    private CheckBox pngCheckBox;

    /**
     * File extension, dot included, chosen by the three format check boxes. In saveImage, ".png"
     * selects PNG compression and any other value selects JPEG.
     */
    private String extension;
    FrameLayout freeCropFrame;
    FrameLayout fbCropFrame;
    FrameLayout instaCropFrame;
    FrameLayout snapchatCropFrame;
    FrameLayout twitterCropFrame;
    /**
     * URI of the last file written, set by saveImage or SaveImageTask. It is null while a save is
     * failing.
     */
    public Uri savedImageUri = null;
    /**
     * URI handed to every share intent. It is copied from savedImageUri only after a save
     * succeeds.
     */
    private Uri shareUri = null;
    RelativeLayout sharingLayout;
    /**
     * Name of the screen that opened this fragment. "MirrorActivity" skips the premium and scale
     * checks in onClick, and "ImageProcessingActivity" has its stateSave preference cleared after
     * a successful save.
     */
    String callerName = "none";
    /**
     * True only while exactly one format box is checked. onClick refuses to save and shows a toast
     * when it is false.
     */
    private boolean saveEnabled = false;
    /**
     * Taken from ImageProcessingActivity's static field when this fragment is constructed. Both
     * back buttons make it visible again before popping the fragment.
     */
    private RelativeLayout effectContainer = ImageProcessingActivity.effectContainer;
    /**
     * One-element holder for the crop captured at the moment save was clicked. The rewarded-ad
     * callbacks onLoadStarted and onLoadFinished save this same bitmap later.
     */
    private Bitmap[] croppedBitmaps;
    /**
     * Rewarded-ad helper created in onCreateView with this fragment as its StoreListener, so its
     * callbacks return to onLoadStarted and onLoadFinished.
     */
    private AdHelper rewardHelper;
    /**
     * Last view passed to onClick. The ad callbacks use it as the anchor for their snackbars.
     */
    private View lastClickedView;
    FrameLayout admobAdLayout;
    com.google.android.gms.ads.AdView admobBanner;
    com.facebook.ads.AdView facebookBanner;
    public Bitmap sourceBitmap;
    public Activity hostActivity;
    private TextView sizeValueText;
    private TickSeekBar sizeSeekBar;
    private Dialog qualityDialog;
    private RelativeLayout firstSaveLayout;
    /**
     * Host hook for playing a video ad from the quality dialog. When it is not set, the dialog's
     * video button posts an "adsListener" event instead.
     */
    public interface VideoAdListener {
        void showVideoAd();
    }
    VideoAdListener videoAdListener;

    /**
     * Replaces any earlier Facebook banner in bannerContainer with a new 250-high rectangle. The
     * unit id comes from ADMIN_BANNER_FACEBOOK_ID, with a fallback id when none is stored. The old
     * view is removed and destroyed first, so repeated saves do not stack banners.
     */
    private void loadFacebookBanner() {
        String adUnitId = prefStore.getOrDefault("ADMIN_BANNER_FACEBOOK_ID", "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID");
        if (facebookBanner != null) {
            bannerContainer.removeView(facebookBanner);
            facebookBanner.destroy();
        }
        facebookBanner = new com.facebook.ads.AdView(this.getActivity(), adUnitId, AdSize.RECTANGLE_HEIGHT_250);
        bannerContainer.addView(facebookBanner);
        facebookBanner.loadAd();
    }

    /**
     * Formats the size the image will be saved at: each side is multiplied by scalePercent/100 and
     * rounded. Example: 1081x720 at 80 gives 864.8, rounded to 865, and 576, so "865x576". Any
     * change compressBitmap makes to the dimensions is not reflected here.
     */
    private String getSizeText(Bitmap bitmap) {
        int width = Math.round(bitmap.getWidth() * (scalePercent / 100f));
        int height = Math.round(bitmap.getHeight() * (scalePercent / 100f));
        return (width + "x" + height);
    }

    /**
     * Saves on an AsyncTask. The worker compresses the image with ImageHelper, scales it by
     * scalePercent, writes it to a fixed DCIM folder under external storage, then registers it
     * with the media scanner and the memories database. onPostExecute, on the UI thread, shows the
     * share panel. If any step of the write throws, savedImageUri is cleared and processedBitmap
     * is handed to SaveImageTask, which saves it through the public DCIM path instead.
     */
    private void saveImage(Bitmap image, final String extension) {

        new AsyncTask<Void, Void, Void>() {

            @SuppressLint("StaticFieldLeak")
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress indicator shown here is hidden at the end of onPostExecute, whether
                // or not the save worked.
                AdController.getInstance().showProgress(getActivity(), "Saving Image");
            }

            @SuppressLint("StaticFieldLeak")
            @Override
            protected Void doInBackground(Void... params) {
                // The text is whatever the size seek bar's listener last wrote, an integer
                // progress value. It is parsed here, before the try block.
                Bitmap compressedImage = ImageHelper.getInstance().compressBitmap(image, Integer.parseInt(sizeValueText.getText().toString()));
                // Uses the same per-side rounding as getSizeText, but applied to the bitmap that
                // compressBitmap returned.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(compressedImage, Math.round(compressedImage.getWidth() * (scalePercent / 100f)), Math.round(compressedImage.getHeight() * (scalePercent / 100f)), true);
                // Keeps a mutable copy for the preview, ImagePicker and the fallback task,
                // separate from the bitmap compressed to the file.
                processedBitmap = scaledBitmap.copy(scaledBitmap.getConfig(), true);
                File fileInDefaultPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "DCIM/PixEditor/");
                // Called on every save; its boolean result is ignored, so a folder that already
                // exists is fine.
                fileInDefaultPath.mkdirs();
                File fileName = null;
                try {
                    // The name is the app_file string, then the current time in milliseconds, then
                    // the extension; the exists check below deletes any file already holding that
                    // name.
                    String finalName = getString(R.string.app_file) + System.currentTimeMillis() + extension;
                    fileName = new File(fileInDefaultPath, finalName);
                    if (fileName.exists())
                        fileName.delete();
                    fileName.createNewFile();
                    FileOutputStream out = new FileOutputStream(fileName);
                    try {
                        // PNG for ".png", JPEG for ".jpg" and ".jpeg", both at quality 100, a
                        // value that lossless PNG ignores.
                        scaledBitmap.compress(extension.equals(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                    } finally {
                        // Closing in finally releases the stream even when compress or flush
                        // throws.
                        out.close();
                    }
                    // Builds a content URI through the app's FileProvider under the authority
                    // packageName + ".provider". getUriForFile throws if no provider covers this
                    // folder, which sends control to the catch below.
                    savedImageUri = FileProvider.getUriForFile(hostActivity,hostActivity.getApplicationContext().getPackageName() + ".provider", fileName);
                    // Falls back to a plain file URI when no content URI was produced.
                    if (savedImageUri == null) {
                        savedImageUri = Uri.fromFile(fileName);
                    }
                } catch (Exception e) {
                    savedImageUri = null;
                    e.printStackTrace();
                    Log.d("ExternalStorage", String.valueOf(e.getMessage()));
                    Log.d("ExternalStorage", String.valueOf(e.getLocalizedMessage()));
                    Log.d("ExternalStorage", e.toString());
                    // fall back to saving into the DCIM app folder
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new SaveImageTask().execute(processedBitmap);
                        }
                    });
                    // Clearing fileName skips the scanner and database steps below, because the
                    // fallback task does its own.
                    fileName = null;
                }
                if (fileName != null) {
                    // Media scanning makes the new file visible to gallery apps; the callback only
                    // logs the path and URI.
                    MediaScannerConnection.scanFile(hostActivity,
                            new String[]{fileName.toString()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.i("ExternalStorage", "Scanned " + path + ":");
                                    Log.i("ExternalStorage", "-> uri=" + uri);
                                }
                            });
                    // The memory record stores the plain file URI rather than the content URI,
                    // together with 1L.
                    String uri = Uri.fromFile(fileName).toString();
                    new MemoriesDatabaseHelper(hostActivity).saveMemory(uri, 1L);
                } else {
                    Log.d("ExternalStorage", "File is null");
                }
                return null;
            }

            @SuppressLint("StaticFieldLeak")
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // On a failed direct write savedImageUri is null here, so the panel is left to
                // SaveImageTask.onPostExecute.
                if (savedImageUri != null) {
                    ImagePicker.getInstance().setBitmap(processedBitmap);
                    ImagePicker.getInstance().setUri(savedImageUri);
                    sharingLayout.setVisibility(View.VISIBLE);
                    sharingLayout.setAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.enter_from_left_share));
                    shareImageView.setImageBitmap(processedBitmap);
                    shareUri = savedImageUri;
                    // Turns the save button back on; onClick disabled it before starting this
                    // task.
                    saveButton.setEnabled(true);
                    loadNativeAd();

                    // Only the image-processing caller has its stateSave preference reset; commit
                    // writes it synchronously on the UI thread.
                    if (callerName.equals("ImageProcessingActivity")) {
                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(hostActivity);
                        SharedPreferences.Editor edit = pref.edit();
                        edit.putBoolean("stateSave", false);
                        edit.commit();
                    }
                }
                AdController.getInstance().hideProgress();
            }
        }.execute();
    }

    /**
     * Does nothing for subscribers. With ADMIN_NATIVE_TYPE set to "BOTH" it alternates providers
     * across calls: a stored "ADMOB" in admobTypeSwitching loads AdMob and stores "FACEBOOK", and
     * any other value loads Facebook and stores "ADMOB". With any other type, "ADMOB" picks AdMob
     * and every other value picks Facebook.
     */
    private void loadNativeAd() {
        if (!isSubscribed()) {
            if (prefStore.get("ADMIN_NATIVE_TYPE").equals("BOTH")) {
                if (prefStore.get("admobTypeSwitching").equals("ADMOB")) {
                    prefStore.put("admobTypeSwitching", "FACEBOOK");
                    loadAdMobBanner();
                } else {
                    prefStore.put("admobTypeSwitching", "ADMOB");
                    loadFacebookBanner();
                }
            } else {
                if (prefStore.get("ADMIN_NATIVE_TYPE").equals("ADMOB")) {
                    loadAdMobBanner();
                } else {
                    loadFacebookBanner();
                }
            }
        }
    }

    // color reset in crop preset
    private void clearCropSelection(int id) {
        // onClick calls this with the previous button id before highlighting the new button, so
        // only one preset is blue at a time. An id that matches no branch changes nothing.
        if (id == R.id.freeCropButton) {
            freeCropIcon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
            freeCropLabel.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (id == R.id.crop2_1) {
            crop21Icon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
            crop21Label.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (id == R.id.crop1_2) {
            crop12Icon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
            crop12Label.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (id == R.id.crop1_1) {
            crop11Icon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
            crop11Label.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (id == R.id.cropFBStory) {
            fbStoryIcon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
            fbStoryLabel.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (id == R.id.cropFBprofile) {
            fbProfileIcon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
            fbProfileLabel.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (id == R.id.cropFbCover) {
            fbCoverIcon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
            fbCoverLabel.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (id == R.id.cropFbPost) {
            fbPostIcon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
            fbPostLabel.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (id == R.id.cropInstraProfile) {
            instaProfileIcon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
            instaProfileLabel.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (id == R.id.cropInstraStory) {
            instaStoryIcon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
            instaStoryLabel.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (id == R.id.cropSnapchatStory) {
            snapchatIcon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
            snapchatLabel.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (id == R.id.cropTwtterStory) {
            twitterIcon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
            twitterLabel.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Builds a new medium-rectangle AdMob view on each call, using the unit id stored under
     * ADMIN_BANNER_ADMOB_ID or a default, and adds it to admobAdLayout. bannerContainer, which
     * holds the Facebook view, is hidden first so only one provider's area shows.
     */
    private void loadAdMobBanner() {
        bannerContainer.setVisibility(View.GONE);
        admobBanner = new com.google.android.gms.ads.AdView(this.getActivity());
        admobBanner.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);

        String admobBannerId = prefStore.getOrDefault("ADMIN_BANNER_ADMOB_ID", "ca-app-pub-3940256099942544/6300978111");
        admobBanner.setAdUnitId(admobBannerId);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        if (admobBanner.getAdSize() != null || admobBanner.getAdUnitId() != null) {
            admobBanner.loadAd(adRequest);
        }
        admobAdLayout.addView(admobBanner);
    }

    /**
     * Decides whether a save must first show the premium-item dialog. Any of the ad-type values
     * "FACEBOOK", "ADMOB" or "BOTH" returns false, and so do a subscription or a null effect list.
     * Only when none of those applies does the list decide: true if it contains "SmartFrame",
     * "Blender" or "Fit". Example: a type outside the three values, no subscription and effects
     * [Fit] gives true.
     */
    private boolean needsPremiumFrame() {
        if (prefStore.get("ADMIN_NATIVE_TYPE").equals("FACEBOOK") ||
                prefStore.get("ADMIN_NATIVE_TYPE").equals("ADMOB") ||
                prefStore.get("ADMIN_NATIVE_TYPE").equals("BOTH")) {
            return false;
        } else if (isSubscribed())
            return false;
        else if (effectNames == null)
            return false;
        else if (effectNames.contains("SmartFrame"))
            return true;
        else if (effectNames.contains("Blender"))
            return true;
        else
            return effectNames.contains("Fit");
    }

    /**
     * Reads SUBSCRIBED through a new AppPreferences on the host's application context, so it does
     * not depend on the prefStore field being set yet. Only the exact string "TRUE" counts as
     * subscribed.
     */
    public boolean isSubscribed() {
        AppPreferences prefStore = new AppPreferences(hostActivity.getApplicationContext());
        return prefStore.get("SUBSCRIBED").equals("TRUE");
    }

    /**
     * Runs on the "adsListener" event, which the quality dialog's video button posts when no
     * VideoAdListener is set. It dismisses qualityDialog without a null check, so the dialog must
     * have been shown. It sets the free high-quality counter to "10" and saves a fresh crop,
     * watermarked when highQualityCheckBox is checked.
     */
    public void saveAfterAd() {
        qualityDialog.dismiss();
        prefStore.put("freeSavingHighQualityImage", "10");
        Bitmap select = cropView.getCroppedBitmap();
        if (highQualityCheckBox.isChecked()) {
            Bitmap watermarkOnImage = applyWatermark(select);
            saveImage(watermarkOnImage, extension);
        } else {
            saveImage(select, extension);
        }
    }
    /**
     * Writes bmp as a quality-100 JPEG into a folder named after app_name inside the public DCIM
     * directory, with a file name of local time to the second. Returns the file, or null if
     * creating or writing it throws. Two calls in the same second use the same name: createNewFile
     * leaves the existing file in place, and the stream then overwrites it.
     */
    public File saveBitmapToDcim(Bitmap bmp, Context context) {
        File retFile = null;
        String fileLoc = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
        String finalLoc = context.getResources().getString(R.string.app_name);
        File myDir = new File(fileLoc+ "/" +finalLoc);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        try {
            // Locale.ENGLISH keeps the digits of the timestamp ASCII whatever the device locale
            // is.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
            File file = new File(fileLoc+ "/" +finalLoc + "/" + timeStamp + ".jpg");
            retFile = file;
            file.createNewFile();
            FileOutputStream fout = new FileOutputStream(file);
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                fout.flush();
            } finally {
                fout.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            retFile = null;
        }
        return retFile;
    }

    /**
     * Fallback saver that saveImage starts when its own write fails. It stores the bitmap through
     * saveBitmapToDcim, scans it, and on success shows the share panel the same way saveImage
     * does, and also hides firstSaveLayout.
     */
    class SaveImageTask extends AsyncTask<Bitmap, File, File> {
        public SaveImageTask() {
        }

        @Override
        public File doInBackground(Bitmap... params) {

            // hostActivity is read on the worker thread; setImage must have supplied it.
            File newFile = saveBitmapToDcim(params[0], hostActivity);
            try {
                // A null file from saveBitmapToDcim makes getAbsolutePath throw here. The catch
                // turns that into a null result, and onPostExecute then shows the error toast.
                MediaScannerConnection.scanFile(hostActivity.getApplicationContext(),
                        new String[]{newFile.getAbsolutePath()}, null,
                        new MediaScannerConnection.MediaScannerConnectionClient() {
                            @Override
                            public void onMediaScannerConnected() {
                            }

                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                return newFile;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPreExecute() {
        }
        @Override
        public void onPostExecute(File newFile) {
            if (newFile == null) {
                Toast.makeText(hostActivity.getApplicationContext(), "Oop! Something went wrong", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(hostActivity.getApplicationContext(), "Image save in default path.", Toast.LENGTH_LONG).show();
                // Uses the same provider authority as saveImage, so the share intents receive a
                // content URI they can be granted read access to.
                savedImageUri = FileProvider.getUriForFile(hostActivity,hostActivity.getApplicationContext().getPackageName() + ".provider", newFile);

                // processedBitmap was set by saveImage before its write failed, so this check
                // passes when the task was started from there.
                if (savedImageUri != null && processedBitmap!=null) {
                    // As in saveImage, the memories record keeps the plain file URI.
                    String uri = Uri.fromFile(newFile).toString();

                    new MemoriesDatabaseHelper(hostActivity).saveMemory(uri, 1L);

                    ImagePicker.getInstance().setBitmap(processedBitmap);
                    ImagePicker.getInstance().setUri(savedImageUri);

                    sharingLayout.setVisibility(View.VISIBLE);
                    sharingLayout.setAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.enter_from_left_share));
                    shareImageView.setImageBitmap(processedBitmap);
                    shareUri = savedImageUri;
                    saveButton.setEnabled(true);
                    firstSaveLayout.setVisibility(View.GONE);

                    loadNativeAd();

                }
            }
        }
    }
    /**
     * Wires the scale and size seek bars. The scale listener uses cropView, imageSizeViewer and
     * vibrator only when the user drags the bar, and by then onCreateView has assigned all three.
     */
    void setupSeekBars() {
        scaleSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams p) {
                // Every move stores the new percentage and recomputes the size label from a fresh
                // crop of the current frame.
                scalePercent = p.progress;
                imageSizeViewer.setText(getSizeText(cropView.getCroppedBitmap()));
                // A 10 ms vibration marks the free-limit position at 80 while dragging.
                if(scalePercent == 80) {
                    vibrator.vibrate(10);
                }
            }

            @Override
            public void onStartTrackingTouch(TickSeekBar tickSeekBar) {}

            @Override
            public void onStopTrackingTouch(TickSeekBar tickSeekBar) {
                // On release above scaleLimit, a non-subscriber whose free counter reads "0" sees
                // the max-quality dialog. scalePercent itself stays where it was dragged.
                String available = prefStore.get("freeSavingHighQualityImage");
                if (!isSubscribed() && available.equals("0") && scalePercent > scaleLimit) {
                    showQualityDialog(R.layout.subscribe_dialog_saving_max_quality);
                }
            }
        });

        sizeSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams p) {
                // Copies the progress into sizeValueText, which saveImage later parses and passes
                // to compressBitmap.
                sizeValueText.setText(String.valueOf(p.progress));
            }

            @Override
            public void onStartTrackingTouch(TickSeekBar tickSeekBar) {}

            @Override
            public void onStopTrackingTouch(TickSeekBar tickSeekBar) {}
        });
    }

    /**
     * Compared in onClick and in saveImage's onPostExecute to pick caller-specific behaviour.
     */
    public void setCallerName(String name) {
        callerName = name;
    }

    public void setVideoAdListener(VideoAdListener listener) {
        this.videoAdListener = listener;
    }

    /**
     * Must be called before the fragment's view is created, because onCreateView copies
     * sourceBitmap and builds prefStore from hostActivity.
     */
    public void setImage(Bitmap image, Activity imageProcessingActivity) {
        this.sourceBitmap = image;
        this.hostActivity = imageProcessingActivity;
    }

    /**
     * needsPremiumFrame reads this list; leaving it null means no premium-item dialog.
     */
    public void setEffectNames(ArrayList<String> effectNames) {
        this.effectNames = effectNames;
    }

    /**
     * Builds an untitled, full-screen, bottom-aligned dialog from the given layout, with a white
     * background and no dim behind it. The layout must contain crossDialog, joinProVersitionButton
     * and videoAdButton, because each one is looked up and given a listener without a null check.
     * Every call creates a new Dialog and replaces qualityDialog.
     */
    public void showQualityDialog(int layout) {
        qualityDialog = new Dialog(hostActivity, R.style.Theme_Dialog);
        qualityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        qualityDialog.setCancelable(true);
        qualityDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        qualityDialog.setContentView(layout);
        Window window = qualityDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog at full brightness.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        View closeButton = qualityDialog.findViewById(R.id.crossDialog);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qualityDialog.dismiss();
                // Closing the dialog puts the high-quality check box back to checked.
                highQualityCheckBox.setChecked(true);
            }
        });

        LinearLayout subscribeButton = qualityDialog.findViewById(R.id.joinProVersitionButton);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the premium screen and dismisses the dialog.
                Intent intent = new Intent(hostActivity, PremiumActivity.class);
                hostActivity.startActivity(intent);
                qualityDialog.dismiss();
            }
        });

        LinearLayout videoButton = qualityDialog.findViewById(R.id.videoAdButton);
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefers the host's video-ad hook; without one it falls back to the event bus.
                if (videoAdListener != null) {
                    videoAdListener.showVideoAd();
                }
                else {
                    AdsEventMessage event = new AdsEventMessage();
                    event.setTag("adsListener");
                    // Posted on the default bus. This fragment's own onEvent receives it while
                    // registered between onStart and onStop, and calls saveAfterAd.
                    EventBus.getDefault().post(event);
                }
            }
        });

        qualityDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Back dismisses the dialog. Returning true for every key consumes all key events,
                // so none reaches the dialog's default handling.
                if (i == KeyEvent.KEYCODE_BACK) {
                    qualityDialog.dismiss();
                }
                return true;
            }
        });
        qualityDialog.show();
    }

    /**
     * Returns a new bitmap of the same size and config, with src drawn at the origin and a fixed
     * label written on top in white at alpha 150, using the fonts/ab_2.ttf asset. The width band
     * sets both the text size and the inset from the left and bottom edges. Example: width 1000
     * falls in the "> 900" band, so the size is 55 and the baseline sits at x 55, y height minus
     * 55.
     */
    public Bitmap applyWatermark(Bitmap src) {
        Bitmap mutableBitmap;
        int result = src.getWidth();
        int h = src.getHeight();
        int text;
        if (result > 1200) {
            text = 75;
        } else if (result > 1080) {
            text = 60;
        } else if (result > 900) {
            text = 55;
        } else if (result > 800) {
            text = 50;
        } else if (result > 700) {
            text = 45;
        } else if (result > 600) {
            text = 40;
        } else if (result > 500) {
            text = 35;
        } else if (result > 400) {
            text = 30;
        } else if (result > 300) {
            text = 25;
        } else if (result > 200) {
            text = 20;
        } else {
            text = 15;
        }
        // Drawing into a new bitmap leaves src itself unchanged.
        mutableBitmap = Bitmap.createBitmap(result, h, src.getConfig());
        Canvas canvas = new Canvas(mutableBitmap);
        canvas.drawBitmap(src, 0f, 0f, null);
        Typeface tf = Typeface.createFromAsset(hostActivity.getAssets(), "fonts/ab_2.ttf");
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTypeface(tf);
        paint.setAlpha(150);
        paint.setTextSize(text);
        paint.setAntiAlias(true);
        canvas.drawText("PixLab", text, h - text, paint);
        return mutableBitmap;
    }

    /**
     * Called by the share-preset adapter with a platform name. It shows only that platform's group
     * of crop buttons and hides the other four; INVISIBLE keeps their layout space. Unknown names
     * change nothing.
     */
    @Override
    public void onItemSelected(String presetName) {
        switch (presetName) {
            case "Free":
                freeCropFrame.setVisibility(View.VISIBLE);
                fbCropFrame.setVisibility(View.INVISIBLE);
                instaCropFrame.setVisibility(View.INVISIBLE);
                snapchatCropFrame.setVisibility(View.INVISIBLE);
                twitterCropFrame.setVisibility(View.INVISIBLE);
                break;
            case "Facebook":
                freeCropFrame.setVisibility(View.INVISIBLE);
                fbCropFrame.setVisibility(View.VISIBLE);
                instaCropFrame.setVisibility(View.INVISIBLE);
                snapchatCropFrame.setVisibility(View.INVISIBLE);
                twitterCropFrame.setVisibility(View.INVISIBLE);
                break;
            case "Instagram":
                freeCropFrame.setVisibility(View.INVISIBLE);
                fbCropFrame.setVisibility(View.INVISIBLE);
                instaCropFrame.setVisibility(View.VISIBLE);
                snapchatCropFrame.setVisibility(View.INVISIBLE);
                twitterCropFrame.setVisibility(View.INVISIBLE);
                break;
            case "Snapchat":
                freeCropFrame.setVisibility(View.INVISIBLE);
                fbCropFrame.setVisibility(View.INVISIBLE);
                instaCropFrame.setVisibility(View.INVISIBLE);
                snapchatCropFrame.setVisibility(View.VISIBLE);
                twitterCropFrame.setVisibility(View.INVISIBLE);
                break;
            case "Twitter":
                freeCropFrame.setVisibility(View.INVISIBLE);
                fbCropFrame.setVisibility(View.INVISIBLE);
                instaCropFrame.setVisibility(View.INVISIBLE);
                snapchatCropFrame.setVisibility(View.INVISIBLE);
                twitterCropFrame.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * StoreListener callback from rewardHelper after onClick's delayed show. It checks the free
     * high-quality counter: an empty value (never used) announces 5 and stores "4"; "0" opens the
     * max-quality dialog instead of saving; any other number is announced and then decremented.
     * Both saving branches watermark the click-time crop when the check box is set, save it and
     * disable the save button. Example: a stored "3" shows "You have 3 ...", stores "2" and saves.
     */
    @Override
    public void onLoadFinished() {
        String available = prefStore.get("freeSavingHighQualityImage");
        if (available.equals("")) {
            // The snackbar is anchored to the last clicked view, which on this path is the save
            // button.
            Snackbar snackbar = Snackbar.make(lastClickedView, "You have 5 time to save high quality image.", Snackbar.LENGTH_SHORT);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(getResources().getColor(R.color.white));
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(android.R.color.black));
            snackbar.show();
            prefStore.put("freeSavingHighQualityImage", "4");
            if (highQualityCheckBox.isChecked()) {
                croppedBitmaps[0] = applyWatermark(croppedBitmaps[0]);
            }
            saveImage(croppedBitmaps[0], extension);
            saveButton.setEnabled(false);
        } else if (available.equals("0")) {
            showQualityDialog(R.layout.subscribe_dialog_saving_max_quality);
        } else {
            Snackbar snackbar = Snackbar.make(lastClickedView, "You have " + available + " time to save high quality image.", Snackbar.LENGTH_SHORT);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(getResources().getColor(R.color.white));
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(android.R.color.black));
            snackbar.show();

            // parseInt needs the stored counter to be numeric; the values written in this file are
            // "4", "10" and decremented numbers.
            int i = Integer.parseInt(available) - 1;
            prefStore.put("freeSavingHighQualityImage", String.valueOf(i));
            if (highQualityCheckBox.isChecked()) {
                croppedBitmaps[0] = applyWatermark(croppedBitmaps[0]);
            }
            saveImage(croppedBitmaps[0], extension);
            saveButton.setEnabled(false);
        }

        // Hides the loading indicator that onClick showed before the delayed show.
        AdController.getInstance().hideLoading();

    }
    /**
     * Repeats onLoadFinished step for step: the same counter handling, the same watermark rule,
     * the same save and the same hideLoading.
     */
    @Override
    public void onLoadStarted() {
        String available = prefStore.get("freeSavingHighQualityImage");
        if (available.equals("")) {
            Snackbar snackbar = Snackbar.make(lastClickedView, "You have 5 time to save high quality image.", Snackbar.LENGTH_SHORT);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(getResources().getColor(R.color.white));
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(android.R.color.black));
            snackbar.show();
            prefStore.put("freeSavingHighQualityImage", "4");
            if (highQualityCheckBox.isChecked()) {
                croppedBitmaps[0] = applyWatermark(croppedBitmaps[0]);
            }
            saveImage(croppedBitmaps[0], extension);
            saveButton.setEnabled(false);
        } else if (available.equals("0")) {
            showQualityDialog(R.layout.subscribe_dialog_saving_max_quality);
        } else {
            Snackbar snackbar = Snackbar.make(lastClickedView, "You have " + available + " time to save high quality image.", Snackbar.LENGTH_SHORT);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(getResources().getColor(R.color.white));
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(android.R.color.black));
            snackbar.show();

            int i = Integer.parseInt(available) - 1;
            prefStore.put("freeSavingHighQualityImage", String.valueOf(i));
            if (highQualityCheckBox.isChecked()) {
                croppedBitmaps[0] = applyWatermark(croppedBitmaps[0]);
            }
            saveImage(croppedBitmaps[0], extension);
            saveButton.setEnabled(false);
        }
        AdController.getInstance().hideLoading();

    }

    /**
     * Sticker callback required by the adapter interface; left empty on this screen.
     */
    @Override
    public void onEffectClick(String presetName) {
    }

    /**
     * Handles the twelve crop buttons, save, back and any other id. Each crop branch clears the
     * previous highlight, records the new id, applies free mode or a width:height ratio to
     * cropView, refreshes the size label from the new crop, and turns its own icon and label blue.
     */
    @Override
    public void onClick(View v) {
        // Stored so the ad callbacks can anchor their snackbars to the clicked view.
        lastClickedView = v;
        int id = v.getId();
        if (id == R.id.freeCropButton) {

            clearCropSelection(lastCropButtonId);
            lastCropButtonId = id;
            cropView.setCropMode(CropImageView.CropMode.FREE);
            imageSizeViewer.setText(getSizeText(cropView.getCroppedBitmap()));
            freeCropIcon.setColorFilter(Color.parseColor("#00B3FF"), PorterDuff.Mode.SRC_IN);
            freeCropLabel.setTextColor(Color.parseColor("#00B3FF"));

        } else if (id == R.id.crop2_1) {

            clearCropSelection(lastCropButtonId);
            lastCropButtonId = id;
            // setCustomRatio takes width then height, so 2, 1 gives a frame twice as wide as tall.
            cropView.setCustomRatio(2, 1);
            imageSizeViewer.setText(getSizeText(cropView.getCroppedBitmap()));
            crop21Icon.setColorFilter(Color.parseColor("#00B3FF"), PorterDuff.Mode.SRC_IN);
            crop21Label.setTextColor(Color.parseColor("#00B3FF"));

        } else if (id == R.id.crop1_2) {

            clearCropSelection(lastCropButtonId);
            lastCropButtonId = id;
            cropView.setCustomRatio(1, 2);
            imageSizeViewer.setText(getSizeText(cropView.getCroppedBitmap()));
            crop12Icon.setColorFilter(Color.parseColor("#00B3FF"), PorterDuff.Mode.SRC_IN);
            crop12Label.setTextColor(Color.parseColor("#00B3FF"));

        } else if (id == R.id.crop1_1) {

            clearCropSelection(lastCropButtonId);
            lastCropButtonId = id;
            cropView.setCustomRatio(1, 1);
            imageSizeViewer.setText(getSizeText(cropView.getCroppedBitmap()));
            crop11Icon.setColorFilter(Color.parseColor("#00B3FF"), PorterDuff.Mode.SRC_IN);
            crop11Label.setTextColor(Color.parseColor("#00B3FF"));

        } else if (id == R.id.cropFBStory) {

            clearCropSelection(lastCropButtonId);
            lastCropButtonId = id;
            // This story preset reuses the 1:2 ratio of the crop1_2 button.
            cropView.setCustomRatio(1, 2);
            imageSizeViewer.setText(getSizeText(cropView.getCroppedBitmap()));
            fbStoryIcon.setColorFilter(Color.parseColor("#00B3FF"), PorterDuff.Mode.SRC_IN);
            fbStoryLabel.setTextColor(Color.parseColor("#00B3FF"));

        } else if (id == R.id.cropFBprofile) {

            clearCropSelection(lastCropButtonId);
            lastCropButtonId = id;
            cropView.setCustomRatio(1, 1);
            imageSizeViewer.setText(getSizeText(cropView.getCroppedBitmap()));
            fbProfileIcon.setColorFilter(Color.parseColor("#00B3FF"), PorterDuff.Mode.SRC_IN);
            fbProfileLabel.setTextColor(Color.parseColor("#00B3FF"));

        } else if (id == R.id.cropFbCover) {

            clearCropSelection(lastCropButtonId);
            lastCropButtonId = id;
            cropView.setCustomRatio(2, 1);
            imageSizeViewer.setText(getSizeText(cropView.getCroppedBitmap()));
            fbCoverIcon.setColorFilter(Color.parseColor("#00B3FF"), PorterDuff.Mode.SRC_IN);
            fbCoverLabel.setTextColor(Color.parseColor("#00B3FF"));

        } else if (id == R.id.cropFbPost) {

            clearCropSelection(lastCropButtonId);
            lastCropButtonId = id;
            // 5:3 frame, for example 1000x600.
            cropView.setCustomRatio(5, 3);
            imageSizeViewer.setText(getSizeText(cropView.getCroppedBitmap()));
            fbPostIcon.setColorFilter(Color.parseColor("#00B3FF"), PorterDuff.Mode.SRC_IN);
            fbPostLabel.setTextColor(Color.parseColor("#00B3FF"));

        } else if (id == R.id.cropInstraProfile) {

            clearCropSelection(lastCropButtonId);
            lastCropButtonId = id;
            cropView.setCustomRatio(1, 1);
            imageSizeViewer.setText(getSizeText(cropView.getCroppedBitmap()));
            instaProfileIcon.setColorFilter(Color.parseColor("#00B3FF"), PorterDuff.Mode.SRC_IN);
            instaProfileLabel.setTextColor(Color.parseColor("#00B3FF"));

        } else if (id == R.id.cropInstraStory) {

            clearCropSelection(lastCropButtonId);
            lastCropButtonId = id;
            // 9:16 portrait ratio, shared by all three story presets.
            cropView.setCustomRatio(9, 16);
            imageSizeViewer.setText(getSizeText(cropView.getCroppedBitmap()));
            instaStoryIcon.setColorFilter(Color.parseColor("#00B3FF"), PorterDuff.Mode.SRC_IN);
            instaStoryLabel.setTextColor(Color.parseColor("#00B3FF"));

        } else if (id == R.id.cropSnapchatStory) {

            clearCropSelection(lastCropButtonId);
            lastCropButtonId = id;
            cropView.setCustomRatio(9, 16);
            imageSizeViewer.setText(getSizeText(cropView.getCroppedBitmap()));
            snapchatIcon.setColorFilter(Color.parseColor("#00B3FF"), PorterDuff.Mode.SRC_IN);
            snapchatLabel.setTextColor(Color.parseColor("#00B3FF"));

        } else if (id == R.id.cropTwtterStory) {

            clearCropSelection(lastCropButtonId);
            lastCropButtonId = id;
            cropView.setCustomRatio(9, 16);
            imageSizeViewer.setText(getSizeText(cropView.getCroppedBitmap()));
            twitterIcon.setColorFilter(Color.parseColor("#00B3FF"), PorterDuff.Mode.SRC_IN);
            twitterLabel.setTextColor(Color.parseColor("#00B3FF"));

        } else if (id == R.id.saveButtonSaveWindow) {
            if (saveEnabled) {

                // The crop is taken once, here, so the delayed ad path saves the frame as it was
                // at click time even if the user moves it meanwhile.
                croppedBitmaps = new Bitmap[]{cropView.getCroppedBitmap()};
                // For MirrorActivity the premium and scale checks are skipped. The crop is
                // watermarked when the free counter reads "0" or the check box is checked.
                if (callerName.equals("MirrorActivity")) {
                    if (prefStore.get("freeSavingHighQualityImage").equals("0") || highQualityCheckBox.isChecked()) {
                        croppedBitmaps[0] = applyWatermark(croppedBitmaps[0]);
                        saveImage(croppedBitmaps[0], extension);
                        saveButton.setEnabled(false);
                    } else {
                        saveImage(croppedBitmaps[0], extension);
                        saveButton.setEnabled(false);
                    }
                } else if (needsPremiumFrame()) {
                    showQualityDialog(R.layout.subscribe_dialog_premium_item);
                } else if (scalePercent <= scaleLimit) {
                    if (prefStore.get("freeSavingHighQualityImage").equals("0") || highQualityCheckBox.isChecked()) {
                        croppedBitmaps[0] = applyWatermark(croppedBitmaps[0]);
                        saveImage(croppedBitmaps[0], extension);
                        saveButton.setEnabled(false);
                    } else {
                        saveImage(croppedBitmaps[0], extension);
                        saveButton.setEnabled(false);
                    }
                } else if (!isSubscribed()) {
                    AdController.getInstance().showLoading(getActivity());
                    // A Handler built without a Looper binds to the calling thread's looper, here
                    // the main thread, so the runnable runs on the UI thread.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            rewardHelper.show();
                            getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                        }
                    }, 2000);
                } else {
                    if (highQualityCheckBox.isChecked()) {
                        croppedBitmaps[0] = applyWatermark(croppedBitmaps[0]);
                        saveImage(croppedBitmaps[0], extension);
                        saveButton.setEnabled(false);
                    } else {
                        saveImage(croppedBitmaps[0], extension);
                        saveButton.setEnabled(false);
                    }
                }
            } else {
                // Reached when no format box is checked.
                Toast.makeText(hostActivity, "please select extension", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.backButtonSaveWindow) {

            // Makes the host's effect container visible again, then pops this fragment from the
            // activity's back stack.
            effectContainer.setVisibility(View.VISIBLE);
            getActivity().getFragmentManager().popBackStack();

        } else {

            // Fallback for any other id: sets free mode and highlights the free button, but
            // neither clears the previous highlight nor updates lastCropButtonId.
            cropView.setCropMode(CropImageView.CropMode.FREE);
            freeCropIcon.setColorFilter(Color.parseColor("#00B3FF"), PorterDuff.Mode.SRC_IN);
            freeCropLabel.setTextColor(Color.parseColor("#00B3FF"));

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup relies on setImage having run: hostActivity is needed for preferences, and
        // sourceBitmap is copied for the crop view.
        View root = inflater.inflate(R.layout.fragment_saving, container, false);

        // Passing this as the listener routes the helper's load callbacks back to onLoadStarted
        // and onLoadFinished.
        rewardHelper = new AdHelper(getActivity(), this);
        firstSaveLayout = root.findViewById(R.id.relative_save_first);
        sizeValueText = root.findViewById(R.id.tv_save_size);
        sizeSeekBar = root.findViewById(R.id.seekBarSaveWindowImageSize);
        bannerContainer = root.findViewById(R.id.banner_container);
        jpgCheckBox = root.findViewById(R.id.c_b_jpg);
        jpegCheckBox = root.findViewById(R.id.c_b_jpeg);
        pngCheckBox = root.findViewById(R.id.c_b_png);
        admobAdLayout = root.findViewById(R.id.smart_ad_layout);
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // prefStore must exist before setupSeekBars' listeners and the save paths read counters
        // from it.
        prefStore = new AppPreferences(hostActivity.getApplicationContext());
        highQualityCheckBox = root.findViewById(R.id.checkBox);
        SharedPreferences prefs = hostActivity.getSharedPreferences("status_app", preferenceMode);
        // The copy is mutable ARGB_8888, so later drawing or cropping never alters the host's
        // bitmap.
        originalBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        String resourceName = getActivity().getFilesDir() + "/stickers_asset";
        cropView = root.findViewById(R.id.saveWindowImageView);
        cropView.setImageBitmap(originalBitmap);
        cropView.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
        cropView.setAnimationDuration(200);
        // An initial frame scale of 1 makes the first crop frame cover the whole image, so an
        // untouched crop saves the full picture.
        cropView.setInitialFrameScale(1f);
        cropView.setCropMode(CropImageView.CropMode.FREE);
        cropView.setFrameColor(Color.parseColor("#00B3FF"));
        cropView.setHandleColor(Color.parseColor("#00B3FF"));
        shareRecyclerView = root.findViewById(R.id.share_save_window);
        shareRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // The adapter reports taps through onItemSelected, which switches the visible crop-button
        // group.
        shareRecyclerView.setAdapter(new SharePresetAdapter(getActivity(), this));
        scaleSeekBar = root.findViewById(R.id.seekBarSaveWindow);
        setupSeekBars();
        saveButton = root.findViewById(R.id.saveButtonSaveWindow);
        saveButton.setOnClickListener(this);
        freeCropFrame = root.findViewById(R.id.freeCropSize);
        fbCropFrame = root.findViewById(R.id.fbCropSize);
        instaCropFrame = root.findViewById(R.id.instraCropSize);
        snapchatCropFrame = root.findViewById(R.id.snapchatCropSize);
        twitterCropFrame = root.findViewById(R.id.twitterCropSize);
        imageSizeViewer = root.findViewById(R.id.imageSizeViewer);
        // The first label uses the uncropped copy at the default 80%.
        imageSizeViewer.setText(getSizeText(originalBitmap));
        root.findViewById(R.id.freeCropButton).setOnClickListener(this);
        root.findViewById(R.id.crop2_1).setOnClickListener(this);
        root.findViewById(R.id.crop1_2).setOnClickListener(this);
        root.findViewById(R.id.crop1_1).setOnClickListener(this);
        root.findViewById(R.id.cropFBStory).setOnClickListener(this);
        root.findViewById(R.id.cropFBprofile).setOnClickListener(this);
        root.findViewById(R.id.cropFbCover).setOnClickListener(this);
        root.findViewById(R.id.cropFbPost).setOnClickListener(this);
        root.findViewById(R.id.cropInstraProfile).setOnClickListener(this);
        root.findViewById(R.id.cropInstraStory).setOnClickListener(this);
        root.findViewById(R.id.cropSnapchatStory).setOnClickListener(this);
        root.findViewById(R.id.cropTwtterStory).setOnClickListener(this);

        root.findViewById(R.id.backButtonSaveWindow).setOnClickListener(this);
        // The box is checked before its listener is attached, so no listener fires for this
        // initial state; extension and saveEnabled are therefore set by hand.
        jpgCheckBox.setChecked(true);
        saveEnabled = true;
        extension = ".jpg";
        // The three format boxes act as a radio group. Checking one stores its extension and
        // unchecks the other two; their listeners then run their else branch and set saveEnabled
        // to false, before this branch sets it back to true. Unchecking the current box leaves no
        // format chosen and turns saving off.
        jpgCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (jpgCheckBox.isChecked()) {
                    extension = ".jpg";
                    jpegCheckBox.setChecked(false);
                    pngCheckBox.setChecked(false);
                    saveEnabled = true;
                } else {
                    jpgCheckBox.setChecked(false);
                    saveEnabled = false;
                }
            }
        });

        // Same radio-group behaviour as the jpg box; ".jpeg" still produces JPEG data in
        // saveImage.
        jpegCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (jpegCheckBox.isChecked()) {
                    extension = ".jpeg";
                    jpgCheckBox.setChecked(false);
                    pngCheckBox.setChecked(false);
                    saveEnabled = true;
                } else {
                    jpegCheckBox.setChecked(false);
                    saveEnabled = false;
                }
            }
        });

        // Same radio-group behaviour; ".png" is the only extension that switches saveImage to PNG
        // compression.
        pngCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (pngCheckBox.isChecked()) {
                    extension = ".png";
                    jpgCheckBox.setChecked(false);
                    jpegCheckBox.setChecked(false);
                    saveEnabled = true;
                } else {
                    pngCheckBox.setChecked(false);
                    saveEnabled = false;
                }
            }
        });

        freeCropIcon = root.findViewById(R.id.cropSizeFreeImageView);
        crop21Icon = root.findViewById(R.id.cropSize21ImageView);
        crop12Icon = root.findViewById(R.id.cropSize12ImageView);
        crop11Icon = root.findViewById(R.id.cropSize11ImageView);
        fbStoryIcon = root.findViewById(R.id.cropSizeFbSoryImageView);
        fbProfileIcon = root.findViewById(R.id.cropSizeFbProfileImageView);
        fbCoverIcon = root.findViewById(R.id.cropSizeFbCoverImageView);
        fbPostIcon = root.findViewById(R.id.cropSizeFbPostImageView);
        instaProfileIcon = root.findViewById(R.id.cropSizeInstraProfileImageView);
        instaStoryIcon = root.findViewById(R.id.cropSizeInstraCoverImageView);
        snapchatIcon = root.findViewById(R.id.cropSizeSnapchatCoverImageView);
        twitterIcon = root.findViewById(R.id.cropSizeTwetterCoverImageView);
        freeCropLabel = root.findViewById(R.id.cropSizeFreeTextView);
        crop21Label = root.findViewById(R.id.cropSize21TextView);
        crop12Label = root.findViewById(R.id.cropSize12TextView);
        crop11Label = root.findViewById(R.id.cropSize11TextView);
        fbStoryLabel = root.findViewById(R.id.cropSizeFbSoryTextView);
        fbProfileLabel = root.findViewById(R.id.cropSizeFbProfileTextView);
        fbCoverLabel = root.findViewById(R.id.cropSizeFbCoverTextView);
        fbPostLabel = root.findViewById(R.id.cropSizeFbPostTextView);
        instaProfileLabel = root.findViewById(R.id.cropSizeInstraProfileTextView);
        instaStoryLabel = root.findViewById(R.id.cropSizeInstraCoverTextView);
        snapchatLabel = root.findViewById(R.id.cropSizeSnapchatCoverTextView);
        twitterLabel = root.findViewById(R.id.cropSizeTwetterCoverTextView);

        sharingLayout = root.findViewById(R.id.sharingLayout);
        shareImageView = root.findViewById(R.id.shareImageView);
        backShareButton = root.findViewById(R.id.backButtonShare);
        // Behaves like the save window's back button: restores the effect container and pops this
        // fragment.
        backShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                effectContainer.setVisibility(View.VISIBLE);
                getActivity().getFragmentManager().popBackStack();
            }
        });
        homeButton = root.findViewById(R.id.homeButton);
        // Returns RESULT_OK to the host activity. It finishes ImageProcessingActivity through its
        // static instance when that activity's isPermissionGranted flag is set, then finishes the
        // current activity.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
                if (ImageProcessingActivity.isPermissionGranted) {
                    ImageProcessingActivity.activityInstance.finish();
                }
                getActivity().finish();
            }
        });

        facebookShareButton = root.findViewById(R.id.facebookButton);
        facebookShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLaunchIntentForPackage returns null when the package has no launchable entry
                // visible to this app, which sends the user to the store page instead.
                boolean isAppInstalled = hostActivity.getPackageManager().getLaunchIntentForPackage("com.facebook.katana") != null;
                if (isAppInstalled) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setPackage("com.facebook.katana");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    shareIntent.setType("image/jpeg");
                    // The read grant lets the receiving app open the FileProvider content URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // setPackage limits the chooser to that one app.
                    startActivity(Intent.createChooser(shareIntent, "Share with"));
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The market: scheme opens the store listing for the given package.
                    intent.setData(Uri.parse("market://details?id=" + "com.facebook.katana"));
                    startActivity(intent);
                }
            }
        });

        messengerShareButton = root.findViewById(R.id.messengerButton);
        messengerShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same install check and store fallback as the share button above, for a different
                // package.
                boolean isAppInstalled = hostActivity.getPackageManager().getLaunchIntentForPackage("com.facebook.orca") != null;
                if (isAppInstalled) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setPackage("com.facebook.orca");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    shareIntent.setType("image/jpeg");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, ""));
                } else {
                    final String packageName = "com.facebook.orca";
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=" + packageName));
                    startActivity(intent);
                }
            }
        });

        whatsAppShareButton = root.findViewById(R.id.whatsAppButton);
        whatsAppShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern again: share into the app if it is launchable, otherwise open its
                // store page.
                boolean isAppInstalled = hostActivity.getPackageManager().getLaunchIntentForPackage("com.whatsapp") != null;
                if (isAppInstalled) {
                    Intent whatsappIntent = new Intent();
                    whatsappIntent.setAction(Intent.ACTION_SEND);
                    whatsappIntent.setPackage("com.whatsapp");
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    whatsappIntent.setType("image/jpeg");
                    startActivity(Intent.createChooser(whatsappIntent, ""));
                } else {
                    final String packageName = "com.whatsapp";
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=" + packageName));
                    startActivity(intent);
                }
            }
        });

        instagramShareButton = root.findViewById(R.id.instragramButton);
        instagramShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isAppInstalled = hostActivity.getPackageManager().getLaunchIntentForPackage("com.instagram.android") != null;
                if (isAppInstalled) {
                    // Only this share wraps the chooser in a try, so an exception while starting
                    // it is logged instead of propagating.
                    try {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setPackage("com.instagram.android");
                        share.putExtra(Intent.EXTRA_STREAM, shareUri);
                        share.setType("image/jpeg");
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(share, ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    final String packageName = "com.instagram.android";
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=" + packageName));
                    startActivity(intent);
                }
            }
        });

        snapchatShareButton = root.findViewById(R.id.snapchatButton);
        snapchatShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isAppInstalled = hostActivity.getPackageManager().getLaunchIntentForPackage("com.snapchat.android") != null;
                if (isAppInstalled) {
                    Intent intentStoryShare = new Intent();
                    intentStoryShare.setAction(Intent.ACTION_SEND);
                    // Targets an explicit component inside the package rather than letting the
                    // package resolve the activity.
                    intentStoryShare.setClassName("com.snapchat.android", "com.snap.mushroom.MainActivity");
                    intentStoryShare.putExtra(Intent.EXTRA_STREAM, shareUri);
                    intentStoryShare.setType("image/jpeg");
                    intentStoryShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intentStoryShare, ""));
                } else {
                    final String packageName = "com.snapchat.android";
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=" + packageName));
                    startActivity(intent);
                }
            }
        });

        // Subscribers start with the box unchecked; for everyone else it keeps the layout's
        // initial state.
        if (isSubscribed()) {
            highQualityCheckBox.setChecked(false);
        }
        // The click listener runs after the box has toggled. Unchecking it as a non-subscriber
        // with the free counter at "0" opens the max-quality dialog and forces the box back to
        // checked.
        highQualityCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (!checkBox.isChecked()) {
                    if (!isSubscribed() && prefStore.get("freeSavingHighQualityImage").equals("0")) {
                        showQualityDialog(R.layout.subscribe_dialog_saving_max_quality);
                        highQualityCheckBox.setChecked(true);
                    }
                }
            }
        });

        twitterShareButton = root.findViewById(R.id.twitterButton);
        twitterShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same install check and store fallback as the other share buttons.
                boolean isAppInstalled = hostActivity.getPackageManager().getLaunchIntentForPackage("com.twitter.android") != null;
                if (isAppInstalled) {
                    Intent intentStoryShare = new Intent();
                    intentStoryShare.setAction(Intent.ACTION_SEND);
                    intentStoryShare.setPackage("com.twitter.android");
                    intentStoryShare.putExtra(Intent.EXTRA_STREAM, shareUri);
                    intentStoryShare.setType("image/jpeg");
                    intentStoryShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intentStoryShare, ""));
                } else {
                    final String packageName = "com.twitter.android";
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=" + packageName));
                    startActivity(intent);
                }
            }
        });

        moreShareButton = root.findViewById(R.id.moreShareButton);
        moreShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the app-specific buttons, this uses the system chooser over every app
                // that accepts an image.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("image/jpeg");
                // setFlags replaces all flags on the intent with just the read grant, which is all
                // this intent needs.
                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.putExtra(Intent.EXTRA_STREAM, shareUri);
                startActivity(Intent.createChooser(i, ""));
            }
        });

        return root;
    }

    @Override
    public void onDestroy() {
        // The Facebook view is destroyed here; the AdMob view gets no explicit teardown in this
        // class.
        if (facebookBanner != null) {
            facebookBanner.destroy();
        }

        super.onDestroy();
    }

    /**
     * Receives the "adsListener" event posted by the quality dialog's video button and saves once
     * that tag matches.
     */
    @Subscribe
    public void onEvent(AdsEventMessage event) {
        if ("adsListener".equals(event.getTag())) {
            saveAfterAd();
        }
    }

    @Override
    @Subscribe
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so events are delivered only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    @Subscribe
    public void onStop() {
        super.onStop();
        // Unregistering here means an event posted while the fragment is stopped is not delivered
        // to it.
        EventBus.getDefault().unregister(this);
    }
}
