/*
 * Checks the premium screen for a user whose stored SUBSCRIBED preference is "FALSE". In that
 * state the free offer page is visible and the premium page is gone. A redeem code that the screen
 * does not accept leaves the preference unchanged and starts SplashActivity next. setUp writes the
 * preference before each test, so every activity built by premium() starts unpaid.
 */
package com.beltetec.photoeditorstorymaker.store.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The premium screen with billing that answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppPreferences prefs = new AppPreferences(app);
        // Written before premium() builds the activity, so the unpaid value is already stored when
        // the screen runs through setup.
        prefs.putString("SUBSCRIBED", "FALSE");
    }

    private PremiumActivity premium() {
        // HomeActivity's premium tab starts it with a plain intent
        return Robolectric.buildActivity(PremiumActivity.class, new Intent(app, PremiumActivity.class)).setup().get();
    }

    @Test
    public void unpaidShowsTheOffer() {
        PremiumActivity activity = premium();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.freePage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.premiumPage).getVisibility());
        // The preference is read back through a fresh AppPreferences to show that merely opening
        // the screen did not change it.
        assertEquals("FALSE", new AppPreferences(app).getString("SUBSCRIBED"));
    }

    @Test
    public void wrongRedeemCodeStaysUnpaid() {
        PremiumActivity activity = premium();
        activity.findViewById(R.id.redeemCode).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.redeemCodeDialog).getVisibility());
        ((EditText) activity.findViewById(R.id.editText)).setText("AUTUMN-2026");
        // Confirming a code that is not accepted must keep SUBSCRIBED at "FALSE" and still queue
        // SplashActivity as the next started screen.
        activity.findViewById(R.id.redeemCodeOk).performClick();
        assertEquals("FALSE", new AppPreferences(app).getString("SUBSCRIBED"));
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
