/*
 * Checks that the activity receiving shared images turns one into an editor launch. picture()
 * writes a solid-colour 30x20 PNG into the app cache. share() wraps a Uri to it in an ACTION_SEND
 * intent, builds the receiver and runs the main looper past its start delay. The tests then read
 * the intents the receiver started and the bitmap the ImagePicker singleton holds. The manifest
 * test only resolves intents and starts nothing.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.beltetec.photoeditorstorymaker.media.ImagePicker;
import com.beltetec.photoeditorstorymaker.store.ui.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ImageReceiverActivityTest {

    /**
     * The tests later read pixel (15, 10), which lies inside the 30x20 bitmap, to tell which
     * picture reached the editor.
     */
    private static File picture(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the colour read back from the file is exactly the one erased in.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Another app shares this image with ACTION_SEND; the receiver handles it 500 ms after its start. */
    private static ImageReceiverActivity share(Uri stream) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, stream);
        share.setClass(RuntimeEnvironment.getApplication(), ImageReceiverActivity.class);
        ImageReceiverActivity receiver = Robolectric.buildActivity(ImageReceiverActivity.class, share).setup().get();
        // Idling 600 ms of looper time runs the tasks posted for 500 ms after start; a shorter
        // idle would leave the editor not yet started when the tests look.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return receiver;
    }

    /** Another app shares an image: it opens in the editor, and a finished edit goes home. */
    @Test
    public void sharedImageOpensTheEditorAndOkGoesHome() throws Exception {
        ImageReceiverActivity receiver = share(Uri.fromFile(picture("shared.png", Color.GREEN)));

        // getNextStartedActivity takes the intent off Robolectric's queue, so the later call sees
        // only what was started after the editor.
        Intent editor = shadowOf(receiver).getNextStartedActivity();
        assertNotNull(editor);
        assertEquals(ImageProcessingActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("from_home", editor.getStringExtra("camera_open_mode"));
        // The editor is handed the decoded picture through the ImagePicker singleton rather than
        // through the intent, so the green pixel is checked there.
        assertEquals(Color.GREEN, ImagePicker.getInstance().getBitmap().getPixel(15, 10));

        // The result is matched to the editor intent, as if the editor itself had finished with
        // RESULT_OK.
        shadowOf(receiver).receiveResult(editor, Activity.RESULT_OK, new Intent());
        assertEquals(HomeActivity.class.getName(), shadowOf(receiver).getNextStartedActivity().getComponent().getClassName());
        assertTrue(receiver.isFinishing());
    }

    /** A FileProvider answers the _data query with no columns: the picture is read through its content Uri. */
    @Test
    public void fileProviderShareOpensTheEditorWithThePicture() throws Exception {
        // FileProvider keeps the roots of an earlier test's storage in a static cache
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // The authority has to match a provider the app declares, and the cache file has to lie
        // under that provider's roots, or getUriForFile fails.
        Uri stream = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.beltetec.photoeditorstorymaker.provider",
                picture("provided.png", Color.BLUE));
        ImageReceiverActivity receiver = share(stream);

        assertEquals(ImageProcessingActivity.class.getName(), shadowOf(receiver).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Color.BLUE, ImagePicker.getInstance().getBitmap().getPixel(15, 10));
    }

    @Test
    public void theManifestMakesItAShareAndViewTarget() {
        // Both actions use the same data and type, and setPackage limits resolution to this app,
        // so an activity from another app cannot satisfy the check.
        for (String action : new String[]{Intent.ACTION_SEND, Intent.ACTION_VIEW}) {
            Intent intent = new Intent(action);
            intent.setDataAndType(Uri.parse("file:///x.png"), "image/png");
            intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
            assertEquals(ImageReceiverActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0).activityInfo.name);
        }
    }
}
