/*
 * Draws a slot's photo inside an offscreen layer, so the clip or mask only affects this view's
 * pixels. onDraw insets the bounds by space, then either clips to a rounded path before drawing or
 * draws first and stamps the mask over the result, and drawContent does the crop. The photo
 * reference lives both in image and in photoItem.bitmap. setPhoto updates both, and setCorner,
 * setSpace and setPhoto each invalidate, so the next onDraw uses the new value.
 */
package com.beltetec.photoeditorstorymaker.pipCollage.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.beltetec.photoeditorstorymaker.core.util.TemplateSlot;

/**
 * One slot of a collage: its photo, cropped to fill the slot and cut to the slot's mask (or to a
 * rounded rectangle, inset by the collage space, when the slot has no mask). A tap chooses it.
 */
public class PhotoItemView extends View {
    /**
     * Shared with whoever built the slot; setPhoto writes its bitmap field, so the slot itself
     * carries the new photo.
     */
    protected final TemplateSlot photoItem;
    protected final CollageView.CollageListener listener;
    private final Bitmap mask;
    /**
     * Bitmap filtering smooths the photo and mask when they are scaled into bounds.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    /**
     * Starts as the slot's bitmap and may be null, in which case drawContent draws nothing.
     */
    private Bitmap image;
    private float corner;
    /**
     * Inset on every side: a 100x80 view with space 10 gets bounds 10,10,90,70, an 80x60 area.
     */
    private float space;

    public PhotoItemView(Context context, TemplateSlot photoItem, Bitmap mask, CollageView.CollageListener listener) {
        super(context);
        this.photoItem = photoItem;
        this.mask = mask;
        this.listener = listener;
        this.image = photoItem.bitmap;
        // DST_IN keeps what is already in the layer only where the mask is opaque, so transparent
        // mask areas erase the photo.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onChosen();
            }
        });
    }

    /**
     * With a null listener a tap does nothing; protected so a subclass can change what choosing
     * does.
     */
    protected void onChosen() {
        if (listener != null) {
            listener.onPhotoItemChosen(this);
        }
    }

    public TemplateSlot getPhotoItem() {
        return photoItem;
    }

    public Bitmap getImage() {
        return image;
    }

    /** Puts the photo in this slot and keeps it on the slot. */
    public void setPhoto(Activity activity, Bitmap bitmap) {
        this.image = bitmap;
        // Written back to the slot as well as the view.
        photoItem.bitmap = bitmap;
        invalidate();
    }

    public void setCorner(float corner) {
        this.corner = corner;
        invalidate();
    }

    public void setSpace(float space) {
        this.space = space;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(space, space, getWidth() - space, getHeight() - space);
        // A space of half the width or more leaves no area (e.g. space 50 on a 100-wide view), and
        // nothing is drawn.
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return;
        }
        // The layer starts transparent, so DST_IN composites the mask against this photo only, not
        // against what the parent drew; restoreToCount also drops the clip.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        if (mask == null) {
            clip.reset();
            clip.addRoundRect(bounds, corner, corner, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        drawContent(canvas, bounds);
        if (mask != null) {
            // Must follow drawContent, because DST_IN needs the photo already in the layer.
            canvas.drawBitmap(mask, null, bounds, maskPaint);
        }
        canvas.restoreToCount(layer);
    }

    /** Draws the photo centre-cropped to fill the bounds. */
    protected void drawContent(Canvas canvas, RectF bounds) {
        if (image == null || image.isRecycled()) {
            return;
        }
        // The larger ratio makes the photo cover both sides. Bounds 200x100 and a 400x400 image
        // give scale max(0.5, 0.25) = 0.5, w = 400, h = 200, left = 0, top = 100, so the source
        // rect 0,100,400,300 fills the 200x100 bounds.
        float scale = Math.max(bounds.width() / image.getWidth(), bounds.height() / image.getHeight());
        int w = Math.round(bounds.width() / scale);
        int h = Math.round(bounds.height() / scale);
        int left = (image.getWidth() - w) / 2;
        int top = (image.getHeight() - h) / 2;
        canvas.drawBitmap(image, new Rect(left, top, left + w, top + h), bounds, paint);
    }
}
