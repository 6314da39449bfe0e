package com.beltetec.photoeditorstorymaker.pipCollage.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the collage editors: picks a photo for a slot through the system's content picker and
 * hands it to onGalleryImageReturned, keeps the images picked into the editor, and edits a text in
 * a dialog that adds it anew through addTextEntity. The other methods are hooks for subclasses.
 */
public abstract class BasePickerActivity extends BaseCollageActivity {
    protected static final int REQUEST_PICK_IMAGE = 9910;
    protected final List<Uri> pickedImages = new ArrayList<>();

    public void refreshTemplates() {
    }

    public void onAddImageCancelled() {
    }

    public void handleAddImageDismiss() {
    }

    public void closeAddImageDialog() {
    }

    public void onImagesPicked(Uri[] imageUris) {
    }

    public void addPickedImages(Uri[] imageUris) {
        pickedImages.addAll(Arrays.asList(imageUris));
    }

    protected void addTextEntity(String text, int color, String font) {
    }

    /** Opens the text in an editor dialog; OK adds the edited text with the same colour and font. */
    public void showTextEditor(String text, final int color, final String fontPath) {
        final EditText input = new EditText(this);
        input.setText(text);
        new AlertDialog.Builder(this)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addTextEntity(input.getText().toString(), color, fontPath);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Asks the system's picker for one image; it comes back to onGalleryImageReturned. */
    public void openImageChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK_IMAGE);
    }

    protected void onGalleryImageReturned(Uri uri) {
    }

    protected void onCameraImageReturned(Uri uri) {
    }

    protected void onCropImageReturned(Uri uri) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            onGalleryImageReturned(data.getData());
        }
    }
}
