/*
 * Shows one image, given by the string extra uriImage, and sends it to another app through the
 * system share chooser. The back button just closes the screen.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.beltetec.photoeditorstorymaker.R;

/**
 * Shows a saved image (extra "uriImage") and shares it.
 */
public class ShareActivity extends BaseEffectActivity {

    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The extra must be a non-null string; Uri.parse throws on null.
        imageUri = Uri.parse(getIntent().getStringExtra("uriImage"));
        ((ImageView) findViewById(R.id.iv_share_image)).setImageURI(imageUri);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                // Lets the receiving app read a content URI it would otherwise have no access to.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The chooser is titled with the app name and lists every app that takes an image.
                startActivity(Intent.createChooser(share, getString(R.string.app_name)));
            }
        });
    }
}
