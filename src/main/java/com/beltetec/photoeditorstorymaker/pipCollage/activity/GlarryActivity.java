package com.beltetec.photoeditorstorymaker.pipCollage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.utils.locale.LocaleHelper;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.p.f_2;

import java.io.File;
import java.util.ArrayList;

public class GlarryActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is read under the key "edfadn"; Arabic mirrors the window, as direction 1
        // is right-to-left.
        String languageToLoad = LocaleHelper.getLanguage(this, "edfadn");
        if (languageToLoad.equals("ar")){
            getWindow().getDecorView().setLayoutDirection(1);
        }
        setContentView(R.layout.activity_glarry);
        final String openModTemplate=getResources().getString(R.string.image_selection);

        f_2 albumBuilder = (f_2) com.yanzhenjie.album.b.c(this).b();
        albumBuilder.e(3);
        albumBuilder.d(false);

        Widget.b widgetBuilder = Widget.n(this);
        widgetBuilder.q(openModTemplate);
        widgetBuilder.r(Color.WHITE);
        widgetBuilder.o(Color.parseColor("#FFFFFF"));
        albumBuilder.c(widgetBuilder.k());

        albumBuilder.b(new com.yanzhenjie.album.a<ArrayList<AlbumFile>>() {
            @Override
            public void a(ArrayList<AlbumFile> result) {
                Intent intent = new Intent(GlarryActivity.this, ImageViewActivity.class);
                // Only the first selected file is used; any others are ignored.
                intent.putExtra("imageUri", Uri.fromFile(new File(result.get(0).h())));
                startActivity(intent);
            }
        });
        albumBuilder.a(new com.yanzhenjie.album.a<String>() {
            @Override
            public void a(String result) {
                Toast.makeText(GlarryActivity.this,"Canceled",Toast.LENGTH_LONG).show();
            }
        });
        albumBuilder.f();
        // The activity finishes right after the picker opens, so it never stays on the back stack.
        finish();
    }
}
