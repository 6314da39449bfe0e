/*
 * Exercises the store's browsing screens against the shared StoreServer. It covers a category list
 * and its back result, the template stores with their trays, and search paging, empty results and
 * failures. It also covers view-all filtering and download, a pack's free and premium downloads,
 * and a user's pack list. Loads that finish later are awaited with waitFor, which idles the main
 * looper while polling a condition. packIntent fetches a pack through the app's own StoreApi
 * client and rebuilds the StickerPack that the details screen reads, so the details tests start
 * from server data. setUp starts the server and resets the user to unpaid.
 */
package com.beltetec.photoeditorstorymaker.store.ui;

import static com.beltetec.photoeditorstorymaker.store.ui.ScreensTestSupport.server;
import static com.beltetec.photoeditorstorymaker.store.ui.ScreensTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.Sticker;
import com.beltetec.photoeditorstorymaker.store.StickerPack;
import com.beltetec.photoeditorstorymaker.store.api.ApiClient2;
import com.beltetec.photoeditorstorymaker.store.api.StoreApi;
import com.beltetec.photoeditorstorymaker.store.dto.StickerImage;
import com.beltetec.photoeditorstorymaker.store.dto.StickerPackInfo;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;
import com.beltetec.photoeditorstorymaker.store.ui.storage.DownloadTagStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Browsing the store: a category, view-all, search, and a pack's details. */
@RunWith(RobolectricTestRunner.class)
public class StoreBrowseTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        server();
        app = RuntimeEnvironment.getApplication();
        new AppPreferences(app).putString("SUBSCRIBED", "FALSE");
    }

    /** The pack with this id, as the store's adapters put it into the "stickerpack" extra. */
    static Intent packIntent(Context context, int id) throws Exception {
        // packIntent is static and package-visible, so it starts the server itself before the
        // synchronous request below.
        server();
        // Retrofit's execute() runs on the calling thread, and body() is null on a non-success
        // response. An id the server does not know would therefore make the next line throw.
        StickerPackInfo info = ApiClient2.getClient().create(StoreApi.class).getPackById(id).execute().body();
        // The identifier goes in as a string (1 becomes "1") and the tray file name is fixed at
        // "tray.png". The other arguments copy the info fields in the constructor's order.
        StickerPack pack = new StickerPack("" + info.getIdentifier(), info.getName(), info.getPublisher(), "tray.png",
                info.getTrayImage(), info.getSize(), info.getDownloads(), info.getPremium(), info.getTrusted(),
                info.getCreated(), info.getUser(), info.getUserImage(), info.getUserId(), info.getPublisherEmail(),
                info.getPublisherWebsite(), info.getPrivacyPolicyWebsite(), info.getLicenseAgreementWebsite());
        List<Sticker> stickers = new ArrayList<>();
        for (StickerImage image : info.getStickers()) {
            // Each sticker keeps its thumbnail and full image URLs, with a fixed "sticker.webp"
            // file name and an empty list as the last argument.
            stickers.add(new Sticker(image.getImageFileThumb(), image.getImageFile(), "sticker.webp", new ArrayList<String>()));
        }
        pack.setStickers(stickers);
        // packInfo keeps the whole server record on the pack, alongside the converted stickers.
        pack.packInfo = info;
        return new Intent(context, StickerDetailsActivity.class).putExtra("stickerpack", pack);
    }

    private static int count(Activity activity, int list) {
        // The count includes any ad rows the adapter adds. The adapter must already be set, or
        // getAdapter() returns null and this throws.
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void categoryListsItsPacksAndAnswersOnBack() throws Exception {
        Intent intent = new Intent(app, CategoryActivity.class).putExtra("id", 1).putExtra("title", "Love");
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        // the store's first page: three of the category's four packs
        waitFor("the category's packs", () -> count(activity, R.id.recycler_view_list) == 3);
        // Back must answer the caller with RESULT_OK and "Okay" in the "result" extra, not just
        // close.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Okay", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void templateStoresListTheirPacksWithTheirTrays() throws Exception {
        // the template strips' store cell (Smart Frame, Collage Shapes, PIP Effects) and the editor's effects store
        for (int id : new int[]{43, 38, 39, 32}) {
            // The same four ids are opened with the templeDetailsActivity flag, and each list is
            // expected to hold exactly one pack.
            Intent intent = new Intent(app, CategoryActivity.class).putExtra("id", id).putExtra("title", "Store")
                    .putExtra("templeDetailsActivity", true);
            CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
            waitFor("the packs of " + id, () -> count(activity, R.id.recycler_view_list) == 1);
            // HomeActivityTest.laidOut supplies the row view at position 0. Its tray image is then
            // polled until it holds a BitmapDrawable, because the image arrives after the row is
            // bound.
            ImageView tray = HomeActivityTest.laidOut(activity.findViewById(R.id.recycler_view_list), 0).findViewById(R.id.image_view_home_pack_tray);
            waitFor("the tray of " + id, () -> tray.getDrawable() instanceof BitmapDrawable);
        }
    }

    @Test
    public void searchShowsResultsAndTheNextPage() throws Exception {
        Intent intent = new Intent(app, SearchActivity.class).putExtra("query", "ada");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        waitFor("the first page", () -> count(activity, R.id.recycler_view_list) == 3);
        // The second page adds three packs and one ad row to the first three: 3 + 3 + 1 = 7 items.
        activity.loadMoreStickers();
        // the second page, with a native-ad row after the sixth pack
        waitFor("the second page", () -> count(activity, R.id.recycler_view_list) == 7);
    }

    @Test
    public void searchWithoutResultsShowsTheEmptyImage() throws Exception {
        // "zebra" returns no packs, so the empty image becomes visible and the list is hidden.
        Intent intent = new Intent(app, SearchActivity.class).putExtra("query", "zebra");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        waitFor("the empty image", () -> activity.findViewById(R.id.image_view_empty_list).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view_list).getVisibility());
    }

    @Test
    public void searchThatFailsShowsTheErrorAndRetries() throws Exception {
        // ".." cannot be sent as a path segment: the call fails before it leaves the app
        Intent intent = new Intent(app, SearchActivity.class).putExtra("query", "..");
        // The same failing query is sent again on retry, so the error layout must appear after
        // both the first attempt and the try-again click.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        waitFor("the error layout", () -> activity.findViewById(R.id.linear_layout_layout_error).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.button_try_again).performClick();
        waitFor("the error layout again", () -> activity.findViewById(R.id.linear_layout_layout_error).getVisibility() == View.VISIBLE);
    }

    @Test
    public void viewAllListsTemplatesFiltersByTagAndDownloads() throws Exception {
        // Marked subscribed before the screen is built, so the template tap below runs as it would
        // for a paying user.
        new AppPreferences(app).putString("SUBSCRIBED", "TRUE");
        ViewAllFetcherActivity activity = Robolectric.buildActivity(ViewAllFetcherActivity.class,
                new Intent(app, ViewAllFetcherActivity.class)).setup().get();
        // The adapter may still be null while data loads, so the null check runs first; otherwise
        // count would throw.
        waitFor("the templates", () -> ((RecyclerView) activity.findViewById(R.id.recycler_view_view_all)).getAdapter() != null
                && count(activity, R.id.recycler_view_view_all) > 2);
        assertTrue(count(activity, R.id.recyclerViewTagViewAll) > 0);
        // a tap on the "glow" tag: the two neon templates
        activity.onItemSelected(0, "glow");
        waitFor("the glow templates", () -> count(activity, R.id.recycler_view_view_all) == 2);
        // a tap on the first one downloads its layers, then offers camera or gallery
        activity.onStickerItemClick(null, 0, null, "Neon Green", "neon", (ProgressBar) activity.findViewById(R.id.progress_bar_view_all));
        DownloadTagStore tags = new DownloadTagStore(app);
        // A finished download is recorded as id and type joined by an underscore, so the first
        // glow template, id 2 of type neon, becomes "2_neon".
        waitFor("the template is downloaded", () -> tags.isDownloaded("2_neon"));
        // ShadowDialog.getLatestDialog returns the dialog shown last, which must be the chooser
        // holding tv_choose_camera.
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        assertTrue(chooser.findViewById(R.id.tv_choose_camera) != null);
    }

    @Test
    public void packDetailsDownloadAndAnswerTheCaller() throws Exception {
        // Pack 1 arrives with its stickers already in the parcel, so the sticker grid has rows
        // right after setup without any waiting.
        StickerDetailsActivity activity = Robolectric.buildActivity(StickerDetailsActivity.class, packIntent(app, 1)).setup().get();
        assertEquals(count(activity, R.id.recycler_view_stickers_pack_details) > 0, true);
        activity.findViewById(R.id.button_download_pack_details).performClick();
        // The screen finishes itself once the download completes, answering RESULT_OK with
        // "closeActivity" as the result.
        waitFor("the download finishes", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("closeActivity", shadowOf(activity).getResultIntent().getStringExtra("result"));
        // The first sticker of pack 1 is expected at packs/1/0.png under the app's files
        // directory.
        File saved = new File(app.getFilesDir(), "packs/1/0.png");
        assertTrue(saved.isFile());
    }

    @Test
    public void premiumPackDownloadOpensThePremiumScreenForAnUnpaidUser() throws Exception {
        // "Love Notes" is premium; the user is not subscribed; "Yes" shows the row's badge too
        Intent intent = packIntent(app, 4);
        StickerPack pack = intent.getParcelableExtra("stickerpack");
        // The pack is read back from the extra, changed, and put back under the same key,
        // replacing the parcel that packIntent stored.
        pack.premium = "Yes";
        StickerDetailsActivity activity = Robolectric.buildActivity(StickerDetailsActivity.class, intent.putExtra("stickerpack", pack)).setup().get();
        activity.findViewById(R.id.button_download_pack_details).performClick();
        // The click must open PremiumActivity and must create no packs/4 directory, showing that
        // nothing was downloaded.
        assertEquals(PremiumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new File(app.getFilesDir(), "packs/4").exists());
    }

    @Test
    public void userPageRowsShowTheUserAsAuthor() throws Exception {
        // as a followed user's entry on home opens the page
        Intent intent = new Intent(app, UserActivity.class).putExtra("id", 2).putExtra("name", "Ben")
                .putExtra("image", server().url() + "files/png/green.png").putExtra("trusted", false);
        // The image extra points at a PNG served from the server's url(). The list must hold two
        // packs, and the first row's user field must show the name passed in the intent.
        UserActivity activity = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        waitFor("Ben's packs", () -> count(activity, R.id.recycler_view_list) == 2);
        View row = HomeActivityTest.laidOut(activity.findViewById(R.id.recycler_view_list), 0);
        assertEquals("Ben", ((TextView) row.findViewById(R.id.text_view_home_pack_user)).getText().toString());
    }
}
