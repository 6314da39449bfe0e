/*
 * Records finger strokes as groups of paths, and draws each group with its own list of paints over
 * a background colour and an optional image fitted to the view. Touch events grow a path in the
 * last group and show it live. At touch-up the path is drawn into an off-screen cache bitmap.
 * Calls that change history or appearance recycle the cache and set needsRedraw, so the next draw
 * rebuilds the cache from every group. In mode 0 a touch runs a flood fill over pixelState
 * instead, and onDraw, floodFill, setPaintColor and the size handling share the view's lock.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.drawing;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class PaintView extends ImageView {
    /**
     * The stroke in progress, also held in the last group; it is set only between startStroke and
     * endStroke, and while set drawContent paints it live.
     */
    private Path currentPath;

    private Bitmap backgroundImage;
    private int bgColor;
    private String imagePath;
    private Matrix imageMatrix;

    /**
     * Committed groups in drawing order; the last one receives new strokes and is created on
     * demand by getLastMagicPathes.
     */
    private List<DrawingState> strokeGroups;
    /**
     * Groups set aside by startNewGroup and brought back by undo; any new stroke, new paint list
     * or brush change empties it.
     */
    private List<DrawingState> undoneGroups;
    /**
     * Template that startNewGroup copies; setMagicPaint replaces it with a group that is also
     * appended to strokeGroups.
     */
    private DrawingState currentGroup;

    Bitmap pendingBitmap = null;
    /**
     * Set by setImagePath; drawContent loads the image only while this is set and the cache bitmap
     * is null.
     */
    private boolean pendingImage;
    private float lastX;
    private float lastY;

    /**
     * Canvas over the cache bitmap of committed strokes; both are recreated at view size whenever
     * drawContent finds the bitmap null.
     */
    private Canvas drawCanvas;
    private Bitmap bitmap;

    /**
     * A value of -1 makes drawContent paint the live path into the cache instead of onto the
     * screen.
     */
    private int brushNumber = 0;
    /**
     * When true, the next drawContent replays every path of every group into the cache and then
     * clears the flag.
     */
    private boolean needsRedraw;
    /**
     * 0 turns touches into flood fills; any other value draws strokes.
     */
    private int mode=1;
    private int drawColor=Color.RED;


    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Matrix();

        this.currentGroup = new DrawingState();
        this.strokeGroups = new ArrayList<DrawingState>();
        this.undoneGroups = new ArrayList<DrawingState>();
        this.bgColor = Color.TRANSPARENT;
        this.needsRedraw = false;
        this.pendingImage = false;

        this.pixelState = new PixelState();
        this.paint = new Paint();

        useSoftwareLayer();
    }

    /**
     * Makes sure a group exists and adds an 8px red stroke paint to the last group;
     * getLastMagicPathes calls it only when there are no groups, so the new group gets just this
     * paint.
     */
    private void addDefaultPaint() {
        if(this.strokeGroups.size() == 0) {
            this.strokeGroups.add(new DrawingState());
        }

        Paint paint = new Paint();
        paint.setStrokeWidth(8f);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);

        this.strokeGroups.get(this.strokeGroups.size() - 1).
                paints.add(paint);
        this.undoneGroups.clear();
    }

    /**
     * Forces a software layer on API 11 and later; earlier versions have no layer types to set.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void useSoftwareLayer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Called from drawContent, after layout, because decoding is sampled to the current view size.
     * The old background is recycled before it is replaced, unless it is the bitmap given to
     * setBitmap. A bitmap given to setBitmap is used
     * only when imagePath is also set.
     */
    private void loadImage() {
        if (this.imagePath != null) {
            if (this.backgroundImage != null) {
                if (!this.backgroundImage.isRecycled() && this.backgroundImage != this.pendingBitmap) {
                    this.backgroundImage.recycle();
                }
                this.backgroundImage = null;
            }

            if (this.pendingBitmap == null) {
                this.backgroundImage = DrawLog.decodeSampledBitmap(this.imagePath, getWidth(), getHeight());
            } else {
                this.backgroundImage = pendingBitmap;
            }
            // Dropping the matrix makes drawContent compute a new fit for this image.
            this.imageMatrix = null;
        }
    }
    /**
     * Flood-fill buffers: pixels holds the colours copied into bitmap, and savedBytes and
     * workingBytes hold one byte per pixel (width × height). Only width, height and paintColor are
     * assigned in this class.
     */
    private static class PixelState {
        public Bitmap bitmap;
        public int[] pixels;
        public byte[] savedBytes;
        public byte[] workingBytes;

        public int width, height;
        public int paintColor;

    }
    private final PixelState pixelState;
    private final Paint paint;

    /**
     * Restores workingBytes from savedBytes so each fill starts from the saved state, lets
     * FloodFill.fill write paintColor into pixels from (x, y), then copies pixels into
     * pixelState.bitmap and redraws. Every array must hold at least width × height entries.
     */
    private synchronized void floodFill(int x, int y) {
        System.arraycopy(this.pixelState.savedBytes,
                0, this.pixelState.workingBytes,
                0, this.pixelState.width * this.pixelState.height);

        FloodFill.fill(x, y,
                this.pixelState.width,
                this.pixelState.height,
                this.pixelState.workingBytes,
                this.pixelState.pixels,
                this.pixelState.paintColor);

        this.pixelState.bitmap.setPixels(this.pixelState.pixels,
                0,
                this.pixelState.width,
                0,
                0,
                this.pixelState.width,
                this.pixelState.height);

        invalidate();
    }
    public void setBitmap(Bitmap bitmap){
        this.pendingBitmap=bitmap;
    }
    /**
     * Extends the last path only once the finger has moved 4px on either axis, using a quadratic
     * curve with the previous point as control and the midpoint as end. Example: from last point
     * (10,10), a touch at (20,14) adds quadTo((10,10), (15,12)) and makes (20,14) the last point,
     * while a touch at (12,11) is ignored and the last point stays.
     */
    private void continueStroke(float x,float y){
        float dx = Math.abs(x - this.lastX);
        float dy = Math.abs(y - this.lastY);

        if (dx >= 4 || dy >= 4) {
            this.getLastPathes().get(this.getLastPathes().size() - 1).
                    quadTo(this.lastX, this.lastY,
                            (x + this.lastX) / 2,
                            (y + this.lastY) / 2);

            this.lastX = x;
            this.lastY = y;
        }

        this.undoneGroups.clear();

    }

    /**
     * Starts a path in the last group, creating a default group if there is none, and keeps it as
     * the live path.
     */
    private void startStroke(float x,float y){
        Path path = new Path();
        path.moveTo(x, y);
        this.getLastPathes().add(path);
        this.undoneGroups.clear();

        this.lastX = x;
        this.lastY = y;

        this.currentPath = path;
    }

    private void endStroke(){
        // Closes the gap from the last curve's midpoint to the final finger point.
        this.getLastPathes().get(this.getLastPathes().size() - 1).
                lineTo(this.lastX, this.lastY);
        this.undoneGroups.clear();

        // Bakes the finished path into the cache with every paint of the last group; if no cache
        // exists yet, only a later replay will show it.
        DrawingState drawingState =
                this.strokeGroups.get(this.strokeGroups.size() - 1);
        for (int paintId = 0;
             paintId < drawingState.paints.size(); ++paintId) {
            if (this.drawCanvas != null) {
                this.drawCanvas.drawPath(
                        drawingState.paths.get(drawingState.paths.size() - 1),
                        drawingState.paints.get(paintId));
            }
        }

        this.currentPath = null;
    }

    /**
     * Paints in a fixed order: background colour, background image, cached strokes, then the live
     * path on top. The cache is made lazily at view size, so this must run after layout, because
     * Bitmap.createBitmap rejects a zero width or height.
     */
    public void drawContent(Canvas canvas) {
        canvas.drawColor(this.bgColor);
        if (this.bitmap == null) {
            // The image is loaded only while the cache is being recreated, which is why
            // setImagePath drops the cache.
            if(this.imagePath!=null&&pendingImage){
                loadImage();
                pendingImage=false;
            }
            this.bitmap = Bitmap.createBitmap(
                    this.getWidth(), this.getHeight(),
                    Bitmap.Config.ARGB_8888);
            this.drawCanvas = new Canvas(this.bitmap);
        }

        if (this.backgroundImage != null) {
           if(imageMatrix==null){
               imageMatrix= new Matrix();

               float scaleX = (float)(1.0 * getWidth() / backgroundImage.getWidth());
               float scaleY = (float)(1.0 * getHeight()/ backgroundImage.getHeight());
               float scale = (float) Math.max(scaleX, scaleY);
               // Example: a 500×500 image in a 1000×2000 view gives scaleX 2, scaleY 4 and scale
               // 4, with offsets (-500, 0). A 2000×1000 image in the same view gives scale 2,
               // which the clamp lowers to 1, with offsets (-500, 500). A wider image is never
               // enlarged and a narrower one is never shrunk.
               if(backgroundImage.getWidth()>getWidth()){
                   scale=Math.min(scale,1f);
               }else{
                   scale=Math.max(scale,1f);
               }

               int offsetX = (int) ((getWidth() - backgroundImage.getWidth()*scale) / 2);
               int offsetY = (int) ((getHeight() - backgroundImage.getHeight()*scale) / 2);

               imageMatrix.preScale(scale,scale);
               imageMatrix.postTranslate(offsetX,offsetY);

           }
            // Scale the image to cover the view, then move it to the center
            canvas.drawBitmap(backgroundImage, imageMatrix, null);

        }

        // Replays each path once for every paint of its own group.
        if (this.needsRedraw) {
            for (int drawingStateId = 0;
                 drawingStateId < this.strokeGroups.size(); ++drawingStateId) {
                DrawingState drawingState = this.strokeGroups.get(drawingStateId);
                for (int id = 0; id < drawingState.paths.size(); ++id) {
                    for (int paintId = 0;
                         paintId < drawingState.paints.size(); ++paintId) {
                        this.drawCanvas.drawPath(drawingState.paths.get(id),
                                drawingState.paints.get(paintId));
                    }
                }
            }

            this.needsRedraw = false;
        }

        canvas.drawBitmap(this.bitmap, new Matrix(), null);

        if (this.strokeGroups.size() == 0 || this.currentPath == null) {
            return;
        }

        DrawingState drawingState =
                this.strokeGroups.get(this.strokeGroups.size() - 1);

        for (int paintId = 0; paintId < drawingState.paints.size(); ++paintId) {
            // For brush -1 the live path is drawn into the cache on every frame, so its paints act
            // on the committed strokes. For other brushes it is drawn on screen only, until
            // endStroke bakes it into the cache.
            if(brushNumber!=-1){

                canvas.drawPath(this.currentPath, drawingState.paints.get(paintId));
            }else{
                this.drawCanvas.drawPath(this.currentPath, drawingState.paints.get(paintId));

            }

        }
    }

    /**
     * Stored for ACTION_UP, which applies it to the paints of the group appended after each
     * stroke.
     */
    public void setDrowColor(int color){
        this.drawColor=color;
    }


    /**
     * Moves the most recently set-aside group back to the end of strokeGroups, so later strokes go
     * into it. It then drops the cache so the next draw replays every group.
     */
    public void undo() {
        if (this.undoneGroups.size() == 0) {
            return;
        }

        this.strokeGroups.add(this.undoneGroups.remove(this.undoneGroups.size() - 1));
        if (this.bitmap != null) {
            if (!this.bitmap.isRecycled()) {
                this.bitmap.recycle();
            }

            this.bitmap = null;
        }

        this.needsRedraw = true;
        this.invalidate();
    }

    /** Drops every stroke, undone ones too, and the cache. */
    public void clear() {
        this.strokeGroups.clear();
        this.undoneGroups.clear();
        // The next draw makes a blank cache, and the next stroke gets a default group through
        // getLastMagicPathes.
        this.bitmap = null;
        this.invalidate();
    }

    public int getBGColor() {
        return this.bgColor;
    }

    /**
     * Returns only the cached strokes, since the background colour and image are painted on the
     * screen canvas. The result may be null before the first draw or after the cache is dropped,
     * and a returned bitmap may later be recycled.
     */
    public Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * Adding a default group here also empties undoneGroups.
     */
    public DrawingState getLastMagicPathes() {
        if(this.strokeGroups.size() == 0) {
            addDefaultPaint();
        }
        return this.strokeGroups.get(this.strokeGroups.size() - 1);
    }

    /**
     * Returns the last group's own list, so changes go straight into that group.
     */
    public List<Paint> getLastPaint() {
        return getLastMagicPathes().paints;
    }

    public List<Path> getLastPathes() {
        return getLastMagicPathes().paths;
    }

    /**
     * Example: groups [A with 2 paths, B empty, C empty] become [copy of currentGroup], with A
     * moved to undoneGroups and B and C discarded. A's strokes leave the screen until undo
     * restores them. With no groups the call does nothing.
     */
    public void startNewGroup() {
        if (this.strokeGroups.size() == 0) {
            return;
        }

        while (this.strokeGroups.size() != 0 &&
                this.strokeGroups.get(
                        this.strokeGroups.size() - 1).paths.size() == 0) {
            this.strokeGroups.remove(this.strokeGroups.size() - 1);
        }

        if (this.strokeGroups.size() != 0) {
            this.undoneGroups.add(
                    this.strokeGroups.remove(this.strokeGroups.size() - 1));
        }

        this.strokeGroups.add(this.currentGroup.copy());

        if (this.bitmap != null) {
            if (!this.bitmap.isRecycled()) {
                this.bitmap.recycle();
            }

            this.bitmap = null;
        }

        this.needsRedraw = true;
        this.invalidate();
    }

    /**
     * Synchronized like floodFill and setPaintColor, so none of them runs while another holds the
     * lock.
     */
    @Override
    public synchronized void onDraw(Canvas canvas) {
        drawContent(canvas);
    }

    /**
     * Notified from onSizeChanged the first time pixelState gets a size.
     */
    public interface SizeListener {
        void onReady();
    }
    private SizeListener sizeListener;

    @Override
    public void onSizeChanged(int width, int height,
                              int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // A size is stored only while the stored width or height is zero, so later resizes keep
        // the first size. The listener runs while the lock is held.
        synchronized (this) {
            if (this.pixelState.width == 0 ||
                    this.pixelState.height == 0) {
                this.pixelState.width = width;
                this.pixelState.height = height;
                Log.d("ColoringBook", "state.width = " + this.pixelState.width + " state.height = " + this.pixelState.height);

                if (this.sizeListener != null) {
                    this.sizeListener.onReady();
                }
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each press starts a fill at the touch point truncated to whole pixels, and every event
        // is consumed.
        if(mode==0){
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                floodFill(x,y);

            }
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(x, y);
                this.invalidate();

                break;
            case MotionEvent.ACTION_MOVE:
                // continueStroke needs a last path, so a move that finds none in the last group
                // starts a stroke instead.
                if (getLastPathes().size() == 0) {
                    startStroke(x, y);
                } else {
                    continueStroke(x, y);
                }
                this.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                endStroke();
                this.invalidate();
                // After baking the stroke, a copy of the last group is appended, so the next
                // stroke lands in a new group whose paints then take drawColor. With
                // currentGroup.alpha 0, as setBrushNumber(0) sets, only the first paint is
                // recoloured and any others keep their colours.
                this.strokeGroups.add( this.strokeGroups.get(
                        this.strokeGroups.size() - 1).copy());
                if(currentGroup.alpha!=0){
                    for (int id=0;id<getLastMagicPathes().paints.size();id++){

                        getLastMagicPathes().paints.get(id).setColor(drawColor);
                    }
                }else{
                    getLastMagicPathes().paints.get(0).setColor(drawColor);

                }
                break;
        }
        return true;
    }


    public void setBGColor(int color) {
        // Dropping the cache makes the next draw rebuild it and replay every group.
        if(this.bitmap!=null){
            if (!this.bitmap.isRecycled()) {
                this.bitmap.recycle();
            }

            this.bitmap = null;
            this.needsRedraw = true;
        }
        this.bgColor = color;
        this.invalidate();
    }

    /**
     * The number sets where drawContent paints the live path (-1 means the cache), and the alpha
     * of both the template group and the last group; ACTION_UP reads the template's alpha.
     */
    public void setBrushNumber(int number) {
        this.brushNumber = number;
        this.currentGroup.alpha = number;
        getLastMagicPathes().alpha = number;
        this.undoneGroups.clear();
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        // drawContent loads a pending image only while it recreates the cache, so the cache is
        // dropped here.
        if(this.bitmap!=null){
            if (!this.bitmap.isRecycled()) {
                this.bitmap.recycle();
            }

            this.bitmap = null;
            this.needsRedraw = true;
        }
        pendingImage=true;
        this.invalidate();
    }
    /**
     * The new group is both currentGroup and the last stroke group, and it holds the given list
     * itself, so later changes to that list show in both.
     */
    public void setMagicPaint(List<Paint> paints) {
        this.currentGroup = new DrawingState();
        this.strokeGroups.add(this.currentGroup);
        this.strokeGroups.get(
                this.strokeGroups.size() - 1).paints = paints;

        this.undoneGroups.clear();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Sets the colour the next floodFill writes.
     */
    public synchronized void setPaintColor(int color) {
        this.pixelState.paintColor = color;
        this.paint.setColor(color);

        this.invalidate();
    }
}
