/*
 * Gate screen shown before the home screen: the user must tick the terms checkbox and then press
 * the allow button to request five runtime permissions. The terms and privacy links both open
 * PolicyActivity. When the request result reports its first two permissions granted, HomeActivity
 * is started and this activity finishes. If that check fails, nothing happens, so the user stays
 * here and can press the button again. As on the FAQ screen, the layout switches to right-to-left
 * when the stored language is "ar".
 */
package com.beltetec.photoeditorstorymaker.store.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;
import com.beltetec.photoeditorstorymaker.utils.prefs.PrefsUtils;

public class PermissionActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private CheckBox termsCheckBox;
    private TextView termsOfServiceView;
    private TextView privacyPolicyView;
    private TextView allowPermissionButton;

    /**
     * Counts unticked presses of the allow button, starting at 1. The first unticked press raises
     * it to 2 and shows the snackbar, and the next unticked press takes the branch that ticks the
     * box.
     */
    private int attemptCount = 1;

    private void requestAppPermissions() {
        // Order matters: onRequestPermissionsResult checks only indexes 0 and 1, which here are
        // INTERNET and WAKE_LOCK.
        String[] permissions = {Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Below API 23 no request is made and no result callback arrives, so the screen stays open
        // after the button is pressed.
        if (Build.VERSION.SDK_INT >= 23) {
            // Request code 786 must match the value checked in onRequestPermissionsResult, or the
            // result is ignored.
            ActivityCompat.requestPermissions(PermissionActivity.this, permissions, 786);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hiding Status Bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_permission);
        new AppPreferences(getApplicationContext());

        String language = PrefsUtils.getString(this, "edfadn");
        if (language.equals("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        termsCheckBox = findViewById(R.id.checkBox);

        termsOfServiceView = findViewById(R.id.termsOfService);
        termsOfServiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent policyActivity = new Intent(PermissionActivity.this, PolicyActivity.class);
                startActivity(policyActivity);
            }
        });

        privacyPolicyView = findViewById(R.id.privacyPolicy);
        privacyPolicyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent policyActivity = new Intent(PermissionActivity.this, PolicyActivity.class);
                startActivity(policyActivity);
            }
        });

        allowPermissionButton = findViewById(R.id.card_view_allow_permission);
        allowPermissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A ticked box goes straight to the permission request, whatever attemptCount is.
                if (PermissionActivity.this.termsCheckBox.isChecked()) {
                    PermissionActivity.this.requestAppPermissions();
                } else if (PermissionActivity.this.attemptCount == 2) {
                    // On the second refusal the terms are accepted automatically
                    PermissionActivity.this.termsCheckBox.setChecked(true);
                    PermissionActivity.this.requestAppPermissions();
                } else {
                    // Only this branch changes the counter, so presses made after the box is
                    // ticked do not count.
                    PermissionActivity.this.attemptCount++;

                    // The message is a literal English string, so it is not translated with the
                    // rest of the screen.
                    Snackbar snackbar = Snackbar.make(view, "Please allow terms and condition.", -1);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(PermissionActivity.this.getResources().getColor(R.color.pink));
                    ((TextView) sbView.findViewById(R.id.snackbar_text)).setTextColor(PermissionActivity.this.getResources().getColor(android.R.color.white));
                    snackbar.show();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int reqCode, String[] perm, int[] grantedPerm) {
        // A result of 0 means granted, so this needs both of the first two permissions. The
        // storage and camera results are not consulted, so denying them still opens HomeActivity.
        if (reqCode == 786 && grantedPerm.length > 0 && grantedPerm[0] == 0 && grantedPerm[1] == 0) {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            finish();
        }
    }
}
