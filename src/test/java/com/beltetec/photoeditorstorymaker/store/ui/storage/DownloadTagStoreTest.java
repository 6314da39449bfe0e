/*
 * Robolectric tests that values written through one DownloadTagStore are read back by a new one
 * built on the same application context, as the next screen or the next service run would. They
 * cover per-key download flags, the frame, effect, light and sticker tags, and a string counter
 * written and read under several accessor names.
 */
package com.beltetec.photoeditorstorymaker.store.ui.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTagStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aDownloadMarkedByOneScreenIsSeenByTheNext() {
        assertFalse(new DownloadTagStore(context).isDownloaded("12_neon"));
        new DownloadTagStore(context).setDownloaded("12_neon", true);
        assertTrue(new DownloadTagStore(context).isDownloaded("12_neon"));
        // Setting one key leaves other keys false.
        assertFalse(new DownloadTagStore(context).isDownloaded("12_wings"));
    }

    @Test
    public void assetPackTagsSetByTheServiceAreSeenByItsNextRun() {
        DownloadTagStore service = new DownloadTagStore(context);
        service.setFrameTag("frame_download_tag", true);
        service.setEffectTag("effect_download_tag", true);

        DownloadTagStore nextRun = new DownloadTagStore(context);
        assertTrue(nextRun.isFrameTag("frame_download_tag"));
        // A tag set with setEffectTag is also seen by isDownloaded.
        assertTrue(nextRun.isDownloaded("effect_download_tag"));
        assertFalse(nextRun.isLightTag("light_download_tag"));
        assertFalse(nextRun.isStickerTag("sticker_download_tag"));
    }

    @Test
    public void theInterstitialCounterStartsAtZeroAndCountsUnderEveryName() {
        DownloadTagStore store = new DownloadTagStore(context);
        int count = Integer.parseInt(store.get("google_inter_counter"));
        assertEquals(0, count);
        store.putValue("google_inter_counter", String.valueOf(count + 1));
        // The counter goes from 0 to "1" via putValue, then getValue's "1" plus one is stored as
        // "2" via putString, and getString on a new store reads it back.
        store.putString("google_inter_counter", String.valueOf(Integer.parseInt(store.getValue("google_inter_counter")) + 1));
        assertEquals("2", new DownloadTagStore(context).getString("google_inter_counter"));
        store.put("google_inter_counter", "0");
        assertEquals("0", store.get("google_inter_counter"));
    }
}
