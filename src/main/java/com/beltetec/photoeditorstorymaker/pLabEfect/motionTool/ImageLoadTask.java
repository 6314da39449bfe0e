// Stand-in for the person segmentation engine (unknown, not in the repository): the mask is
// computed from the photo itself, every pixel unlike the colour of the photo's border is
// foreground.
package com.beltetec.photoeditorstorymaker.pLabEfect.motionTool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Cuts the person out of a photo in the background and hands the cut-out to the listener.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

    /** Largest channel difference from the border colour that still counts as background. */
    static final int TOLERANCE = 48;

    private final BitmapReadyListener listener;
    private final Activity activity;
    private final ProgressBar progressBar;
    private final Bitmap photo;

    public ImageLoadTask(BitmapReadyListener listener, Activity activity, ProgressBar progressBar, Bitmap photo) {
        this.listener = listener;
        this.activity = activity;
        this.progressBar = progressBar;
        this.photo = photo;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return photo == null ? null : cutOut(photo);
    }

    @Override
    protected void onPostExecute(Bitmap cutOut) {
        if (progressBar != null) {
            progressBar.setProgress(100);
            progressBar.setVisibility(View.GONE);
        }
        if (cutOut != null && !activity.isFinishing()) {
            listener.onBitmapReady(cutOut, photo, 0, 0);
        }
    }

    // A copy of the photo whose background (pixels like the mean border colour) is transparent.
    public static Bitmap cutOut(Bitmap photo) {
        int w = photo.getWidth();
        int h = photo.getHeight();
        int[] pixels = new int[w * h];
        photo.getPixels(pixels, 0, w, 0, 0, w, h);
        long r = 0, g = 0, b = 0;
        int n = 0;
        for (int i = 0; i < pixels.length; i++) {
            int x = i % w, y = i / w;
            if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                r += Color.red(pixels[i]);
                g += Color.green(pixels[i]);
                b += Color.blue(pixels[i]);
                n++;
            }
        }
        int br = (int) (r / n), bg = (int) (g / n), bb = (int) (b / n);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int d = Math.max(Math.abs(Color.red(c) - br), Math.max(Math.abs(Color.green(c) - bg), Math.abs(Color.blue(c) - bb)));
            if (d <= TOLERANCE) pixels[i] = Color.TRANSPARENT;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }
}
