/*
 * Shows the app's FAQ page in a full-screen WebView under a toolbar whose title is drawn by a
 * custom TextView in a bundled font. The layout is switched to right-to-left when the stored
 * language is "ar". Both the system back button and the toolbar's up arrow close the screen with
 * the same slide animation.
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
import com.beltetec.photoeditorstorymaker.utils.prefs.PrefsUtils;

public class FagActivity extends AppCompatActivity {


    /**
     * Custom title view inside the toolbar; it gets the FAQ string and the asset font, because the
     * toolbar's own title is hidden.
     */
    TextView titleText;



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the back press has started closing the activity, so the slide animation
        // replaces the default exit transition.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fag);

        //Language RTL or LTR
        String language = PrefsUtils.getString(this, "edfadn");
        if (language.equals("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        final Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_icon_new);
        titleText =toolbar.findViewById(R.id.toolbar_title);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/ab_3.ttf");
        titleText.setTypeface(typeface);
        // The title is set on the toolbar first and then copied into the custom view, so the text
        // shown comes from the string resource.
        toolbar.setTitle(getResources().getString(R.string.faq));
        titleText.setText(toolbar.getTitle());
        setSupportActionBar(toolbar);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Hides the action bar's built-in title so only the custom-font TextView shows.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl("https://faqsite.example/app/faq.html");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            case android.R.id.home:
                // Calls the superclass directly, which bypasses this class's onBackPressed, so the
                // transition is repeated here to match.
                super.onBackPressed();
                overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
                return true;
        }
        return super.onOptionsItemSelected(item);

    }


    }
