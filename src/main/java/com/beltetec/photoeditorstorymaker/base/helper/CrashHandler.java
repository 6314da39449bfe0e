package com.beltetec.photoeditorstorymaker.base.helper;

import android.app.Activity;
import android.util.Log;

/**
 * Uncaught-exception handler of the effect screens: logs the error, closes the screen and hands
 * the error on to the handler that was in place before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Activity activity;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Activity activity) {
        this.activity = activity;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("CrashHandler", activity.getClass().getSimpleName() + ": " + throwable, throwable);
        activity.finish();
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
