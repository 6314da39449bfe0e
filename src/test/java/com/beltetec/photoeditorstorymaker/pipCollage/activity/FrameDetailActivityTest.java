/*
 * Takes FrameDetailActivity through one collage-shapes session. The test writes the shapes file
 * the activity reads, saves two solid-colour photos and starts the activity with the extras the
 * store screen sends. It then uses the Shape, Corner, Space and Background tabs and the golden
 * ratio button, and saves at the end. Checks read pixels from a fresh drawing of the CollageView,
 * the first child of containerLayout, which is looked up again after changes.
 */
package com.beltetec.photoeditorstorymaker.pipCollage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.media.ImagePicker;
import com.beltetec.photoeditorstorymaker.pipCollage.views.CollageView;
import com.beltetec.photoeditorstorymaker.pipCollage.views.PhotoItemView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FrameDetailActivityTest {

    /** CollageShapes.json in the form StoreHomeFragment writes it: the 2-photo group. */
    private static void writeShapes() throws Exception {
        // Four entries name collage_2_0.png to collage_2_3.png, each with size "2"; the outer
        // pipArray holds this group as its only element.
        JSONArray two = new JSONArray();
        for (int m = 0; m < 4; m++) {
            two.put(new JSONObject().put("effectString", "collage_2_" + m + ".png").put("effectImageAddress", "no")
                    .put("thumbnailImageAddress", "file:///android_asset/collage/collage_2_" + m + ".png").put("size", "2"));
        }
        JSONObject shapes = new JSONObject().put("pipArray", new JSONArray().put(two));
        try (FileWriter w = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "CollageShapes.json"))) {
            w.write(shapes.toString());
        }
    }

    private static String photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // Each photo is one solid colour, so any pixel inside its slot can be checked by exact
        // colour.
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static void idle() {
        // Runs all work posted to the main looper, so layout and tab changes finish before the
        // next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CollageView collage(Activity activity) {
        return (CollageView) ((android.view.ViewGroup) activity.findViewById(R.id.containerLayout)).getChildAt(0);
    }

    private static Bitmap draw(View view) {
        Bitmap out = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    @Test
    public void collageShapesWithShapeCornerSpaceBackgroundAndRatio() throws Exception {
        writeShapes();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("red.png", Color.RED));
        paths.add(photo("green.png", Color.GREEN));
        // the intent CollageLocalStoreActivity builds for "Collage Shapes"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameDetailActivity.class);
        intent.putExtra("imageInTemplateCount", 2);
        intent.putExtra("frameImage", true);
        intent.putExtra("selectedTemplateIndex", 0);
        intent.putExtra("imagePaths", paths);
        intent.putExtra("collageString", new String[]{"collage_2_0.png", "collage_2_1.png"});
        intent.putExtra("optionSelected", "Collage Shapes");
        FrameDetailActivity activity = Robolectric.buildActivity(FrameDetailActivity.class, intent).setup().get();
        idle();

        // shape 0: two photos side by side
        CollageView collage = collage(activity);
        assertEquals(2, collage.getChildCount());
        Bitmap shown = draw(collage);
        // Side by side, the quarter-width point lies in the left slot, red from the first path,
        // and the three-quarter point lies in the right slot, green.
        assertEquals(Color.RED, shown.getPixel(collage.getWidth() / 4, collage.getHeight() / 2));
        assertEquals(Color.GREEN, shown.getPixel(collage.getWidth() * 3 / 4, collage.getHeight() / 2));

        // Shape tab: shape 1 stacks them
        RecyclerView shapes = activity.findViewById(R.id.templateView);
        // Adapter position 1 picks the second shape, and the quarter and three-quarter heights
        // then fall in the red and green slots, one above the other.
        shapes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageView).performClick();
        idle();
        collage = collage(activity);
        shown = draw(collage);
        assertEquals(Color.RED, shown.getPixel(collage.getWidth() / 2, collage.getHeight() / 4));
        assertEquals(Color.GREEN, shown.getPixel(collage.getWidth() / 2, collage.getHeight() * 3 / 4));

        ViewPager pager = activity.findViewById(R.id.collageViewpager);
        // Corner tab
        pager.setCurrentItem(1);
        idle();
        ((SeekBar) activity.findViewById(R.id.cornerBarFragment)).setProgress(25);
        idle();
        // With corner 25, the pixel at 1,1 lies outside the top slot's rounded corner and reads
        // transparent.
        assertEquals(0, Color.alpha(draw(collage(activity)).getPixel(1, 1)));

        // Space tab
        pager.setCurrentItem(2);
        idle();
        ((SeekBar) activity.findViewById(R.id.spaceBar)).setProgress(10);
        idle();
        collage = collage(activity);
        PhotoItemView first = (PhotoItemView) collage.getChildAt(0);
        // With spacing 10, the point 2 px above the first slot view's bottom edge is expected to
        // be left undrawn while no background is set.
        assertEquals(0, Color.alpha(draw(collage).getPixel(collage.getWidth() / 2, first.getBottom() - 2)));

        // Background tab: blur puts the blurred first photo into the gaps
        pager.setCurrentItem(3);
        idle();
        RecyclerView backgrounds = activity.findViewById(R.id.categoryBackGround);
        // Position 0 of the background list is clicked, and the same point then reads red, the
        // colour of the first photo.
        backgrounds.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fitBackgroundLinear).performClick();
        idle();
        assertEquals(Color.RED, draw(collage(activity)).getPixel(collage.getWidth() / 2, first.getBottom() - 2));

        // Ratio: golden makes the collage 1.618 times as high as wide (within the container)
        activity.findViewById(R.id.aspectRatioButton).performClick();
        idle();
        activity.findViewById(R.id.goldenRatioButton).performClick();
        idle();
        collage = collage(activity);
        // The ratio is read from the layout params, so a width of 500 needs a height of about 809;
        // the 0.02 tolerance allows for rounding to whole pixels.
        assertEquals(1.618f, collage.getLayoutParams().height / (float) collage.getLayoutParams().width, 0.02f);

        activity.findViewById(R.id.saveButton).performClick();
        // Saving finishes the activity with the result extra "image" and leaves a bitmap in the
        // ImagePicker singleton for the caller.
        assertTrue(activity.isFinishing());
        assertEquals("image", shadowOf(activity).getResultIntent().getStringExtra("result"));
        assertNotEquals(null, ImagePicker.getInstance().getBitmap());
    }
}
