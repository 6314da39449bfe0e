// Stand-in for android-gpuimage-plus's CGENativeLibrary (org.wysaid.nativePort), a native filter engine not served by Maven Central: plain Java that applies the rule steps "@adjust brightness|contrast|saturation|exposure" and "@blur lerp"; every other step (@curve, @pixblend, @beautify, ...) leaves the pixels unchanged.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

/**
 * Works on a copy of the pixels: each '@' step runs in order, then every channel, alpha too, is
 * blended from the original toward the result by intensity clamped to 0..1 into a new ARGB_8888
 * bitmap. A null bitmap or rule returns bmp itself. Adjust maps RGB to 0..1, changes it and rounds
 * back clamped to 0..255, keeping alpha, and an unparsable value skips the step. Blur is two
 * running-sum box passes with shorter windows at the edges; 400x300 at level 1 gives radius 300/20
 * = 15.
 */
public class CGENativeLibrary {

    /**
     * Applies the rule string to a copy of bmp, then mixes copy and original by intensity
     * (0 = original, 1 = fully filtered).
     */
    public static Bitmap filterImage_MultipleEffects(Bitmap bmp, String config, float intensity) {
        if (bmp == null || config == null) {
            return bmp;
        }
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] src = new int[w * h];
        bmp.getPixels(src, 0, w, 0, 0, w, h);
        int[] px = src.clone();
        for (String step : config.split("@")) {
            String[] t = step.trim().split("\\s+");
            if (t.length >= 3 && t[0].equals("adjust")) {
                adjust(px, t[1], parse(t[2]));
            } else if (t.length >= 2 && t[0].equals("blur")) {
                px = blur(px, w, h, parse(t[t.length - 1]));
            }
        }
        float k = Math.max(0f, Math.min(1f, intensity));
        for (int i = 0; i < px.length; i++) {
            px[i] = mix(src[i], px[i], k);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    private static float parse(String s) {
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }

    private static void adjust(int[] px, String kind, float v) {
        if (Float.isNaN(v)) {
            return;
        }
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            float r = ((c >> 16) & 255) / 255f, g = ((c >> 8) & 255) / 255f, b = (c & 255) / 255f;
            switch (kind) {
                case "brightness": r += v; g += v; b += v; break;
                case "contrast": r = (r - 0.5f) * v + 0.5f; g = (g - 0.5f) * v + 0.5f; b = (b - 0.5f) * v + 0.5f; break;
                case "saturation":
                    float lum = 0.299f * r + 0.587f * g + 0.114f * b;
                    r = lum + (r - lum) * v; g = lum + (g - lum) * v; b = lum + (b - lum) * v;
                    break;
                case "exposure": float e = (float) Math.pow(2, v); r *= e; g *= e; b *= e; break;
                default: return;
            }
            px[i] = (c & 0xFF000000) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
        }
    }

    private static int clamp(float f) {
        return Math.max(0, Math.min(255, Math.round(f * 255f)));
    }

    /** Two box-blur passes whose radius grows with level (0..1) up to a twentieth of the short side. */
    private static int[] blur(int[] px, int w, int h, float level) {
        if (Float.isNaN(level)) {
            level = 1f;
        }
        int radius = Math.round(Math.max(0f, level) * Math.min(w, h) / 20f);
        if (radius < 1) {
            return px;
        }
        return boxPass(boxPass(px, w, h, radius, true), w, h, radius, false);
    }

    private static int[] boxPass(int[] in, int w, int h, int radius, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long[] sum = new long[4];
            int n = 0;
            for (int j = 0; j < Math.min(len, radius + 1); j++, n++) {
                add(sum, in[horizontal ? line * w + j : j * w + line], 1);
            }
            for (int i = 0; i < len; i++) {
                out[horizontal ? line * w + i : i * w + line] = (int) ((sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8 | sum[3] / n);
                int enter = i + radius + 1, leave = i - radius;
                if (enter < len) {
                    add(sum, in[horizontal ? line * w + enter : enter * w + line], 1);
                    n++;
                }
                if (leave >= 0) {
                    add(sum, in[horizontal ? line * w + leave : leave * w + line], -1);
                    n--;
                }
            }
        }
        return out;
    }

    private static void add(long[] sum, int c, int sign) {
        sum[0] += sign * (c >>> 24);
        sum[1] += sign * ((c >> 16) & 255);
        sum[2] += sign * ((c >> 8) & 255);
        sum[3] += sign * (c & 255);
    }

    private static int mix(int from, int to, float k) {
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int f = (from >>> shift) & 255, t = (to >>> shift) & 255;
            out |= (Math.round(f + (t - f) * k) & 255) << shift;
        }
        return out;
    }
}
