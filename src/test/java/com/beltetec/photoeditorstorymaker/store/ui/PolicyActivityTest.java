/*
 * Builds the policy and terms screens under Robolectric and checks what each one shows. The policy
 * screen must load the policy_privacy_url string into its web_view and show the privacy_policy
 * string as its toolbar title. The terms screen must load terms_of_use_url and finish when the
 * home arrow is selected. Each test starts its activity with an explicit intent and runs it
 * through setup(), so the WebView has been asked to load before its shadow reports the last URL.
 */
package com.beltetec.photoeditorstorymaker.store.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.beltetec.photoeditorstorymaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest {

    @Test
    public void policyPageShowsThePrivacyPolicy() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PolicyActivity.class);
        PolicyActivity activity = Robolectric.buildActivity(PolicyActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals(activity.getString(R.string.policy_privacy_url), shadowOf(webView).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.privacy_policy),
                ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void termsPageShowsTheTermsAndTheArrowCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TermsOfUseActivity.class);
        ActivityController<TermsOfUseActivity> controller = Robolectric.buildActivity(TermsOfUseActivity.class, intent).setup();
        TermsOfUseActivity activity = controller.get();
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals(activity.getString(R.string.terms_of_use_url), shadowOf(webView).getLastLoadedUrl());
        // A RoboMenuItem with android.R.id.home plays the toolbar's up arrow, and handling it must
        // finish the screen rather than open another.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
