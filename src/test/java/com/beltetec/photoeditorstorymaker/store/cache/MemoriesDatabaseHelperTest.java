package com.beltetec.photoeditorstorymaker.store.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemoriesDatabaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private String savedImage(String name) throws IOException {
        File file = new File(context.getFilesDir(), name);
        assertTrue(file.createNewFile());
        return Uri.fromFile(file).toString();
    }

    @Test
    public void aSavedImageIsListedWhileItsFileExists() throws IOException {
        String kept = savedImage("kept.jpg");
        String gone = savedImage("gone.jpg");
        assertTrue(new MemoriesDatabaseHelper(context).saveMemory(kept, 1L));
        assertTrue(new MemoriesDatabaseHelper(context).saveMemory(gone, 1L));
        // Removing the file after both rows are saved leaves the gone.jpg row pointing at nothing.
        // The expected listing of only kept therefore shows that getMemoryUrls filters its rows by
        // whether the file exists.
        assertTrue(new File(Uri.parse(gone).getPath()).delete());

        List<String> listed = new MemoriesDatabaseHelper(context).getMemoryUrls();

        assertEquals(List.of(kept), listed);
    }

    @Test
    public void anImageDeletedFromTheGalleryLeavesTheDatabase() throws IOException {
        String url = savedImage("photo.jpg");
        MemoriesDatabaseHelper helper = new MemoriesDatabaseHelper(context);
        helper.saveMemory(url, 1L);

        int id = helper.getMemoryId(url);
        // -1 is what getMemoryId returns for a URL with no row, as the check after the delete
        // relies on. deleteMemory returns the number of rows it removed, here one.
        assertNotEquals(-1, id);
        assertEquals(1, helper.deleteMemory(id));

        assertEquals(-1, helper.getMemoryId(url));
        assertTrue(helper.getMemoryUrls().isEmpty());
    }
}
