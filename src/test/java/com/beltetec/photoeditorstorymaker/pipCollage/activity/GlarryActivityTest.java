/*
 * Follows a photo from the gallery screen to the editor. GlarryActivity starts the album picker
 * and finishes at once. The test then answers through the static AlbumActivity.sResult hook with a
 * picked cyan PNG. It checks that ImageViewActivity starts with the file's Uri and shows the image
 * at full width, that Done hands the same Uri to ImageProcessingActivity, and that Close goes back
 * to the gallery screen.
 */
package com.beltetec.photoeditorstorymaker.pipCollage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.photoEditor.activity.ImageProcessingActivity;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GlarryActivityTest {

    @Test
    public void pickedPhotoIsShownAndGoesOnToTheEditor() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // A 300 by 200 PNG lets the viewer check below that the decoded drawable keeps the 300 px
        // width.
        bitmap.eraseColor(Color.CYAN);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        GlarryActivity glarry = Robolectric.buildActivity(GlarryActivity.class).setup().get();
        // the album picker opens and the gallery screen leaves itself
        assertEquals(AlbumActivity.class.getName(), shadowOf(glarry).getNextStartedActivity().getComponent().getClassName());
        // The activity is already finishing, but its shadow still records the later start of
        // ImageViewActivity when the album result comes in.
        assertTrue(glarry.isFinishing());

        // the album answers with the picked file
        AlbumFile picked = new AlbumFile();
        picked.setPath(file.getAbsolutePath());
        ArrayList<AlbumFile> result = new ArrayList<>();
        result.add(picked);
        // sResult is called directly instead of through the album screen; a list with one file
        // stands for a single pick.
        AlbumActivity.sResult.onAction(result);
        Intent view = shadowOf(glarry).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(Uri.fromFile(file), view.getParcelableExtra("imageUri"));

        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, view).setup().get();
        ImageView shown = viewer.findViewById(R.id.mainView);
        assertNotNull(shown.getDrawable());
        // An intrinsic width of 300 matches the width of the source file.
        assertEquals(300, shown.getDrawable().getIntrinsicWidth());

        viewer.findViewById(R.id.DoneButton).performClick();
        Intent editor = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ImageProcessingActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(Uri.fromFile(file), editor.getParcelableExtra("imageUri"));

        viewer.findViewById(R.id.CloseBUtton).performClick();
        assertEquals(GlarryActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        // Close starts GlarryActivity again and finishes the viewer.
        assertTrue(viewer.isFinishing());
    }
}
