/*
 * Checks the local collage store from start to end. The test writes a category file and a template
 * file into the app's files directory, opens CollageLocalStoreActivity for that category and taps
 * the first pack. It then answers the photo picker until the activity hands over to
 * TemplateDetailActivity. The pack identifier links the two JSON files, and the template's size
 * sets how many photos the picker must return; a wrong count makes the activity ask again instead
 * of opening the editor.
 */
package com.beltetec.photoeditorstorymaker.pipCollage.collage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.pipCollage.activity.TemplateDetailActivity;
import com.beltetec.photoeditorstorymaker.store.api.ApiClient2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StoreServer;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CollageLocalStoreActivityTest {

    /**
     * Overwrites the named file in the application's private files directory with the JSON's text;
     * the test writes both store files before it builds the activity.
     */
    private static void write(String name, JSONObject json) throws Exception {
        try (FileWriter w = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), name))) {
            w.write(json.toString());
        }
    }

    @Test
    public void packPickedWithItsPhotoCountOpensTheTemplateEditor() throws Exception {
        // the app's start sets up Picasso (ApiClient2) before any store screen shows
        StoreServer.shared();
        ApiClient2.getRetrofit();
        // <category>.json as the store saves a category's packs, and the pack's templates in Category.json
        JSONObject sticker = new JSONObject().put("image_file", "file:///android_asset/template/0_36_preview.png")
                .put("image_file_thum", "file:///android_asset/template/0_36_preview.png");
        // The identifier "101" is the key under which Category.json lists this pack's templates.
        JSONObject pack = new JSONObject().put("name", "Hearts").put("identifier", "101")
                .put("stickers", new JSONArray().put(sticker));
        // The file name and its top-level key are both the category name, the same one the start
        // intent passes.
        write("Love.json", new JSONObject().put("Love", new JSONArray().put(pack)));
        // A size of "1" makes this a one-photo template, so one picked path later opens the editor
        // with imageInTemplateCount 1; each image key is the template name plus a suffix.
        JSONObject template = new JSONObject().put("templateName", "0_36").put("title", "One PIP")
                .put("points", "<p>149,331</p>").put("size", "1")
                .put("0_36_preview", "file:///android_asset/template/0_36_preview.png")
                .put("0_36_fg", "file:///android_asset/template/0_36_fg.png")
                .put("0_36_0", "file:///android_asset/template/0_36_0.png");
        write("Category.json", new JSONObject().put("101", new JSONArray().put(template)));

        Intent start = new Intent(RuntimeEnvironment.getApplication(), CollageLocalStoreActivity.class);
        start.putExtra("category", "Love");
        CollageLocalStoreActivity activity = Robolectric.buildActivity(CollageLocalStoreActivity.class, start).setup().get();
        // Runs the work the activity posted to the main looper, so the pack list is filled before
        // the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hearts", ((TextView) activity.findViewById(R.id.itemTitle)).getText().toString());

        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // Position 0 is the only pack in the file.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.frameImageView).performClick();

        // the photo picker asks for the template's one photo; two come back, so it asks again
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The retry below must come back with this same request code.
        assertEquals(21793, picker.requestCode);
        ArrayList<String> two = new ArrayList<>();
        two.add("/sdcard/a.jpg");
        two.add("/sdcard/b.jpg");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("intent_img_list_select", two));
        picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(21793, picker.requestCode);

        ArrayList<String> one = new ArrayList<>();
        one.add("/sdcard/a.jpg");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("intent_img_list_select", one));

        // One path matches the template's size, so the next started activity is the editor.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(TemplateDetailActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(1, editor.getIntExtra("imageInTemplateCount", 0));
        assertEquals(one, editor.getStringArrayListExtra("imagePaths"));
        // The category from the start intent is passed on as optionSelected.
        assertEquals("Love", editor.getStringExtra("optionSelected"));
    }
}
