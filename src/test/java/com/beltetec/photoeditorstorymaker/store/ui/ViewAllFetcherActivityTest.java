/*
 * Downloads each of the five templates listed in view-all as a subscribed user. It then checks
 * that their image files land under the tempres folder of the external data path, where the neon,
 * wings and drip screens read them. Rows are clicked one at a time, and after each click the test
 * waits for DownloadTagStore to record that row's tag before the next one.
 */
package com.beltetec.photoeditorstorymaker.store.ui;

import static com.beltetec.photoeditorstorymaker.store.ui.ScreensTestSupport.server;
import static com.beltetec.photoeditorstorymaker.store.ui.ScreensTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;
import com.beltetec.photoeditorstorymaker.store.ui.imageutil.StoragePaths;
import com.beltetec.photoeditorstorymaker.store.ui.storage.DownloadTagStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** View-all's template downloads land where the neon, wings and drip screens read them. */
@RunWith(RobolectricTestRunner.class)
public class ViewAllFetcherActivityTest {

    @Test
    public void downloadedTemplatesLandWhereTheEffectScreensReadThem() throws Exception {
        server();
        Application app = RuntimeEnvironment.getApplication();
        new AppPreferences(app).putString("SUBSCRIBED", "TRUE");
        ViewAllFetcherActivity activity = Robolectric.buildActivity(ViewAllFetcherActivity.class,
                new Intent(app, ViewAllFetcherActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_view_all);
        // Six rows are expected: a font at position 0 and five templates, so the loop clicks
        // positions 1 through 5.
        waitFor("the templates", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        DownloadTagStore tags = new DownloadTagStore(app);
        // newest first: 5 drip_bg_1, 4 drip_1, 3 wing_1, 2 neon_shape_1, 1 neon_1 (position 0 is a font)
        String[] downloaded = {"5_drip_bg", "4_drip", "3_wings", "2_neon", "1_neon"};
        for (int position = 1; position <= 5; position++) {
            // Layout is repeated before every click so that a view holder exists at the position.
            // A height of 4000 pixels leaves room for all six rows.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
            // Position 1 maps to downloaded[0], "5_drip_bg", because the list is newest first.
            // Position 5 maps to "1_neon".
            String tag = downloaded[position - 1];
            waitFor(tag, () -> tags.isDownloaded(tag));
        }
        // itemTitle is static and still holds the title from the last click, position 5, which is
        // neon_1.
        assertEquals("neon_1", ViewAllFetcherActivity.itemTitle);
        // The eight expected files are split between the back, front, drip and drip/bg folders of
        // tempres. BitmapFactory.decodeFile returns null for a missing or undecodable file, which
        // fails the assertion named by that file.
        String dir = StoragePaths.getInstance().getExternalDataPath(app.getPackageName()) + "tempres/";
        for (String file : new String[]{"back/b_1_back.png", "front/b_1_front.png", "back/shape_1_back.png", "front/shape_1_front.png",
                "back/w_1.png", "front/w_1_front.png", "drip/drip_1.png", "drip/bg/drip_bg_1.png"}) {
            assertNotNull(file, BitmapFactory.decodeFile(dir + file));
        }
    }
}
