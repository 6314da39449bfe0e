/*
 * Supplies shared image-source handling for collage screens: an add-image dialog whose camera,
 * gallery and sticker taps launch the camera, a single-image album picker or a custom hook, then
 * dismiss the dialog. Camera shots are written to a new file under DCIM/pzen. That file's content
 * Uri is kept in photoUri, saved and restored across recreation, and a successful capture is
 * forwarded to ImageProcessingActivity under request code 9990. onActivityResult routes each
 * request code to an overridable hook such as onImageReady, onImagesReady, onMultipleImagesPicked,
 * onSingleImagePicked or onCropDone, which subclasses fill in. onCreate must run before the dialog
 * methods, since it builds the dialog and its slide-in animation.
 */
package com.beltetec.photoeditorstorymaker.pipCollage.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.photoEditor.activity.ImageProcessingActivity;
import com.beltetec.photoeditorstorymaker.utils.AddImageDialogFactory;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseCollageActivity2 extends BasePickerActivity implements AddImageDialogFactory.ImageSourceListener {
    /**
     * Extra key under which a 21793 result carries its list of file paths;
     * CollageLocalStoreActivity reads results under the same key.
     */
    String selectedImagesKey = "intent_img_list_select";
    /**
     * Built in onCreate; showImageDialog and the click callbacks dereference it directly, so they
     * need onCreate to have run first.
     */
    private Dialog imageDialog;
    private View addImageView;
    private Animation slideInAnimation;
    // This method opens the editor.
    private void openEditor(Uri photoUri) {
        // The result of this launch comes back as 9990, and its data Uri goes to onImageReady; the
        // fixed rotation of 90 is sent with every camera photo.
        Intent intent = new Intent(this, ImageProcessingActivity.class);
        intent.putExtra("imageUri", photoUri);
        intent.putExtra("rotation", 90);
        startActivityForResult(intent, 9990);
    }

    /**
     * Creates an empty file named from the app_file string plus the current time in milliseconds.
     * Two calls within the same millisecond get the same name, and the older file is deleted
     * first.
     */
    private File createImageFile() {
        File imageFile = null;
        File cFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "DCIM/pzen/");
        cFile.mkdirs();
        try {
            imageFile = new File(cFile, getString(R.string.app_file) + System.currentTimeMillis() + ".jpeg");
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();
            imageFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageFile;
    }
    // This method opens the camera.
    public void openCamera() {
        // When a permission is missing, the check itself fires the request and this call only
        // shows a toast; the camera is not launched until openCamera is called again.
        if (checkCameraPermissions()) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app writes to this content Uri; getUriForFile throws if the authority has
            // no matching FileProvider or the file lies outside its configured paths.
            Uri att_FilePath = FileProvider.getUriForFile(this,
                    "com.beltetec.photoeditorstorymaker.provider", createImageFile());
            // Stored before launching because the 9970 result may carry no Intent, so this field
            // is the only way to find the photo; onSaveInstanceState keeps it if the activity is
            // recreated meanwhile.
            photoUri = att_FilePath;
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, att_FilePath);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // When no app can handle the capture intent, nothing is launched and no message is
            // shown.
            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(cameraIntent, 9970);
            }
        } else {
            Toast.makeText(this, "permission problem", Toast.LENGTH_SHORT).show();
        }
    }
    // This method opens the album.
    public void openAlbum() {
        // Single-selection album without its own camera tile; cancelling only shows a toast.
        new com.yanzhenjie.album.api.ImageSingleWrapper(this).columnCount(3).camera(false).widget(Widget.newLightBuilder(this).title("Image Selection").statusBarColor(Color.WHITE).toolBarColor(Color.parseColor("#FFFFFF")).build()).onResult(new com.yanzhenjie.album.Action<ArrayList<AlbumFile>>() {
            @Override
            public void onAction(ArrayList<AlbumFile> result) {
                // Only the first picked file is used. It skips onActivityResult and goes straight
                // to onImageReady as a file Uri.
                onImageReady(Uri.fromFile(new File((result.get(0)).getPath())));
            }
        }).onCancel(new com.yanzhenjie.album.Action<String>() {

            @Override
            public void onAction(String result) {
                Toast.makeText(BaseCollageActivity2.this, "Canceled", Toast.LENGTH_LONG).show();
            }
        }).start();

    }

    public boolean checkCameraPermissions() {
        // Handles three cases in order: both permissions missing, camera only missing, storage
        // only missing. Each case requests what is missing under request code 1 and returns false,
        // so true means camera and storage are both granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            return false;
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        } else {
            return true;
        }
    }

    protected void showImageDialog() {
        // Below API 27 this does nothing, so the dialog never appears on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            if (addImageView != null) {
                // addImageView is null if the dialog layout lacks dialogAddImage; the dialog then
                // shows without the slide-in.
                addImageView.startAnimation(slideInAnimation);
            }
            imageDialog.show();
        }
    }
    protected void openEditorWithUri(Uri uri) {
        // Unlike openEditor, no result is requested and no rotation extra is sent.
        Intent intent = new Intent(this, ImageProcessingActivity.class);
        intent.putExtra("imageUri", uri);
        startActivity(intent);
    }
    // Shows or hides the sticker and text options of the add image dialog.
    protected void setDialogItemsVisible(boolean showSticker,boolean showtext) {
        // Before onCreate the dialog is null and the call is ignored; the dialog layout must
        // contain both the stickerView and textView ids.
        if (imageDialog != null) {
            View sticker = imageDialog.findViewById(R.id.stickerView);
            if (showSticker) {
                sticker.setVisibility(View.VISIBLE);
            } else {
                sticker.setVisibility(View.GONE);
            }
            View textView = imageDialog.findViewById(R.id.textView);
            if (showtext) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Callback when custom item is selected.
     */
    public void onCustomPicked() {
        //override if needed

    }
    /**
     * Callback when a single image is picked.
     * Override this.
     */
    protected void onSingleImagePicked(Uri imageUri) {
        //override if needed
    }

    /**
     * Callback when an image is ready.
     * Override this.
     */

    protected void onImageReady(Uri uri) {
        //override if needed
    }

    /**
     * Callback when images are picked.
     * Override this.
     */
    public void onMultipleImagesPicked(Uri[] imagesUri) {
        //override if needed
    }

    /**
     * Callback when images are ready.
     * Override this.
     */
    public void onImagesReady(Uri[] imagesUri) {
        //override if needed
    }

    public void onAddImageDismissed() {
        //override if needed
    }
    public void onPicked(String path, String addImageImgPath, int index) {
    }


    @Override
    public void onStickerClicked() {
        // The subclass hook runs before the dialog is dismissed.
        onCustomPicked();
        imageDialog.dismiss();

    }

    @Override
    public void onGalleryClicked() {
        // The album starts before the dismissal. Its result returns through the callbacks in
        // openAlbum, not through onActivityResult.
        openAlbum();
        imageDialog.dismiss();
    }

    @Override
    public void onTextClicked() {
        //override
    }

    @Override
    public void onBackgroundColorClicked() {
        //override
    }

    @Override
    @SuppressLint("LogNotTimber")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped for every request code, and results with no Intent for
        // every request code except the camera's.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (data == null && requestCode != 9970) {
            return;
        }
        ArrayList<String> imgList;
        // 21793 is handled before the RESULT_OK check, so any non-cancelled result code reaches
        // it; only the first path in the list is used.
        if (requestCode == 21793) {
            imgList = (ArrayList<String>) data.getSerializableExtra(selectedImagesKey);
            Uri uri = Uri.fromFile(new File(imgList.get(0)));
            Log.d("resultBackground",uri.toString());
            onImageReady(uri);
            return;
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 9940: the returned data Uri is opened in the editor without waiting for a
                // result.
                case 9940:
                    final Uri imageUri = data.getData();
                    Log.d("startActivityForResult", "Activity result from Editor:- " + imageUri.toString());
                    openEditorWithUri(imageUri);
                    break;

                // 9930 and 9960 both turn every returned path into a file Uri, keeping the order;
                // a missing or empty list calls no hook. 9930 goes to onMultipleImagesPicked and
                // 9960 to onImagesReady.
                case 9930:
                    imgList = data.getStringArrayListExtra("selectedImages");
                    if(imgList!= null && imgList.size() > 0) {
                        final Uri[] result = new Uri[imgList.size()];
                        for (int i = 0; i < result.length; i++) {
                            result[i] = Uri.fromFile(new File(imgList.get(i)));
                        }
                        onMultipleImagesPicked(result);
                    }
                    break;

                case 9960:
                    ArrayList<String> afterImgList;
                    afterImgList = data.getStringArrayListExtra("selectedImages");
                    if(afterImgList!= null && afterImgList.size() > 0) {
                        final Uri[] result = new Uri[afterImgList.size()];
                        for (int i = 0; i < result.length; i++) {
                            result[i] = Uri.fromFile(new File(afterImgList.get(i)));
                        }
                        onImagesReady(result);
                    }
                    break;
                // The capture result carries no usable data, so the Uri stored by openCamera
                // identifies the photo sent on to the editor.
                case 9970: //camera
                    if (photoUri != null) {
                        openEditor(photoUri);

                    }
                    break;


                // Only the first path of a non-empty list reaches onSingleImagePicked.
                case 9950:

                    ArrayList<String> editorImgList;
                    editorImgList = data.getStringArrayListExtra("selectedImages");
                    if(editorImgList!= null && editorImgList.size() > 0) {
                        onSingleImagePicked(Uri.fromFile(new File(editorImgList.get(0))));
                    }
                    break;

                // Result of openEditor: the edited image's data Uri goes to onImageReady.
                case 9990:
                    final Uri editorUri = data.getData();
                    onImageReady(editorUri );
                    break;
                // 1110 only signals onCropDone; its data is not read.
                case 1110:
                    onCropDone();
                    break;
                case 21793:
                    // 21793 results return after the handling above, so this branch is not
                    // reached.
                    if(data != null && data.getData()  != null){
                        ArrayList<String> mySelectedList;
                        mySelectedList = (ArrayList<String>) data.getSerializableExtra(selectedImagesKey);
                        onImageReady(Uri.fromFile(new File(mySelectedList.get(0))));
                    }
            }
        }
    }

    public void onCropDone() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores the camera file Uri so that a capture result arriving after recreation
            // still finds its file.
            photoUri = savedInstanceState.getParcelable("mCapturedImageUri");
        }
        // The activity serves both as the context and as the ImageSourceListener, so dialog taps
        // arrive at onCameraClicked, onGalleryClicked, onStickerClicked and the other callbacks
        // here.
        imageDialog = AddImageDialogFactory.create(this, this, false);
        addImageView = imageDialog.findViewById(R.id.dialogAddImage);
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);

    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mCapturedImageUri", photoUri);
    }

    @Override
    @Subscribe
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events posted while the activity is
        // stopped do not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    @Subscribe
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCameraClicked() {
        // openCamera may only request permissions, but the dialog is dismissed either way.
        openCamera();
        imageDialog.dismiss();
    }
    /**
     * Uri of the file the camera is asked to write; it is null until openCamera runs or saved
     * state restores it.
     */
    private Uri photoUri;
}
