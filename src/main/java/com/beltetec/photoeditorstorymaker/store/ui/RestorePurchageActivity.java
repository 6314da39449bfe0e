/*
 * Shows the restore-purchase policy page full screen in a WebView, under a toolbar whose title is
 * drawn by a custom TextView in an asset font. Back navigation, from the system key or the
 * toolbar's up arrow, plays the same slide transition.
 */
package com.beltetec.photoeditorstorymaker.store.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.utils.locale.LocaleHelper;

public class RestorePurchageActivity extends AppCompatActivity {
    TextView toolbarTitle;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_enter,R.anim.slide_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView or the window rejects it; the
        // fullscreen flag hides the status bar for this screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_restore_purchage);


        /*Language Check  */
        String language = LocaleHelper.getLanguage(this, "edfadn");
        // For Arabic the whole window switches to right-to-left layout; other languages keep the
        // default direction.
        if (language.equals("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_back_icon_new);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        Typeface myFont = Typeface.createFromAsset(getAssets(),"fonts/ab_3.ttf");
        toolbarTitle.setTypeface(myFont);
        // The title is set on the toolbar and then copied into the custom TextView. The built-in
        // title is hidden below, so only the styled copy shows.
        toolbar.setTitle(getResources().getString(R.string.restore_purchase));
        toolbarTitle.setText(toolbar.getTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        WebView webView = findViewById(R.id.web_view);
        String loadLink = "https://apps.example/app/purchasepolicy.html";
        // Loads the purchase policy page from the web each time the screen opens.
        webView.loadUrl(loadLink);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        switch (itemId){
            case android.R.id.home:
                super.onBackPressed();
                this.overridePendingTransition(R.anim.slide_enter,R.anim.slide_exit);

                return true;

            default:
                return super.onOptionsItemSelected(item);

        }




    }


}
