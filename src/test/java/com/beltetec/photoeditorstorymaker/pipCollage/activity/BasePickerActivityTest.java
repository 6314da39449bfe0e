/*
 * Runs a small subclass of BasePickerActivity in Robolectric to check two hooks: an image chosen
 * through the system chooser reaches onGalleryImageReturned, and text confirmed in the editor
 * dialog reaches addTextEntity with its colour and font. Editor records each hook call as a string
 * in its calls list, and each test compares that whole list.
 */
package com.beltetec.photoeditorstorymaker.pipCollage.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BasePickerActivityTest {

    public static class Editor extends BasePickerActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, so an AppCompat theme is already in place
            // when the base class builds its views.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void onGalleryImageReturned(Uri uri) {
            calls.add("gallery " + uri);
        }

        @Override
        protected void addTextEntity(String text, int color, String font) {
            calls.add("text " + text + " " + color + " " + font);
        }
    }

    @Test
    public void pickedImageComesBackToTheGalleryHook() {
        Editor editor = Robolectric.buildActivity(Editor.class).setup().get();
        editor.openImageChooser();

        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real request travels inside the chooser intent as EXTRA_INTENT.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.jpg")));
        // a cancelled pick changes nothing
        editor.openImageChooser();
        // A RESULT_CANCELED answer with null data must not reach the hook, so the list keeps only
        // the first pick.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        assertEquals("[gallery file:///sdcard/a.jpg]", editor.calls.toString());
    }

    @Test
    public void editedTextIsAddedWithItsColourAndFont() {
        Editor editor = Robolectric.buildActivity(Editor.class).setup().get();
        editor.showTextEditor("Hello", Color.RED, "assets://fonts/font1.ttf");

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("Hello", input.getText().toString());
        input.setText("Hello again");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work that the click posted before the list is checked.
        ShadowLooper.idleMainLooper();

        assertEquals("[text Hello again " + Color.RED + " assets://fonts/font1.ttf]", editor.calls.toString());
    }
}
