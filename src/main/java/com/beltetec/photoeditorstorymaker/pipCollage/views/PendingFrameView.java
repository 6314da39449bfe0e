/*
 * Overrides two PhotoItemView hooks so a slot without an image draws a placeholder and sends taps
 * to onPendingViewReady; once an image is set, both hooks defer to PhotoItemView.
 */
package com.beltetec.photoeditorstorymaker.pipCollage.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.beltetec.photoeditorstorymaker.core.util.TemplateSlot;

/**
 * A slot that has no photo yet: it shows a grey field with a plus and, when tapped, asks the
 * listener for a photo.
 */
public class PendingFrameView extends PhotoItemView {
    /**
     * One paint reused for every draw, with its colour switched between the field and the plus.
     */
    private final Paint placeholder = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PendingFrameView(Context context, TemplateSlot photoItem, Bitmap mask, CollageView.CollageListener listener) {
        super(context, photoItem, mask, listener);
    }

    @Override
    protected void onChosen() {
        if (getImage() != null) {
            super.onChosen();
        } else if (listener != null) {
            listener.onPendingViewReady(this);
        }
    }

    @Override
    protected void drawContent(Canvas canvas, RectF bounds) {
        if (getImage() != null) {
            super.drawContent(canvas, bounds);
            return;
        }
        placeholder.setColor(Color.LTGRAY);
        canvas.drawRect(bounds, placeholder);
        placeholder.setColor(Color.DKGRAY);
        // Arms are a sixth of the shorter side and the stroke a quarter of that: a 240 x 300 slot
        // gets 40-pixel arms 10 pixels thick.
        float arm = Math.min(bounds.width(), bounds.height()) / 6f;
        placeholder.setStrokeWidth(arm / 4f);
        canvas.drawLine(bounds.centerX() - arm, bounds.centerY(), bounds.centerX() + arm, bounds.centerY(), placeholder);
        canvas.drawLine(bounds.centerX(), bounds.centerY() - arm, bounds.centerX(), bounds.centerY() + arm, placeholder);
    }
}
