package com.beltetec.photoeditorstorymaker.store.ui;

import static com.beltetec.photoeditorstorymaker.store.ui.ScreensTestSupport.server;
import static com.beltetec.photoeditorstorymaker.store.ui.ScreensTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.cache.MemoriesDatabaseHelper;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;
import com.beltetec.photoeditorstorymaker.store.ui.follow.FavoritesFragment;
import com.beltetec.photoeditorstorymaker.store.ui.follow.SavedImagesFragment;
import com.google.android.material.navigation.NavigationView;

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
import org.robolectric.shadows.ShadowToast;

import standin.StoreServer;

/** The home screen: its pages, drawer, rating dialog, account header and exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private Application app;
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        app = RuntimeEnvironment.getApplication();
        new AppPreferences(app).putString("SUBSCRIBED", "FALSE");
    }

    private ActivityController<HomeActivity> home() {
        // PermissionActivity starts home with a plain intent
        return Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
    }

    private static void drawerItem(HomeActivity activity, int id) {
        NavigationView navigation = activity.findViewById(R.id.nav_view_new);
        activity.onNavigationItemSelected(navigation.getMenu().findItem(id));
    }

    private static <T extends Fragment> T page(HomeActivity activity, int index, Class<T> type) {
        ViewPager pager = activity.findViewById(R.id.vp_horizontal_ntb);
        return type.cast(((FragmentPagerAdapter) pager.getAdapter()).getItem(index));
    }

    private static RatingBar pressStars(AlertDialog dialog, int stars) {
        RatingBar bar = dialog.findViewById(R.id.AppCompatRatingBar_dialog_rating_app);
        for (int i = 0; i < stars; i++) {
            bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        return bar;
    }

    @Test
    public void startsTheDownloadServiceAndShowsTheStorePages() {
        HomeActivity activity = home().get();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.beltetec.photoeditorstorymaker.store.services.MyAssetDownloadService", service.getComponent().getClassName());
        assertEquals("download_now", service.getStringExtra("service_extra"));
        ViewPager pager = activity.findViewById(R.id.vp_horizontal_ntb);
        assertEquals(4, pager.getAdapter().getCount());
        activity.findViewById(R.id.navigationExplore).performClick();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.navigationPremium).performClick();
        assertEquals(PremiumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void highRatingOpensTheStorePage() {
        HomeActivity activity = home().get();
        drawerItem(activity, R.id.nav_rate);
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
        pressStars(dialog, 2);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linear_layout_feedback).getVisibility());
        ((EditText) dialog.findViewById(R.id.edit_text_feed_back)).setText("More frames please");
        int before = server.supportMessages.size();
        dialog.findViewById(R.id.buttun_send_feedback).performClick();
        waitFor("the feedback reaches the server", () -> server.supportMessages.size() > before);
        Map<String, String> sent = server.supportMessages.get(server.supportMessages.size() - 1);
        assertEquals("2.0 star(s) Rating", sent.get("name"));
        assertEquals("More frames please", sent.get("message"));
        waitFor("the dialog closes", () -> !dialog.isShowing());
    }

    @Test
    public void sharesTheAppLink() {
        HomeActivity activity = home().get();
        drawerItem(activity, R.id.nav_share);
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
        assertEquals(activity.getString(R.string.please_login), name.getText().toString());

        drawerItem(activity, R.id.login);
        Intent loginIntent = shadowOf(activity).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.edit_text_login_name)).setText("Zoe");
        ((EditText) login.findViewById(R.id.edit_text_login_email)).setText("zoe@mail.example");
        login.findViewById(R.id.button_login_provider).performClick();
        waitFor("the login finishes", login::isFinishing);
        AppPreferences prefs = new AppPreferences(app);
        assertEquals("TRUE", prefs.getString("LOGGED"));
        assertEquals("Zoe", prefs.getString("NAME_USER"));
        assertFalse(prefs.getString("ID_USER").isEmpty());

        controller.pause().resume();
        assertEquals("Zoe", name.getText().toString());
        assertTrue(navigation.getMenu().findItem(R.id.logout).isVisible());

        drawerItem(activity, R.id.logout);
        assertEquals(activity.getString(R.string.please_login), name.getText().toString());
        assertEquals("", prefs.getString("LOGGED"));
        assertTrue(navigation.getMenu().findItem(R.id.login).isVisible());
    }

    @Test
    public void backTwiceExits() {
        new AppPreferences(app).putString("NOT_RATE_APP", "TRUE");
        HomeActivity activity = home().get();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backBeforeRatingAsksForARating() {
        HomeActivity activity = home().get();
        activity.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void savedImageOpensTheEditor() throws Exception {
        File file = new File(app.getFilesDir(), "saved.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new MemoriesDatabaseHelper(app).saveMemory(Uri.fromFile(file).toString(), file.length());
        HomeActivity activity = home().get();
        activity.findViewById(R.id.navigationSetting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = page(activity, 2, SavedImagesFragment.class).getView().findViewById(R.id.memoriesRecyclerView);
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 1280);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgViewUnsplash).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.beltetec.photoeditorstorymaker.photoEditor.activity.ImageProcessingActivity", editor.getComponent().getClassName());
        assertEquals("from_home", editor.getStringExtra("camera_open_mode"));
        assertTrue(editor.getBooleanExtra("Memories", false));
    }

    @Test
    public void favouritePackShowsInFavorites() throws Exception {
        StickerDetailsActivity details = Robolectric.buildActivity(StickerDetailsActivity.class,
                StoreBrowseTest.packIntent(app, 1)).setup().get();
        details.findViewById(R.id.image_view_favorite_pack_details).performClick();
        HomeActivity activity = home().get();
        ViewPager pager = activity.findViewById(R.id.vp_horizontal_ntb);
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page(activity, 3, FavoritesFragment.class).getView().findViewById(R.id.recycler_view_list);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
