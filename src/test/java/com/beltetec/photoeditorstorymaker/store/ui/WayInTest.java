/*
 * Robolectric tests that walk the app's entry screens by building each activity from the Intent
 * the previous one started and checking which class comes next. On a first run the launcher Intent
 * leads from SplashActivity to SlideActivity, skipping the intro leads to PermissionActivity, and
 * granting its request leads to HomeActivity. With the permissions already granted, the splash
 * goes straight to HomeActivity, and denying them starts nothing. The splash's next Intent is
 * polled through waitFor, while the slide and permission screens' Intents are read right after the
 * click or result.
 */
package com.beltetec.photoeditorstorymaker.store.ui;

import static com.beltetec.photoeditorstorymaker.store.ui.ScreensTestSupport.server;
import static com.beltetec.photoeditorstorymaker.store.ui.ScreensTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.CheckBox;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The way in: the launcher, the intro and the permission screen. */
@RunWith(RobolectricTestRunner.class)
public class WayInTest {
    /**
     * Granted on the shadow application before launch in laterRunGoesStraightHome, so the splash
     * finds all three already held.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private Application app;

    @Before
    public void setUp() throws Exception {
        server();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The Intent the home-screen launcher sends: MAIN action and LAUNCHER category, with
     * SplashActivity as the explicit target.
     */
    private Intent launch() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
    }

    /**
     * The one-element array lets the lambda keep the first Intent found. Once started[0] is set,
     * the condition stays true without calling getNextStartedActivity again, so a repeated check
     * cannot overwrite it with a later null.
     */
    private static Intent next(ShadowActivity shadow) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor("an activity is started", () -> started[0] != null || (started[0] = shadow.getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void firstRunGoesThroughIntroAndPermissionToHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch()).setup().get();
        Intent intro = next(shadowOf(splash));
        assertEquals(SlideActivity.class.getName(), intro.getComponent().getClassName());
        // the remote config went into the preferences the screens read
        AppPreferences prefs = new AppPreferences(app);
        assertEquals("3", prefs.getString("SHOW_ADMOB_INTER_GLOBAL_COUNTER"));
        assertEquals("FALSE", prefs.getString("SUBSCRIBED"));

        SlideActivity slide = Robolectric.buildActivity(SlideActivity.class, intro).setup().get();
        // Skip starts PermissionActivity within the click, so its Intent is read without waiting.
        slide.findViewById(R.id.linear_layout_skip).performClick();
        Intent permission = shadowOf(slide).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), permission.getComponent().getClassName());

        PermissionActivity permissionActivity = Robolectric.buildActivity(PermissionActivity.class, permission).setup().get();
        ((CheckBox) permissionActivity.findViewById(R.id.checkBox)).setChecked(true);
        // The terms box was ticked above, so this single tap sends the permission request.
        permissionActivity.findViewById(R.id.card_view_allow_permission).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(permissionActivity).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(786, request.requestCode);
        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so every entry reports a
        // grant; the shadow grant below makes later permission checks agree with it.
        int[] granted = new int[request.requestedPermissions.length];
        shadowOf(app).grantPermissions(request.requestedPermissions);
        permissionActivity.onRequestPermissionsResult(786, request.requestedPermissions, granted);
        Intent home = shadowOf(permissionActivity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void laterRunGoesStraightHome() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch()).setup().get();
        assertEquals(HomeActivity.class.getName(), next(shadowOf(splash)).getComponent().getClassName());
    }

    @Test
    public void permissionDeniedStaysOnThePermissionScreen() {
        // Built with no Intent, so the test starts on the permission screen itself.
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // first tap without the terms: a hint; the second ticks the terms and asks
        activity.findViewById(R.id.card_view_allow_permission).performClick();
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
        activity.findViewById(R.id.card_view_allow_permission).performClick();
        assertEquals(true, ((CheckBox) activity.findViewById(R.id.checkBox)).isChecked());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Clears that recorded Intent so the final check sees only activities started after the
        // denial.
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
        int[] denied = new int[asked.length];
        // PERMISSION_DENIED is -1, so the array must be filled; left at zero, every entry would
        // read as granted.
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(786, asked, denied);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
