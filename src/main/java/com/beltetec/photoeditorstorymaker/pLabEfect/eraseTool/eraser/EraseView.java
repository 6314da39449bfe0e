/*
 * Holds an editable copy of a cut-out and changes it by touch. Mode 1 clears along a stroke. Mode
 * 4 paints the untouched source back through a bitmap shader. Mode 2 flood-clears like-coloured
 * pixels from the lift point. Mode 3 collects a lasso that lassoCut later clears inside or
 * outside. Every change first pushes a snapshot onto a bounded undo list, and undo and redo swap
 * snapshots with the live bitmap through its one canvas. Touch points are shifted up by offset
 * over scale. The overlay view and listeners hear of each stroke, and touches are ignored until
 * setImageBitmap has been called.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.eraseTool.eraser;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The cut-out being refined. Modes: 0 zoom (no drawing), 1 erase with the brush, 2 auto erase
 * (a tap clears the touching region of like colour), 3 lasso, 4 restore with the brush. The
 * brush works at offset pixels above the finger. Each change can be undone and redone.
 */
public class EraseView extends View {

    /**
     * Called after every change to either list with whether it is non-empty and its size, so
     * buttons can be enabled and counted.
     */
    public interface UndoRedoListener {
        void onUndoStateChanged(boolean enabled, int steps);

        void onRedoStateChanged(boolean enabled, int steps);
    }

    public interface ActionListener {
        // 0 when a stroke starts, 1 when it ends.
        void onAction(int level);

        // 5 when a lasso has been drawn and waits for a cut.
        void onLassoAction(int level);
    }

    /**
     * Snapshots are full ARGB copies, so this caps the memory held: at most 10 undo steps, with
     * the oldest dropped first.
     */
    private static final int MAX_UNDO = 10;

    public ProgressDialog progressDialog;
    private Bitmap bitmap;
    /**
     * Never edited after setImageBitmap, so restore mode can paint back its pixels at any time.
     */
    private Bitmap original;
    private Canvas canvas;
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lassoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<Bitmap> undoList = new ArrayList<>();
    private final ArrayList<Bitmap> redoList = new ArrayList<>();
    private Path path = new Path();
    /**
     * Non-null only while a lasso is drawn or waits for lassoCut; setMODE and lassoCut set it back
     * to null.
     */
    private Path lassoPath;
    private int mode;
    private boolean touchEnabled;
    private boolean squareBrush;
    /**
     * Brush radius in screen pixels; drawStroke and the cursor divide it by scale to get view
     * pixels.
     */
    private int radius = 20;
    private int offset = 0;
    /**
     * Largest per-channel difference from the tapped colour that auto erase still clears.
     */
    private int threshold = 30;
    /**
     * Zoom factor of the view; the touch offset, brush width and cursor size are all divided by
     * it.
     */
    private float scale = 1f;
    private float lastX, lastY;
    /**
     * Tap point of the last auto erase, kept so applyThreshold can run it again with a new
     * threshold.
     */
    private int lastAutoX = -1, lastAutoY = -1;
    private boolean lastWasAuto;
    private EraseOverlayView overlayView;
    private UndoRedoListener undoRedoListener;
    private ActionListener actionListener;

    public EraseView(Context context) {
        super(context);
        erasePaint.setStyle(Paint.Style.STROKE);
        // CLEAR strokes set every pixel they cover to transparent, whatever the paint colour.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        restorePaint.setStyle(Paint.Style.STROKE);
        lassoPaint.setStyle(Paint.Style.STROKE);
        lassoPaint.setColor(Color.RED);
        lassoPaint.setStrokeWidth(3f);
    }

    // Works on a copy: the caller may recycle its bitmap.
    public void setImageBitmap(Bitmap source) {
        // The mutable copy is the one edited; the immutable copy feeds the restore shader.
        bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        original = source.copy(Bitmap.Config.ARGB_8888, false);
        canvas = new Canvas(bitmap);
        // The shader maps the original pixel for pixel onto the working bitmap, since both have
        // the same size, so a restore stroke paints back exactly what was there.
        restorePaint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        undoList.clear();
        redoList.clear();
        notifyUndoRedo();
        // requestLayout makes onMeasure report the new bitmap size.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (bitmap == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The view is exactly the bitmap's size and draws it at 0,0, so touch coordinates in
            // the view are bitmap pixel coordinates.
            setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setMODE(int mode) {
        this.mode = mode;
        lassoPath = null;
        if (overlayView != null) overlayView.hideCursor();
    }

    public boolean isSquareBrush() {
        return squareBrush;
    }

    public void setSquareBrush(boolean square) {
        squareBrush = square;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void updateScale(float scale) {
        // Zero or negative scale falls back to 1, so the later divisions stay finite.
        this.scale = scale <= 0 ? 1f : scale;
    }

    public void setEraseSView(EraseOverlayView view) {
        overlayView = view;
    }

    public void setUndoRedoListener(UndoRedoListener listener) {
        undoRedoListener = listener;
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public Bitmap getFinalBitmap() {
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    @Override
    protected void onDraw(Canvas c) {
        if (bitmap == null) return;
        c.drawBitmap(bitmap, 0, 0, null);
        if (lassoPath != null) c.drawPath(lassoPath, lassoPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN in mode 0 or before a bitmap is set leaves the gesture
        // unconsumed, so this view gets none of its later events.
        if (!touchEnabled || bitmap == null || mode == 0) return false;
        float x = event.getX();
        // The brush works offset screen pixels above the finger, and dividing by scale turns that
        // into view pixels; for example, offset 100 at scale 2 lifts the point by 50.
        float y = event.getY() - offset / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (actionListener != null) actionListener.onAction(0);
                if (mode == 1 || mode == 4) {
                    // The snapshot is taken before the first dab, so one undo removes the whole
                    // stroke.
                    saveUndo();
                    path = new Path();
                    path.moveTo(x, y);
                    // A tiny segment makes a plain tap leave a dot, since a path holding only a
                    // moveTo draws nothing.
                    path.lineTo(x + 0.1f, y);
                    drawStroke();
                } else if (mode == 3) {
                    lassoPath = new Path();
                    lassoPath.moveTo(x, y);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1 || mode == 4) {
                    // Curves through the previous point to the midpoint to smooth the stroke;
                    // drawStroke then draws the whole path so far again on each move.
                    path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    drawStroke();
                } else if (mode == 3 && lassoPath != null) {
                    lassoPath.lineTo(x, y);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (mode == 1 || mode == 4) {
                    path.lineTo(x, y);
                    drawStroke();
                    // After a brush stroke, applyThreshold no longer re-runs the last auto erase.
                    lastWasAuto = false;
                } else if (mode == 2) {
                    // Auto erase acts only where the finger lifts, so a drag in mode 2 clears from
                    // the end point.
                    autoErase((int) x, (int) y);
                } else if (mode == 3 && lassoPath != null) {
                    lassoPath.close();
                    // Level 5 tells the host that a closed lasso waits for lassoCut.
                    if (actionListener != null) actionListener.onLassoAction(5);
                }
                if (actionListener != null) actionListener.onAction(1);
                if (overlayView != null) overlayView.hideCursor();
                break;
        }
        // No cursor on lift or in lasso mode; otherwise the overlay shows the raw finger and the
        // shifted brush point.
        if (overlayView != null && event.getActionMasked() != MotionEvent.ACTION_UP && mode != 3) {
            // radius / scale keeps the outline the same size as the stroke drawn in view pixels.
            overlayView.showCursor(event.getX(), event.getY(), x, y, radius / scale, squareBrush);
        }
        invalidate();
        return true;
    }

    private void drawStroke() {
        // Restore strokes use the shader paint and erase strokes use the CLEAR paint; width, cap
        // and join are set on whichever is used, so a brush change applies to the next draw.
        Paint paint = mode == 4 ? restorePaint : erasePaint;
        // The stroke width is the diameter in view pixels; for example, radius 20 at scale 2 gives
        // a 20 px wide stroke.
        paint.setStrokeWidth(radius * 2f / scale);
        paint.setStrokeCap(squareBrush ? Paint.Cap.SQUARE : Paint.Cap.ROUND);
        paint.setStrokeJoin(squareBrush ? Paint.Join.MITER : Paint.Join.ROUND);
        canvas.drawPath(path, paint);
    }

    // Clears the region around (x, y) whose colours lie within the threshold of the touched one.
    private void autoErase(int x, int y) {
        // Taps off the bitmap do nothing and leave no undo step.
        if (x < 0 || y < 0 || x >= bitmap.getWidth() || y >= bitmap.getHeight()) return;
        saveUndo();
        lastAutoX = x;
        lastAutoY = y;
        lastWasAuto = true;
        floodClear(x, y);
    }

    // Runs the last auto erase again with the current threshold.
    public void applyThreshold() {
        if (!lastWasAuto || undoList.isEmpty()) return;
        // The top snapshot is the bitmap before the last auto erase, which pushed it.
        Bitmap before = undoList.get(undoList.size() - 1);
        // Clearing first is needed because drawBitmap blends over what is there; areas transparent
        // in the snapshot must end up transparent.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(before, 0, 0, null);
        // Fills again from the same seed, so the threshold can be tuned repeatedly without
        // stacking undo steps.
        floodClear(lastAutoX, lastAutoY);
        invalidate();
    }

    private void floodClear(int x, int y) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // Reads all pixels once; the fill works on the array, and the array is written back in one
        // call at the end.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int seed = pixels[y * w + x];
        // A transparent seed means there is nothing to clear.
        if (Color.alpha(seed) == 0) return;
        boolean[] seen = new boolean[w * h];
        // An explicit stack is used instead of recursion, so large regions cannot overflow the
        // call stack; since seen lets each pixel be pushed at most once, w*h slots are enough.
        int[] stack = new int[w * h];
        int top = 0;
        stack[top++] = y * w + x;
        seen[y * w + x] = true;
        while (top > 0) {
            int i = stack[--top];
            // The seed colour is held in seed, so clearing pixels as they are taken does not
            // change later comparisons.
            pixels[i] = Color.TRANSPARENT;
            int px = i % w, py = i / w;
            // -1 marks a neighbour past an edge; index arithmetic alone would wrap a left or right
            // step onto the next row.
            int[] next = {px > 0 ? i - 1 : -1, px < w - 1 ? i + 1 : -1, py > 0 ? i - w : -1, py < h - 1 ? i + w : -1};
            for (int n : next) {
                if (n >= 0 && !seen[n] && similar(pixels[n], seed)) {
                    seen[n] = true;
                    stack[top++] = n;
                }
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private boolean similar(int color, int seed) {
        // Each channel must be within threshold of the seed, and alpha only has to be non-zero;
        // with threshold 30 and seed red 200, reds 170 to 230 pass if green and blue also pass.
        return Color.alpha(color) != 0
                && Math.abs(Color.red(color) - Color.red(seed)) <= threshold
                && Math.abs(Color.green(color) - Color.green(seed)) <= threshold
                && Math.abs(Color.blue(color) - Color.blue(seed)) <= threshold;
    }

    // Cuts along the drawn lasso: inside true clears what lies inside it, false what lies outside.
    public void lassoCut(boolean inside) {
        if (lassoPath == null || bitmap == null) return;
        saveUndo();
        Path cut = new Path(lassoPath);
        // INVERSE_WINDING fills everything outside the lasso, so the same CLEAR draw removes the
        // outside instead.
        if (!inside) cut.setFillType(Path.FillType.INVERSE_WINDING);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPath(cut, paint);
        // A lasso is used for one cut; the next cut needs a new one drawn.
        lassoPath = null;
        lastWasAuto = false;
        invalidate();
    }

    private void saveUndo() {
        // The copy is immutable and separate from the live bitmap, which keeps changing.
        undoList.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        // Removing index 0 keeps the newest MAX_UNDO snapshots.
        if (undoList.size() > MAX_UNDO) undoList.remove(0);
        // A new change makes the redo history meaningless, so it is dropped.
        redoList.clear();
        notifyUndoRedo();
    }

    public void undo() {
        if (undoList.isEmpty()) return;
        // The current state goes to redo before the snapshot is drawn back, so redo can return to
        // it.
        redoList.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        restore(undoList.remove(undoList.size() - 1));
    }

    public void redo() {
        if (redoList.isEmpty()) return;
        undoList.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        restore(redoList.remove(redoList.size() - 1));
    }

    private void restore(Bitmap state) {
        // Drawing into the existing bitmap through its canvas keeps the same bitmap object that
        // the view, canvas and later copies use.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(state, 0, 0, null);
        // After undo or redo, the top snapshot no longer belongs to the last auto erase, so
        // applyThreshold is turned off.
        lastWasAuto = false;
        notifyUndoRedo();
        invalidate();
    }

    private void notifyUndoRedo() {
        if (undoRedoListener == null) return;
        undoRedoListener.onUndoStateChanged(!undoList.isEmpty(), undoList.size());
        undoRedoListener.onRedoStateChanged(!redoList.isEmpty(), redoList.size());
    }
}
