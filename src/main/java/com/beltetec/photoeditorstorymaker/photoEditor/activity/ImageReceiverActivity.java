/*
 * Receives an image shared by another app, decodes it into the shared ImagePicker and opens the
 * editor, then goes to the home screen once editing succeeds. onCreate shows a non-cancelable
 * progress dialog and requests storage permission. After a half-second delay it passes the
 * launching intent to handleIntent. loadImage turns the Uri into a file path where it can, decodes
 * the bitmap and starts ImageProcessingActivity for a result. onActivityResult matches requestCode
 * to decide whether to move on.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.media.ImageLoader;
import com.beltetec.photoeditorstorymaker.media.ImagePicker;
import com.beltetec.photoeditorstorymaker.store.ui.HomeActivity;

public class ImageReceiverActivity extends AppCompatActivity {
    private static final String[] PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    Bitmap bitmap;
    ProgressDialog progressDialog;
    int requestCode = 100;

    /**
     * Prefers the intent's data Uri and otherwise uses the stream extra that share intents carry.
     * When neither is present the activity finishes, so nothing is left on screen.
     */
    private void handleIntent(Intent intent) {
        if (intent.getData() != null) {
            try {
                loadImage(intent.getData());
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Uri resUri = (Uri) intent.getParcelableExtra("android.intent.extra.STREAM");
            if (resUri != null) {
                loadImage(resUri);
            } else {
                finish();
            }
        }
    }

    private void loadImage(Uri resUri) {
        String path;
        // Uris that are not content Uris, such as file Uris, are used through their path directly.
        // Content Uris are queried for the _data column below.
        if (resUri == null || !"content".equals(resUri.getScheme())) {
            path = resUri.getPath();
        } else {
            Cursor returnCursor = getContentResolver().query(resUri, new String[]{"_data"}, null, null, null);
            path = null;
            if (returnCursor != null) {
                try {
                    if (returnCursor.moveToFirst()) {
                        // A cursor with no rows or no columns leaves path null, which selects the
                        // content-Uri fallback further down.
                        path = returnCursor.getColumnCount() == 0 ? null : returnCursor.getString(0);
                    }
                } finally {
                    returnCursor.close();
                }
            }
        }
        // Providers without a _data column are read through the content Uri itself.
        String imageUri = path == null ? resUri.toString() : "file://" + path;
        try {
            // Passes 3000 by 3000 to the loader as the requested size. The resulting bitmap is
            // then stored in the process-wide ImagePicker.
            bitmap = ImageLoader.getInstance().decodeSampledFromUri(this, Uri.parse(imageUri), 3000, 3000);
            ImagePicker.getInstance().setBitmap(bitmap);
            // The editor is started only when the picker holds a non-null bitmap after decoding.
            if (ImagePicker.getInstance().getBitmap() != null) {
                Intent openImageProcess = new Intent(this, ImageProcessingActivity.class);
                openImageProcess.putExtra("saveState", false);
                openImageProcess.putExtra("camera_open_mode", "from_home");
                openImageProcess.putExtra("template_details_open_mode", "null");
                startActivityForResult(openImageProcess, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void requestStoragePermission(final Activity activity) {
        // The request is made only when the permission is not yet granted.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the editor started with this requestCode opens HomeActivity
        // and closes this screen. Any other result leaves this activity in place.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Image...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        requestStoragePermission(this);
        // Intent handling runs on the main thread 500 ms after creation. The finally block
        // dismisses the dialog even if handling throws.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    ImageReceiverActivity.this.handleIntent(ImageReceiverActivity.this.getIntent());
                } finally {
                    progressDialog.dismiss();
                }
            }
        }, 500);
    }
}
