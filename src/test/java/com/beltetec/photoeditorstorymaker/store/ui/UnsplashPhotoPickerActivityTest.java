/*
 * Checks the photo picker against the shared server. Choosing the first of three listed photos
 * must return RESULT_OK with a data URI whose path is a file on disk. A search with no matches
 * must show the empty text. The grid is measured and laid out by hand so that a view holder exists
 * for position 0 before it is clicked.
 */
package com.beltetec.photoeditorstorymaker.store.ui;

import static com.beltetec.photoeditorstorymaker.store.ui.ScreensTestSupport.server;
import static com.beltetec.photoeditorstorymaker.store.ui.ScreensTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Unsplash picker that the background and image-import screens open for a result. */
@RunWith(RobolectricTestRunner.class)
public class UnsplashPhotoPickerActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        server();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void pickedPhotoIsReturned() throws Exception {
        UnsplashPhotoPickerActivity activity = Robolectric.buildActivity(UnsplashPhotoPickerActivity.class,
                new Intent(app, UnsplashPhotoPickerActivity.class)).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view_unsplash);
        // waitFor gives the listing up to 500 rounds of 10 ms sleeps and looper idles before the
        // assertion fails.
        waitFor("the photos", () -> grid.getAdapter().getItemCount() == 3);
        // Without a measure and layout pass the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null. 720 by 1280 gives the first cell room to
        // bind.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgViewUnsplash).performClick();
        // The result is read only after the activity finishes, and the path of its data URI must
        // name an existing file.
        waitFor("the photo comes back", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File photo = new File(shadowOf(activity).getResultIntent().getData().getPath());
        assertTrue(photo.isFile());
    }

    @Test
    public void searchWithoutMatchesShowsTheEmptyText() throws Exception {
        // Built without an intent. search is called directly with a query that matches nothing,
        // instead of going through the search field.
        UnsplashPhotoPickerActivity activity = Robolectric.buildActivity(UnsplashPhotoPickerActivity.class).setup().get();
        activity.search("volcano");
        waitFor("the empty text", () -> activity.findViewById(R.id.text_view_empty_unsplash).getVisibility() == View.VISIBLE);
    }
}
