/*
 * Shows one picked image in a zoomable view and lets the user go back to picking or continue to
 * editing. onCreate reads the "imageUri" extra that GlarryActivity sends and decodes it through
 * BitmapLoader. Close and back both start GlarryActivity again and finish this screen, while Done
 * passes the same Uri on to ImageProcessingActivity and leaves this screen open.
 */
package com.beltetec.photoeditorstorymaker.pipCollage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.mirror.BitmapLoader;
import com.beltetec.photoeditorstorymaker.photoEditor.activity.ImageProcessingActivity;
import com.beltetec.photoeditorstorymaker.photoEditor.view.ZoomAbleImageView;

public class ImageViewActivity extends AppCompatActivity {
    private Uri imageUri;
    ZoomAbleImageView imageView;
    Bitmap bitmap;

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; the picker is started afterwards so
        // going back reopens it rather than leaving the flow.
        super.onBackPressed();
        Intent intent=new Intent(ImageViewActivity.this, GlarryActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view2);
        imageUri = getIntent().getParcelableExtra("imageUri");
        imageView=findViewById(R.id.mainView);

        if (imageUri != null) {
            Log.d("ImageURI", imageUri.toString());
            // Decoding is bounded by the 3000 by 3000 limits given to BitmapLoader; with no Uri
            // nothing is decoded and the view stays empty.
            bitmap= BitmapLoader.getInstance().decodeUri(this, imageUri, 3000, 3000);
            // Display the image
            imageView.setImageBitmap(bitmap);

        }
        View CloseBUtton=findViewById(R.id.CloseBUtton);
        CloseBUtton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ImageViewActivity.this, GlarryActivity.class);
                startActivity(intent);
                finish();
            }
        });
        View DoneButton=findViewById(R.id.DoneButton);
        DoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ImageViewActivity.this, ImageProcessingActivity.class);
                // The received Uri, not the decoded bitmap, is handed on under the same key.
                intent.putExtra("imageUri",imageUri);
                startActivity(intent);
            }
        });
    }
}
