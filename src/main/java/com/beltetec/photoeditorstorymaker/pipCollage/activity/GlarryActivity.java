/*
 * Opens the album library's single-image picker, with three columns and no camera, as soon as the
 * activity is created, then finishes at once so only the picker stays on screen. A picked file is
 * turned into a file Uri and sent as the "imageUri" extra to ImageViewActivity, while cancelling
 * shows a toast. The layout is mirrored right-to-left when the stored language code is "ar".
 */
package com.beltetec.photoeditorstorymaker.pipCollage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.utils.locale.LocaleHelper;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.api.ImageSingleWrapper;

import java.io.File;
import java.util.ArrayList;

public class GlarryActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String languageToLoad = LocaleHelper.getLanguage(this, "edfadn");
        // Only the exact code "ar" flips the direction; the value from getLanguage is dereferenced
        // here, so it must not be null.
        if (languageToLoad.equals("ar")){
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.activity_glarry);
        final String openModTemplate=getResources().getString(R.string.image_selection);

        ImageSingleWrapper albumBuilder = new ImageSingleWrapper(this);
        albumBuilder.columnCount(3);
        albumBuilder.camera(false);

        Widget.Builder widgetBuilder = Widget.newLightBuilder(this);
        widgetBuilder.title(openModTemplate);
        widgetBuilder.statusBarColor(Color.WHITE);
        widgetBuilder.toolBarColor(Color.parseColor("#FFFFFF"));
        albumBuilder.widget(widgetBuilder.build());

        albumBuilder.onResult(new com.yanzhenjie.album.Action<ArrayList<AlbumFile>>() {
            @Override
            public void onAction(ArrayList<AlbumFile> result) {
                Intent intent = new Intent(GlarryActivity.this, ImageViewActivity.class);
                // Only the first entry of the result is used, since the wrapper picks a single
                // image.
                intent.putExtra("imageUri", Uri.fromFile(new File(result.get(0).getPath())));
                startActivity(intent);
            }
        });
        albumBuilder.onCancel(new com.yanzhenjie.album.Action<String>() {
            @Override
            public void onAction(String result) {
                Toast.makeText(GlarryActivity.this,"Canceled",Toast.LENGTH_LONG).show();
            }
        });
        albumBuilder.start();
        // finish runs right after start without waiting for a pick, so this activity is not left
        // sitting under the picker.
        finish();
    }
}
