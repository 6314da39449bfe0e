/*
 * Draws its TextStyle into a bitmap drawable by overriding loadDrawable, and ImageEntity then
 * places and transforms it like any picture. The parcel form appends text, colour, font path, text
 * size and minimum size after what ImageEntity writes, and the Parcel constructor reads them back
 * in that same order.
 */
package com.beltetec.photoeditorstorymaker.pipCollage.multitouch.controller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A text on the collage: drawn line by line into a bitmap in its colour, size and font
 * ("assets://<path>" is a font in the assets, another path a font file), then moved, scaled and
 * turned like an image.
 */
public class TextEntity extends ImageEntity {
    /**
     * Lets a TextEntity be read back from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<TextEntity> CREATOR = new Parcelable.Creator<TextEntity>() {
        @Override
        public TextEntity createFromParcel(Parcel source) {
            return new TextEntity(source);
        }

        @Override
        public TextEntity[] newArray(int size) {
            return new TextEntity[size];
        }
    };

    private final TextStyle style = new TextStyle();
    private float textSize = 40f;
    private float minTextSize;
    private boolean sticker = true;
    private boolean textMode;

    public TextEntity(String text, Resources resources) {
        super((Uri) null, resources);
        style.setText(text);
    }

    /**
     * The reads must keep the order of writeToParcel: text, colour, font path, size, minimum size.
     */
    protected TextEntity(Parcel in) {
        super(in);
        style.setText(in.readString());
        style.setTextColor(in.readInt());
        style.setFontPath(in.readString());
        textSize = in.readFloat();
        minTextSize = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(style.getText());
        dest.writeInt(style.getTextColor());
        dest.writeString(style.getFontPath());
        dest.writeFloat(textSize);
        dest.writeFloat(minTextSize);
    }

    public TextStyle getStyle() {
        return style;
    }

    public void setTextColor(int color) {
        style.setTextColor(color);
    }

    public void setFontPath(String fontPath) {
        style.setFontPath(fontPath);
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    public void setSticker(boolean sticker) {
        this.sticker = sticker;
    }

    public void setTextMode(boolean textMode) {
        this.textMode = textMode;
    }

    public void loadAt(Context context, int x, int y) {
        placeAt(context, x, y, 0);
    }

    @Override
    protected Drawable loadDrawable(Context context) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(style.getTextColor());
        // The larger of the two wins: size 40 with a minimum of 56 draws at 56.
        paint.setTextSize(Math.max(textSize, minTextSize));
        paint.setTypeface(typeface(context, style.getFontPath()));
        // Null text becomes one empty line; split drops trailing empty strings, so "a\n\n" draws
        // one line.
        String[] lines = style.getText() == null ? new String[]{""} : style.getText().split("\n");
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so this is the full height of one line.
        float lineHeight = metrics.descent - metrics.ascent;
        // Starting at 1 keeps the bitmap at least 1 pixel wide for empty text.
        float width = 1f;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(width), (int) Math.ceil(lineHeight * lines.length), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < lines.length; i++) {
            // Each baseline sits -ascent below its line's top: with ascent -37 and descent 10 the
            // second line's baseline is at 47 + 37 = 84.
            canvas.drawText(lines[i], 0, i * lineHeight - metrics.ascent, paint);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    private static Typeface typeface(Context context, String fontPath) {
        if (fontPath == null) {
            return Typeface.DEFAULT;
        }
        try {
            if (fontPath.startsWith("assets://")) {
                return Typeface.createFromAsset(context.getAssets(), fontPath.substring("assets://".length()));
            }
            return Typeface.createFromFile(fontPath);
        } catch (RuntimeException e) {
            // the font is not there: the text keeps the default face
            return Typeface.DEFAULT;
        }
    }
}
