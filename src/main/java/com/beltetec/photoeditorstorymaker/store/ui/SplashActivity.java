/*
 * Launch screen that hides previewAdd, makes sure SUBSCRIBED has a value, then asks ApiClient for
 * the app config and stores each returned name/value pair as a preference. Whether the call
 * succeeds or fails, openNext picks the next screen, so the app still starts without a network.
 */
package com.beltetec.photoeditorstorymaker.store.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.api.ApiClient;
import com.beltetec.photoeditorstorymaker.store.api.StoreApi;
import com.beltetec.photoeditorstorymaker.store.dto.ApiResponse;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;

import pl.droidsonroids.gif.GifImageView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher. Fetches the app config from the second server into the "status_app" preferences, then
 * opens the intro while the permissions that the intro ends in are not granted, else home.
 */
public class SplashActivity extends AppCompatActivity {
    ImageView previewOwnAddCancel;
    ImageView previewOwnAdd;
    RelativeLayout previewAdd;
    GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The four view fields are assigned nowhere else in this class and are used on the next
        // lines, so this binding must run right after setContentView.
        new SplashActivity_ViewBinding(this, getWindow().getDecorView());
        previewAdd.setVisibility(View.GONE);
        previewOwnAddCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewAdd.setVisibility(View.GONE);
            }
        });
        final AppPreferences prefs = new AppPreferences(getApplicationContext());
        // Sets the default only when the stored value is empty, so a value that is already stored
        // is kept.
        if (prefs.getString("SUBSCRIBED").isEmpty()) {
            prefs.putString("SUBSCRIBED", "FALSE");
        }
        ApiClient.getInstance().create(StoreApi.class).getAppConfig().enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Each config pair is stored under the name the server gives, replacing any
                // earlier value of that key. An unsuccessful or empty answer stores nothing.
                if (response.isSuccessful() && response.body() != null && response.body().getValues() != null) {
                    for (var value : response.body().getValues()) {
                        prefs.putString(value.getName(), value.getValue());
                    }
                }
                openNext();
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                openNext();
            }
        });
    }

    private void openNext() {
        // The answer can arrive after the user has left the splash; this check stops a finishing
        // activity from launching another screen.
        if (isFinishing()) {
            return;
        }
        boolean introDone = HomeActivity.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Home opens only when hasPermissions reports all three permissions granted; otherwise the
        // intro runs.
        startActivity(new Intent(this, introDone ? HomeActivity.class : SlideActivity.class));
        overridePendingTransition(R.anim.enter, R.anim.exit);
        finish();
    }
}
