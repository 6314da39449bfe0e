/*
 * Exercises MyAssetDownloadService, the service HomeActivity starts with the download_now extra.
 * One test drives it until the DownloadTagStore flags for the packs are set, then checks each
 * pack's thumbnail folder on storage. The other test writes Background and Effects JSON through
 * AssetJsonReader and calls the two load methods directly on a created service.
 * downloadAsHomeStartsIt is public and static, so other tests can fill storage the same way. Work
 * the service hands to the main thread runs only when the polling loop idles the main looper.
 */
package com.beltetec.photoeditorstorymaker.store.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.beltetec.photoeditorstorymaker.storage.AssetJsonReader;

import com.beltetec.photoeditorstorymaker.store.ui.imageutil.StoragePaths;
import com.beltetec.photoeditorstorymaker.store.ui.storage.DownloadTagStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.StoreServer;

/** The background download HomeActivity starts, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MyAssetDownloadServiceTest {

    /** Runs the service as HomeActivity starts it until the packs' flags are set. */
    public static void downloadAsHomeStartsIt() throws Exception {
        // Obtains the shared StoreServer before the service is started, so the server exists when
        // the downloads begin.
        StoreServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MyAssetDownloadService.class).putExtra("service_extra", "download_now");
        // create() followed by startCommand(0, 1) delivers the intent the way the system would:
        // flags 0 and start id 1.
        ServiceController<MyAssetDownloadService> service = Robolectric.buildService(MyAssetDownloadService.class, intent).create().startCommand(0, 1);
        DownloadTagStore tags = new DownloadTagStore(app);
        // Polls up to 1000 times with 10 ms sleeps, roughly ten seconds, and stops as soon as the
        // frame, nature, overlay, sticker and fit flags are all true. The light flag is not part
        // of the loop condition; the test asserts it separately.
        for (int i = 0; i < 1000 && !(tags.isFrameTag("frame_download_tag") && tags.isNatureTag("nature_download_tag")
                && tags.isOverlayTag("overlay_download_tag") && tags.isStickerTag("sticker_download_tag")
                && tags.isFitTag("fit_download_tag")); i++) {
            Thread.sleep(10);
            // Idling the main looper runs the callbacks the service posted to the main thread;
            // without this they would stay queued while the loop sleeps.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The service is destroyed even when the loop runs out of tries. A timeout is not reported
        // here and shows up only as failing assertions in the caller.
        service.destroy();
    }

    @Test
    public void downloadsThePacksImagesIntoTheirFoldersAndSetsTheFlags() throws Exception {
        downloadAsHomeStartsIt();
        Application app = RuntimeEnvironment.getApplication();
        DownloadTagStore tags = new DownloadTagStore(app);
        assertTrue(tags.isLightTag("light_download_tag"));
        assertTrue(tags.isFrameTag("frame_download_tag"));
        assertTrue(tags.isNatureTag("nature_download_tag"));
        assertTrue(tags.isOverlayTag("overlay_download_tag"));
        assertTrue(tags.isStickerTag("sticker_download_tag"));
        assertTrue(tags.isFitTag("fit_download_tag"));
        // each <folder>thumbnail holds the images of its pack (526 Frames, 527 Blender, 528 Light, 529 Overlays, 530 Sticker)
        File storage = new File(StoragePaths.getInstance().getExternalDataPath(app.getPackageName()));
        // Each pack folder carries a thumbnail suffix, e.g. Frames becomes Framesthumbnail under
        // the external data path.
        for (String folder : new String[]{"Frames", "Blender", "Light", "Overlays", "Sticker"}) {
            File[] files = new File(storage, folder + "thumbnail").listFiles();
            // Each pack must hold exactly two images. The folder name is the assertion message, so
            // a failure names the pack. A missing folder makes listFiles return null, which fails
            // with a NullPointerException.
            assertEquals(folder, 2, files.length);
            try (FileInputStream in = new FileInputStream(files[0])) {
                // Only the first file is decoded. It must decode as a bitmap 48 pixels wide;
                // decodeStream returning null would fail with a NullPointerException.
                assertEquals(48, BitmapFactory.decodeStream(in).getWidth());
            }
        }
    }

    private static String pack(String id, File tray) {
        return "{\"identifier\":\"" + id + "\",\"name\":\"pack " + id + "\",\"publisher\":\"\",\"tray_image_file\":\"" + Uri.fromFile(tray)
                + "\",\"size\":\"\",\"downloads\":\"\",\"premium\":\"\",\"trusted\":\"\",\"created\":\"\",\"user\":\"\",\"userimage\":\"\",\"userid\":\"\",\"publisher_email\":\"\",\"stickers\":[]}";
    }

    /** The background and effect lists: built-in items point at their assets, and a pack whose tray image fails leaves the packs after it. */
    @Test
    public void builtInItemsPointAtTheirAssetsAndAFailedTrayLeavesTheLaterPacks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File tray = new File(app.getCacheDir(), "tray.png");
        try (FileOutputStream out = new FileOutputStream(tray)) {
            // A 10x10 PNG gives the good packs a tray image that can be decoded.
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // missing.png is never written, so packs 91 and 93 point at a tray image that cannot be
        // loaded.
        File missing = new File(app.getCacheDir(), "missing.png");
        // Each list puts the failing pack first and a good pack after it. The top-level array key
        // and the third argument are the same name.
        AssetJsonReader.writeJson(app, "{\"Background\":[" + pack("91", missing) + "," + pack("92", tray) + "]}", "Background");
        AssetJsonReader.writeJson(app, "{\"Effects\":[" + pack("93", missing) + "," + pack("94", tray) + "]}", "Effects");
        // The service is only created, not started, so no download runs; the two load methods are
        // then called directly.
        MyAssetDownloadService service = Robolectric.buildService(MyAssetDownloadService.class).create().get();
        service.loadBackgroundPacks();
        service.loadEffectPacks();
        assertEquals(Uri.parse("file:///android_asset/background/black&white_1.png"), service.backgroundItems.get(0).getUri());
        assertEquals(Uri.parse("file:///android_asset/effects/beautify/e_4.png"), service.effectItems.get(0).getUri());
        // The last item of each list is the good pack that follows the failed one. Its path holds
        // the identifier, 92 or 94, so a failed tray did not end loading before the later pack.
        assertEquals("92", service.backgroundItems.get(service.backgroundItems.size() - 1).getPath());
        assertEquals("94", service.effectItems.get(service.effectItems.size() - 1).getPath());
    }
}
