/*
 * Sets up process-wide state when the app process starts. attachBaseContext installs MultiDex.
 * onCreate then initializes Hawk storage, records the static context, instance and files directory
 * path, configures Album to load images through GlideImageLoader, registers the supported locales
 * and installs a ViewPump interceptor. Leak detection, analytics, networking and ads start only
 * after the LeakCanary analyzer check. The static getters and isOnline read fields that onCreate
 * fills, so they depend on onCreate having run first.
 */
package com.beltetec.photoeditorstorymaker.store;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.androidnetworking.AndroidNetworking;
import com.orhanobut.hawk.Hawk;
import com.squareup.leakcanary.LeakCanary;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import dev.b3nedikt.app_locale.AppLocale;
import dev.b3nedikt.reword.RewordInterceptor;

import io.github.inflationx.viewpump.ViewPump;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Application extends MultiDexApplication {

    /**
     * Both static fields are assigned in onCreate and stay null until it runs.
     */
    public static Context appContext;
    public static Application instance;


    /**
     * Goes through the static instance, so calling it before onCreate has set that field fails.
     */
    public static boolean isOnline() {
        return getInstance().hasActiveNetwork();
    }

    /**
     * Ends the process at once when the resources are unavailable; onCreate calls it before any
     * other setup.
     */
    public void exitIfResourcesMissing() {
        if (getResources() == null) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here, before onCreate, so classes outside the main dex can be loaded during
        // startup.
        MultiDex.install(this);
    }

    public boolean hasActiveNetwork() {
        NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null active network, as when nothing is connected, counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public void onCreate() {
        super.onCreate();
        exitIfResourcesMissing();
        Hawk.init(this).build();
        appContext = this;
        instance = this;
        filesDirPath = getFilesDir().getPath();
        List<Locale> localeList = new ArrayList<>();
        localeList.add(Locale.ENGLISH);
        localeList.add(new Locale("bn", "Bengali"));
        localeList.add(new Locale("ar", "ARABIC"));
        AlbumConfig.Builder albumBuilder = AlbumConfig.newBuilder(this);
        albumBuilder.setAlbumLoader(new GlideImageLoader());
        albumBuilder.setLocale(Locale.getDefault());
        Album.initialize(albumBuilder.build());
        Timber.i("Creating our Application");
        AppLocale.setSupportedLocales(localeList);
        ViewPump.Builder CalligraphyConfig = ViewPump.builder();
        CalligraphyConfig.addInterceptor(RewordInterceptor.INSTANCE);
        ViewPump.init(CalligraphyConfig.build());
        // When LeakCanary.isInAnalyzerProcess returns true, everything after this check is skipped for this process.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        LeakCanary.install(this);
        FirebaseAnalytics.getInstance(this);
        AndroidNetworking.initialize(getApplicationContext());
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
        // Runs once when the class loads, before any native method of this class can be called.
        System.loadLibrary("helloworld-c");
    }

    /**
     * Keeps its initial value until onCreate replaces it with the files directory path.
     */
    public static String filesDirPath = "";

    public static String getFilesDirPath() {
        return filesDirPath;
    }
}
