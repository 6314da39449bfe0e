/*
 * Drives the settings screen and the screens it launches: clearing the cache, storing the
 * notification switch, switching the language to Arabic with a restart, opening the FAQ and
 * privacy pages, and sending a support message. Each test starts unpaid. tearDown clears the
 * desired AppLocale so that a language chosen in one test does not reach later ones. A launched
 * screen is followed by taking the next started intent from the activity's shadow and building
 * that intent as a new activity. The support tests read the shared StoreServer's supportMessages
 * list, which can grow across tests.
 */
package com.beltetec.photoeditorstorymaker.store.ui;

import static com.beltetec.photoeditorstorymaker.store.ui.ScreensTestSupport.server;
import static com.beltetec.photoeditorstorymaker.store.ui.ScreensTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.fragments.LanguageChooserDialog;
import com.beltetec.photoeditorstorymaker.store.settings.AppPreferences;
import com.beltetec.photoeditorstorymaker.utils.locale.LocaleHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dev.b3nedikt.app_locale.AppLocale;
import standin.StoreServer;

/** The settings screen and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        new AppPreferences(app).putString("SUBSCRIBED", "FALSE");
    }

    @After
    public void tearDown() {
        // Resetting the desired locale to null after every test keeps the Arabic choice from the
        // language test out of the resources that later tests see.
        AppLocale.setDesiredLocale(null);
    }

    private SettingsActivity settings() {
        // HomeActivity's drawer item nav_settings starts it with a plain intent
        return Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup().get();
    }

    @Test
    public void clearCacheEmptiesTheCache() throws Exception {
        // A 4096-byte file is written to getCacheDir() before the screen exists, so its removal
        // can only come from the clear-cache row's click.
        File cached = new File(app.getCacheDir(), "thumb.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SettingsActivity activity = settings();
        activity.findViewById(R.id.linear_layout_clea_cache).performClick();
        assertFalse(cached.exists());
    }

    @Test
    public void notificationSwitchIsStored() {
        SettingsActivity activity = settings();
        Switch notifications = activity.findViewById(R.id.switch_button_notification);
        // The switch must start checked. Each click stores the new state as a lower-case string,
        // so two clicks give "false" and then "true".
        assertTrue(notifications.isChecked());
        notifications.performClick();
        assertEquals("false", new AppPreferences(app).getString("notifications"));
        notifications.performClick();
        assertEquals("true", new AppPreferences(app).getString("notifications"));
    }

    @Test
    public void languageChangeRestartsInThatLanguage() {
        SettingsActivity activity = settings();
        activity.findViewById(R.id.text_view_language).performClick();
        // The chooser is a framework Fragment that the click adds. Running the pending
        // transactions makes it findable by its LANGUAGE_FRAGMENT tag and gives it a view to click
        // in.
        activity.getFragmentManager().executePendingTransactions();
        LanguageChooserDialog dialog = (LanguageChooserDialog) activity.getFragmentManager().findFragmentByTag("LANGUAGE_FRAGMENT");
        ((RadioButton) dialog.getView().findViewById(R.id.radioArabic)).performClick();
        // The radio click must store "ar" before any restart. The restarted SettingsActivity must
        // then report Arabic as the first locale in its configuration.
        assertEquals("ar", LocaleHelper.getLanguage(app, "en"));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent is built as a fresh activity to check that the new instance picks up
        // the stored language in its resources.
        SettingsActivity restarted = Robolectric.buildActivity(SettingsActivity.class, restart).setup().get();
        assertEquals("ar", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void faqAndPolicyOpenTheirPages() {
        SettingsActivity activity = settings();
        activity.findViewById(R.id.text_view_faq).performClick();
        Intent faq = shadowOf(activity).getNextStartedActivity();
        FagActivity faqActivity = Robolectric.buildActivity(FagActivity.class, faq).setup().get();
        // Only the ending of the FAQ URL is checked, so the base the page is loaded from does not
        // matter here.
        assertTrue(shadowOf((WebView) faqActivity.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("faq.html"));

        // getNextStartedActivity takes intents off a queue, so the second call sees the privacy
        // row's intent rather than the FAQ one.
        activity.findViewById(R.id.linearLayout_policy_privacy).performClick();
        assertEquals(PolicyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void supportMessageIsSent() throws Exception {
        StoreServer server = server();
        SettingsActivity activity = settings();
        activity.findViewById(R.id.linearLayout_contact_us).performClick();
        Intent contact = shadowOf(activity).getNextStartedActivity();
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class, contact).setup().get();
        ((EditText) support.findViewById(R.id.edit_text_support_email)).setText("zoe@mail.example");
        ((EditText) support.findViewById(R.id.edit_text_support_name)).setText("Zoe");
        ((EditText) support.findViewById(R.id.edit_text_support_message)).setText("The blur is great");
        // The list is counted before the click because other tests may already have added messages
        // to the shared server.
        int before = server.supportMessages.size();
        support.findViewById(R.id.button_send_support).performClick();
        // waitFor polls up to 500 rounds, each a 10 ms sleep plus a 10 ms idle of the main looper.
        // That gives the send about five seconds to finish the screen.
        waitFor("the message is sent", support::isFinishing);
        // The last recorded entry is taken as this test's message. Its "email" and "message"
        // fields are checked, and the name is not asserted.
        Map<String, String> sent = server.supportMessages.get(server.supportMessages.size() - 1);
        assertTrue(server.supportMessages.size() > before);
        assertEquals("zoe@mail.example", sent.get("email"));
        assertEquals("The blur is great", sent.get("message"));
    }

    @Test
    public void emptySupportMessageIsNotSent() throws Exception {
        StoreServer server = server();
        // Built without an intent, with all three fields left empty. The click must neither finish
        // the screen nor add anything to supportMessages.
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        int before = server.supportMessages.size();
        support.findViewById(R.id.button_send_support).performClick();
        assertFalse(support.isFinishing());
        assertEquals(before, server.supportMessages.size());
    }
}
