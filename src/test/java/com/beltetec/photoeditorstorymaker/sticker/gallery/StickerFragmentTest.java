/*
 * Checks that the downloaded page of a sticker picker reads each tapped thumbnail from its folder
 * and posts it on EventBus. Two PNGs, 11 and 12 px wide, go into Lightthumbnail and
 * Blenderthumbnail under the app's external files path. The fragment gets a JSON list of both
 * names and the tag Blender. It is then attached and laid out, and its two items are tapped while
 * the test is registered on the default bus. Each posted bitmap's width shows which file the tap
 * read.
 */
package com.beltetec.photoeditorstorymaker.sticker.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.storage.effect.event.AdsEventMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "downloaded" page of the Emoji and Blender pickers: a name's prefix picks its folder. */
@RunWith(RobolectricTestRunner.class)
public class StickerFragmentTest {
    /**
     * Filled by onEvent; EventBus delivers on the posting thread by default, so each tap's message
     * is here once the click returns.
     */
    private final List<AdsEventMessage> events = new ArrayList<>();

    @Subscribe
    public void onEvent(AdsEventMessage message) {
        events.add(message);
    }

    /**
     * Writes a blank PNG, 8 px high and width px wide, into the app-specific external folder; the
     * width later shows which file was decoded.
     */
    private static void write(Activity activity, String folder, String name, int width) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + activity.getPackageName() + "/files/" + folder);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            Bitmap.createBitmap(width, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void tapPostsTheDownloadedImageOfItsFolder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        write(activity, "Lightthumbnail", "blenderlight_1.png", 11);
        write(activity, "Blenderthumbnail", "blender_2.png", 12);
        StickerFragment page = new StickerFragment();
        page.setup(new JSONArray("[{\"thumbnailImageAddress\":\"blenderlight_1.png\"},{\"thumbnailImageAddress\":\"blender_2.png\"}]"),
                3, activity, "Blender");
        FrameLayout container = new FrameLayout(activity);
        // The container needs an id for the transaction to add the page into it.
        container.setId(View.generateViewId());
        activity.setContentView(container);
        // commitNow attaches the page at once, so its view exists for the lookup below.
        activity.getFragmentManager().beginTransaction().add(container.getId(), page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.getView().findViewById(R.id.list);
        // Laying the list out makes the RecyclerView bind holders, which
        // findViewHolderForAdapterPosition needs in order to find them.
        list.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 900, 900);

        // Unregistering in finally keeps this test off the process-wide default bus even when a
        // click throws.
        EventBus.getDefault().register(this);
        try {
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.frameImageView).performClick();
            list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.frameImageView).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(2, events.size());
        // The tag passed to setup comes back on the message.
        assertEquals("Blender", events.get(0).getTag());
        assertEquals(11, events.get(0).getBitmap().getWidth());
        assertEquals(12, events.get(1).getBitmap().getWidth());
    }
}
