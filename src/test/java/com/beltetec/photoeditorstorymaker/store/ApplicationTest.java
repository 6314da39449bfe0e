/*
 * Checks the global setup done when Robolectric creates the app's Application and runs its
 * onCreate: the static accessors, Hawk storage, three supported locales, the view inflation
 * pipeline, the album loader and a value from the native library.
 */
package com.beltetec.photoeditorstorymaker.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.orhanobut.hawk.Hawk;
import com.yanzhenjie.album.Album;

import dev.b3nedikt.app_locale.AppLocale;

import io.github.inflationx.viewpump.ViewPump;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void onCreateSetsUpTheProcess() {
        // The cast holds only because Robolectric instantiates the application class named in the
        // manifest.
        Application app = (Application) RuntimeEnvironment.getApplication();
        assertSame(app, Application.getInstance());
        assertSame(app, Application.getAppContext());
        // The cached files path matches the real files directory.
        assertEquals(app.getFilesDir().getPath(), Application.getFilesDirPath());
        assertTrue(Hawk.isBuilt());
        assertEquals(3, AppLocale.getSupportedLocales().size());
        assertNotNull(ViewPump.get());
        assertNotNull(Album.getAlbumConfig().getAlbumLoader());
        // the native library is loaded for real and hands back the configured server
        assertEquals(System.getProperty("store.api.url", "http://127.0.0.1:8765/"),
                Application.invokeNativeFunction());
    }
}
