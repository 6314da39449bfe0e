package com.beltetec.photoeditorstorymaker.store.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StoreServer;

/** The shared stand-in server, and waiting on the main looper while the app's calls come back. */
final class ScreensTestSupport {

    private ScreensTestSupport() {
    }

    static StoreServer server() throws Exception {
        return StoreServer.shared();
    }

    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(what, done.getAsBoolean());
    }
}
