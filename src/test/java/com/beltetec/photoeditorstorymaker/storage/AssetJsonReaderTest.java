/*
 * Checks that AssetJsonReader writes JSON into the app's files directory and reads the same text
 * back, keyed by a display name. Robolectric gives each run its own files directory, so the first
 * read finds nothing.
 */
package com.beltetec.photoeditorstorymaker.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetJsonReaderTest {

    @Test
    public void displayNamesMapToFileNamesAndAMissingFileReadsEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", AssetJsonReader.readJson(context, "Smart Frame"));
        AssetJsonReader.writeJson(context, "{\"Smart Frame\":[]}", "Smart Frame");
        // The space in the display name is dropped from the file name, so "Smart Frame" is stored
        // as SmartFrame.json.
        assertTrue(new File(context.getFilesDir(), "SmartFrame.json").exists());
        assertEquals("{\"Smart Frame\":[]}", AssetJsonReader.readJson(context, "Smart Frame"));
        AssetJsonReader.writeJson(context, "{}", "Category");
        assertEquals("{}", AssetJsonReader.readJson(context, "Category"));
    }
}
