package com.beltetec.photoeditorstorymaker.store.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.fragments.LanguageChooserDialog;
import com.beltetec.photoeditorstorymaker.utils.locale.LocaleHelper;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;
import com.beltetec.photoeditorstorymaker.base.theme.ThemeHelper;

import java.io.File;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Objects;

/**
 * Settings screen. onCreate creates settings before bindViews, which reads it, and calls
 * loadSettings before setupListeners so initial values are not written back.
 */
public class SettingsActivity extends AppCompatActivity {

    private LinearLayout clearCacheLayout;
    private LinearLayout privacyLayout;
    private LinearLayout contactLayout;
    private LinearLayout hashLayout;
    public TextView savePathText;
    private LinearLayout savePathLayout;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    private Switch notificationSwitch;
    private AppPreferences settings;
    private LinearLayout premiumContainer;
    private TextView versionText;
    private LinearLayout feedbackLayout;
    TextView toolbarTitle;
    private TextView cacheValueText;
    private LinearLayout restoreLayout;
    TextView languageNameText;

    /**
     * Empties the internal cache directory, including the directory itself. Any exception is
     * printed and swallowed, so a failed clear never reaches the click handler.
     */
    public static void clearCache(Context context) {
        try {
            File path = context.getCacheDir();
            deleteRecursively(path);

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Deletes depth-first because File.delete fails on a non-empty directory. Stops at the first
     * failure and returns false, and anything already deleted stays deleted. A null or missing
     * file also returns false. Returns true only when everything, including the file passed in,
     * was removed.
     */
    public static boolean deleteRecursively(File file) {

        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
            return file.delete();
        } else if (file != null && file.isFile()) {
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * Needs bindViews to have run first, since every listener here is set on a bound view.
     */
    private void setupListeners() {
        if (isSubscribed()) {
            premiumContainer.setVisibility(View.GONE);
        }
        clearCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    clearCache(getApplicationContext());
                    // Shows the new size right after clearing. It is inside the try because
                    // updateCacheSize throws when a cache directory cannot be listed.
                    updateCacheSize();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Stored as the strings "true" and "false". loadSettings treats any other
                    // value as on.
                    settings.putString("notifications", "true");
                } else {
                    settings.putString("notifications", "false");

                }
            }
        });
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(), PolicyActivity.class);
                startActivity(in);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(), SupportActivity.class);
                startActivity(in);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        hashLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyHashToClipboard(getApplicationContext());
                // Returning false leaves the long press unconsumed, so the view's normal click
                // handling still runs when the finger lifts.
                return false;
            }
        });


        savePathLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSavePath();
            }
        });

        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(SettingsActivity.this, SupportActivity.class);
                startActivity(in);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
    }

    /**
     * Reads settings, so settings must be assigned before this is called.
     */
    private void bindViews() {


        clearCacheLayout = findViewById(R.id.linear_layout_clea_cache);
        cacheValueText = findViewById(R.id.text_view_cache_value);
        notificationSwitch = findViewById(R.id.switch_button_notification);

        versionText = findViewById(R.id.text_view_version);
        privacyLayout = findViewById(R.id.linearLayout_policy_privacy);
        contactLayout = findViewById(R.id.linearLayout_contact_us);
        hashLayout = findViewById(R.id.linear_layout_hash);
        savePathLayout = findViewById(R.id.savePath);
        feedbackLayout = findViewById(R.id.feedback);
        TextView savePathTextView = findViewById(R.id.savePathTextView);
        savePathText = findViewById(R.id.savePathTextView1);
        LinearLayout languageLayout = findViewById(R.id.languageSelect);
        premiumContainer = findViewById(R.id.premimum_container);
        restoreLayout = findViewById(R.id.linear_restore_id);
        String savePathFromSettings = settings.getString("savePath");

        // An empty stored path is shown as the default folder name.
        if (savePathFromSettings.equals("")) {
            savePathFromSettings = "PhotoZen";
        }

        savePathText.setText(savePathFromSettings);

        String lang = LocaleHelper.getLanguage(this, "en");
        // For Arabic the path text is aligned to the end edge, which follows the layout direction.
        if (lang.equals("ar")) {
            savePathText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Adds the internal and external cache sizes. Both callers catch exceptions, because
     * calculateSize throws when a directory is null or cannot be listed.
     */
    @SuppressLint("SetTextI18n")
    private void updateCacheSize() {

        long cacheSize = 0;
        cacheSize += calculateSize(this.getCacheDir());
        cacheSize += calculateSize(this.getExternalCacheDir());
        cacheValueText.setText(getResources().getString(R.string.label_cache) + formatSize(cacheSize));
    }

    private void openSavePath() {
        String path = settings.getString("savePath");
        String message = "path: " + path;

        if (path == null) {
            path = "storage/emulated/0/DCIM/PhotoZen";
        }

        File file = new File(path);

    }

    /**
     * Uses 1024-based units with up to one decimal place. Example: 1536 gives
     * log10(1536)/log10(1024) ≈ 1.06, so 1 digit group, and 1536/1024 prints "1.5 kB". Zero or
     * negative input prints "0 Bytes". The units array ends at TB, so sizes must stay below 1024^5
     * bytes.
     */
    public static String formatSize(long size) {
        if (size <= 0) return "0 Bytes";
        String[] units = new String[]{"Bytes", "kB", "MB", "GB", "TB"};
        // The int cast truncates, so the unit is the largest one whose value is at least 1.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * A code not listed here leaves the label as it is.
     */
    @SuppressLint("SetTextI18n")
    private void setLanguageLabel(String language) {

        switch (language) {
            case "en":
                languageNameText.setText("English");
                break;
            case "ar":
                languageNameText.setText("عربى");
                break;
            case "bn":
                languageNameText.setText("বাংলা");
                break;
            case "fr":
                languageNameText.setText("française");
                break;
        }
    }

    private void loadSettings() {

        // Any value other than exactly "false", including no stored value, turns the switch on.
        // This runs before the change listener is attached, so setChecked does not write the
        // preference back.
        boolean notifications = !settings.getString("notifications").equals("false");
        notificationSwitch.setChecked(notifications);

        // If the package lookup fails, the version text keeps its layout value.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = packageInfo.versionName;
            versionText.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the exact string "TRUE" counts as subscribed.
     */
    public boolean isSubscribed() {
        AppPreferences settings = new AppPreferences(getApplicationContext());
        return settings.getString("SUBSCRIBED").equals("TRUE");
    }

    /**
     * Sums file lengths recursively. It throws NullPointerException when listFiles returns null,
     * as it does for a path that is not a readable directory.
     */
    public long calculateSize(File directory) {
        long size = 0;
        for (File file : Objects.requireNonNull(directory.listFiles())) {
            if (file != null && file.isDirectory()) {
                size += calculateSize(file);
            } else if (file != null && file.isFile()) {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * Copies a Base64 SHA-1 digest of each signing certificate to the clipboard. Each pass
     * replaces the clip, so with several signatures only the last one remains. Exceptions are
     * printed and swallowed.
     */
    public void copyHashToClipboard(Context context) {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures) {
                // In Java, "SHA" names SHA-1, which gives a 20-byte digest.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Flag 0 is Base64.DEFAULT, which ends the text with a newline. The 20-byte digest
                // becomes 28 characters plus that newline.
                String something = new String(Base64.encode(md.digest(), 0));
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("haskey", something);
                clipboard.setPrimaryClip(clip);
                g.a.a.e_2.e(getApplicationContext(), "haskey has been copied", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        super.attachBaseContext(h.a.a.a.g_2.b(f.a.a.a.g(newBase)));
    }

    @Override
    public Resources getResources() {
        final Context localeAwareContext = f.a.a.a.g(getBaseContext());
        return localeAwareContext.getResources();
    }

    public void gotoAbout(View view) {
        Toast.makeText(SettingsActivity.this, "Developed by Brightleaf Studio", Toast.LENGTH_SHORT).show();
    }

    public void gotoFAG(View view) {
        startActivity(new Intent(SettingsActivity.this, FagActivity.class));
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    public void gotoMoreApp(View view) {
    }

    public void gotoPremium(View view) {
        startActivity(new Intent(SettingsActivity.this, PremiumActivity.class));
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    /**
     * The theme is applied before setContentView so the inflated views use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_settings);

        if (getSupportActionBar() != null) {
            getSupportActionBar().r(true);
        }
        settings = new AppPreferences(getApplicationContext());

        String language = LocaleHelper.getLanguage(this, "en");

        languageNameText = findViewById(R.id.languageName);
        setLanguageLabel(language);

        Toolbar tool = findViewById(R.id.toolbar);
        tool.setNavigationIcon(R.drawable.ic_back_icon_new);
        toolbarTitle = tool.findViewById(R.id.toolbar_title);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/ab_3.ttf");
        toolbarTitle.setTypeface(typeface);
        tool.setTitle(getResources().getString(R.string.action_settings));
        toolbarTitle.setText(tool.getTitle());
        setSupportActionBar(tool);

        Objects.requireNonNull(getSupportActionBar()).r(true);
        Objects.requireNonNull(getSupportActionBar()).t(false);

        bindViews();
        // Must run before setupListeners so the switch state it sets does not trigger the
        // preference write.
        loadSettings();
        setupListeners();
        try {
            updateCacheSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        restoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, PremiumActivity.class);
                // PremiumActivity receives the extra "ex_restore" with the value "restore". The
                // key and value must match what that activity reads.
                intent.putExtra("ex_restore", "restore");
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            Runtime.getRuntime().gc();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // This calls the superclass directly and skips this class's onBackPressed, so the
            // slide transition is set here as well.
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void openLanguageChooserDialog(View v) {
        LanguageChooserDialog dialog = LanguageChooserDialog.newInstance();
        dialog.show(getFragmentManager(), "LANGUAGE_FRAGMENT");

    }

    public void shareApp(View v) {
        Context context = getApplication();
        final String appPackageName = context.getPackageName();
        String strAppLink;
        // The link uses the package name at run time, so it matches whichever package is
        // installed.
        strAppLink = "Download " + getString(R.string.app_name) + " From :  http://play.google.com/store/apps/details?id=" + appPackageName;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, strAppLink);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.app_name)));
    }
}
