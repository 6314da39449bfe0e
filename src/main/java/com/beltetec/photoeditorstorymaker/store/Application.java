package com.beltetec.photoeditorstorymaker.store;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yanzhenjie.album.c_2;

import d.r.a;

import e.j.a.StickerCache;

import h.a.a.a.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Process-wide setup runs in onCreate; the static fields below hold nothing until it has run.
 */
public class Application extends d.r.b {

    public static Context appContext;
    public static Application instance;


    /**
     * Only usable after onCreate has set instance; before that getInstance() returns null and this
     * call throws.
     */
    public static boolean isOnline() {
        return getInstance().hasActiveNetwork();
    }

    public void exitIfResourcesMissing() {
        if (getResources() == null) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        a.l(this);
    }

    public boolean hasActiveNetwork() {
        NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is up, so a null counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public void onCreate() {
        super.onCreate();
        // Runs before any other setup so the process ends before later steps can read resources.
        exitIfResourcesMissing();
        StickerCache.d(this).a();
        appContext = this;
        instance = this;
        filesDirPath = getFilesDir().getPath();
        List<Locale> localeList = new ArrayList<>();
        localeList.add(Locale.ENGLISH);
        localeList.add(new Locale("bn", "Bengali"));
        localeList.add(new Locale("ar", "ARABIC"));
        c_2.b albumBuilder = c_2.c(this);
        albumBuilder.d(new GlideImageLoader());
        albumBuilder.e(Locale.getDefault());
        com.yanzhenjie.album.b.e(albumBuilder.c());
        o.a.a.c("Creating our Application");
        f.a.a.a.f(localeList);
        f_2.a CalligraphyConfig = f_2.c();
        CalligraphyConfig.a(f.a.b.b.a);
        f_2.e(CalligraphyConfig.b());
        // When e.n.a.a.b returns true, everything after this check is skipped for this process.
        if (e.n.a.a.b(this)) {
            return;
        }
        e.n.a.a.a(this);
        FirebaseAnalytics.getInstance(this);
        e.c.a.d(getApplicationContext());
        AudienceNetworkAds.initialize(this);
    }

    public void onTerminate() {
        super.onTerminate();
    }

    public static native String invokeNativeFunctionAnother();

    public static native String invokeNativeFunction();

    public static Context getAppContext() {
        return appContext;
    }

    public static Application getInstance() {
        return instance;
    }

    static {
        // Loaded during class initialization so the native methods are bound before any call; if
        // loading fails, the class itself fails to initialize.
        System.loadLibrary("helloworld-c");
    }

    /**
     * Stays empty until onCreate assigns the files directory path.
     */
    public static String filesDirPath = "";

    public static String getFilesDirPath() {
        return filesDirPath;
    }
}
