package com.beltetec.photoeditorstorymaker.pLabEfect.blackWhite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view of the black and white tool: shows the grey picture, and a touch paints the colour
 * picture back into it under a round brush brushSize view pixels wide, the size its brush preview
 * shows.
 */
public class TouchImageView extends AppCompatImageView {

    public static float brushSize = 100f;

    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Canvas canvas;
    private float[] lastPoint;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Shows a copy of the grey picture; the brush paints the colour picture, of the same size, into it. */
    public void setBitmaps(Bitmap grey, Bitmap colour) {
        bitmap = grey.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(bitmap);
        brushPaint.setShader(new BitmapShader(colour, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        setImageBitmap(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The finger and the brush width are taken from view pixels to picture pixels.
        Matrix toImage = new Matrix();
        getImageMatrix().invert(toImage);
        float[] point = {event.getX(), event.getY()};
        toImage.mapPoints(point);
        brushPaint.setStrokeWidth(toImage.mapRadius(brushSize));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            canvas.drawPoint(point[0], point[1], brushPaint);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            canvas.drawLine(lastPoint[0], lastPoint[1], point[0], point[1], brushPaint);
        }
        lastPoint = point;
        invalidate();
        return true;
    }
}
