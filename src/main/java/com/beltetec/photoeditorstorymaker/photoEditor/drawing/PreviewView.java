/*
 * Builds the paint list for the selected brush and draws a fixed wavy sample stroke with it. Each
 * change of brush, colour or width runs updatePaints, which clears and refills the same list that
 * getMagicPaint returns, so anyone holding that list sees the change; only reset swaps in a new
 * list. The sample path is rebuilt from fractions of the view size on every onDraw.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.drawing;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PreviewView extends View {

    /**
     * curveTo skips sample points nearer than this many pixels to the previous point on both axes.
     */
    private final static float TOUCH_TOLERANCE = 4;

    private List<Paint> paints;
    /**
     * Brush number set by setBrush; updatePaints maps it to paint effects, and an unmatched number
     * gives a plain stroke.
     */
    private int brush;

    private final Path path = new Path();
    private float strokeWidth = 8f;

    private int defaultColor = Color.parseColor("#FFFFFF");
    private int color = defaultColor;

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.paints = new ArrayList<Paint>();
        this.brush = 0;
        this.init();

    }

    /**
     * Coordinates are fractions of the view size, which is still zero when the constructor runs,
     * so onDraw rebuilds the path. Example for a 300×135 view: moveTo gives (33.5, 44), and
     * curveTo(0.22, 0.7037) reaches (66, 95), adding quadTo with control (33.5, 44) and end
     * (49.75, 69.5). The path stops at the midpoint of its last two points, about 0.88 of the
     * width.
     */
    private void buildSamplePath() {
        this.path.reset();
        moveTo(0.111666664f, 0.32592592f);
        curveTo(0.220000000f, 0.70370370f);
        curveTo(0.556666666f, 0.22222222f);
        curveTo(0.760000000f, 0.60000000f);
        curveTo(1.000000000f, 0.48148148f);
    }

    private Paint addPaint() {
        Paint paint = new Paint();
        paint.setStrokeWidth(this.strokeWidth);
        paint.setColor(this.defaultColor);
        paint.setStyle(Paint.Style.STROKE);
        this.paints.add(paint);

        return paint;
    }

    /**
     * Swaps the single paint for five stamp paints. Each uses the shape at a random size of 0.1 to
     * 1.1 times size, advances by 5 times that size and has its own phase. All five share a
     * rainbow gradient turned 90 degrees that repeats mirrored every 5 × size, and a new Random
     * means the sizes change on every updatePaints.
     */
    private void addStampPaints(ShapeFactory shapeFactory, float scale) {
        float strokeWidth = this.strokeWidth;
        // Example: strokeWidth 16 and scale 4 give size 64; createPath receives the size truncated
        // to an int.
        float size = (float) (strokeWidth * scale);

        PathDashPathEffect.Style rotate = PathDashPathEffect.Style.ROTATE;
        PathDashPathEffect starEffect =
                new PathDashPathEffect(shapeFactory.createPath((int) size), size, 10, rotate);

        LinearGradient gradient = new LinearGradient(0, 0, 0, 5 * size,
                getRainbowColors(), null, Shader.TileMode.MIRROR);
        Matrix matrix = new Matrix();
        matrix.setRotate(90);
        gradient.setLocalMatrix(matrix);

        this.paints.get(0).setPathEffect(starEffect);
        Random random = new Random();
        for (int index = 0; index < 5; ++index) {
            float stampSize = (random.nextFloat() + 0.1f) * size;
            starEffect =
                    new PathDashPathEffect(shapeFactory.createPath((int) stampSize), 5 * stampSize, size * index + 10, rotate);
            addPaint().setPathEffect(starEffect);
        }

        // Removes the starting paint, leaving the five stamp paints.
        this.paints.remove(0);
        for (int index = 0; index < this.paints.size(); ++index) {
            this.paints.get(index).setShader(gradient);
        }
    }

    private void init() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // 8 dp in pixels, for example 16 px at density 2.
        this.strokeWidth = 4 * 2 * metrics.density;

        this.paints.clear();
        this.paints.add(new Paint());
        this.buildSamplePath();
        this.updatePaints();
    }

    /**
     * Same smoothing as a finger stroke: a quadratic curve to the midpoint, with the previous
     * point as control.
     */
    private void curveTo(float xx,float yy){
        float x=xx*getWidth();
        float y=yy*getHeight();
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    private float lastX,lastY;
    private int[] getRainbowColors() {
        return new int[] {
                Color.RED, Color.YELLOW, Color.GREEN,
                Color.BLUE,  Color.MAGENTA
        };
    }

    private void moveTo(float xx,float yy){
        float x=xx*getWidth();
        float y=yy*getHeight();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void updatePaints() {
        this.paints.clear();
        this.addPaint();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        // Four times wider and in CLEAR mode, so it erases whatever it is drawn over.
        if(brush==-1){

            this.paints.get(0).setStrokeWidth(strokeWidth*4f);
            this.paints.get(0).setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        if (this.brush == 12) {
            this.paints.get(0).setShadowLayer(15, (float) 5, (float) 5, color);
        }
        // Dashes of 60 px on and 10 px off.
        if (this.brush == 2) {
            this.paints.get(0).setPathEffect(new DashPathEffect(new float[]{60, 10}, 0.0f));
        }

        if (this.brush == 3) {
            float w=strokeWidth;
            this.paints.get(0).setMaskFilter(new BlurMaskFilter(w, BlurMaskFilter.Blur.NORMAL));
        }
        if (this.brush == 4) {
            this.paints.get(0).setMaskFilter(new BlurMaskFilter(strokeWidth, BlurMaskFilter.Blur.INNER));
        }
        // A blurred paint, with a second plain paint drawn over it.
        if(this.brush==6){
            this.paints.get(0).setMaskFilter(new BlurMaskFilter(strokeWidth, BlurMaskFilter.Blur.NORMAL));
            this.addPaint();
        }
        if (this.brush == 5) {
            this.paints.get(0).setMaskFilter(new BlurMaskFilter(strokeWidth, BlurMaskFilter.Blur.OUTER));
        }

        // The cast truncates strokeWidth before it is doubled.
        if (brush == 7) {

            PathDashPathEffect starEffect =
                    new PathDashPathEffect(new StarStamp().createPath((int) strokeWidth * 2), strokeWidth * 2, 10, PathDashPathEffect.Style.ROTATE);

            this.paints.get(0).setPathEffect(starEffect);

        }
        // A rainbow gradient across strokeWidth pixels, mirrored beyond that.
        if (this.brush == 8) {

            LinearGradient gradient =  new LinearGradient(0, 0, 0, this.strokeWidth,
                    this.getRainbowColors(), null, Shader.TileMode.MIRROR);
            this.paints.get(0).setShader(gradient);

        }
        if (this.brush == 10) {

            PathDashPathEffect trianglePathEffect =
                    new PathDashPathEffect(new TriangleShape().createPath(strokeWidth * 2), strokeWidth * 2, 10, PathDashPathEffect.Style.ROTATE);

            this.paints.get(0).setPathEffect(trianglePathEffect);

        }
        // MORPH bends each stamp along the path; stamps advance 1.5 × strokeWidth while being 2 ×
        // strokeWidth wide.
        if (this.brush == 11) {

            PathDashPathEffect polygonPathEffect =
                    new PathDashPathEffect(new PolygonStamp().createPath(strokeWidth * 2), strokeWidth * 0.75f * 2, 10, PathDashPathEffect.Style.MORPH);

            this.paints.get(0).setPathEffect(polygonPathEffect);

        }
        if (this.brush == 13) {

            this.addStampPaints(new StarStamp(), 4);

        }
        if (this.brush == 15) {

            this.addStampPaints(new TriangleShape(), 4);

        }
        if (this.brush == 14) {

            this.addStampPaints(new HeartStamp(), 8);

        }
        if (this.brush == 16) {

            this.addStampPaints(new CircleStamp(), 4);

        }


        // Same gradient as brush 8, rotated 90 degrees.
        if (this.brush == 9) {

            LinearGradient gradient = new LinearGradient(0, 0, 0, this.strokeWidth,
                    this.getRainbowColors(), null, Shader.TileMode.MIRROR);
            Matrix m = new Matrix();
            m.setRotate(90.0f);
            gradient.setLocalMatrix(m);
            this.paints.get(0).setShader(gradient);

        }

        for (int index = 0; index < this.paints.size(); ++index) {
            this.paints.get(index).setColor(this.color);

        }

        // A blurred stroke at double width in the chosen colour, with a half-width white core
        // added after the recolouring loop so it stays white and is drawn on top.
        if(brush==0){

            this.paints.get(0).setMaskFilter(new BlurMaskFilter(strokeWidth, BlurMaskFilter.Blur.NORMAL));
            this.paints.get(0).setColor(color);

            Paint paint1=new Paint();
            this.paints.get(0).setStrokeWidth(strokeWidth*2);
            paint1.setStrokeWidth(strokeWidth/2);
            paint1.setColor(Color.WHITE);
            paint1.setAntiAlias(true);
            paint1.setStyle(Paint.Style.STROKE);
            this.paints.add(paint1);



        }
    }

    /**
     * Assigns a new list instead of clearing, so a list already returned by getMagicPaint keeps
     * its paints.
     */
    public void reset() {
        this.paints = new ArrayList<Paint>();
        this.init();
    }

    public int getBrush() {
        return this.brush;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Paint> getMagicPaint() {
        return this.paints;
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // Rebuilt on every draw because the view size may have changed.
        this.buildSamplePath();

        for (int index = 0; index < this.paints.size(); ++index) {
            canvas.drawPath(this.path, this.paints.get(index));
        }
    }

    public void setBrush(int brush) {
        this.brush = brush;
        this.updatePaints();
        this.invalidate();
    }
    public void setColor(int color) {
        this.color = color;
        this.updatePaints();
        this.invalidate();
    }
 /**
  * Also makes this colour the starting colour of new paints.
  */
 public void setDrowColor(int color){
     defaultColor=color;
     setColor(color);

 }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        this.updatePaints();
        this.invalidate();
    }
}
