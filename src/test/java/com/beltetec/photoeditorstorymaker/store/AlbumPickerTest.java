/*
 * Opens the album library's single-image picker with the settings the app uses, then answers the
 * system content picker that the album screen launches, covering both the picked path and the
 * cancelled path. Robolectric does not start activities by itself, so each step reads the started
 * intent and either builds the next activity from it or feeds it a result. A picked image reaches
 * the onResult action as a path to a copy in the cache directory.
 */
package com.beltetec.photoeditorstorymaker.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.ImageSingleWrapper;
import com.yanzhenjie.album.api.widget.Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The album picker as the app's callers open it (single choice, 3 columns, no camera, a light
 * widget; GlarryActivity, TemplateDetailActivity, BaseCollageActivity2, ImageImportFragment and
 * BackgroundAdapter wait for the cycle), with the system's picker answering.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumPickerTest {

    /**
     * Paths handed to onResult and results handed to onCancel; each test expects exactly one of
     * these lists to fill.
     */
    private final ArrayList<String> picked = new ArrayList<>();
    private final ArrayList<String> canceled = new ArrayList<>();

    private Activity openPicker() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImageSingleWrapper albumBuilder = Album.image(caller).singleChoice();
        albumBuilder.columnCount(3);
        albumBuilder.camera(false);
        Widget.Builder widgetBuilder = Widget.newLightBuilder(caller);
        widgetBuilder.title("Image Selection");
        widgetBuilder.statusBarColor(Color.WHITE);
        widgetBuilder.toolBarColor(Color.parseColor("#FFFFFF"));
        albumBuilder.widget(widgetBuilder.build());
        albumBuilder.onResult(new Action<ArrayList<AlbumFile>>() {
            @Override
            public void onAction(ArrayList<AlbumFile> result) {
                picked.add(result.get(0).getPath());
            }
        });
        albumBuilder.onCancel(new Action<String>() {
            @Override
            public void onAction(String result) {
                canceled.add(result);
            }
        });
        albumBuilder.start();
        // start() only records the intent on the caller; building AlbumActivity from that intent
        // is what runs the picker screen.
        Intent albumScreen = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(com.yanzhenjie.album.app.album.AlbumActivity.class, albumScreen).setup().get();
    }

    @Test
    public void imagePickedInTheSystemPickerReachesTheCallerAsAFileInTheCache() throws Exception {
        // the configured loader is the app's Glide one
        assertTrue(Album.getAlbumConfig().getAlbumLoader() instanceof GlideImageLoader);
        Activity album = openPicker();
        // Setting up the album screen immediately launches the system's get-content picker for
        // images, for a result.
        Intent system = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, system.getAction());
        assertEquals("image/*", system.getType());

        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver serves these bytes for the uri, so the copy step reads known
        // content.
        shadowOf(album.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
        shadowOf(album).receiveResult(system, Activity.RESULT_OK, new Intent().setData(uri));

        assertEquals(1, picked.size());
        File file = new File(picked.get(0));
        assertTrue(file.getPath().startsWith(album.getCacheDir().getPath()));
        // The cached file holds exactly the source bytes, with nothing added or dropped.
        assertArrayEquals(image, Files.readAllBytes(file.toPath()));
        assertTrue(canceled.isEmpty());
        assertTrue(album.isFinishing());
    }

    @Test
    public void closingTheSystemPickerCancels() {
        Activity album = openPicker();
        Intent system = shadowOf(album).getNextStartedActivityForResult().intent;
        // A cancel carries no data intent at all.
        shadowOf(album).receiveResult(system, Activity.RESULT_CANCELED, null);

        assertEquals(1, canceled.size());
        assertTrue(picked.isEmpty());
        assertTrue(album.isFinishing());
        // The library's static result holder is null afterwards, so no action stays referenced
        // once the screen closes.
        assertNull(com.yanzhenjie.album.app.album.AlbumActivity.sResult);
    }
}
