/*
 * Renders a text layer's content and styling into a bitmap, then places that bitmap on the canvas
 * with a matrix built from the layer's translation, scale and rotation. A change of text or style
 * needs updateEntity to rebuild the bitmap. A change of placement needs nothing more, since draw
 * and containsPoint rebuild the matrix from the layer each time. The constructor builds the first
 * bitmap, so draw and containsPoint have one to use.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.motionView.widget.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.text.model.TextFormat;
import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.text.model.TextLayer;

import java.util.Locale;

/**
 * One text layer drawn to a bitmap, placed on a canvas of the given size. Its center starts in the
 * middle of the canvas and follows the layer's translation, scale and rotation.
 */
public class TextEntity {

    private final TextLayer layer;
    private final int canvasWidth;
    private final int canvasHeight;
    private final Matrix matrix = new Matrix();
    private Bitmap bitmap;

    public TextEntity(TextLayer layer, int canvasWidth, int canvasHeight) {
        this.layer = layer;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        updateEntity();
    }

    public TextLayer getLayer() {
        return layer;
    }

    /** The text as last drawn by updateEntity. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public PointF getCenter() {
        // Translation is an offset from the canvas middle; on a 1080x1920 canvas with no
        // translation the center is (540, 960).
        return new PointF(canvasWidth / 2F + layer.getTranslateX(), canvasHeight / 2F + layer.getTranslateY());
    }

    public void moveCenterTo(PointF center) {
        PointF current = getCenter();
        // Adds the difference to the layer's translation, so moving to (600, 1000) from (540, 960)
        // translates by (60, 40).
        layer.translate(center.x - current.x, center.y - current.y);
    }

    /** Draws the layer's text again after a change of the layer. */
    public void updateEntity() {
        TextFormat format = layer.getTextFormat();
        // A null text draws as an empty layout.
        String text = layer.getText() == null ? "" : layer.getText();
        if (layer.isCaps()) {
            text = text.toUpperCase(Locale.getDefault());
        }

        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Size is a share of the canvas width: 0.1 on a 1080-wide canvas gives 108 px; the floor
        // of 1 keeps a zero size drawable.
        paint.setTextSize(Math.max(1F, format.getSize() * canvasWidth));
        int style = (layer.isBold() ? Typeface.BOLD : 0) | (layer.isItalic() ? Typeface.ITALIC : 0);
        Typeface typeface = Typeface.create(layer.getTypeface(), style);
        paint.setTypeface(typeface);
        // A font without the bold or italic face gets them drawn.
        paint.setFakeBoldText(layer.isBold() && !typeface.isBold());
        paint.setTextSkewX(layer.isItalic() && !typeface.isItalic() ? -0.25F : 0F);
        paint.setColor(format.getColor());
        // Scales the color's own alpha by the layer alpha in integer math: a fully opaque color at
        // layer alpha 128 gives 255 * 128 / 255 = 128.
        paint.setAlpha(Color.alpha(format.getColor()) * layer.getAlpha() / 255);
        paint.setLetterSpacing(layer.getLetterSpacing());

        int shadowRoom = 0;
        if (layer.hasShadow()) {
            float radius = layer.getShadow().getRadius();
            paint.setShadowLayer(radius, layer.getShadowDx(), layer.getShadowDy(), layer.getShadowColor());
            // Space kept on every side so the shadow is not clipped; radius 5 with offset 3 keeps
            // ceil(5 + 3) = 8 px.
            shadowRoom = (int) Math.ceil(radius + Math.max(Math.abs(layer.getShadowDx()), Math.abs(layer.getShadowDy())));
        }

        int layoutWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(text, paint));
        // The layout is as wide as the unwrapped text but no wider than the canvas, where longer
        // text wraps; the minimum of 1 covers empty text.
        layoutWidth = Math.max(1, Math.min(layoutWidth, canvasWidth));
        // Extra line spacing is the layer's share times the text size in pixels.
        StaticLayout layout = new StaticLayout(text, paint, layoutWidth, layer.getAlignment(), 1F,
                layer.getLineSpacing() * paint.getTextSize(), true);

        int boxWidth = layout.getWidth() + layer.getPadLeft() + layer.getPadRight();
        // The top pad is used both above and below the text.
        int boxHeight = layout.getHeight() + 2 * layer.getPadTop();
        bitmap = Bitmap.createBitmap(boxWidth + 2 * shadowRoom, boxHeight + 2 * shadowRoom, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        if (layer.hasHighlight()) {
            Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            boxPaint.setColor(layer.getHighlightColor());
            // A box opacity above 1 counts as 1.
            boxPaint.setAlpha(Math.round(Color.alpha(layer.getHighlightColor()) * Math.min(1F, layer.getOpacity())));
            RectF box = new RectF(shadowRoom, shadowRoom, shadowRoom + boxWidth, shadowRoom + boxHeight);
            if (layer.getBackgroundStyle() == 0) {
                canvas.drawRect(box, boxPaint);
            } else {
                canvas.drawRoundRect(box, layer.getBackgroundBorder(), layer.getBackgroundBorder(), boxPaint);
            }
        }

        // The text starts inside both the shadow margin and the padding.
        canvas.translate(shadowRoom + layer.getPadLeft(), shadowRoom + layer.getPadTop());
        layout.draw(canvas);
    }

    private Matrix updateMatrix() {
        PointF center = getCenter();
        matrix.reset();
        // The bitmap's center is put on the entity center first, so the scale and rotation that
        // follow pivot there.
        matrix.postTranslate(center.x - bitmap.getWidth() / 2F, center.y - bitmap.getHeight() / 2F);
        matrix.postScale(layer.getScale(), layer.getScale(), center.x, center.y);
        matrix.postRotate(layer.getRotation(), center.x, center.y);
        return matrix;
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, updateMatrix(), null);
    }

    /** Whether the point (in canvas coordinates) falls on the drawn text's box. */
    public boolean containsPoint(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into bitmap pixels, so the test follows any scale and rotation; the
        // bounds checked are the whole bitmap, shadow margin included.
        updateMatrix().invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }
}
