/*
 * Shared helpers for the effect-screen tests. photo() builds a grey image with a solid "person"
 * column, and overlay() writes a banded PNG under the package's external data path from
 * StoragePaths. await() pumps the main looper while background work finishes, contains() searches
 * a bitmap for an exact colour, and render() draws a laid-out view into a bitmap.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.beltetec.photoeditorstorymaker.store.ui.imageutil.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Photos, downloaded overlays and waiting for the effect screens' background work. */
public final class EffectFixtures {

    /**
     * An exact ARGB value, so contains() can tell whether any person pixel survives an effect
     * unchanged.
     */
    public static final int PERSON = Color.rgb(200, 40, 40);

    private EffectFixtures() {
    }

    // A grey photo with a red "person" standing in the middle.
    public static Bitmap photo() {
        // The photo is 120 x 160 grey; the person fills columns 45..74 from row 40 to the bottom,
        // a block 30 px wide and 120 px tall.
        Bitmap photo = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(128, 128, 128));
        for (int x = 45; x < 75; x++) {
            for (int y = 40; y < 160; y++) photo.setPixel(x, y, PERSON);
        }
        return photo;
    }

    // A solid overlay PNG written where a finished store download leaves it.
    public static void overlay(String packageName, String relative, int color) throws Exception {
        // relative is appended as-is to the external data path for packageName, with no separator
        // added.
        File file = new File(StoragePaths.getInstance().getExternalDataPath(packageName) + relative);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        // Only the top 20 rows get the colour; the rest of the overlay stays transparent.
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 120; x++) bitmap.setPixel(x, y, color);
        }
        // try-with-resources closes the stream even if compress fails; PNG is lossless, so the
        // quality value of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // Runs the main looper until the condition holds (background tasks post back to it).
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 100 rounds. Each round advances the main looper by 200 ms, then sleeps 20
        // ms so background threads can post back, giving a limit of about 2 s real time and 20 s
        // looper time.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so it fails only when even the final
        // state misses it.
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    public static boolean contains(Bitmap bitmap, int color) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // The match is on the full ARGB int, so alpha must match too; the search stops at
                // the first hit.
                if (bitmap.getPixel(x, y) == color) return true;
            }
        }
        return false;
    }

    public static Bitmap render(View view) {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
