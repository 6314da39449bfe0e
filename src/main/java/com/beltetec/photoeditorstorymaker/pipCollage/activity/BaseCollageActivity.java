package com.beltetec.photoeditorstorymaker.pipCollage.activity;

import android.content.Context;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatActivity;

import dev.b3nedikt.app_locale.AppLocale;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public abstract class BaseCollageActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        // The attached base context is passed through the locale wrapper, then ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(AppLocale.wrap(newBase)));
    }

    /**
     * Resources come from AppLocale.wrap applied to the base context on each call, not from the
     * inherited implementation.
     */
    @Override
    public Resources getResources() {
        return AppLocale.wrap(getBaseContext()).getResources();
    }
}
