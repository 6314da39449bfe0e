/*
 * Drives HomeActivity under Robolectric against the StoreServer from ScreensTestSupport. It covers
 * the four-page pager and bottom bar, the drawer's rate, share, login and logout items, and the
 * back-press exit. It also covers the saved-images and favorites pages, and the paths from home
 * rows and view-all through a gallery or camera photo into the effect screens and the editor.
 * Helpers select drawer items by calling onNavigationItemSelected, fetch pager fragments from the
 * adapter, lay out RecyclerViews so view holders exist, and poll with waitFor for background work.
 * Each started activity is read back with getNextStartedActivity and then built from that intent,
 * so every screen is checked against the intent it actually received.
 */
package com.beltetec.photoeditorstorymaker.store.ui;

import static com.beltetec.photoeditorstorymaker.store.ui.ScreensTestSupport.server;
import static com.beltetec.photoeditorstorymaker.store.ui.ScreensTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.pLabEfect.EffectFixtures;
import com.beltetec.photoeditorstorymaker.pLabEfect.ui.DripEffectActivity;
import com.beltetec.photoeditorstorymaker.pLabEfect.ui.NeonActivity;
import com.beltetec.photoeditorstorymaker.pLabEfect.ui.WingsActivity;
import com.beltetec.photoeditorstorymaker.store.StickerPack;
import com.beltetec.photoeditorstorymaker.store.cache.MemoriesDatabaseHelper;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;
import com.beltetec.photoeditorstorymaker.store.ui.follow.FavoritesFragment;
import com.beltetec.photoeditorstorymaker.store.ui.storage.DownloadTagStore;
import com.beltetec.photoeditorstorymaker.store.ui.follow.SavedImagesFragment;
import com.beltetec.photoeditorstorymaker.store.ui.follow.StoreHomeFragment;
import com.google.android.material.navigation.NavigationView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StoreServer;

/** The home screen: its pages, drawer, rating dialog, account header and exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private Application app;
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        // server() returns the shared StoreServer; the feedback test reads its supportMessages.
        server = server();
        app = RuntimeEnvironment.getApplication();
        // Every test starts as a non-subscriber unless it overrides SUBSCRIBED before building
        // home, as the effect-flow tests do.
        new AppPreferences(app).putString("SUBSCRIBED", "FALSE");
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so the views and the pager pages
     * exist when a test begins.
     */
    private ActivityController<HomeActivity> home() {
        // PermissionActivity starts home with a plain intent
        return Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
    }

    private static void drawerItem(HomeActivity activity, int id) {
        NavigationView navigation = activity.findViewById(R.id.nav_view_new);
        // Passes the menu item straight to the listener, skipping the drawer's opening and tap
        // handling.
        activity.onNavigationItemSelected(navigation.getMenu().findItem(id));
    }

    private static <T extends Fragment> T page(HomeActivity activity, int index, Class<T> type) {
        ViewPager pager = activity.findViewById(R.id.vp_horizontal_ntb);
        // getView() is called on the result afterwards, so this relies on getItem returning the
        // fragment already attached to the pager.
        return type.cast(((FragmentPagerAdapter) pager.getAdapter()).getItem(index));
    }

    private static RatingBar pressStars(AlertDialog dialog, int stars) {
        RatingBar bar = dialog.findViewById(R.id.AppCompatRatingBar_dialog_rating_app);
        // Each DPAD_RIGHT press raises the rating by one star from an empty bar. Two presses give
        // the 2.0 that the feedback test expects; four give the high rating.
        for (int i = 0; i < stars; i++) {
            bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        return bar;
    }


    /** The row of this type on the home page, laid out so its views can be tapped. */
    private static View homeRow(HomeActivity activity, int viewType) throws Exception {
        // Page 0 is StoreHomeFragment, whose list mixes rows of several view types filled from the
        // server.
        RecyclerView list = page(activity, 0, StoreHomeFragment.class).getView().findViewById(R.id.recycler_view_list);
        // A one-element array lets the waitFor lambda record the position it finds.
        int[] at = {-1};
        waitFor("home row " + viewType, () -> {
            RecyclerView.Adapter<?> adapter = list.getAdapter();
            // Each poll scans the adapter positions until it finds the first row of the wanted
            // type. at[0] stays -1 until the data has arrived, which keeps waitFor polling.
            for (int i = 0; at[0] < 0 && i < adapter.getItemCount(); i++) {
                if (adapter.getItemViewType(i) == viewType) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        // Scrolling and then laying out creates a holder for the position, even when it lies
        // beyond the first screen.
        list.scrollToPosition(at[0]);
        return laidOut(list, at[0]);
    }

    static View laidOut(RecyclerView list, int position) {
        // An exact 1080x4000 layout is tall enough for several rows, so
        // findViewHolderForAdapterPosition finds a holder. A position outside the laid-out area
        // gives null, which fails with a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a template in this list and waits for its download; then picks a photo in the gallery. */
    private static Intent pickFromGallery(Activity caller, RecyclerView list, int position, String tag) throws Exception {
        // The click starts the template's download, which is awaited through its DownloadTagStore
        // tag, e.g. 1_neon. The source chooser is then the latest dialog.
        laidOut(list, position).performClick();
        waitFor(tag, () -> new DownloadTagStore(caller).isDownloaded(tag));
        Dialog chooser = ShadowDialog.getLatestDialog();
        // Choosing the gallery starts the album activity, which is then built from the exact
        // intent the caller started.
        chooser.findViewById(R.id.tv_choose_gallery).performClick();
        Activity album = Robolectric.buildActivity(com.yanzhenjie.album.app.album.AlbumActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // the system picker answers with a photo
        Intent system = shadowOf(album).getNextStartedActivityForResult().intent;
        // The album hands off to the system picker with ACTION_GET_CONTENT, and the test answers
        // that request itself.
        assertEquals(Intent.ACTION_GET_CONTENT, system.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        EffectFixtures.photo().compress(Bitmap.CompressFormat.PNG, 100, png);
        // The content URI ends in the list position, so two picks in one test register different
        // URIs. The shadow resolver serves the PNG bytes for that URI.
        Uri uri = Uri.parse("content://media/external/images/media/" + position);
        shadowOf(album.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // RESULT_OK with the URI returns the photo through the album to the caller. The caller
        // then starts the effect screen, which is returned as its intent.
        shadowOf(album).receiveResult(system, Activity.RESULT_OK, new Intent().setData(uri));
        return shadowOf(caller).getNextStartedActivity();
    }

    @Test
    public void startsTheDownloadServiceAndShowsTheStorePages() {
        HomeActivity activity = home().get();
        // The first started service is the asset download with the download_now extra, the same
        // intent MyAssetDownloadServiceTest builds.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.beltetec.photoeditorstorymaker.store.services.MyAssetDownloadService", service.getComponent().getClassName());
        assertEquals("download_now", service.getStringExtra("service_extra"));
        ViewPager pager = activity.findViewById(R.id.vp_horizontal_ntb);
        // There are four pages: store home at 0, explore at 1, saved images at 2 and favorites at
        // 3, as the other tests index them.
        assertEquals(4, pager.getAdapter().getCount());
        activity.findViewById(R.id.navigationExplore).performClick();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.navigationPremium).performClick();
        // Premium is not a pager page; its bottom-bar button starts PremiumActivity instead.
        assertEquals(PremiumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void highRatingOpensTheStorePage() {
        HomeActivity activity = home().get();
        drawerItem(activity, R.id.nav_rate);
        // Four stars send the user to the market listing for this package and store NOT_RATE_APP
        // as TRUE, which later makes back skip the rating prompt.
        pressStars(ShadowAlertDialog.getLatestAlertDialog(), 4);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), market.getData().toString());
        assertEquals("TRUE", new AppPreferences(app).getString("NOT_RATE_APP"));
    }

    @Test
    public void lowRatingSendsTheFeedback() throws Exception {
        HomeActivity activity = home().get();
        drawerItem(activity, R.id.nav_rate);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Two stars reveal the feedback form instead of leaving for the market.
        pressStars(dialog, 2);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linear_layout_feedback).getVisibility());
        ((EditText) dialog.findViewById(R.id.edit_text_feed_back)).setText("More frames please");
        // Counting the messages before the click lets the wait detect the new post, even if
        // earlier tests left messages on the shared server.
        int before = server.supportMessages.size();
        dialog.findViewById(R.id.buttun_send_feedback).performClick();
        waitFor("the feedback reaches the server", () -> server.supportMessages.size() > before);
        Map<String, String> sent = server.supportMessages.get(server.supportMessages.size() - 1);
        // The rating travels in the name field with one decimal, e.g. 2 stars become "2.0 star(s)
        // Rating", and the typed text travels in the message field.
        assertEquals("2.0 star(s) Rating", sent.get("name"));
        assertEquals("More frames please", sent.get("message"));
        // The dialog is dismissed asynchronously, so its closing is awaited just like the post.
        waitFor("the dialog closes", () -> !dialog.isShowing());
    }

    @Test
    public void sharesTheAppLink() {
        HomeActivity activity = home().get();
        drawerItem(activity, R.id.nav_share);
        // Sharing wraps an ACTION_SEND intent in a chooser, and the text carries the store link
        // with this package's id.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + app.getPackageName()));
    }

    @Test
    public void logInAndOutChangeTheHeader() throws Exception {
        ActivityController<HomeActivity> controller = home();
        HomeActivity activity = controller.get();
        NavigationView navigation = activity.findViewById(R.id.nav_view_new);
        TextView name = navigation.getHeaderView(0).findViewById(R.id.text_view_name_nave_header);
        // While logged out, the header name shows the please_login string.
        assertEquals(activity.getString(R.string.please_login), name.getText().toString());

        drawerItem(activity, R.id.login);
        Intent loginIntent = shadowOf(activity).getNextStartedActivity();
        // The login screen is built from the intent the drawer item started.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.edit_text_login_name)).setText("Zoe");
        ((EditText) login.findViewById(R.id.edit_text_login_email)).setText("zoe@mail.example");
        login.findViewById(R.id.button_login_provider).performClick();
        // Login completes asynchronously and ends by finishing the activity, which is the signal
        // to read the stored user.
        waitFor("the login finishes", login::isFinishing);
        AppPreferences prefs = new AppPreferences(app);
        assertEquals("TRUE", prefs.getString("LOGGED"));
        assertEquals("Zoe", prefs.getString("NAME_USER"));
        assertFalse(prefs.getString("ID_USER").isEmpty());

        // Home is paused and resumed to pick up the login stored by the other activity. Afterwards
        // the header shows the name and the logout item is visible.
        controller.pause().resume();
        assertEquals("Zoe", name.getText().toString());
        assertTrue(navigation.getMenu().findItem(R.id.logout).isVisible());

        // Logout takes effect without another resume: the header text, the LOGGED key and the
        // login item all revert at once.
        drawerItem(activity, R.id.logout);
        assertEquals(activity.getString(R.string.please_login), name.getText().toString());
        assertEquals("", prefs.getString("LOGGED"));
        assertTrue(navigation.getMenu().findItem(R.id.login).isVisible());
    }

    @Test
    public void backTwiceExits() {
        // With NOT_RATE_APP set, back skips the rating dialog and goes to the two-press exit.
        new AppPreferences(app).putString("NOT_RATE_APP", "TRUE");
        HomeActivity activity = home().get();
        activity.onBackPressed();
        // Runs whatever the first press posted, then checks that the activity is still open and
        // that the exit toast was shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        // A second press, with no idling of the looper in between, finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backBeforeRatingAsksForARating() {
        // With NOT_RATE_APP unset, the first back press shows the rating dialog instead of
        // finishing.
        HomeActivity activity = home().get();
        activity.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    /** An image the editor saved into the memories table. */
    private void savedImage(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap saved = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            saved.eraseColor(Color.RED);
            saved.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new MemoriesDatabaseHelper(app).saveMemory(Uri.fromFile(file).toString(), file.length());
    }

    /** The saved-images page, opened from the bottom bar and laid out. */
    private static RecyclerView savedGrid(HomeActivity activity) {
        // The settings button on the bottom bar opens page 2, the saved images; idling the looper
        // lets the page load its list.
        activity.findViewById(R.id.navigationSetting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = page(activity, 2, SavedImagesFragment.class).getView().findViewById(R.id.memoriesRecyclerView);
        // measure(0, 0) passes UNSPECIFIED for both sides; the fixed 720x1280 layout then creates
        // holders for the visible tiles.
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 1280);
        return grid;
    }

    @Test
    public void savedImageOpensTheEditor() throws Exception {
        savedImage("saved.png");
        HomeActivity activity = home().get();
        RecyclerView grid = savedGrid(activity);
        ImageView tile = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgViewUnsplash);
        // The tile shows the saved file itself: the pixel at (4, 4) of the red 8x8 image is red.
        assertEquals(Color.RED, ((BitmapDrawable) tile.getDrawable()).getBitmap().getPixel(4, 4));
        tile.performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.beltetec.photoeditorstorymaker.photoEditor.activity.ImageProcessingActivity", editor.getComponent().getClassName());
        // The editor receives from_home as camera_open_mode and the Memories flag set to true.
        assertEquals("from_home", editor.getStringExtra("camera_open_mode"));
        assertTrue(editor.getBooleanExtra("Memories", false));
    }

    @Test
    public void deletingOneOfTwoSavedImagesLeavesOneTile() throws Exception {
        savedImage("first.png");
        savedImage("second.png");
        HomeActivity activity = home().get();
        RecyclerView grid = savedGrid(activity);
        // a long press on a tile offers its removal
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgViewUnsplash).performLongClick();
        // Confirming removal in the dialog deletes the first of the two saved images.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_remove_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Measuring and laying out again lets the RecyclerView apply the adapter change before its
        // children are counted.
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 1280);
        assertEquals(1, grid.getChildCount());
    }

    @Test
    public void favouritePackShowsInFavorites() throws Exception {
        // Pack 1 is marked as a favourite on its details screen before home is built, so the
        // favorites page finds it when created.
        StickerDetailsActivity details = Robolectric.buildActivity(StickerDetailsActivity.class,
                StoreBrowseTest.packIntent(app, 1)).setup().get();
        details.findViewById(R.id.image_view_favorite_pack_details).performClick();
        HomeActivity activity = home().get();
        ViewPager pager = activity.findViewById(R.id.vp_horizontal_ntb);
        // Switching to page 3 and idling the looper loads the favorites list.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page(activity, 3, FavoritesFragment.class).getView().findViewById(R.id.recycler_view_list);
        // There is exactly one favourite, the pack that was just marked.
        assertEquals(1, list.getAdapter().getItemCount());
    }
    @Test
    public void viewAllThenAGalleryPhotoOpensTheNeonAndDripScreensWithTheTemplate() throws Exception {
        // SUBSCRIBED is set to TRUE before home is built, so this template flow runs as a
        // subscriber.
        new AppPreferences(app).putString("SUBSCRIBED", "TRUE");
        HomeActivity activity = home().get();
        // Row type 5 holds the view-all link, the effects list, the categories and the camera
        // button, as these tests use it.
        homeRow(activity, 5).findViewById(R.id.text_view_home_view_all).performClick();
        Intent viewAllIntent = shadowOf(activity).getNextStartedActivity();
        // view-all reads no extras: the component alone
        assertEquals(ViewAllFetcherActivity.class.getName(), viewAllIntent.getComponent().getClassName());
        ViewAllFetcherActivity viewAll = Robolectric.buildActivity(ViewAllFetcherActivity.class, viewAllIntent).setup().get();
        RecyclerView list = viewAll.findViewById(R.id.recycler_view_view_all);
        // The adapter may be null until the six templates arrive, so both conditions are polled.
        waitFor("the templates", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);

        // position 5 is neon_1
        Intent neonIntent = pickFromGallery(viewAll, list, 5, "1_neon");
        assertEquals(NeonActivity.class.getName(), neonIntent.getComponent().getClassName());
        assertEquals("neon", neonIntent.getStringExtra("neon_mode"));
        assertEquals("neon_home", neonIntent.getStringExtra("neon_mode_for_action"));
        assertEquals("view_featch", neonIntent.getStringExtra("item_title_from"));
        // itemTitle is a static field of ViewAllFetcherActivity, set by the click, and the intent
        // carries the same value.
        assertEquals(ViewAllFetcherActivity.itemTitle, neonIntent.getStringExtra("item_title"));
        assertEquals("neon_1", ViewAllFetcherActivity.itemTitle);
        NeonActivity neon = Robolectric.buildActivity(NeonActivity.class, neonIntent).setup().get();
        // the downloaded layers are on, and the picked photo (set before the start) is cut out
        ImageView back = neon.findViewById(R.id.setback);
        // The downloaded background layer is already a bitmap when setup returns. The cut-out
        // photo arrives later and is awaited.
        assertTrue(back.getDrawable() instanceof BitmapDrawable);
        ImageView cut = neon.findViewById(R.id.setimg);
        EffectFixtures.await(() -> cut.getDrawable() instanceof BitmapDrawable);
        assertCutOut(cut);

        // position 2 is drip_1
        Intent dripIntent = pickFromGallery(viewAll, list, 2, "4_drip");
        // Another position in the same view-all list: drip_1 needs its own tag, 4_drip, and opens
        // DripEffectActivity with the item in drip_open_with_item.
        assertEquals(DripEffectActivity.class.getName(), dripIntent.getComponent().getClassName());
        assertEquals("drip_home", dripIntent.getStringExtra("drip_mode_for_action"));
        assertEquals("drip_1", dripIntent.getStringExtra("item_title"));
        assertEquals("view_featch", dripIntent.getStringExtra("item_title_from"));
        assertEquals("item", dripIntent.getStringExtra("drip_open_with_item"));
        DripEffectActivity drip = Robolectric.buildActivity(DripEffectActivity.class, dripIntent).setup().get();
        ImageView front = drip.findViewById(R.id.frameFront);
        EffectFixtures.await(() -> front.getDrawable() instanceof BitmapDrawable);
        assertCutOut(front);
    }

    /** The picked photo was decoded: its person is cut out of the grey border. */
    private static void assertCutOut(ImageView view) {
        // The decoded photo must still contain the marked person, and corner pixel (1, 1) must be
        // transparent, where the grey border was cut away.
        Bitmap cut = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertTrue(EffectFixtures.contains(cut, EffectFixtures.PERSON));
        assertEquals(Color.TRANSPARENT, cut.getPixel(1, 1));
    }

    @Test
    public void homeEffectRowThenAGalleryPhotoOpensTheWingsScreen() throws Exception {
        new AppPreferences(app).putString("SUBSCRIBED", "TRUE");
        HomeActivity activity = home().get();
        // The effects list sits in the same type-5 row and fills once the server data arrives.
        RecyclerView effects = homeRow(activity, 5).findViewById(R.id.recycler_view_home_effects);
        waitFor("the effects", () -> effects.getAdapter() != null && effects.getAdapter().getItemCount() > 0);
        int wing = -1;
        // Finds wing_1 by title in the fragment's static categoryList; the last match wins. If no
        // title matches, -1 remains and laidOut fails on a null holder.
        for (int i = 0; i < StoreHomeFragment.categoryList.size(); i++) {
            wing = "wing_1".equals(StoreHomeFragment.categoryList.get(i).getTitle()) ? i : wing;
        }
        Intent wingsIntent = pickFromGallery(activity, effects, wing, "3_wings");
        assertEquals(WingsActivity.class.getName(), wingsIntent.getComponent().getClassName());
        assertEquals("wings_home", wingsIntent.getStringExtra("wings_mode_for_action"));
        // Opened from home, the source is view_home rather than view_featch.
        // StoreHomeFragment.currentItemTitle keeps the same title as the intent.
        assertEquals("view_home", wingsIntent.getStringExtra("item_title_from"));
        assertEquals("wing_1", wingsIntent.getStringExtra("item_title"));
        assertEquals("wing_1", StoreHomeFragment.currentItemTitle);
        WingsActivity wings = Robolectric.buildActivity(WingsActivity.class, wingsIntent).setup().get();
        ImageView cut = wings.findViewById(R.id.setimg);
        EffectFixtures.await(() -> cut.getDrawable() instanceof BitmapDrawable);
        assertCutOut(cut);
    }

    @Test
    public void homeCategoryAndPackOpenTheirScreens() throws Exception {
        HomeActivity activity = home().get();
        RecyclerView categories = homeRow(activity, 5).findViewById(R.id.recycler_view_home_categories);
        // The first category's intent carries id 56 and title Effects, and CategoryActivity shows
        // that title in its toolbar.
        laidOut(categories, 0).performClick();
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(56, category.getIntExtra("id", 0));
        assertEquals("Effects", category.getStringExtra("title"));
        CategoryActivity categoryActivity = Robolectric.buildActivity(CategoryActivity.class, category).setup().get();
        assertEquals("Effects", ((TextView) categoryActivity.findViewById(R.id.toolbar_title)).getText().toString());

        // Row type 1 is a pack row. Tapping it passes the whole StickerPack as a parcelable, and
        // the details list shows one entry per sticker.
        homeRow(activity, 1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerDetailsActivity.class.getName(), details.getComponent().getClassName());
        StickerPack pack = details.getParcelableExtra("stickerpack");
        assertFalse(pack.getStickers().isEmpty());
        StickerDetailsActivity detailsActivity = Robolectric.buildActivity(StickerDetailsActivity.class, details).setup().get();
        RecyclerView stickers = detailsActivity.findViewById(R.id.recycler_view_stickers_pack_details);
        assertEquals(pack.getStickers().size(), stickers.getAdapter().getItemCount());
    }

    @Test
    public void toolbarSearchListsPacksWithTheirDownloadsAndPreviews() throws Exception {
        HomeActivity activity = home().get();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        EditText query = (EditText) ((ViewGroup) activity.findViewById(R.id.search_view)).getChildAt(0);
        query.setText("heart love");
        // IME_ACTION_SEARCH submits the query, which starts SearchActivity.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView list = search.findViewById(R.id.recycler_view_list);
        // Two packs match the two-word query; waitFor polls until both are listed.
        waitFor("the results", () -> list.getAdapter().getItemCount() == 2);
        // the most downloaded first: Cleo's "Heart Eyes"
        View row = laidOut(list, 0);
        assertEquals("Cleo", ((TextView) row.findViewById(R.id.text_view_home_pack_user)).getText().toString());
        assertEquals("500", ((TextView) row.findViewById(R.id.text_view_home_pack_downloads)).getText().toString());
        // Lays out the row's nested sticker list and waits until its first preview has loaded as a
        // bitmap.
        ImageView preview = laidOut(row.findViewById(R.id.recycler_view_home_pack_stickers), 0).findViewById(R.id.sticker_image);
        waitFor("the sticker preview", () -> preview.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void homeCameraPhotoOpensTheEditor() throws Exception {
        // Camera and storage permissions are granted up front, so the camera tap goes straight to
        // the capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider keeps the roots of the first test's storage in a static cache
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // a camera app on the phone
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        // An IMAGE_CAPTURE filter with the default category lets the capture intent resolve to the
        // registered camera activity.
        IntentFilter capture = new IntentFilter("android.media.action.IMAGE_CAPTURE");
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        HomeActivity activity = home().get();
        View tools = homeRow(activity, 5);
        // Drains the for-result intents started while home came up, so the next one read is the
        // capture intent.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the permission request of the start
        }
        tools.findViewById(R.id.image_view_home_camera).performClick();
        Intent photo = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", photo.getAction());
        // the camera writes its photo to the output it was given
        Uri output = photo.getParcelableExtra("output");
        try (java.io.OutputStream out = app.getContentResolver().openOutputStream(output)) {
            EffectFixtures.photo().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera answers RESULT_OK with no data, because the photo is already at the output;
        // home then starts the editor.
        shadowOf(activity).receiveResult(photo, Activity.RESULT_OK, null);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.beltetec.photoeditorstorymaker.photoEditor.activity.ImageProcessingActivity", editor.getComponent().getClassName());
        assertEquals("from_home", editor.getStringExtra("camera_open_mode"));
        Uri image = editor.getParcelableExtra("imageUri");
        // imageUri must point at a path that decodes to a bitmap, which shows the editor receives
        // the photo the camera wrote.
        assertNotNull(BitmapFactory.decodeFile(image.getPath()));
    }
}
