/*
 * Opens a StickerGridFragment for pack "7", which has two remote thumbnails, inside a plain
 * Robolectric activity. It records AdsEventMessage posts on the default EventBus. Whether the pack
 * counts as downloaded is set beforehand by writing the "Category" JSON through AssetJsonReader. A
 * tap on a downloaded pack must post one message tagged with the page type and carrying a bitmap.
 * An empty store must show the download button, and taps must post nothing.
 */
package com.beltetec.photoeditorstorymaker.editor.sticker.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.storage.AssetJsonReader;
import com.beltetec.photoeditorstorymaker.storage.effect.event.AdsEventMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A category page of the Emoji and Blender pickers. */
@RunWith(RobolectricTestRunner.class)
public class StickerGridFragmentTest {
    /**
     * Filled by onEvent. The subscriber uses EventBus's default posting thread mode, so messages
     * arrive during performClick and can be asserted right after it.
     */
    private final List<AdsEventMessage> events = new ArrayList<>();
    private Activity activity;

    @Subscribe
    public void onEvent(AdsEventMessage message) {
        events.add(message);
    }

    @Before
    public void setUp() {
        // Registering per test and unregistering in tearDown keeps one test's instance from
        // collecting events posted by later tests.
        EventBus.getDefault().register(this);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private RecyclerView open(String type) throws Exception {
        // The thumbnail URLs point at a local address on port 1, so no outside host is contacted
        // when the page tries to load them.
        JSONObject config = new JSONObject("{\"identifier\":\"7\",\"license_agreement_website\":\"Emojis\","
                + "\"stickers\":[{\"image_file_thum\":\"http://127.0.0.1:1/a.png\"},{\"image_file_thum\":\"http://127.0.0.1:1/b.png\"}]}");
        StickerGridFragment page = new StickerGridFragment();
        // type is the picker name the tests pass in, and the first test later reads it back as the
        // posted message's tag.
        page.configure(config, 3, activity, activity, type, 0f);
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        // commitNow attaches the fragment synchronously; the idle then runs whatever the fragment
        // posted to the main looper while it set up.
        activity.getFragmentManager().beginTransaction().add(container.getId(), page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.getView().findViewById(R.id.list);
        // Measuring and laying out the list at 900 x 900 makes the RecyclerView bind its rows;
        // without it, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 900, 900);
        return list;
    }

    @Test
    public void tapOnADownloadedStickerPostsItsBitmap() throws Exception {
        // The entries sit under key "7", the pack's identifier, with bundled asset thumbnails, so
        // the pack reads as downloaded.
        AssetJsonReader.writeJson(activity, "{\"7\":[{\"effectString\":\"\",\"effectImageAddress\":\"no\","
                + "\"thumbnailImageAddress\":\"file:///android_asset/sticker/1.png\"},"
                + "{\"effectString\":\"\",\"effectImageAddress\":\"no\",\"thumbnailImageAddress\":\"file:///android_asset/sticker/2.png\"}]}", "Category");
        RecyclerView list = open("Blender");
        // Taps the second sticker, at position 1.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.frameImageView).performClick();
        assertEquals(1, events.size());
        assertEquals("Blender", events.get(0).getTag());
        assertNotNull(events.get(0).getBitmap());
    }

    @Test
    public void packNotDownloadedShowsTheDownloadButtonAndTapsPostNothing() throws Exception {
        // An empty object has no entry for "7", so the pack reads as not downloaded.
        AssetJsonReader.writeJson(activity, "{}", "Category");
        RecyclerView list = open("Emojis");
        // The list's parent is the page root that holds the download button.
        View page = (View) list.getParent();
        assertEquals(View.VISIBLE, page.findViewById(R.id.downloadButton).getVisibility());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.frameImageView).performClick();
        assertEquals(0, events.size());
    }
}
