/*
 * Image view that stacks an overlay bitmap, eraser strokes and a source bitmap. Touches either
 * draw those strokes or move, pinch-scale and rotate the overlay. onTouch routes events by
 * transformMode: in drawing mode, startPath, extendPath and finishPath build a Path and push it
 * onto undoStack, and in transform mode the gestures rewrite imageMatrix. onDraw and getBitmap
 * both replay undoStack between the overlay and the source, and getBitmap produces an output at
 * the source's size. setBitmaps must run before the first draw.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.beltetec.photoeditorstorymaker.Styleables;
import com.beltetec.photoeditorstorymaker.photoEditor.blender.DimensionUtils;
import com.beltetec.photoeditorstorymaker.photoEditor.blender.Matrix3;

import java.util.Stack;

public class TextImageView extends ImageView implements View.OnTouchListener {
    /**
     * Gesture states held in touchMode: no gesture, one-finger drag, and two-finger scale and
     * rotate.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    Bitmap fallbackBitmap;
    private float lastX;
    private float lastY;
    Paint eraserPaint;
    Path currentPath;
    private Matrix imageMatrix = new Matrix();
    /**
     * Snapshot of imageMatrix taken when a gesture starts. Each move rebuilds imageMatrix from it,
     * so changes do not pile up between events.
     */
    private final Matrix savedMatrix = new Matrix();
    /**
     * Maps the source bitmap onto the view and is set once, in the first onDraw.
     */
    Matrix baseMatrix = new Matrix();
    Matrix savedBaseMatrix = new Matrix();
    private int touchMode = NONE;
    private final PointF startPoint = new PointF();
    private final PointF midPoint = new PointF();
    private float oldDistance = 1;
    private float oldRotation = 0;
    private float currentRotation = 0;
    private float[] touchPoints = null;
    boolean rotationEnabled = true;
    boolean initialized = false;
    private Bitmap sourceBitmap = null;
    private Bitmap overlayBitmap = null;
    private int alpha = 100;
    /**
     * Mode the source is drawn with over what is already on the canvas. DST_OVER keeps existing
     * pixels and shows the source only where they are transparent.
     */
    PorterDuff.Mode blendMode = PorterDuff.Mode.DST_OVER;
    public int eraserSize = 18;
    public int blurRadius = 18;
    private boolean transformMode = false;
    private boolean drawing = false;
    /**
     * Finished strokes stored as (path, paint) pairs, with finishPath leaving the bitmap slot
     * null.
     */
    private final Stack<Pair<Pair<Path, Paint>, Bitmap>> undoStack = new Stack<>();
    private final Stack<Pair<Pair<Path, Paint>, Bitmap>> redoStack = new Stack<>();
    private boolean eraseEnabled = true;

    public TextImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        setOnTouchListener(this);
        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.textImageView, defStyle, 0);
        this.rotationEnabled = array.getBoolean(1, true);
        array.getBoolean(2, false);
        array.recycle();
        // The MATRIX scale type makes the view draw with its image matrix instead of fitting the
        // drawable itself.
        setScaleType(ScaleType.MATRIX);
        this.imageMatrix = getImageMatrix();
        initPaint(context);
    }

    private void initPaint(Context context) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.currentPath = new Path();
        this.eraseEnabled = true;
        this.eraserPaint = new Paint(1);
        this.eraserPaint.setAntiAlias(true);
        this.eraserPaint.setDither(true);
        this.eraserPaint.setColor(0);
        this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.eraserPaint.setStyle(Paint.Style.STROKE);
        this.eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        this.eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        // The width here comes from the initial 18 dp. eraserSize is then reset to twice
        // DimensionUtils.dpToPx(15) and blurRadius to half of it (60 gives 30), and onDraw applies
        // these two values to the paint.
        this.eraserPaint.setStrokeWidth((float) dpToPx(getContext(), this.eraserSize));
        this.eraserSize = DimensionUtils.dpToPx(getContext(), 15) * 2;
        this.blurRadius = Math.round((this.eraserSize * 50.0f) / 100.0f);
        DimensionUtils.dpToPx(getContext(), 0);
    }

    private void setMidPoint(PointF point, MotionEvent event) {
        float x = (event.getX(0) + event.getX(1)) / 2.0f;
        float y = (event.getY(0) + event.getY(1)) / 2.0f;
        point.set(x, y);
    }

    /**
     * Angle in degrees of the line from the second pointer to the first, which atan2 keeps within
     * -180 to 180. For example, the first pointer at (100,100) and the second at (0,0) gives 45.
     */
    private float rotationAngle(MotionEvent event) {
        double delta_x = event.getX(0) - event.getX(1);
        double delta_y = event.getY(0) - event.getY(1);
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Distance between the first two pointers; for example, offsets of 30 and 40 px give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Moves under 4 px on both axes are dropped. Otherwise the curve uses the last point as its
     * control and ends halfway to the new point, so last (10,10) and new (20,14) end at (15,12).
     */
    private void extendPath(float x, float y) {
        float dx = Math.abs(x - this.lastX);
        float dy = Math.abs(y - this.lastY);
        if (dx >= 4.0f || dy >= 4.0f) {
            this.currentPath.quadTo(this.lastX, this.lastY, (x + this.lastX) / 2.0f, (y + this.lastY) / 2.0f);
            this.lastX = x;
            this.lastY = y;
        }
    }

    private void startPath(float x, float y) {
        this.lastX = x;
        this.lastY = y;
        this.redoStack.clear();
        this.currentPath.moveTo(x, y);
        invalidate();
    }

    /**
     * Closes the stroke at the last kept point and stores it with the shared eraser paint. It then
     * starts a fresh Path so later strokes do not extend this one.
     */
    private void finishPath() {
        this.currentPath.lineTo(this.lastX, this.lastY);
        Pair<Path, Paint> ppath = new Pair<>(this.currentPath, this.eraserPaint);
        this.undoStack.push(new Pair<>(ppath, null));
        this.currentPath = new Path();
    }

    /**
     * Uses the system display density; for example, 18 dp at density 2.75 is 49.5, which is cut to
     * 49.
     */
    public int dpToPx(Context context, int dp) {
        context.getResources();
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public void setTransformMode(boolean transformMode) {
        this.transformMode = transformMode;
    }

    public Bitmap getBitmap() {
        // The output has the source bitmap's size and is a mutable ARGB_8888 bitmap so the canvas
        // can draw on it.
        Bitmap output = Bitmap.createBitmap(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(output);

        Matrix baseMatrix = this.baseMatrix;
        // A copy, so flattening does not move the overlay on screen.
        Matrix matrix = new Matrix(this.imageMatrix);
        Matrix fitMatrix = new Matrix();
        fitMatrix.setRectToRect(new RectF(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight()), new RectF(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight()), Matrix.ScaleToFit.CENTER);

        float[] values = new float[9];
        baseMatrix.getValues(values);
        // The base matrix's nine values go through Matrix3's invert() and back into an android
        // Matrix. This correction is post-concatenated onto the overlay's matrix and is also
        // applied to the strokes, so both keep the same placement relative to each other.
        Matrix3 baseCorrection = new Matrix3(values).invert();
        Matrix baseCorrectionMatrix = new Matrix();
        baseCorrectionMatrix.setValues(baseCorrection.getValues());
        matrix.postConcat(baseCorrectionMatrix);
        paint.setAlpha(this.alpha);
        canvas.drawBitmap(this.overlayBitmap, matrix, paint);
        // Save and restore confine the correction to the strokes, so the source is drawn
        // untransformed at its full size.
        canvas.save();
        canvas.concat(baseCorrectionMatrix);
        for (Pair<Pair<Path, Paint>, Bitmap> path : this.undoStack) {
            if (path.first != null) {
                canvas.drawPath(path.first.first, path.first.second);
            }
        }
        canvas.restore();
        paint.setXfermode(new PorterDuffXfermode(this.blendMode));
        paint.setAlpha(255);
        // The source goes last, at full alpha with the chosen blend mode, matching the layer order
        // of onDraw.
        canvas.drawBitmap(this.sourceBitmap, 0.0f, 0.0f, paint);
        return output;
    }

    public void setBitmaps(Bitmap sourceBitmap, Bitmap overlayBitmap) {
        this.sourceBitmap = sourceBitmap;
        this.overlayBitmap = overlayBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // On the first draw only, the overlay and the source are each fitted centered in the view.
        // For example, a 2000x1500 source in a 1080x1920 view scales by 0.54 to 1080x810 with a
        // 555 px top offset. Later size changes do not refit them.
        if (!this.initialized) {
            RectF overlay = new RectF(0.0f, 0.0f, this.overlayBitmap.getWidth(), this.overlayBitmap.getHeight());
            RectF center = new RectF(0.0f, 0.0f, getWidth(), getHeight());
            this.imageMatrix.setRectToRect(overlay, center, Matrix.ScaleToFit.CENTER);
            this.initialized = true;
            Matrix m = getImageMatrix();
            float[] values = new float[9];
            m.getValues(values);
            float scale = values[0];
            RectF center2 = new RectF(0.0f, 0.0f, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight());
            RectF orig = new RectF(0.0f, 0.0f, getWidth(), getHeight());
            this.baseMatrix.setRectToRect(center2, orig, Matrix.ScaleToFit.CENTER);
        }
        // Layer order is: the ImageView content, the overlay at the set alpha, the stored strokes,
        // the stroke in progress, then the source with the blend mode.
        super.onDraw(canvas);
        Paint p = new Paint();
        p.setAlpha(this.alpha);
        canvas.drawBitmap(this.overlayBitmap, this.imageMatrix, p);
        for (Pair<Pair<Path, Paint>, Bitmap> path : this.undoStack) {
            Pair<Path, Paint> first = path.first;
            if (first != null) {
                canvas.drawPath(first.first, first.second);
            }
        }
        if (this.eraseEnabled && this.drawing) {
            // Every stored stroke shares this paint, so the width and blur set here also apply to
            // all strokes drawn after it.
            this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            this.eraserPaint.setStrokeWidth(this.eraserSize);
            this.eraserPaint.setMaskFilter(new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.NORMAL));
            canvas.drawPath(this.currentPath, this.eraserPaint);
        }
        p.setXfermode(new PorterDuffXfermode(this.blendMode));
        p.setAlpha(255);
        canvas.drawBitmap(this.sourceBitmap, this.baseMatrix, p);
        setImageBitmap(this.fallbackBitmap);
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float newDist;
        // Masking with 255 keeps the action code without the pointer index. The codes are 0 for
        // down, 1 for up and 2 for move, while 5 and 6 mark a further finger going down and up.
        switch (event.getAction() & 255) {
            case 0:
                if (!this.transformMode) {
                    startPath(event.getX(), event.getY());
                    break;
                } else {
                    // In transform mode, the matrix and touch point are remembered so that moves
                    // translate from this start.
                    this.savedMatrix.set(this.imageMatrix);
                    this.startPoint.set(event.getX(), event.getY());
                    this.touchMode = DRAG;
                    this.touchPoints = null;
                    break;
                }
            case 1:
                if (!this.transformMode) {
                    this.drawing = true;
                    finishPath();
                    break;
                }
                break;
            case 2:
                if (!this.transformMode) {
                    // touchMode becomes ZOOM when a second finger lands more than 10 px away, and
                    // moves then add nothing to the stroke until a finger lifts.
                    if (this.touchMode != ZOOM) {
                        this.drawing = true;
                        extendPath(event.getX(), event.getY());
                        break;
                    }
                } else {
                    if (this.touchMode == DRAG) {
                        // Translation is the total offset from the touch-down point, applied to
                        // the saved matrix. For example, down at (100,200) and now at (130,180)
                        // moves by (30,-20).
                        this.imageMatrix.set(this.savedMatrix);
                        float deltaX = event.getX() - this.startPoint.x;
                        float deltaY = event.getY() - this.startPoint.y;
                        this.imageMatrix.postTranslate(deltaX, deltaY);
                    } else if (this.touchMode == ZOOM) {
                        newDist = spacing(event);
                        // Scale is the current spacing over the spacing at the second finger's
                        // touch-down, taken about the midpoint recorded then; 200 to 300 px gives
                        // 1.5. A spacing of 10 px or less leaves the matrix as it was.
                        if (newDist > 10.0f) {
                            this.imageMatrix.set(this.savedMatrix);
                            float scale = newDist / this.oldDistance;
                            this.imageMatrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                        }
                        // Rotation runs with two fingers once touchPoints is set, or with three.
                        // The angle is the change since touch-down, and the pivot is the matrix
                        // translation plus half the view size times the x scale.
                        if ((this.touchPoints != null && event.getPointerCount() == 2) || event.getPointerCount() == 3) {
                            float newRot = rotationAngle(event);
                            this.currentRotation = newRot;
                            float r = newRot - this.oldRotation;
                            float[] matrixValues = new float[9];
                            this.imageMatrix.getValues(matrixValues);
                            float tx = matrixValues[2];
                            float ty = matrixValues[5];
                            float sx = matrixValues[0];
                            float xc = (getWidth() / 2) * sx;
                            float yc = (getHeight() / 2) * sx;
                            if (this.rotationEnabled) {
                                this.imageMatrix.postRotate(r, tx + xc, ty + yc);
                                break;
                            }
                        }
                    }
                }
                break;
            case 3:
            case 4:
            default:
                break;
            case 5:
                // Both modes record the spacing, touchPoints and starting angle, but set ZOOM and
                // the midpoint only when the fingers are more than 10 px apart. Drawing mode also
                // saves baseMatrix.
                if (!this.transformMode) {
                    this.oldDistance = spacing(event);
                    if (this.oldDistance > 10.0f) {
                        this.savedBaseMatrix.set(this.baseMatrix);
                        this.savedMatrix.set(this.imageMatrix);
                        setMidPoint(this.midPoint, event);
                        this.touchMode = ZOOM;
                    }
                    this.touchPoints = new float[4];
                    this.touchPoints[0] = event.getX(0);
                    this.touchPoints[1] = event.getX(1);
                    this.touchPoints[2] = event.getY(0);
                    this.touchPoints[3] = event.getY(1);
                    this.oldRotation = rotationAngle(event);
                    break;
                } else {
                    this.oldDistance = spacing(event);
                    if (this.oldDistance > 10.0f) {
                        this.savedMatrix.set(this.imageMatrix);
                        setMidPoint(this.midPoint, event);
                        this.touchMode = ZOOM;
                    }
                    this.touchPoints = new float[4];
                    this.touchPoints[0] = event.getX(0);
                    this.touchPoints[1] = event.getX(1);
                    this.touchPoints[2] = event.getY(0);
                    this.touchPoints[3] = event.getY(1);
                    this.oldRotation = rotationAngle(event);
                    break;
                }
            case 6:
                // Lifting a finger ends the gesture, so in transform mode further moves do nothing
                // until the next touch-down.
                this.touchMode = NONE;
                this.touchPoints = null;
                break;
        }
        // Redraws after every event and returns true so the view keeps receiving the rest of the
        // gesture.
        invalidate();
        return true;
    }

    public void setAlphaNew(int alpha) {
        this.alpha = alpha;
    }

    public void setBitmap(Bitmap bitmap) {
        this.overlayBitmap = bitmap;
    }

    /**
     * Sets the blend mode used for the source bitmap in onDraw and getBitmap.
     */
    public void setImageMode(PorterDuff.Mode mode) {
        this.blendMode = mode;
    }

    public void setTouch(boolean isTouch) {
        if (isTouch) {
            setOnTouchListener(this);
        } else {
            setOnTouchListener(null);
        }
    }
}
