package com.beltetec.photoeditorstorymaker.photoEditor.addTextOnImage.customTextView;

import android.graphics.RectF;

/**
 * Rect helpers for the sticker handles.
 */
public class RectUtils {

    /**
     * Scales the rect by scale about its own centre.
     */
    public static void scaleRect(RectF rect, float scale) {
        float halfWidth = rect.width() * scale / 2f;
        float halfHeight = rect.height() * scale / 2f;
        float cx = rect.centerX();
        float cy = rect.centerY();
        rect.set(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight);
    }

    /**
     * Moves the rect so its centre is turned by degree about (centerX, centerY); its size stays.
     */
    public static void rotateRect(RectF rect, float centerX, float centerY, float degree) {
        double radians = Math.toRadians(degree);
        float dx = rect.centerX() - centerX;
        float dy = rect.centerY() - centerY;
        float x = centerX + (float) (dx * Math.cos(radians) - dy * Math.sin(radians));
        float y = centerY + (float) (dx * Math.sin(radians) + dy * Math.cos(radians));
        rect.offset(x - rect.centerX(), y - rect.centerY());
    }
}
