/*
 * Shows a fixed web page in a WebView under a custom toolbar title. The title and the URL string
 * resource come from two overridable methods, so a subclass can reuse this screen for another page
 * by overriding them.
 */
package com.beltetec.photoeditorstorymaker.store.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.beltetec.photoeditorstorymaker.R;

/**
 * Privacy policy page in a WebView, with the toolbar of the other store pages.
 */
public class PolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_icon_new);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(pageTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        WebView webView = findViewById(R.id.web_view);
        // pageUrl returns a string resource id, which is resolved here to the address that is
        // loaded.
        webView.loadUrl(getString(pageUrl()));
    }

    protected int pageTitle() {
        return R.string.privacy_policy;
    }

    protected int pageUrl() {
        return R.string.policy_privacy_url;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow finishes the screen and plays the slide animation; any other
        // item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
