package com.beltetec.photoeditorstorymaker.base.screen;

import android.app.Activity;

/**
 * Hook run before a screen event (share screen); the event goes on when it is done.
 */
public class Constants {

    public enum EventType {
        ATTR_ON_SHARE_SCREEN
    }

    public interface EventCallback {
        void onDone();
    }

    public static void handleEvent(Activity activity, EventType type, EventCallback callback) {
        callback.onDone();
    }
}
