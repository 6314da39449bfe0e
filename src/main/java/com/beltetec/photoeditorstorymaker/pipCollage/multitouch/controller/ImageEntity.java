/*
 * Holds one picture on the collage canvas, loaded from a content Uri or a drawable resource, and
 * applies the shared geometry of MultiTouchEntity to it. placeAt or loadImage must run before
 * drawing: they load the drawable, read its intrinsic size into baseWidth/baseHeight and rebuild
 * the edges, which drawScaled then paints from. The drawable is transient, so after a Parcel
 * restore or release it stays null until loadImage or placeAt reloads it.
 */
package com.beltetec.photoeditorstorymaker.pipCollage.multitouch.controller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.utils.DrawableLoader;

/**
 * An extension of {@link MultiTouchEntity} responsible for holding all the information
 * necessary to render and manipulate images on the canvas
 */


public class ImageEntity extends MultiTouchEntity {

    /**
     * Required by Parcelable; it rebuilds entities through the Parcel constructor, which reads
     * fields in the same order writeToParcel writes them.
     */
    public static final Parcelable.Creator<ImageEntity> CREATOR =
            new Parcelable.Creator<ImageEntity>() {
                @Override
                public ImageEntity createFromParcel(Parcel source) {
                    return new ImageEntity(source);
                }

                @Override
                public ImageEntity[] newArray(int size) {
                    return new ImageEntity[size];

                }
            };

    /**
     * Not parceled; loadDrawable reloads it lazily from imageUri or resourceId.
     */
    private transient Drawable drawable;
    /**
     * Fraction of the smaller screen side that the larger image side fills on first placement.
     */
    private double fitRatio = 0.25;
    private Uri imageUri = null;
    /**
     * -1 means no resource; isEmpty and loadDrawable treat only positive values as set.
     */
    private int resourceId = -1;

    // presentation
    private boolean borderVisible = false;
    private int borderColor = 0xFF00FF00;
    private float borderWidth = 3;
    private RectF bounds = new RectF();

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final GradientDrawable shadowDrawable =
            new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                    new int[]{0, Color.GRAY});
    private boolean shadowEnabled = false;
    /**
     * The shadow is drawn only when it is enabled, not disabled, and this offset is above 1 pixel.
     */
    private int shadowOffset = 0;
    private boolean shadowDisabled = true;

    public ImageEntity(int resourceId, Resources resources) {
        super(resources);
        this.resourceId = resourceId;
        this.imageUri = null;

        initBorderPaint(resources);
    }

    public ImageEntity(final Uri imageUri, Resources resources) {
        super(resources);
        this.imageUri = imageUri;
        this.resourceId = -1;

        initBorderPaint(resources);
    }


    protected ImageEntity(Parcel in) {
        readFromParcel(in);
    }

    public void setBorderWidth(final float width) {
        this.borderWidth = width;
        borderPaint.setStrokeWidth(width);
    }

    public boolean isBorderVisible() {
        return borderVisible;
    }

    public void setBorderVisible(final boolean visible) {
        this.borderVisible = visible;
    }

    public void setFitRatio(double fitRatio) {
        this.fitRatio = fitRatio;
    }

    /**
     * True when neither source is set, including after a failed Uri load has cleared them.
     */
    public boolean isEmpty() {
        return imageUri == null && resourceId <= 0;
    }

    public void setShadowEnabled(final boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
    }

    public void setShadowOffset(final int offset) {
        this.shadowOffset = offset;
    }

    public void setShadowDisabled(final boolean shadowDisabled) {
        this.shadowDisabled = shadowDisabled;
    }

    @Override
    public void setPosition(final Context ctx, final float touchX, final float touchY) {
        placeAt(ctx, touchX, touchY, 0);
    }

    /**
     * Loads the drawable if needed, then sets the edges. On first placement the center is the
     * touch point and the scale comes from the screen size; later calls keep the stored center,
     * scale and angle and only refresh the base size.
     */
    public void placeAt(final Context ctx, final float touchX, final float touchY, float initialAngle) {
        updateDisplayMetrics(ctx.getResources());

        this.touchX = touchX;
        this.touchY = touchY;

        if (drawable == null) {
            drawable = loadDrawable(ctx);
        }

        // A Uri that cannot be loaded is dropped so the entity reports empty, and the bounds stay
        // unchanged.
        if (drawable == null) {
            if (imageUri != null) {
                clearImageSource();
            }
            return;
        }

        baseWidth = drawable.getIntrinsicWidth();
        baseHeight = drawable.getIntrinsicHeight();

        final float x, y, w, h;
        if (needsInit) {
            // Scale so that the bigger image side becomes fitRatio of the smaller screen side.
            w = (float) (((float) Math.min(displayLong, displayShort) /
                    (float) Math.max(baseWidth, baseHeight)) * fitRatio);
            h = w;
            x = touchX;
            y = touchY;
            angle = initialAngle;

            needsInit = false;
        }
        else {
            x = centerX;
            y = centerY;
            w = width;
            h = height;
        }

        updateBounds(x, y, w, h, angle);
    }

    /**
     * Used when the geometry is already known but the drawable is missing, as after a Parcel
     * restore; it reapplies the stored center, scale and angle to the freshly loaded intrinsic
     * size.
     */
    @Override
    public void loadImage(Context context) {
        updateDisplayMetrics(context.getResources());

        if (drawable == null) {
            drawable = loadDrawable(context);
        }

        if (drawable == null) {
            if (imageUri != null) {
                clearImageSource();
            }
            return;
        }

        baseWidth = drawable.getIntrinsicWidth();
        baseHeight = drawable.getIntrinsicHeight();
        updateBounds(centerX, centerY, this.width, this.height, this.angle);
    }

    @Override
    public void draw(Canvas canvas) {
        drawScaled(canvas, 1.0f);
    }

    /**
     * The scale multiplies every edge, so one entity can be painted onto a canvas larger or
     * smaller than the editing view; left 100 at scale 2 draws from x 200.
     */
    public void drawScaled(Canvas canvas, float scale) {
        canvas.save();
        if (drawable == null) {
            return;
        }

        // A recycled bitmap cannot be drawn, so the frame is skipped.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
        }

        final float scaledCenterX = (left + right) * scale / 2.0f;
        final float scaledCenterY = (top + bottom) * scale / 2.0f;

        drawable.setBounds((int) (left * scale), (int) (top * scale), (int) (right * scale), (int) (bottom * scale));
        // Rotates around the scaled center; the angle is stored in radians, and Canvas.rotate
        // takes degrees.
        canvas.translate(scaledCenterX, scaledCenterY);
        canvas.rotate(angle * 180.0f / (float) Math.PI);
        canvas.translate(-scaledCenterX, -scaledCenterY);

        // The shadow is drawn first, so the image covers all of it except the offset edge.
        if (shadowEnabled && !shadowDisabled && shadowOffset > 1) {
            drawShadow(canvas, scale);
        }
        drawable.draw(canvas);

        canvas.restore();
    }

    @Override
    public void readFromParcel(Parcel source) {
        // Reads must mirror writeToParcel field for field, after the superclass fields.
        super.readFromParcel(source);
        fitRatio = source.readDouble();
        imageUri = source.readParcelable(Uri.class.getClassLoader());
        resourceId = source.readInt();

        boolean visibilities[] = new boolean[2];
        source.readBooleanArray(visibilities);
        borderVisible = visibilities[0];
        shadowDisabled = visibilities[1];

        borderColor = source.readInt();
        borderWidth = source.readFloat();
        bounds = source.readParcelable(RectF.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(fitRatio);
        dest.writeParcelable(imageUri, flags);
        dest.writeInt(resourceId);

        boolean visibilities[] = new boolean[2];
        visibilities[0] = borderVisible;
        visibilities[1] = shadowDisabled;
        dest.writeBooleanArray(visibilities);

        dest.writeInt(borderColor);
        dest.writeFloat(borderWidth);
        dest.writeParcelable(bounds, flags);
    }

    /**
     * Recycles the bitmap and drops the drawable, so drawing does nothing until placeAt or
     * loadImage reloads it from the Uri or resource.
     */
    @Override
    public void release() {
        if (drawable instanceof BitmapDrawable && drawable != null) {
            final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        drawable = null;
    }

    /**
     * The Uri wins when both sources are set, and the result is null when neither is.
     */
    protected Drawable loadDrawable(Context context) {
        Resources res = context.getResources();
        Drawable result;
        if (imageUri != null) {
            result = DrawableLoader.loadScaledBitmap(context, imageUri);
        } else if (resourceId > 0) {
            result = res.getDrawable(resourceId);
        } else {
            result = null;
        }

        return result;
    }

    protected void clearImageSource() {
        imageUri = null;
        resourceId = -1;
    }

    /**
     * The border width comes from a dimension resource, overriding the field's default of 3.
     */
    protected void initBorderPaint(Resources resources) {
        borderWidth = resources.getDimension(R.dimen.image_border_size);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
    }

    /**
     * The shadow rectangle is the image rectangle moved down and right by shadowOffset, then
     * scaled like the image, with a gradient from transparent at top-left to gray at bottom-right.
     */
    private void drawShadow(Canvas canvas, float scale) {
        shadowDrawable.setBounds((int) ((left + shadowOffset) * scale), (int) ((top + shadowOffset) * scale),
                (int) ((right + shadowOffset) * scale), (int) ((bottom + shadowOffset) * scale));
        shadowDrawable.setCornerRadius(5f);
        shadowDrawable.draw(canvas);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(final int borderColor) {
        this.borderColor = borderColor;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
