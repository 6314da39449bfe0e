/*
 * Tests ImageProcessingActivity, the photo editor, by driving its tool bar as a user would.
 * Helpers open it with a bitmap waiting in the ImagePicker singleton, lay views out at 1080x1920,
 * tap rows of horizontal lists, press Apply or Back, and draw strokes mapped through the image
 * matrix. Each test picks a tool by its TOOL_ constant, works the tool's options and checks the
 * shown bitmap's size or pixels and the static appliedEffects list. Tools that open other screens
 * are checked through the started intent, by building that screen from it and handing its result
 * back. Shared static state is set before the editor opens.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.media.ImagePicker;
import com.beltetec.photoeditorstorymaker.mirror.MirrorActivity;
import com.beltetec.photoeditorstorymaker.pLabEfect.EffectFixtures;
import com.beltetec.photoeditorstorymaker.pLabEfect.Touch;
import com.beltetec.photoeditorstorymaker.pLabEfect.motionTool.MotionEffectActivity;
import com.beltetec.photoeditorstorymaker.pLabEfect.ui.DripEffectActivity;
import com.beltetec.photoeditorstorymaker.pLabEfect.ui.NeonActivity;
import com.beltetec.photoeditorstorymaker.pLabEfect.ui.WingsActivity;
import com.beltetec.photoeditorstorymaker.photoEditor.addEmojiOnImage.customImageView.StickerView;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.AddTextFragment;
import com.beltetec.photoeditorstorymaker.pipCollage.activity.TemplateDetailActivity;
import com.beltetec.photoeditorstorymaker.sticker.gallery.StickerFragment;
import com.beltetec.photoeditorstorymaker.storage.AssetJsonReader;
import com.beltetec.photoeditorstorymaker.storage.effect.event.AdsEventMessage;
import com.beltetec.photoeditorstorymaker.store.api.ApiClient2;
import com.beltetec.photoeditorstorymaker.store.model.StoreItem;
import com.beltetec.photoeditorstorymaker.store.services.MyAssetDownloadServiceTest;
import com.beltetec.photoeditorstorymaker.store.ui.follow.StoreHomeFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.wysaid.nativePort.CGENativeLibrary;

import standin.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class ImageProcessingActivityTest {

    /**
     * Solid bitmap in the colour (100,120,140); with red starting at 100, a brightened result
     * shows red above 100, and a grey result shows equal channels.
     */
    private static Bitmap photo(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(100, 120, 140));
        return bitmap;
    }

    /** A 400x300 photo: red, green, blue and yellow quarters. */
    private static Bitmap fourColours() {
        // A 400x300 bitmap, so each quarter is 200 wide and 150 high.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 400; x++) {
                // The index is the row half times two plus the column half: (100,75) gives 0*2+0 =
                // 0, red; (300,75) gives 1, green; (100,225) gives 2, blue; (300,225) gives 3,
                // yellow.
                bitmap.setPixel(x, y, colours[(y / 150) * 2 + x / 200]);
            }
        }
        return bitmap;
    }

    /** Opened as the gallery and the home screen open it: the picked bitmap waits in ImagePicker. */
    private static ImageProcessingActivity openWithPicker(Bitmap bitmap) {
        // ImagePicker is a singleton, so the bitmap set here is what the editor picks up on open;
        // the intent extras only say where the editor was opened from and carry no image.
        ImagePicker.getInstance().setBitmap(bitmap);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageProcessingActivity.class);
        intent.putExtra("saveState", false);
        intent.putExtra("camera_open_mode", "from_home");
        intent.putExtra("template_details_open_mode", "null");
        // setup() takes the activity through create, start and resume before the test touches it.
        return Robolectric.buildActivity(ImageProcessingActivity.class, intent).setup().get();
    }

    private static Bitmap shown(ImageProcessingActivity activity) {
        // All result checks read the bitmap currently on the editor's main ImageView, so they see
        // whatever the last Apply put there.
        return ((BitmapDrawable) activity.mainImageView.getDrawable()).getBitmap();
    }

    private static void layOut(View view) {
        // Measuring the root at an exact 1080x1920 and laying it out gives tools that draw or map
        // touches real view sizes and a real image matrix.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Taps the row of a horizontal list, as a finger on the bar would; the list is laid out wide enough to show it. */
    private static void tapRow(RecyclerView list, int position, int id) {
        // The list is made 40000 wide so every row is bound and has a view holder; at a narrow
        // width, rows past the edge have no holder and findViewHolderForAdapterPosition would
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 40000, list.getMeasuredHeight());
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (row.getId() == id ? row : row.findViewById(id)).performClick();
        // Idling runs work that the click handlers post to the main looper, such as showing the
        // tool's option lists.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tool(ImageProcessingActivity activity, int position) {
        // The tool's row position in toolsRecycler is its TOOL_ constant, so each constant is both
        // a row index and the tool's identity.
        tapRow(activity.toolsRecycler, position, R.id.toolsContainer);
    }

    private static void apply(ImageProcessingActivity activity) {
        activity.findViewById(R.id.editorApplyButton).performClick();
    }

    private static void back(ImageProcessingActivity activity) {
        activity.findViewById(R.id.editorBackButton).performClick();
    }

    /** A finger drawn with the draw tool across the photo's row y, the editor laid out at phone size. */
    private static void stroke(ImageProcessingActivity activity, float y) {
        // The paint view is laid out and drawn once before any touch so it has a size and a canvas
        // to draw the stroke on.
        layOut(activity.paintView.getRootView());
        EffectFixtures.render(activity.paintView);
        float[] line = {20, y, 380, y};
        // The line from x 20 to x 380 on photo row y is given in photo pixels and mapped through
        // the main image's matrix into view coordinates, so the stroke crosses the chosen photo
        // row whatever the scale on screen.
        activity.mainImageView.getImageMatrix().mapPoints(line);
        activity.paintView.dispatchTouchEvent(Touch.one(MotionEvent.ACTION_DOWN, line[0], line[1]));
        activity.paintView.dispatchTouchEvent(Touch.one(MotionEvent.ACTION_MOVE, line[2], line[3]));
        activity.paintView.dispatchTouchEvent(Touch.one(MotionEvent.ACTION_UP, line[2], line[3]));
        // Drawing again after the touches puts the stroke into the paint view's output before
        // Apply reads it.
        EffectFixtures.render(activity.paintView);
    }

    @Test
    public void opensWithTheCameraPhotoUriTurnedByRotation() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The 40x20 photo is saved as a PNG in the cache directory so the editor has to decode
            // it from a file URI.
            photo(40, 20).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageProcessingActivity.class);
        intent.putExtra("imageUri", Uri.fromFile(file));
        // A rotation of 90 swaps width and height, so the 40x20 file is shown as 20 wide and 40
        // high.
        intent.putExtra("rotation", 90);
        ImageProcessingActivity activity = Robolectric.buildActivity(ImageProcessingActivity.class, intent).setup().get();
        assertEquals(20, shown(activity).getWidth());
        assertEquals(40, shown(activity).getHeight());
        // The editor keeps a static reference to the running instance, which the assertion expects
        // to be this activity.
        assertSame(activity, ImageProcessingActivity.activityInstance);
        // The tool bar is expected to list 22 tools, matching the range of the TOOL_ positions
        // used below.
        assertEquals(22, activity.toolsRecycler.getAdapter().getItemCount());
    }

    @Test
    public void opensWithTheImagePickerBitmap() {
        ImageProcessingActivity activity = openWithPicker(photo(30, 50));
        assertEquals(30, shown(activity).getWidth());
        assertEquals(50, shown(activity).getHeight());
    }

    @Test
    public void adjustBrightensTheImage() {
        ImageProcessingActivity activity = openWithPicker(photo(30, 30));
        tool(activity, ImageProcessingActivity.TOOL_ADJUST);
        // Option row 0 of the adjust tool selects the first adjustment; seek bar progress 200 then
        // pushes it up before Apply.
        tapRow(activity.optionRecycler, 0, R.id.constrainLayout);
        ((SeekBar) activity.findViewById(R.id.editorSeekBar)).setProgress(200);
        apply(activity);
        // Red started at 100 in photo(), so a red above 100 shows that brightening reached the
        // shown bitmap.
        assertTrue(Color.red(shown(activity).getPixel(5, 5)) > 100);
        assertTrue(ImageProcessingActivity.appliedEffects.contains("Adjust"));
    }

    @Test
    public void effectFromADownloadedCategoryChangesTheImage() {
        // Saves "Category" JSON with one item under key "3" whose effect string is "@adjust
        // brightness 0.5"; the editor reads it when listing the effects category.
        AssetJsonReader.writeJson(RuntimeEnvironment.getApplication(), "{\"3\":[{\"effectString\":\"<p>@adjust brightness 0.5</p>\","
                + "\"effectImageAddress\":\"no\",\"thumbnailImageAddress\":\"file:///android_asset/effects/beautify/e_4.png\"}]}", "Category");
        ImageProcessingActivity activity = openWithPicker(photo(30, 30));
        tool(activity, ImageProcessingActivity.TOOL_EFFECTS);
        // Option row 2 opens the category saved above and must make the item list visible; item
        // row 1 is then tapped.
        tapRow(activity.optionRecycler, 2, R.id.LinearLayout);
        assertEquals(View.VISIBLE, activity.itemRecycler.getVisibility());
        tapRow(activity.itemRecycler, 1, R.id.childImageview);
        apply(activity);
        // Brightening by 0.5 lifts red from 100 to above 200, which only this downloaded effect
        // does here.
        assertTrue(Color.red(shown(activity).getPixel(5, 5)) > 200);
    }

    @Test
    public void drawAddsTheStroke() {
        // A 1080 square photo fills the full width of the 1080-wide layout, so view coordinates
        // 100 to 900 on y 500 fall on the photo.
        ImageProcessingActivity activity = openWithPicker(photo(1080, 1080));
        tool(activity, ImageProcessingActivity.TOOL_DRAW);
        View paint = activity.paintView;
        layOut(paint.getRootView());
        // the canvas is on screen before the finger touches it
        paint.draw(new android.graphics.Canvas(Bitmap.createBitmap(paint.getWidth(), paint.getHeight(), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        // The down, move and up events form one stroke across the middle of the canvas.
        paint.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 500, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 600, 500, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 900, 500, 0));
        paint.draw(new android.graphics.Canvas(Bitmap.createBitmap(paint.getWidth(), paint.getHeight(), Bitmap.Config.ARGB_8888)));
        Bitmap before = shown(activity);
        apply(activity);
        // sameAs compares the pixels, so the stroke must have been merged into a new shown bitmap
        // on Apply.
        assertFalse(before.sameAs(shown(activity)));
    }

    @Test
    public void drawUndoTakesTheLastStrokeAwayAndKeepsTheEarlierStrokesColour() {
        ImageProcessingActivity activity = openWithPicker(fourColours());
        tool(activity, ImageProcessingActivity.TOOL_DRAW);
        // Option rows 2 and 3 of the draw tool pick the colours named in the inline comments; the
        // black stroke goes on row 75 in the red quarter, the red stroke on row 225 in the blue
        // quarter.
        tapRow(activity.optionRecycler, 2, R.id.colorImageView); // black
        stroke(activity, 75);
        tapRow(activity.optionRecycler, 3, R.id.colorImageView); // red
        stroke(activity, 225);
        // Undo must remove only the last stroke, the red one on row 225, and keep the black one
        // with its own colour.
        activity.findViewById(R.id.drawUndoButton).performClick();
        EffectFixtures.render(activity.paintView);
        apply(activity);
        // the first brush is a white core in a glow of the picked colour; the glow stays black over the red photo
        assertEquals(Color.WHITE, shown(activity).getPixel(100, 75));
        assertTrue(Color.red(shown(activity).getPixel(100, 73)) < 0x80);
        // Pixel (100,225) lies in the blue quarter under the undone stroke, so it staying exactly
        // blue shows no trace of the red stroke is left.
        assertEquals(Color.BLUE, shown(activity).getPixel(100, 225));
    }

    /** Back from brightness, from an emoji and from a stroke: the next tools' Apply keeps none of them. */
    @Test
    public void backLeavesThePhotoAsBeforeTheTool() {
        // Brightness, an emoji and a stroke are each started and then left with Back; only the
        // contrast Apply may change the photo.
        ImageProcessingActivity activity = openWithPicker(fourColours());
        tool(activity, ImageProcessingActivity.TOOL_ADJUST);
        tapRow(activity.optionRecycler, 0, R.id.constrainLayout);
        activity.editorSeekBar.setProgress(200);
        back(activity);
        tool(activity, ImageProcessingActivity.TOOL_EMOJI);
        layOut(activity.stickerView.getRootView());
        // Posting an AdsEventMessage tagged "image" on EventBus adds a sticker to the emoji tool,
        // as in the emoji test below.
        AdsEventMessage picked = new AdsEventMessage();
        picked.setBitmap(photo(200, 200));
        picked.setTag("image");
        EventBus.getDefault().post(picked);
        back(activity);
        tool(activity, ImageProcessingActivity.TOOL_ADJUST);
        tapRow(activity.optionRecycler, 1, R.id.constrainLayout);
        // Option row 1 at progress 150 must produce the same pixels as the native "@adjust
        // contrast 1.5" filter run on a fresh four-colour bitmap.
        activity.editorSeekBar.setProgress(150);
        apply(activity);
        Bitmap contrast = CGENativeLibrary.filterImage_MultipleEffects(fourColours(), "@adjust contrast 1.5", 1f);
        // sameAs needs every pixel to match, so any leftover brightness or emoji would fail here.
        assertTrue(contrast.sameAs(shown(activity)));

        tool(activity, ImageProcessingActivity.TOOL_DRAW);
        stroke(activity, 75);
        back(activity);
        tool(activity, ImageProcessingActivity.TOOL_DRAW);
        // The draw tool is opened again and applied with no stroke, so the stroke dropped by Back
        // must not return.
        layOut(activity.paintView.getRootView());
        EffectFixtures.render(activity.paintView);
        apply(activity);
        assertTrue(contrast.sameAs(shown(activity)));
    }

    @Test
    public void emojiAndBlendedImageArePutOnThePhoto() {
        ImageProcessingActivity activity = openWithPicker(photo(1080, 1080));
        tool(activity, ImageProcessingActivity.TOOL_EMOJI);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stickerPager).getVisibility());
        layOut(activity.stickerView.getRootView());
        Bitmap emoji = photo(200, 200);
        emoji.eraseColor(Color.YELLOW);
        AdsEventMessage picked = new AdsEventMessage();
        picked.setBitmap(emoji);
        picked.setTag("image");
        EventBus.getDefault().post(picked);
        StickerView stickers = activity.stickerView;
        // The sticker bank holds one sticker after the post and is empty after Apply, because
        // Apply flattens the stickers into the photo.
        assertEquals(1, stickers.getBank().size());
        apply(activity);
        assertTrue(stickers.getBank().isEmpty());
        assertTrue(ImageProcessingActivity.appliedEffects.contains("Emoji"));

        tool(activity, ImageProcessingActivity.TOOL_BLENDER);
        Bitmap overlay = photo(1080, 1080);
        overlay.eraseColor(Color.RED);
        AdsEventMessage blend = new AdsEventMessage();
        blend.setBitmap(overlay);
        // The blender tool takes its overlay from an EventBus message tagged "Blender" and shows
        // blenderView once it arrives.
        blend.setTag("Blender");
        EventBus.getDefault().post(blend);
        assertEquals(View.VISIBLE, activity.blenderView.getVisibility());
        layOut(activity.blenderView.getRootView());
        // The blender view is drawn once at layout size before Apply so its blended output exists.
        activity.blenderView.draw(new android.graphics.Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        apply(activity);
        // The red overlay raises the centre pixel's red above the photo's 100.
        assertTrue(Color.red(shown(activity).getPixel(540, 540)) > 100);
        assertTrue(ImageProcessingActivity.appliedEffects.contains("Blender"));
    }

    @Test
    public void downloadedPacksAreListedOnTheirToolsDownloadedPageAndATapPutsOneOnThePhoto() throws Exception {
        // Runs the download helper from the asset service test so the packs sit on disk as they
        // would after the home screen's download.
        MyAssetDownloadServiceTest.downloadAsHomeStartsIt();
        // These five tools share the sticker pager, and each is opened in a fresh editor to check
        // its own downloaded page.
        for (int tool : new int[]{ImageProcessingActivity.TOOL_FRAME, ImageProcessingActivity.TOOL_BLENDER,
                ImageProcessingActivity.TOOL_LIGHT_FX, ImageProcessingActivity.TOOL_OVERLAY, ImageProcessingActivity.TOOL_EMOJI}) {
            ImageProcessingActivity activity = openWithPicker(photo(1080, 1080));
            tool(activity, tool);
            layOut(activity.stickerPager.getRootView());
            // page 1 of the picker is the downloaded page
            StickerFragment page = (StickerFragment) activity.stickerPager.getAdapter().instantiateItem(activity.stickerPager, 1);
            RecyclerView list = page.getView().findViewById(R.id.list);
            // Each tool's downloaded page must list two packs.
            assertEquals(2, list.getAdapter().getItemCount());
            Bitmap before = shown(activity);
            tapRow(list, 0, R.id.frameImageView);
            layOut(activity.blenderView.getRootView());
            // blenderView is drawn only when the tapped pack made it visible.
            if (activity.blenderView.getVisibility() == View.VISIBLE) {
                activity.blenderView.draw(new android.graphics.Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
            }
            apply(activity);
            // The tool number in the message tells which of the five tools left the photo
            // unchanged.
            assertFalse("tool " + tool, before.sameAs(shown(activity)));
        }
    }

    @Test
    public void cropKeepsTheChosenRatio() {
        ImageProcessingActivity activity = openWithPicker(photo(400, 300));
        tool(activity, ImageProcessingActivity.TOOL_CROP);
        // Option row 11 of the crop tool is expected to be the 16:9 ratio; a 400x300 photo cropped
        // to it is about 400x225, checked within 0.02.
        tapRow(activity.optionRecycler, 11, R.id.cropViewContainer);
        apply(activity);
        assertEquals(16 / 9f, shown(activity).getWidth() / (float) shown(activity).getHeight(), 0.02f);
    }

    @Test
    public void frameIsDrawnOverThePhoto() {
        // Saves a "Category" JSON entry under key "10" with one frame image for the frame tool to
        // list.
        AssetJsonReader.writeJson(RuntimeEnvironment.getApplication(), "{\"10\":[{\"effectString\":\"\",\"effectImageAddress\":\"no\","
                + "\"thumbnailImageAddress\":\"file:///android_asset/frames/1.png\"}]}", "Category");
        ImageProcessingActivity activity = openWithPicker(photo(60, 60));
        int before = shown(activity).getPixel(30, 30);
        tool(activity, ImageProcessingActivity.TOOL_FRAME);
        // The frame tool shows a dialog fragment tagged "frames" whose root view is the category
        // list; tapping category 0 fills the option list with that category's frames.
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("frames");
        assertNotNull(sheet);
        RecyclerView categories = (RecyclerView) sheet.getView();
        layOut(categories);
        categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.frameRelativeLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(activity.optionRecycler, 0, R.id.frames);
        apply(activity);
        // The frame must change the centre pixel of the 60x60 photo.
        assertNotEquals(before, shown(activity).getPixel(30, 30));
    }

    @Test
    public void fitPutsThePhotoOnABlurredOrColouredSquare() {
        ImageProcessingActivity activity = openWithPicker(photo(40, 20));
        tool(activity, ImageProcessingActivity.TOOL_FIT);
        // Option row 3 fits the 40x20 photo on a blurred square, so the shown height becomes 40
        // right away, before Apply.
        tapRow(activity.optionRecycler, 3, R.id.fitBackgroundLinear);
        assertEquals(40, shown(activity).getHeight());
        tapRow(activity.optionRecycler, 4, R.id.fitBackgroundLinear);
        // Option row 4 switches to a coloured square and item row 2 of the colour list is expected
        // to be black.
        tapRow(activity.itemRecycler, 2, R.id.colorImageView);
        apply(activity);
        Bitmap result = shown(activity);
        assertEquals(result.getWidth(), result.getHeight());
        // The 20-high photo is centred in the 40 square, taking rows 10 to 29, so pixel (20,2) is
        // background and must be black.
        assertEquals(Color.BLACK, result.getPixel(20, 2));
        assertTrue(ImageProcessingActivity.appliedEffects.contains("Fit"));
    }

    @Test
    public void glitchAndBlackAndWhiteChangeThePixels() {
        ImageProcessingActivity activity = openWithPicker(photo(100, 100));
        tool(activity, ImageProcessingActivity.TOOL_BLACK_WHITE);
        apply(activity);
        int grey = shown(activity).getPixel(50, 50);
        // A black-and-white result has equal red and blue channels.
        assertEquals(Color.red(grey), Color.blue(grey));

        Bitmap colour = photo(1080, 1080);
        // White lines on every fourth row of the left half give the glitch something to displace;
        // pixel (545,400) sits just right of that half, so it only changes if glitch shifts or
        // colours pixels there.
        for (int x = 0; x < 540; x++) {
            for (int y = 0; y < 1080; y += 4) {
                colour.setPixel(x, y, Color.WHITE);
            }
        }
        ImageProcessingActivity glitch = openWithPicker(colour);
        tool(glitch, ImageProcessingActivity.TOOL_GLITCH);
        layOut(glitch.glitchView.getRootView());
        // The glitch view is drawn once at layout size before Apply so its output exists.
        glitch.glitchView.draw(new android.graphics.Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        int before = shown(glitch).getPixel(545, 400);
        apply(glitch);
        assertNotEquals(before, shown(glitch).getPixel(545, 400));
    }

    @Test
    public void blackAndWhiteBrushPaintsTheColoursBack() {
        ImageProcessingActivity activity = openWithPicker(fourColours());
        tool(activity, ImageProcessingActivity.TOOL_BLACK_WHITE);
        layOut(activity.touchImageView.getRootView());
        // one touch on the red quarter, one on the yellow quarter
        float[] touches = {100, 75, 300, 225};
        // The touch points are photo coordinates, mapped through the image matrix into view
        // coordinates before they are dispatched.
        activity.mainImageView.getImageMatrix().mapPoints(touches);
        for (int i = 0; i < 4; i += 2) {
            activity.touchImageView.dispatchTouchEvent(Touch.one(MotionEvent.ACTION_DOWN, touches[i], touches[i + 1]));
            activity.touchImageView.dispatchTouchEvent(Touch.one(MotionEvent.ACTION_UP, touches[i], touches[i + 1]));
        }
        apply(activity);
        Bitmap result = shown(activity);
        // The brushed spots get back their original colours, red at (100,75) and yellow at
        // (300,225).
        assertEquals(Color.RED, result.getPixel(100, 75));
        assertEquals(Color.YELLOW, result.getPixel(300, 225));
        // The untouched points in the red, green and blue quarters must stay grey with all three
        // channels equal.
        for (int grey : new int[]{result.getPixel(20, 20), result.getPixel(300, 75), result.getPixel(100, 225)}) {
            assertEquals(Color.red(grey), Color.green(grey));
            assertEquals(Color.green(grey), Color.blue(grey));
        }
    }

    @Test
    public void mirrorResultReplacesTheImage() throws Exception {
        ImageProcessingActivity activity = openWithPicker(photo(30, 30));
        tool(activity, ImageProcessingActivity.TOOL_MIRROR);
        // The mirror tool starts MirrorActivity instead of changing the photo in place.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.beltetec.photoeditorstorymaker.mirror.MirrorActivity", started.getComponent().getClassName());
        // no imageUri: the mirror takes the editor's image from ImagePicker and hands its own back there
        assertNull(started.getParcelableExtra("imageUri"));
        MirrorActivity mirror = Robolectric.buildActivity(MirrorActivity.class, started).setup().get();
        // The mirror screen loads its source in the background, so the test waits until the
        // loading view is gone before saving.
        EffectFixtures.await(() -> mirror.loadingView.getVisibility() == View.GONE);
        assertEquals(30, mirror.sourceBitmap.getWidth());
        mirror.findViewById(R.id.mirrorSave).performClick();
        // The mirror's result code and intent are handed to the editor by hand.
        shadowOf(activity).receiveResult(started, shadowOf(mirror).getResultCode(), shadowOf(mirror).getResultIntent());
        // After the result the editor shows a bitmap as wide as the one in ImagePicker, and that
        // width is not the original 30.
        assertEquals(ImagePicker.getInstance().getBitmap().getWidth(), shown(activity).getWidth());
        assertNotEquals(30, shown(activity).getWidth());
        assertTrue(ImageProcessingActivity.appliedEffects.contains("Mirror"));
    }

    /** The one-photo templates as the home screen writes them for PIP Effects and Smart Frame. */
    private static void templatesAsHomeWritesThem() throws Exception {
        // Builds one array of two single-photo templates, each with a preview, a foreground, a
        // photo slot image and the points for that slot.
        JSONArray one = new JSONArray();
        for (String name : new String[]{"0_500", "0_505"}) {
            String at = "file:///android_asset/template/" + name;
            one.put(new JSONObject().put("templateName", name).put("title", "One PIP").put("points", "<p>114,348</p>").put("size", "1")
                    .put(name + "_preview", at + "_preview.png").put(name + "_fg", at + "_fg.png").put(name + "_0", at + "_0.png"));
        }
        // The same JSON is saved under both option names, so both tools find the same templates.
        String json = new JSONObject().put("pipArray", new JSONArray().put(one)).toString();
        AssetJsonReader.writeJson(RuntimeEnvironment.getApplication(), json, "PIP Effects");
        AssetJsonReader.writeJson(RuntimeEnvironment.getApplication(), json, "Smart Frame");
    }

    @Test
    public void pipAndSmartFrameFrameTheImageInATemplateAndBringItBack() throws Exception {
        // The shared StoreServer and the Retrofit client are set up before the template screen
        // opens.
        StoreServer.shared();
        ApiClient2.getRetrofit();
        templatesAsHomeWritesThem();
        int[] tools = {ImageProcessingActivity.TOOL_PIP, ImageProcessingActivity.TOOL_SMART_FRAME};
        String[] options = {"PIP Effects", "Smart Frame"}, modes = {"pip", "smart_frame"}, names = {"PIP", "SmartFrame"};
        for (int i = 0; i < 2; i++) {
            ImageProcessingActivity activity = openWithPicker(photo(300, 300));
            tool(activity, tools[i]);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(TemplateDetailActivity.class.getName(), started.getComponent().getClassName());
            // The template screen is told it needs one image, and imagePaths holds the literal
            // marker string in place of a file path.
            assertEquals(1, started.getIntExtra("imageInTemplateCount", 0));
            assertEquals("It is a Bitmap", started.getStringArrayListExtra("imagePaths").get(0));
            assertEquals(options[i], started.getStringExtra("optionSelected"));
            assertEquals(modes[i], started.getStringExtra("extra_tmplate_detail"));
            // the template screen frames the editor's image and returns the capture through ImagePicker
            TemplateDetailActivity template = Robolectric.buildActivity(TemplateDetailActivity.class, started).setup().get();
            // Idling lets the template screen finish loading before Save is pressed.
            shadowOf(Looper.getMainLooper()).idle();
            template.findViewById(R.id.saveButton).performClick();
            assertTrue(template.isFinishing());
            // The template's result is passed back to the editor, which must then show the
            // ImagePicker bitmap with a width other than the original 300.
            shadowOf(activity).receiveResult(started, shadowOf(template).getResultCode(), shadowOf(template).getResultIntent());
            assertEquals(ImagePicker.getInstance().getBitmap().getWidth(), shown(activity).getWidth());
            assertNotEquals(300, shown(activity).getWidth());
            assertTrue(ImageProcessingActivity.appliedEffects.contains(names[i]));
        }
    }

    /** The effect screen built from the editor's intent shows the cut-out; Apply hands its image to the editor. */
    private static void effectGoesBackToTheEditor(Intent started, Class<? extends Activity> screen, int cutOut) throws Exception {
        // Checks the intent the editor used to open the effect screen, builds that screen from it,
        // waits for its cut-out view and presses Apply.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals("editor", started.getStringExtra("item_title_from"));
        // The editor passes an empty item title and marks the source as "editor".
        assertEquals("", started.getStringExtra("item_title"));
        Activity effect = Robolectric.buildActivity(screen, started).setup().get();
        ImageView cut = effect.findViewById(cutOut);
        EffectFixtures.await(() -> cut.getDrawable() instanceof BitmapDrawable);
        effect.findViewById(R.id.tv_applay).performClick();
        assertTrue(effect.isFinishing());
        // Apply finishes the effect screen and starts a new editor, whose extras say it comes from
        // the editor.
        Intent back = shadowOf(effect).getNextStartedActivity();
        assertEquals(ImageProcessingActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("from_editor", back.getStringExtra("camera_open_mode"));
        assertEquals("null", back.getStringExtra("template_details_open_mode"));
        // The applied image is read back from the file behind the imageUri extra so its size can
        // be compared with what the new editor shows.
        Bitmap applied = BitmapFactory.decodeFile(((Uri) back.getParcelableExtra("imageUri")).getPath());
        ImageProcessingActivity editor = Robolectric.buildActivity(ImageProcessingActivity.class, back).setup().get();
        assertEquals(applied.getWidth(), shown(editor).getWidth());
        assertEquals(applied.getHeight(), shown(editor).getHeight());
    }

    @Test
    public void neonOpensWithTheImageAndAppliesBackToTheEditor() throws Exception {
        // An empty store category list gives the neon screen no store items to look up.
        StoreHomeFragment.categoryList = new ArrayList<>();
        ImageProcessingActivity activity = openWithPicker(EffectFixtures.photo());
        tool(activity, ImageProcessingActivity.TOOL_NEON);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("neon", started.getStringExtra("neon_mode"));
        assertEquals("neon_from_editor", started.getStringExtra("neon_mode_for_action"));
        effectGoesBackToTheEditor(started, NeonActivity.class, R.id.setimg);
    }

    @Test
    public void dripOpensWithTheImageAndAppliesBackToTheEditor() throws Exception {
        // the store lists a drip item, as the stand-in server does
        StoreHomeFragment.categoryList = new ArrayList<>(Collections.singletonList(new Gson().fromJson(
                "{\"category_name\":\"drip\",\"id\":\"3\",\"video_title\":\"drip_3\",\"video_url\":\"http://127.0.0.1:8765/drip/\","
                        + "\"video_thumbnail\":\"drip_3.png\",\"video_description\":\"<p>drip_3.png,</p>\",\"video_type\":\"no\"}", StoreItem.class)));
        ImageProcessingActivity activity = openWithPicker(EffectFixtures.photo());
        // the row the user taps shows the drip icon over its label
        RecyclerView.Adapter tools = activity.toolsRecycler.getAdapter();
        // A tool row is created and bound at TOOL_DRIP outside any layout so its icon can be
        // checked before the row is tapped.
        RecyclerView.ViewHolder row = tools.createViewHolder(activity.toolsRecycler, 0);
        tools.bindViewHolder(row, ImageProcessingActivity.TOOL_DRIP);
        // The drawable must have been created from the drip resource, as Robolectric's shadow
        // records.
        assertEquals(R.drawable.drip, shadowOf(((ImageView) row.itemView.findViewById(R.id.toolIcon)).getDrawable()).getCreatedFromResId());
        tool(activity, ImageProcessingActivity.TOOL_DRIP);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("drip_from_editor", started.getStringExtra("drip_mode_for_action"));
        // DripEffectActivity compares drip_open_with_item in onCreate, as the store callers pass it
        assertEquals("null", started.getStringExtra("drip_open_with_item"));
        effectGoesBackToTheEditor(started, DripEffectActivity.class, R.id.frameFront);
    }

    @Test
    public void wingsOpenWithTheImageAndApplyBackToTheEditor() throws Exception {
        // An empty store category list gives the wings screen no store items to look up.
        StoreHomeFragment.categoryList = new ArrayList<>();
        ImageProcessingActivity activity = openWithPicker(EffectFixtures.photo());
        tool(activity, ImageProcessingActivity.TOOL_WINGS);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("wings_from_editor", started.getStringExtra("wings_mode_for_action"));
        effectGoesBackToTheEditor(started, WingsActivity.class, R.id.setimg);
    }

    @Test
    public void motionOpensWithTheEditorsImage() throws Exception {
        ImageProcessingActivity activity = openWithPicker(EffectFixtures.photo());
        tool(activity, ImageProcessingActivity.TOOL_MOTION);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MotionEffectActivity.class.getName(), started.getComponent().getClassName());
        // the motion screen reads no extras, only the static source bitmap
        assertSame(activity.workingBitmap, MotionEffectActivity.sourceBitmap);
        MotionEffectActivity motion = Robolectric.buildActivity(MotionEffectActivity.class, started).setup().get();
        // The motion screen loads its image after setup() returns, so the test waits for hasImage
        // before reading the main image.
        EffectFixtures.await(() -> motion.hasImage);
        Bitmap first = ((BitmapDrawable) ((ImageView) motion.findViewById(R.id.mainImage)).getDrawable()).getBitmap();
        assertEquals(EffectFixtures.photo().getWidth(), first.getWidth());
    }

    @Test
    public void textDoneAddsTheTextToThePhoto() throws Exception {
        StoreServer.shared();
        ImageProcessingActivity activity = openWithPicker(photo(1080, 1080));
        tool(activity, ImageProcessingActivity.TOOL_TEXT);
        // Idles 400 ms of main-looper time so delayed work that shows the text fragment has run
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AddTextFragment text = (AddTextFragment) activity.getFragmentManager().findFragmentByTag("TEXT_FRAGMENT");
        assertNotNull(text);
        ((EditText) activity.findViewById(R.id.add_text_edit_text)).setText("Hello");
        layOut(activity.stickerView.getRootView());
        activity.findViewById(R.id.doneButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Done must pop the text fragment so the back stack is empty, and leave one text sticker
        // in the bank.
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
        assertEquals(1, activity.stickerView.getBank().size());
        assertTrue(ImageProcessingActivity.appliedEffects.contains("Text"));
        // the text layer is flattened into the image that goes to the save screen
        Bitmap before = shown(activity);
        layOut(activity.stickerView.getRootView());
        // Saving flattens the text sticker into workingBitmap, so the bank empties and the bitmap
        // differs from the one shown before.
        activity.findViewById(R.id.editorSaveButton).performClick();
        assertTrue(activity.stickerView.getBank().isEmpty());
        assertFalse(before.sameAs(activity.workingBitmap));
    }
}
