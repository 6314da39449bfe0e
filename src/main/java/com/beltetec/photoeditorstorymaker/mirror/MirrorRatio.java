package com.beltetec.photoeditorstorymaker.mirror;

/**
 * The aspect ratio of the mirror output and the vertical offset of its area on screen. The
 * defaults give a square output centred on the view.
 */
public class MirrorRatio {
    public static float ratioWidth = 1f;
    public static float ratioHeight = 1f;
    public static float offsetY = 0f;
}
