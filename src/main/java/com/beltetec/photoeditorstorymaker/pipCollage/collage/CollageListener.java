package com.beltetec.photoeditorstorymaker.pipCollage.collage;

/**
 * Two callbacks of the collage tuning bars, each carrying the bar's value: space and corner.
 */
public interface CollageListener {
    void onSpaceChanged(int space);
    void onCornerChanged(int corner);
}
