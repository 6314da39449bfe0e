/*
 * Tests TemplateDetailActivity from start to save for the PIP Effects and Smart Frame categories.
 * Each test writes the two template JSON files into the files directory, saves solid-colour photos
 * to the cache directory, starts the activity with the extras the store screen builds and idles
 * the main looper before looking at it. Checks read fields the activity exposes (selectedTemplate,
 * containerLayout, photoView, bitmaps) and pixels from a fresh drawing of the CollageView, which
 * is the first child of containerLayout, with photoView as the second child. Slot points are x,y
 * positions on a 1080-wide canvas that are scaled to the collage's width.
 */
package com.beltetec.photoeditorstorymaker.pipCollage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.media.ImagePicker;
import com.beltetec.photoeditorstorymaker.pipCollage.multitouch.controller.TextEntity;
import com.beltetec.photoeditorstorymaker.pipCollage.views.CollageView;
import com.beltetec.photoeditorstorymaker.pipCollage.views.PhotoItemView;
import com.beltetec.photoeditorstorymaker.storage.effect.event.AdsEventMessage;
import com.beltetec.photoeditorstorymaker.store.api.ApiClient2;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StoreServer;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TemplateDetailActivityTest {

    @Before
    public void picassoAsTheAppsStartSetsItUp() throws Exception {
        // ApiClient2 sets Picasso's singleton when the app starts, before any template strip shows
        StoreServer.shared();
        // Both calls run before every test, so each activity in this class is built after this
        // setup has taken place.
        ApiClient2.getRetrofit();
    }

    /** One template as the store writes it into the files directory. */
    private static JSONObject template(String name, String points, int size) throws Exception {
        // A template holds its name, its points wrapped in <p> tags, its slot count as a string
        // and asset paths keyed by name, so "0_505" with size 1 gets keys 0_505_preview, 0_505_fg
        // and 0_505_0.
        JSONObject t = new JSONObject();
        t.put("templateName", name);
        t.put("title", "PIP");
        t.put("points", "<p>" + points + "</p>");
        t.put("size", String.valueOf(size));
        t.put(name + "_preview", "file:///android_asset/template/" + name + "_preview.png");
        t.put(name + "_fg", "file:///android_asset/template/" + name + "_fg.png");
        for (int i = 0; i < size; i++) {
            t.put(name + "_" + i, "file:///android_asset/template/" + name + "_" + i + ".png");
        }
        return t;
    }

    /** PIPEffects.json and SmartFrame.json, in the form StoreHomeFragment writes them. */
    private static void writeTemplateFiles() throws Exception {
        // SmartFrame.json gets two groups, three one-photo templates and two two-photo templates
        // whose points hold two x,y pairs; PIPEffects.json gets one group of three one-photo
        // templates.
        JSONArray one = new JSONArray().put(template("0_36", "149,331", 1)).put(template("0_38", "135,324", 1))
                .put(template("0_49", "83,381", 1));
        JSONArray two = new JSONArray().put(template("1_35", "163,207,399,996", 2)).put(template("1_41", "96,148,388,818", 2));
        JSONObject smart = new JSONObject().put("pipArray", new JSONArray().put(one).put(two));
        JSONArray pip = new JSONArray().put(template("0_500", "114,348", 1)).put(template("0_505", "176,487", 1))
                .put(template("0_510", "143,326", 1));
        JSONObject effects = new JSONObject().put("pipArray", new JSONArray().put(pip));
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        try (FileWriter w = new FileWriter(new File(dir, "SmartFrame.json"))) {
            w.write(smart.toString());
        }
        try (FileWriter w = new FileWriter(new File(dir, "PIPEffects.json"))) {
            w.write(effects.toString());
        }
    }

    private static String photo(String name, int color) throws Exception {
        // A square, solid-colour photo, so any pixel drawn from it inside a slot reads as that
        // colour.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The intent CollageLocalStoreActivity builds for a template category. */
    private static Intent intent(String option, ArrayList<String> paths) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateDetailActivity.class);
        intent.putExtra("imageInTemplateCount", paths.size());
        intent.putExtra("frameImage", false);
        intent.putExtra("selectedTemplateIndex", 0);
        intent.putExtra("imagePaths", paths);
        intent.putExtra("optionSelected", option);
        return intent;
    }

    private static TemplateDetailActivity open(Intent intent) {
        ActivityController<TemplateDetailActivity> controller = Robolectric.buildActivity(TemplateDetailActivity.class, intent).setup();
        // Idling after setup runs the work posted during creation before any test reads the
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static CollageView collage(TemplateDetailActivity activity) {
        return (CollageView) activity.containerLayout.getChildAt(0);
    }

    private static Bitmap draw(View view) {
        Bitmap out = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    @Test
    public void pipTemplateOpensWithThePhotoInItsSlot() throws Exception {
        writeTemplateFiles();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("a.png", Color.GREEN));
        TemplateDetailActivity activity = open(intent("PIP Effects", paths));

        // the second template of the one-photo group is selected: 0_505, slot at 176,487
        assertTrue(activity.selectedTemplate.getPath().endsWith("0_505_fg.png"));
        CollageView collage = collage(activity);
        PhotoItemView slot = (PhotoItemView) collage.getChildAt(0);
        assertNotNull(slot.getImage());
        Bitmap shown = draw(collage);
        // The centre of the slot view must read exactly the photo's green.
        assertEquals(Color.GREEN, shown.getPixel(slot.getLeft() + slot.getWidth() / 2, slot.getTop() + slot.getHeight() / 2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.blurRatioControlBar).getVisibility());
        // the free-entity layer lies over the collage
        assertSame(activity.photoView, activity.containerLayout.getChildAt(1));
    }

    @Test
    public void smartFrameHidesBlurAndSwitchesTemplate() throws Exception {
        writeTemplateFiles();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("a.png", Color.GREEN));
        TemplateDetailActivity activity = open(intent("Smart Frame", paths));
        assertTrue(activity.selectedTemplate.getPath().endsWith("0_38_fg.png"));
        assertEquals(View.GONE, activity.findViewById(R.id.blurRatioControlBar).getVisibility());
        assertFalse(collage(activity).blurEnabled);

        // row 0 of the strip is the store button; row 3 is the third template
        RecyclerView strip = activity.findViewById(R.id.templateView);
        // Scrolling first lays out position 3, so findViewHolderForAdapterPosition finds a holder
        // for it.
        strip.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        strip.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.imageView).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.selectedTemplate.getPath().endsWith("0_49_fg.png"));
        assertTrue(activity.selectedTemplate.isEnabled());
        PhotoItemView slot = (PhotoItemView) collage(activity).getChildAt(0);
        // the photo moved with the switch and the slot now sits at 83,381 of the canvas
        assertNotNull(slot.getImage());
        // The slot's x of 83 on the 1080-wide template is scaled to the collage: with a 540 px
        // collage, 83 * 0.5 = 41.5, which rounds to 42.
        float scale = collage(activity).getWidth() / 1080f;
        assertEquals(Math.round(83 * scale), slot.getLeft());
    }

    @Test
    public void blurPaintsTheBlurredPhotoBehindTheSlots() throws Exception {
        writeTemplateFiles();
        // AsyncTask work then runs inline on the calling thread instead of waiting on an executor;
        // this is set before open so it also covers work started while the activity is created.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("a.png", Color.GREEN));
        TemplateDetailActivity activity = open(intent("PIP Effects", paths));
        CollageView collage = collage(activity);
        int x = collage.getWidth() / 2;
        // A point near the bottom centre that the template leaves uncovered reads transparent
        // before the blur is set.
        int y = collage.getHeight() - collage.getHeight() / 10;
        assertEquals(0, Color.alpha(draw(collage).getPixel(x, y)));

        // the blur bar of the template tabs posts its value when the finger lifts
        AdsEventMessage message = new AdsEventMessage();
        message.setTag("onchangeBlur");
        message.setIndex(100);
        // The activity gets this tag and index from the default EventBus, and after idling the
        // same point shows the photo's green behind the slots.
        EventBus.getDefault().post(message);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Color.GREEN, draw(collage).getPixel(x, y));
    }

    @Test
    public void tappedSlotTakesThePickedPhoto() throws Exception {
        writeTemplateFiles();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("a.png", Color.GREEN));
        TemplateDetailActivity activity = open(intent("PIP Effects", paths));
        PhotoItemView slot = (PhotoItemView) collage(activity).getChildAt(0);

        slot.performClick();
        assertFalse(activity.isFinishing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(photo("b.png", Color.BLUE)))));

        assertEquals(Color.BLUE, slot.getImage().getPixel(10, 10));
        // After the pick, the same Bitmap object is held by the slot, by the activity's bitmaps
        // list at index 0 and by the selected template's first frame, so the three stay in step.
        assertSame(slot.getImage(), activity.bitmaps.get(0));
        assertSame(slot.getImage(), activity.selectedTemplate.getFrames().get(0).bitmap);
    }

    private static void doubleTap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Two down and up pairs 100 ms apart at one point fall within the platform's default
        // double-tap timeout; idling at the end lets the posted menu appear.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 110, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void menuItem(int index) {
        // The latest popup is taken from the application shadow; its content is a LinearLayout
        // whose children are the menu rows, so index 0 is edit and index 1 is delete.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((LinearLayout) popup.getContentView()).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textIsAddedEditedAndDeleted() throws Exception {
        writeTemplateFiles();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("a.png", Color.GREEN));
        TemplateDetailActivity activity = open(intent("PIP Effects", paths));

        activity.findViewById(R.id.addTextItem).performClick();
        // The add-text button adds one entity to photoView, drawn in red.
        assertEquals(1, activity.photoView.getImageEntities().size());
        TextEntity text = (TextEntity) activity.photoView.getImageEntities().get(0);
        assertEquals(Color.RED, text.getStyle().getTextColor());

        // double tap on the text opens its menu: edit, delete, cancel
        doubleTap(activity.photoView, text.getCenterX(), text.getCenterY());
        menuItem(0);
        AlertDialog editor = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText input = (EditText) shadowOf(editor).getView();
        assertTrue(input.getText().toString().startsWith("Happy Christmas"));
        input.setText("Edited");
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Editing adds a new entity at index 1 and leaves the first one in place; deleting the
        // edited one brings the count back to 1.
        TextEntity edited = (TextEntity) activity.photoView.getImageEntities().get(1);
        assertEquals("Edited", edited.getStyle().getText());

        // the edited text lies on top, where the first one was; delete removes it
        doubleTap(activity.photoView, edited.getCenterX(), edited.getCenterY());
        menuItem(1);
        assertFalse(activity.photoView.getImageEntities().contains(edited));
        assertEquals(1, activity.photoView.getImageEntities().size());
    }

    @Test
    public void saveHandsTheCollageBackToTheCaller() throws Exception {
        writeTemplateFiles();
        Bitmap frame = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GREEN);
        // The ImagePicker singleton holds the input image for the "It is a Bitmap" path and also
        // receives the saved collage, so the test reads it again after saving.
        ImagePicker.getInstance().setBitmap(frame);
        ArrayList<String> paths = new ArrayList<>();
        // the editor hands its image over as "It is a Bitmap"
        paths.add("It is a Bitmap");
        TemplateDetailActivity activity = open(intent("Smart Frame", paths));

        activity.findViewById(R.id.saveButton).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("image", shadowOf(activity).getResultIntent().getStringExtra("result"));
        Bitmap saved = ImagePicker.getInstance().getBitmap();
        // After saving, the picker's bitmap is as wide as the collage view rather than the 400 px
        // input.
        assertEquals(collage(activity).getWidth(), saved.getWidth());
    }
}
