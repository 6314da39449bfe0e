package com.beltetec.photoeditorstorymaker.photoEditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.beltetec.photoeditorstorymaker.media.ImagePicker;
import com.beltetec.photoeditorstorymaker.store.ui.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageReceiverActivityTest {

    /** Another app shares an image: it opens in the editor, and a finished edit goes home. */
    @Test
    public void sharedImageOpensTheEditorAndOkGoesHome() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        share.setClass(RuntimeEnvironment.getApplication(), ImageReceiverActivity.class);
        ImageReceiverActivity receiver = Robolectric.buildActivity(ImageReceiverActivity.class, share).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        Intent editor = shadowOf(receiver).getNextStartedActivity();
        assertNotNull(editor);
        assertEquals(ImageProcessingActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("from_home", editor.getStringExtra("camera_open_mode"));
        assertEquals(30, ImagePicker.getInstance().getBitmap().getWidth());

        shadowOf(receiver).receiveResult(editor, Activity.RESULT_OK, new Intent());
        assertEquals(HomeActivity.class.getName(), shadowOf(receiver).getNextStartedActivity().getComponent().getClassName());
        assertTrue(receiver.isFinishing());
    }

    @Test
    public void theManifestMakesItAShareAndViewTarget() {
        for (String action : new String[]{Intent.ACTION_SEND, Intent.ACTION_VIEW}) {
            Intent intent = new Intent(action);
            intent.setDataAndType(Uri.parse("file:///x.png"), "image/png");
            intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
            assertEquals(ImageReceiverActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0).activityInfo.name);
        }
    }
}
