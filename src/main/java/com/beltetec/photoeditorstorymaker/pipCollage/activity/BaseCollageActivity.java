package com.beltetec.photoeditorstorymaker.pipCollage.activity;

import android.content.Context;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatActivity;

import h.a.a.a.g_2;

public abstract class BaseCollageActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        // The attached base context is passed through both g_2.b and f.a.a.a.g, in that order.
        super.attachBaseContext(g_2.b(f.a.a.a.g(newBase)));
    }

    /**
     * Resources come from f.a.a.a.g applied to the base context on each call, not from the
     * inherited implementation.
     */
    @Override
    public Resources getResources() {
        return f.a.a.a.g(getBaseContext()).getResources();
    }
}
