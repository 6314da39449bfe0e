/*
 * Draws a circular brush preview centred in the view. Its radius comes from shapeRadiusRatio times
 * the shared TouchImageView.brushSize, and the view grows its own layout when the circle gets
 * large.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.blackWhite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class BrushView extends View {

    /**
     * When false, onDraw strokes the circle a second time with the outline paint.
     */
    boolean hideOutline = true;
    BrushPath brushPath;
    float shapeRadiusRatio;

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBrushPath();
    }

    public void initBrushPath() {
        brushPath = new BrushPath();
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Nothing is drawn before layout gives the view a size.
        if (width == 0 || height == 0) return;

        float fx = width / 2.0f;
        float fy = height / 2.0f;
        // For example, a ratio of 1.0 with a brush size of 200 gives a radius of 100.
        float radius = (shapeRadiusRatio * TouchImageView.brushSize) / 2.0f;

        int iRadius = (int) radius;

        // With that radius of 100 the diameter is 200, which is over 150, so the view is resized
        // to 240x240 to keep a 20 px margin on each side.
        if (iRadius * 2 > 150) {

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            params.width = params.height = (int) (2.0f * radius) + 40;
            params.alignWithParent = true;
            setLayoutParams(params);
        }

        brushPath.setCircle(fx, fy, radius, Path.Direction.CCW);

        canvas.drawPath(brushPath.getPath(), brushPath.getPaint());
        if (!hideOutline) canvas.drawPath(brushPath.getPath(), brushPath.getOutlinePaint());
    }

    /**
     * No invalidate is called, so the new size appears on the next redraw.
     */
    public void setShapeRadiusRatio(float shapeRadiusRatio) {
        this.shapeRadiusRatio = shapeRadiusRatio;

    }

    public void setShapeOpacity(float opacity) {

    }

}
