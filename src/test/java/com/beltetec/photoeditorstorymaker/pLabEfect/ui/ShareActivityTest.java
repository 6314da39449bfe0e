/*
 * Robolectric test that opens ShareActivity with a content URI in the "uriImage" extra. It taps
 * the share button and checks that the started chooser wraps an ACTION_SEND intent carrying that
 * same URI as EXTRA_STREAM, then taps back and expects the activity to finish.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.beltetec.photoeditorstorymaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void savedImageIsSharedAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        intent.putExtra("uriImage", "content://com.beltetec.photoeditorstorymaker.provider/files/a.jpg");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_share).performClick();
        // The share tap starts a chooser, so the ACTION_SEND intent is read from the chooser's
        // EXTRA_INTENT rather than from the started intent itself.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://com.beltetec.photoeditorstorymaker.provider/files/a.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
