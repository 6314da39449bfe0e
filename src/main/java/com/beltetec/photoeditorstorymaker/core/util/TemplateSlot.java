package com.beltetec.photoeditorstorymaker.core.util;

import android.graphics.Bitmap;

/**
 * One photo slot of a collage template: its index, the mask that shapes it, where it sits on the
 * template canvas (x, y; width and height when it has no mask) and the photo placed in it, as a
 * path ("It is a Bitmap" when the photo came from the shared picker) and as a bitmap.
 */
public class TemplateSlot {
    public int index;
    public String maskPath;
    public int x;
    public int y;
    public int width;
    public int height;
    public String imagePath;
    public Bitmap bitmap;
}
