/*
 * Drives the photo editor's Save button and the SaveFragment it opens, with a 60 x 40 green photo
 * put in the ImagePicker singleton before the editor starts. Each test picks a format, a quality
 * or a premium path, taps save and inspects the results: the single file in DCIM/PixEditor, the
 * memories database, preferences, the share intent, dialogs and the activity result. AsyncTask
 * work runs on the calling thread, so a save has finished once the main looper is idle. Static
 * state includes the editor's effect container and applied effects, the picker singleton and
 * FileProvider's root cache.
 */
package com.beltetec.photoeditorstorymaker.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.content.FileProvider;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.media.ImagePicker;
import com.beltetec.photoeditorstorymaker.photoEditor.activity.ImageProcessingActivity;
import com.beltetec.photoeditorstorymaker.store.cache.MemoriesDatabaseHelper;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** The editor's Save button: the save screen writes the file, records it and shares it. */
@RunWith(RobolectricTestRunner.class)
public class SaveFragmentTest {
    private ImageProcessingActivity activity;

    @Before
    public void setUp() {
        // AsyncTask background work runs on the calling thread, so files and database rows exist
        // once the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // FileProvider keeps the roots of the first test's storage in a static cache
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        // The editor takes its photo from this singleton; the size checks compare against its 60
        // px width.
        ImagePicker.getInstance().setBitmap(photo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageProcessingActivity.class);
        intent.putExtra("saveState", false);
        intent.putExtra("camera_open_mode", "from_home");
        intent.putExtra("template_details_open_mode", "null");
        activity = Robolectric.buildActivity(ImageProcessingActivity.class, intent).setup().get();
        // Idling lets the fragment transaction finish, so the save screen can then be found by its
        // tag.
        activity.findViewById(R.id.editorSaveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SaveFragment saveScreen() {
        // The save screen is a framework fragment, so getFragmentManager finds it under this tag.
        return (SaveFragment) activity.getFragmentManager().findFragmentByTag("TAG_FRAGMENT");
    }

    private View view(int id) {
        return saveScreen().getView().findViewById(id);
    }

    private static Bitmap decode(File file) throws Exception {
        try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Ticks the format, saves and returns the one file in the folder; a second call in the same
     * test would find two files and fail.
     */
    private File save(int formatBox) {
        ((CheckBox) view(formatBox)).setChecked(true);
        view(R.id.saveButtonSaveWindow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/PixEditor");
        File[] files = folder.listFiles();
        assertNotNull(files);
        assertEquals(1, files.length);
        return files[0];
    }

    @Test
    public void saveWritesTheFileInTheChosenFormatAndAMemoriesRow() throws Exception {
        // While the save screen is up, the editor's effect container is hidden.
        assertEquals(View.GONE, ImageProcessingActivity.effectContainer.getVisibility());
        File saved = save(R.id.c_b_png);
        assertTrue(saved.getName().endsWith(".png"));
        byte[] head = new byte[4];
        try (java.io.FileInputStream in = new java.io.FileInputStream(saved)) {
            assertEquals(4, in.read(head));
        }
        // Bytes 1 to 3 of a PNG signature spell PNG.
        assertEquals('P', head[1]);
        assertEquals('N', head[2]);
        // At default quality the 60 px photo is saved 48 px wide, a factor of 0.8.
        assertEquals(48, decode(saved).getWidth());
        List<String> memories = new MemoriesDatabaseHelper(activity).getMemoryUrls();
        // The memories table stores the saved file as a file Uri string.
        assertTrue(memories.contains(Uri.fromFile(saved).toString()));
        assertEquals(View.VISIBLE, view(R.id.sharingLayout).getVisibility());
        assertTrue(!android.preference.PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("stateSave", true));
    }

    @Test
    public void shareStartsTheSendIntentWithTheSavedImage() {
        save(R.id.c_b_jpg);
        view(R.id.moreShareButton).performClick();
        // The share button wraps its ACTION_SEND intent in a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is the Uri that the ImagePicker singleton holds after the save.
        assertEquals(ImagePicker.getInstance().getUri(), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void homeReturnsOkAndBackShowsTheEditorAgain() {
        view(R.id.backButtonSaveWindow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back closes the save screen and shows the editor's effects again.
        assertEquals(View.VISIBLE, ImageProcessingActivity.effectContainer.getVisibility());

        // The save screen is opened again because back removed it.
        activity.findViewById(R.id.editorSaveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        view(R.id.homeButton).performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void highQualitySaveUsesTheFreeQuotaWhenNoAdIsServed() throws Exception {
        com.beltetec.photoeditorstorymaker.store.settings.AppPreferences prefs =
                new com.beltetec.photoeditorstorymaker.store.settings.AppPreferences(activity);
        // A quota of 3 free high-quality saves is set before the tap.
        prefs.putString("freeSavingHighQualityImage", "3");
        ((com.warkiz.tickseekbar.TickSeekBar) view(R.id.seekBarSaveWindow)).setProgress(100);
        ((CheckBox) view(R.id.c_b_jpg)).setChecked(true);
        view(R.id.saveButtonSaveWindow).performClick();
        // the rewarded ad is asked for after 2 s; none fills, and the quota pays for the save
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals("2", prefs.getString("freeSavingHighQualityImage"));
        File[] files = new File(Environment.getExternalStorageDirectory(), "DCIM/PixEditor").listFiles();
        assertEquals(1, files.length);
        assertEquals(60, decode(files[0]).getWidth());
    }

    @Test
    public void premiumItemAsksForTheSubscriptionOrAVideo() throws Exception {
        // With Fit in the static applied-effects list, the tap shows a dialog instead of saving.
        ImageProcessingActivity.appliedEffects.add("Fit");
        view(R.id.saveButtonSaveWindow).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.joinProVersitionButton).performClick();
        assertEquals("com.beltetec.photoeditorstorymaker.store.ui.PremiumActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A second tap shows the dialog again; with no format ticked, its video button leads to a
        // JPG save.
        view(R.id.saveButtonSaveWindow).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.videoAdButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File[] files = new File(Environment.getExternalStorageDirectory(), "DCIM/PixEditor").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpg"));
        // After the video path, the quota key reads "10".
        assertEquals("10", new com.beltetec.photoeditorstorymaker.store.settings.AppPreferences(activity)
                .getString("freeSavingHighQualityImage"));
    }
}
