package com.beltetec.photoeditorstorymaker.pipCollage.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.RelativeLayout;

import com.beltetec.photoeditorstorymaker.core.util.TemplateSlot;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A collage template on screen: the background (the blurred photo the renderer holds, or a chosen
 * background image), one {@link PhotoItemView} per slot at the slot's place on the template canvas
 * (a {@link PendingFrameView} where a slot has no photo yet), and the template canvas drawn over
 * them. Everything is scaled from canvas pixels to the size given to setCanvasSize.
 */
public class CollageView extends RelativeLayout {

    public interface CollageListener {
        void onCollageConfirmed(PhotoItemView photoItemView);

        void onPendingViewReady(PendingFrameView pendingFrameView);

        void onPhotoItemChosen(PhotoItemView photoItemView);
    }

    /** Holds the blurred background and draws it behind the slots. */
    public class Renderer {
        private Bitmap bitmap;
        private float alpha = 1f;

        public void applyBitmap(Bitmap bitmap, int width, int height, float alpha) {
            this.bitmap = bitmap == null ? null : centreCrop(bitmap, width, height);
            this.alpha = alpha;
            invalidate();
        }
    }

    public final Renderer renderer = new Renderer();
    public boolean blurEnabled = true;
    private final List<TemplateSlot> frames;
    private final Bitmap canvasBitmap;
    private final List<PhotoItemView> itemViews = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private float corner;
    private float space;
    private Bitmap backgroundImage;
    private CollageListener listener;

    /** corner: radius of the slots that have no mask, in pixels. */
    public CollageView(Context context, List<TemplateSlot> frames, Bitmap canvasBitmap, int corner) {
        super(context);
        this.frames = frames;
        this.canvasBitmap = canvasBitmap;
        this.corner = corner;
        setWillNotDraw(false);
    }

    public Bitmap getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(Bitmap backgroundImage) {
        this.backgroundImage = backgroundImage;
        invalidate();
    }

    /** A locked collage ignores taps on its slots. */
    public void setLocked(boolean locked) {
        for (PhotoItemView view : itemViews) {
            view.setEnabled(!locked);
        }
    }

    public void setQuickActionClickListener(CollageListener listener) {
        this.listener = listener;
    }

    public void setCorner(float corner) {
        this.corner = corner;
        for (PhotoItemView view : itemViews) {
            view.setCorner(corner);
        }
    }

    public void setSpace(float space) {
        this.space = space;
        for (PhotoItemView view : itemViews) {
            view.setSpace(space);
        }
    }

    /**
     * Lays the slots out for a view of width x height. scale is the factor the slots' photos were
     * decoded at over the screen and leaves the layout as it is.
     */
    public void setCanvasSize(int width, int height, float scale, Activity activity) {
        removeAllViews();
        itemViews.clear();
        float fx = width / (float) canvasBitmap.getWidth();
        float fy = height / (float) canvasBitmap.getHeight();
        for (TemplateSlot slot : frames) {
            Bitmap mask = loadBitmap(activity, slot.maskPath);
            int slotWidth = mask != null ? mask.getWidth() : slot.width;
            int slotHeight = mask != null ? mask.getHeight() : slot.height;
            LayoutParams lp = new LayoutParams(Math.round(slotWidth * fx), Math.round(slotHeight * fy));
            lp.leftMargin = Math.round(slot.x * fx);
            lp.topMargin = Math.round(slot.y * fy);
            PhotoItemView view = slot.bitmap == null
                    ? new PendingFrameView(activity, slot, mask, listener)
                    : new PhotoItemView(activity, slot, mask, listener);
            view.setCorner(corner);
            view.setSpace(space);
            itemViews.add(view);
            addView(view, lp);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF all = new RectF(0, 0, getWidth(), getHeight());
        if (blurEnabled && renderer.bitmap != null) {
            paint.setAlpha(Math.round(255 * renderer.alpha));
            canvas.drawBitmap(renderer.bitmap, null, all, paint);
            paint.setAlpha(255);
        } else if (backgroundImage != null && !backgroundImage.isRecycled()) {
            canvas.drawBitmap(centreCrop(backgroundImage, getWidth(), getHeight()), null, all, paint);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (canvasBitmap != null && !canvasBitmap.isRecycled()) {
            canvas.drawBitmap(canvasBitmap, null, new RectF(0, 0, getWidth(), getHeight()), paint);
        }
    }

    /** The middle of the bitmap with the aspect of width x height. */
    static Bitmap centreCrop(Bitmap bitmap, int width, int height) {
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        int w = Math.max(1, Math.min(bitmap.getWidth(), Math.round(width / scale)));
        int h = Math.max(1, Math.min(bitmap.getHeight(), Math.round(height / scale)));
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int left = (bitmap.getWidth() - w) / 2;
        int top = (bitmap.getHeight() - h) / 2;
        new Canvas(out).drawBitmap(bitmap, new Rect(left, top, left + w, top + h), new Rect(0, 0, w, h), null);
        return out;
    }

    /** Decodes "file:///android_asset/..." and "assets://..." from the assets, other paths as files. */
    static Bitmap loadBitmap(Context context, String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        String asset = null;
        if (path.contains("android_asset/")) {
            asset = path.substring(path.indexOf("android_asset/") + "android_asset/".length());
        } else if (path.startsWith("assets://")) {
            asset = path.substring("assets://".length());
        }
        if (asset == null) {
            return BitmapFactory.decodeFile(path.startsWith("file://") ? path.substring("file://".length()) : path);
        }
        try (InputStream in = context.getAssets().open(asset)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
