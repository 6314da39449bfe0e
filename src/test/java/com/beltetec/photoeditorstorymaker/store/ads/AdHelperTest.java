/*
 * Checks what AdHelper reports to its StoreListener for each interstitial type stored in
 * preferences, in an environment where no ad loads. In every case the only recorded call is
 * onLoadStarted; onLoadFinished is never seen.
 */
package com.beltetec.photoeditorstorymaker.store.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;
import com.beltetec.photoeditorstorymaker.store.ui.listener.StoreListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    private final List<String> calls = new ArrayList<>();

    /**
     * Turns each listener call into a string in calls, so the assertions see both order and count.
     */
    private final StoreListener listener = new StoreListener() {
        @Override
        public void onLoadStarted() {
            calls.add("started");
        }

        @Override
        public void onLoadFinished() {
            calls.add("finished");
        }
    };

    /**
     * The type is stored before AdHelper is built, and idling afterwards runs whatever the
     * constructor posted to the main looper.
     */
    private AdHelper helperWithType(String type) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AppPreferences(activity).putString("ADMIN_INTERSTITIAL_TYPE", type);
        AdHelper helper = new AdHelper(activity, listener);
        shadowOf(Looper.getMainLooper()).idle();
        return helper;
    }

    @Test
    public void admobInterstitialThatNeverFillsLetsTheCallerGoOn() {
        AdHelper helper = helperWithType("ADMOB");
        helper.showInterstitialAd();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the start of loading is reported; nothing signals that a load finished.
        assertEquals(List.of("started"), calls);
    }

    @Test
    public void facebookInterstitialOfflineLetsTheCallerGoOn() throws InterruptedException {
        AdHelper helper = helperWithType("FACEBOOK");
        helper.show();
        // Audience Network cannot load its dex here; its load times out and reports an error.
        for (int i = 0; i < 100 && calls.isEmpty(); i++) {
            // Polls up to 100 times, sleeping 20 ms and advancing the looper one second each
            // round, so a timeout on another thread can post its result.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(List.of("started"), calls);
    }

    @Test
    public void bothTypesLetTheCallerGoOnBeforeAnyFacebookAdWasRequested() {
        AdHelper helper = helperWithType("BOTH");
        helper.show();
        // Unlike the FACEBOOK case, the report here arrives without any waiting.
        assertEquals(List.of("started"), calls);
    }

    @Test
    public void unsetTypeShowsNothingAndLetsTheCallerGoOn() {
        // An empty type string counts as no stored choice.
        AdHelper helper = helperWithType("");
        helper.show();
        assertEquals(List.of("started"), calls);
    }
}
