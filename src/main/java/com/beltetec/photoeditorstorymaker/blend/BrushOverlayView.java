/*
 * Renders one source image as two or three colour-filtered copies of itself, offset against each
 * other and blended, both on screen and into an exported bitmap. setEffect picks one of 25
 * presets. It runs the source through CGENativeLibrary filter strings to build the layers and sets
 * the alpha, whether the third layer is drawn, and the offset direction and orientation. On the
 * first onDraw the view fits every layer to its own bounds, records its size and calls
 * applyOffset, which moves layer one and layer three in opposite ways while layer two stays
 * centred. onDraw and getBitmap then composite the same way: layer two first with plain alpha,
 * then the others with the SCREEN transfer mode. setEffect must run before the first draw, and
 * getBitmap only after it.
 */
package com.beltetec.photoeditorstorymaker.blend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.ImageView;

import org.wysaid.nativePort.CGENativeLibrary;

public class BrushOverlayView extends ImageView {

   /**
    * Bounds of the layer bitmaps, taken from layerOne on the first draw; all three matrices are
    * fitted from this one rectangle, so each layer is mapped as if it had layerOne's size.
    */
   RectF sourceRect;
   /**
    * The view's bounds at the first draw; the CENTER fit scales a layer to fit inside this box
    * keeping its aspect ratio and centres it, e.g. a 2000×1000 layer in a 1000×1000 view is drawn
    * at 1000×500 with 250 px free above and below.
    */
   RectF targetRect;
   Paint paint;
   Canvas canvas;
   /**
    * Set once the first onDraw has fitted the matrices and recorded the size; that setup never
    * runs again, so a later change of view size does not refit the layers.
    */
   boolean initialized = false;
   /**
    * When true the third layer is left out of both onDraw and getBitmap; setEffect clears it only
    * for preset 0 and sets it for every other preset.
    */
   boolean skipThirdLayer = false;
   /**
    * Transfer mode for every layer drawn after layerTwo; layerTwo itself is drawn with the paint's
    * default mode.
    */
   PorterDuff.Mode blendMode = PorterDuff.Mode.SCREEN;
   /**
    * Paint alpha, 0–255, applied to every drawn layer; setEffect uses 120 for the three-layer
    * preset and 255 for the rest.
    */
   int alpha = 255;

    /**
     * Filtered copies of the source image built by setEffect; layerOne and layerTwo must be
     * non-null before any draw or export, and layerThree too whenever skipThirdLayer is false.
     */
    private Bitmap layerOne = null;
    private Bitmap layerTwo = null;
    private Bitmap layerThree = null;

    /**
     * The composited bitmap produced by getBitmap().
     */
    private Bitmap resultBitmap;

    /**
     * Sign of the offset, 1 or -1 once setEffect has run; while it is still 0, any applyOffset
     * level gives no shift.
     */
    int direction = 0;
    /**
     * Output size for getBitmap, copied from the canvas on the first draw; both stay 0 until then.
     */
    int height = 0;
    int width = 0;
    /**
     * One of Horizontal, Vertical, LeftAngle or RightAngle, the strings applyOffset's switch
     * matches.
     */
    String orientation = "Horizontal";

    /**
     * Each maps its layer from sourceRect into the view; matrixTwo is only fitted and never
     * translated, so layerTwo is the fixed reference the other two shift around.
     */
    Matrix matrixOne = new Matrix();
    Matrix matrixTwo = new Matrix();
    Matrix matrixThree = new Matrix();

    /**
     * Filter strings for the current preset, each passed to
     * CGENativeLibrary.filterImage_MultipleEffects by setEffect; the two-layer presets leave
     * filterThree at its old value.
     */
    String filterOne = "@pixblend subtract 0 0 255 255 100 ";
    String filterTwo = "@pixblend subtract 250 0 0 255 100 ";
    String filterThree = "@pixblend subtract 0 250 0 255 100 ";


    /**
     * Only a Context constructor exists, so the view has to be created in code; inflating it from
     * XML needs a Context and AttributeSet constructor.
     */
    public BrushOverlayView(Context context) {
        super(context);
    }

    /**
     * Applies the fixed level 10 used on the first draw; with direction -1 and Horizontal, layer
     * one moves 10 px left and layer three 10 px right.
     */
    private void applyInitialOffset() {
        applyOffset(10);
    }

    /**
     * Shifts the first and third layers in opposite directions along the current orientation.
     */
    public void applyOffset(int signedDupliLevel) {
        // The level times direction gives layer one's shift, and its negation gives layer three's,
        // e.g. level 10 with direction -1 gives x = -10 and rx = 10; a negative level flips both.
        int x = signedDupliLevel * direction;
        int rx = x * -1;

        // Fresh matrices are refitted below, so each call sets an absolute offset instead of
        // adding to the previous one; both rects must already exist, which the first onDraw
        // ensures before its own call.
        matrixOne = new Matrix();
        matrixThree = new Matrix();

        // The fit comes first and postTranslate after, so the shift is measured in view pixels and
        // is not scaled with the image.
        matrixOne.setRectToRect(sourceRect, targetRect, Matrix.ScaleToFit.CENTER);
        matrixThree.setRectToRect(sourceRect, targetRect, Matrix.ScaleToFit.CENTER);

        // An orientation that is not listed leaves both layers fitted but unshifted.
        switch (orientation) {
            case "Horizontal":
                matrixOne.postTranslate(x , 0);
                matrixThree.postTranslate(rx, 0);
                break;
            case "Vertical":
                matrixOne.postTranslate(0, x);
                matrixThree.postTranslate(0, rx);
                break;
            // LeftAngle uses the same sign on both axes, e.g. x = 10 moves layer one by (10, 10)
            // and layer three by (-10, -10).
            case "LeftAngle":
                matrixOne.postTranslate(x , x);
                matrixThree.postTranslate(rx, rx);
                break;
            // RightAngle uses opposite signs per axis, e.g. x = 10 moves layer one by (10, -10)
            // and layer three by (-10, 10), along the other diagonal.
            case "RightAngle":
                matrixOne.postTranslate(x , rx);
                matrixThree.postTranslate(rx, x);
                break;
        }
    }

    /**
     * Rebuilds the layers from bitmap for preset index and sets how they are drawn. Preset 0 is
     * the only one with three layers, and 1–24 use two. Odd indices get direction 1 and even ones
     * -1. Indices 0–6, 7–12, 13–18 and 19–24 select Horizontal, Vertical, RightAngle and
     * LeftAngle. An index outside 0–24 changes nothing. A new direction or orientation reaches the
     * matrices only when applyOffset next runs, and the view itself calls it just on its first
     * draw.
     */
    public void setEffect(Bitmap bitmap, int index) {

        switch (index) {

            case 0:
                //blue-red-green Horizontal 1
                filterOne = "@pixblend subtract 0 0 255 255 100 ";
                filterTwo = "@pixblend subtract 250 0 0 255 100 ";
                filterThree = "@pixblend subtract 0 250 0 255 100 ";
                // Each layer comes from its own filter call on the same source bitmap, and it
                // replaces the layer reference from the previous preset.
                this.layerOne = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterOne, 1F);
                this.layerTwo = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterTwo, 1F);
                this.layerThree = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterThree, 1F);
                skipThirdLayer = false;
                // The paint applies this alpha to all three layers, layerTwo included, so each is
                // partly transparent.
                alpha = 120;
                invalidate();
                direction = 1;
                orientation = "Horizontal";
                break;
            case 1:
                //red-cyan Horizontal 1
                filterOne = "@pixblend subtract 255 0 0 255 100 ";
                filterTwo = "@pixblend subtract 0 255 255 255 100 ";
                this.layerOne = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterOne, 1F);
                this.layerTwo = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterTwo, 1F);
                // Two-layer presets leave layerThree as it was; this flag keeps it from being
                // drawn.
                skipThirdLayer = true;
                alpha = 255;
                // Odd presets get direction 1 and even ones -1, so each pair such as 1 and 2
                // shares filters and orientation and differs only in which way the layers split.
                direction = 1;
                orientation = "Horizontal";
                invalidate();
                break;
            case 2:
                //red-cyan Horizontal 2
                filterOne = "@pixblend subtract 255 0 0 255 100 ";
                filterTwo = "@pixblend subtract 0 255 255 255 100 ";
                this.layerOne = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterOne, 1F);
                this.layerTwo = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterTwo, 1F);
                skipThirdLayer = true;
                alpha = 255;
                direction = -1;
                orientation = "Horizontal";
                invalidate();
                break;
            case 3:
                //green-magenta Horizontal 1
                filterOne = "@pixblend subtract 0 255 0 255 100 ";
                filterTwo = "@pixblend subtract 255 0 255 255 100 ";
                this.layerOne = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterOne, 1F);
                this.layerTwo = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterTwo, 1F);
                skipThirdLayer = true;
                alpha = 255;
                direction = 1;
                orientation = "Horizontal";
                invalidate();
                break;
            case 4:
                //green-magenta Horizontal 2
                filterOne = "@pixblend subtract 0 255 0 255 100 ";
                filterTwo = "@pixblend subtract 255 0 255 255 100 ";
                this.layerOne = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterOne, 1F);
                this.layerTwo = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterTwo, 1F);
                skipThirdLayer = true;
                alpha = 255;
                direction = -1;
                orientation = "Horizontal";
                invalidate();
                break;
            case 5:
                //blue-yellow Horizontal 1
                filterOne = "@pixblend subtract 0 0 255 255 100 ";
                filterTwo = "@pixblend subtract 255 255 0 255 100 ";
                this.layerOne = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterOne, 1F);
                this.layerTwo = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterTwo, 1F);
                skipThirdLayer = true;
                alpha = 255;
                direction = 1;
                orientation = "Horizontal";
                invalidate();
                break;
            case 6:
                //blue-yellow Horizontal 2
                filterOne = "@pixblend subtract 0 0 255 255 100 ";
                filterTwo = "@pixblend subtract 255 255 0 255 100 ";
                this.layerOne = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterOne, 1F);
                this.layerTwo = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterTwo, 1F);
                skipThirdLayer = true;
                alpha = 255;
                direction = -1;
                orientation = "Horizontal";
                invalidate();
                break;
            // Presets 7–12 repeat the filter pairs of 1–6 with the Vertical orientation.
            case 7:
                //red-cyan Vertical 1
                filterOne = "@pixblend subtract 255 0 0 255 100 ";
                filterTwo = "@pixblend subtract 0 255 255 255 100 ";
                this.layerOne = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterOne, 1F);
                this.layerTwo = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterTwo, 1F);
                skipThirdLayer = true;
                alpha = 255;
                direction = 1;
                orientation = "Vertical";
                invalidate();
                break;
            case 8:
                //red-cyan Vertical 2
                filterOne = "@pixblend subtract 255 0 0 255 100 ";
                filterTwo = "@pixblend subtract 0 255 255 255 100 ";
                this.layerOne = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterOne, 1F);
                this.layerTwo = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterTwo, 1F);
                skipThirdLayer = true;
                alpha = 255;
                direction = -1;
                orientation = "Vertical";
                invalidate();
                break;
            case 9:
                //green-magenta Vertical 1
                filterOne = "@pixblend subtract 0 255 0 255 100 ";
                filterTwo = "@pixblend subtract 255 0 255 255 100 ";
                this.layerOne = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterOne, 1F);
                this.layerTwo = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterTwo, 1F);
                skipThirdLayer = true;
                alpha = 255;
                direction = 1;
                orientation = "Vertical";
                invalidate();
                break;
            case 10:
                //green-magenta Vertical 2
                filterOne = "@pixblend subtract 0 255 0 255 100 ";
                filterTwo = "@pixblend subtract 255 0 255 255 100 ";
                this.layerOne = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterOne, 1F);
                this.layerTwo = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterTwo, 1F);
                skipThirdLayer = true;
                alpha = 255;
                direction = -1;
                orientation = "Vertical";
                invalidate();
                break;
            case 11:
                //blue-yellow Vertical 1
                filterOne = "@pixblend subtract 0 0 255 255 100 ";
                filterTwo = "@pixblend subtract 255 255 0 255 100 ";
                this.layerOne = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterOne, 1F);
                this.layerTwo = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterTwo, 1F);
                skipThirdLayer = true;
                alpha = 255;
                direction = 1;
                orientation = "Vertical";
                invalidate();
                break;
            case 12:
                //blue-yellow Vertical 2
                filterOne = "@pixblend subtract 0 0 255 255 100 ";
                filterTwo = "@pixblend subtract 255 255 0 255 100 ";
                this.layerOne = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterOne, 1F);
                this.layerTwo = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterTwo, 1F);
                skipThirdLayer = true;
                alpha = 255;
                direction = -1;
                orientation = "Vertical";
                invalidate();
                break;
            // Presets 13–18 repeat the same filter pairs with RightAngle.
            case 13:
                //red-cyan RightAngle 1
                filterOne = "@pixblend subtract 255 0 0 255 100 ";
                filterTwo = "@pixblend subtract 0 255 255 255 100 ";
                this.layerOne = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterOne, 1F);
                this.layerTwo = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterTwo, 1F);
                skipThirdLayer = true;
                alpha = 255;
                direction = 1;
                orientation = "RightAngle";
                invalidate();
                break;
            case 14:
                //red-cyan RightAngle 2
                filterOne = "@pixblend subtract 255 0 0 255 100 ";
                filterTwo = "@pixblend subtract 0 255 255 255 100 ";
                this.layerOne = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterOne, 1F);
                this.layerTwo = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterTwo, 1F);
                skipThirdLayer = true;
                alpha = 255;
                direction = -1;
                orientation = "RightAngle";
                invalidate();
                break;
            case 15:
                //green-magenta RightAngle 1
                filterOne = "@pixblend subtract 0 255 0 255 100 ";
                filterTwo = "@pixblend subtract 255 0 255 255 100 ";
                this.layerOne = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterOne, 1F);
                this.layerTwo = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterTwo, 1F);
                skipThirdLayer = true;
                alpha = 255;
                direction = 1;
                orientation = "RightAngle";
                invalidate();
                break;
            case 16:
                //green-magenta RightAngle 2
                filterOne = "@pixblend subtract 0 255 0 255 100 ";
                filterTwo = "@pixblend subtract 255 0 255 255 100 ";
                this.layerOne = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterOne, 1F);
                this.layerTwo = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterTwo, 1F);
                skipThirdLayer = true;
                alpha = 255;
                direction = -1;
                orientation = "RightAngle";
                invalidate();
                break;
            case 17:
                //blue-yellow RightAngle 1
                filterOne = "@pixblend subtract 0 0 255 255 100 ";
                filterTwo = "@pixblend subtract 255 255 0 255 100 ";
                this.layerOne = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterOne, 1F);
                this.layerTwo = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterTwo, 1F);
                skipThirdLayer = true;
                alpha = 255;
                direction = 1;
                orientation = "RightAngle";
                invalidate();
                break;
            case 18:
                //blue-yellow RightAngle 2
                filterOne = "@pixblend subtract 0 0 255 255 100 ";
                filterTwo = "@pixblend subtract 255 255 0 255 100 ";
                this.layerOne = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterOne, 1F);
                this.layerTwo = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterTwo, 1F);
                skipThirdLayer = true;
                alpha = 255;
                direction = -1;
                orientation = "RightAngle";
                invalidate();
                break;
            // Presets 19–24 repeat them with LeftAngle.
            case 19:
                //red-cyan LeftAngle 1
                filterOne = "@pixblend subtract 255 0 0 255 100 ";
                filterTwo = "@pixblend subtract 0 255 255 255 100 ";
                this.layerOne = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterOne, 1F);
                this.layerTwo = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterTwo, 1F);
                skipThirdLayer = true;
                alpha = 255;
                direction = 1;
                orientation = "LeftAngle";
                invalidate();
                break;
            case 20:
                //red-cyan LeftAngle 2
                filterOne = "@pixblend subtract 255 0 0 255 100 ";
                filterTwo = "@pixblend subtract 0 255 255 255 100 ";
                this.layerOne = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterOne, 1F);
                this.layerTwo = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterTwo, 1F);
                skipThirdLayer = true;
                alpha = 255;
                direction = -1;
                orientation = "LeftAngle";
                invalidate();
                break;
            case 21:
                //green-magenta LeftAngle 1
                filterOne = "@pixblend subtract 0 255 0 255 100 ";
                filterTwo = "@pixblend subtract 255 0 255 255 100 ";
                this.layerOne = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterOne, 1F);
                this.layerTwo = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterTwo, 1F);
                skipThirdLayer = true;
                alpha = 255;
                direction = 1;
                orientation = "LeftAngle";
                invalidate();
                break;
            case 22:
                //green-magenta LeftAngle 2
                filterOne = "@pixblend subtract 0 255 0 255 100 ";
                filterTwo = "@pixblend subtract 255 0 255 255 100 ";
                this.layerOne = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterOne, 1F);
                this.layerTwo = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterTwo, 1F);
                skipThirdLayer = true;
                alpha = 255;
                direction = -1;
                orientation = "LeftAngle";
                invalidate();
                break;
            case 23:
                //blue-yellow LeftAngle 1
                filterOne = "@pixblend subtract 0 0 255 255 100 ";
                filterTwo = "@pixblend subtract 255 255 0 255 100 ";
                this.layerOne = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterOne, 1F);
                this.layerTwo = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterTwo, 1F);
                skipThirdLayer = true;
                alpha = 255;
                direction = 1;
                orientation = "LeftAngle";
                invalidate();
                break;
            case 24:
                //blue-yellow LeftAngle 2
                filterOne = "@pixblend subtract 0 0 255 255 100 ";
                filterTwo = "@pixblend subtract 255 255 0 255 100 ";
                this.layerOne = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterOne, 1F);
                this.layerTwo = CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterTwo, 1F);
                skipThirdLayer = true;
                alpha = 255;
                direction = -1;
                orientation = "LeftAngle";
                invalidate();
                break;
        }
    }

    /**
     * Renders the current composite off screen at the size recorded by the first draw, returns it
     * and also keeps it in resultBitmap. It must follow at least one onDraw, because before then
     * width and height are 0 and Bitmap.createBitmap rejects a zero size. The layers land where
     * the view's matrices put them, so the output matches the on-screen layout.
     */
    public Bitmap getBitmap() {
        resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        canvas = new Canvas(resultBitmap);

        // A new Paint starts with no transfer mode, so layerTwo below is drawn with the default
        // mode even after an earlier pass used SCREEN.
        paint = new Paint();

        // Alpha is set once before any draw, so it applies to every layer in this pass.
        paint.setAlpha(alpha);
        // layerTwo goes first with matrixTwo, which carries no offset, so it is the base the other
        // layers are blended onto.
        canvas.drawBitmap(layerTwo, matrixTwo, paint);
        // Setting the mode only now makes it apply to layerOne and layerThree, which are combined
        // with the pixels already drawn under them.
        paint.setXfermode(new PorterDuffXfermode(blendMode));
        canvas.drawBitmap(layerOne, matrixOne, paint);
        // layerThree is drawn only for a preset that uses it, and in that case it must exist.
        if (!skipThirdLayer) {
            canvas.drawBitmap(layerThree, matrixThree, paint);
        }
        return resultBitmap;
    }

    /**
     * Fits the layers to the view on the first pass, then draws the ImageView content and
     * composites the layers on top in the same order as getBitmap.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The first pass reads layerOne's size, so setEffect must have run before the view first
        // draws.
        if(!initialized) {
            sourceRect = new RectF(0, 0, layerOne.getWidth(), layerOne.getHeight());
            // getWidth and getHeight are the laid-out view size, which is the box the layers are
            // centred in.
            targetRect = new RectF(0, 0, getWidth(), getHeight());
            matrixOne.setRectToRect(sourceRect, targetRect, Matrix.ScaleToFit.CENTER);
            matrixTwo.setRectToRect(sourceRect, targetRect, Matrix.ScaleToFit.CENTER);
            matrixThree.setRectToRect(sourceRect, targetRect, Matrix.ScaleToFit.CENTER);
            initialized = true;
            // The canvas size is saved for getBitmap's output bitmap.
            height = canvas.getHeight();
            width = canvas.getWidth();
            // Runs after the rects exist, because applyOffset refits matrixOne and matrixThree
            // from them before shifting by 10 times direction.
            applyInitialOffset();
        }
        // The ImageView's own drawable, if any, is drawn first, so the layers end up on top of it.
        super.onDraw(canvas);
        paint = new Paint();
        paint.setAlpha(alpha);
        canvas.drawBitmap(layerTwo, matrixTwo, paint);
        paint.setXfermode(new PorterDuffXfermode(blendMode));
        canvas.drawBitmap(layerOne, matrixOne, paint);
        if (!skipThirdLayer) {
            canvas.drawBitmap(layerThree, matrixThree, paint);
        }
        invalidate();
    }
}
