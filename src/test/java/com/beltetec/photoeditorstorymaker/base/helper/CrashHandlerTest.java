/*
 * Checks that CrashHandler, given an activity, finishes it on an uncaught exception and then
 * forwards the same throwable to the handler that was the default when the CrashHandler was
 * created.
 */
package com.beltetec.photoeditorstorymaker.base.helper;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void anUncaughtErrorClosesTheScreenAndGoesOnToTheEarlierHandler() {
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] passedOn = new Throwable[1];
        // A recording handler is installed before CrashHandler is constructed, so it is the one
        // the error is expected to reach.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            CrashHandler handler = new CrashHandler(activity);
            Thread.setDefaultUncaughtExceptionHandler(handler);
            RuntimeException error = new RuntimeException("boom");

            // The handler is called directly on the test thread rather than by throwing, so the
            // test keeps running and can check both effects.
            handler.uncaughtException(Thread.currentThread(), error);

            assertTrue(activity.isFinishing());
            assertSame(error, passedOn[0]);
        } finally {
            // The process-wide default handler is put back even on failure, so later tests do not
            // inherit CrashHandler.
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }
}
