package com.beltetec.photoeditorstorymaker.pipCollage.collage;

/**
 * Two callbacks, both carrying an int index: one for selection, one for change.
 */
public interface CollageListener {
    void onIndexSelected(int index);
    void onIndexChanged(int index);
}
