/*
 * Shrinks the bitmap by a scale factor, then runs a separable box blur twice, each pass horizontal
 * and then vertical, over an int pixel array. One helper blurs every line of a flat array, and a
 * stride argument turns it into a row or a column pass.
 */
package com.beltetec.photoeditorstorymaker.common.util;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Fast blur: two passes of a separable box blur over the pixels, on a copy scaled by scale.
 */
public class BlurHelper {

    public Bitmap blur(Bitmap source, float scale, int radius) {
        // For example, scale 0.25 on 800 x 600 gives 200 x 150. The max keeps each side at least 1
        // pixel.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        // The copy gives a mutable ARGB_8888 bitmap, which setPixels below requires.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, false).copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns the scaled copy unblurred.
        if (radius < 1) return bitmap;
        int[] pixels = new int[width * height];
        int[] temp = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Repeating the box blur softens the square box edges toward a smoother falloff.
        for (int pass = 0; pass < 2; pass++) {
            // Horizontal pass: each line is a row of width pixels one apart, and rows start width
            // apart.
            boxBlur(pixels, temp, width, height, radius, 1, width);
            // Vertical pass: each line is a column of height pixels width apart, and columns start
            // one apart. Its result lands back in pixels for the next pass.
            boxBlur(temp, pixels, height, width, radius, width, 1);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    // Blurs each line of src into dst; step is the distance between neighbours along a line,
    // lineStep the distance between lines.
    private static void boxBlur(int[] src, int[] dst, int length, int lines, int radius, int step, int lineStep) {
        // The window size. For example, radius 2 averages 5 pixels.
        int div = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // Primes the sums for pixel 0. Clamping repeats edge pixels, so at radius 2 the window
            // holds pixel 0 three times plus pixels 1 and 2.
            for (int i = -radius; i <= radius; i++) {
                int c = src[base + clamp(i, length) * step];
                a += Color.alpha(c);
                r += Color.red(c);
                g += Color.green(c);
                b += Color.blue(c);
            }
            for (int i = 0; i < length; i++) {
                // Integer division truncates each channel average.
                dst[base + i * step] = Color.argb(a / div, r / div, g / div, b / div);
                // Slides the window one pixel by dropping its leftmost pixel and adding the next
                // one, so each line costs O(length) whatever the radius.
                int out = src[base + clamp(i - radius, length) * step];
                int in = src[base + clamp(i + radius + 1, length) * step];
                a += Color.alpha(in) - Color.alpha(out);
                r += Color.red(in) - Color.red(out);
                g += Color.green(in) - Color.green(out);
                b += Color.blue(in) - Color.blue(out);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
