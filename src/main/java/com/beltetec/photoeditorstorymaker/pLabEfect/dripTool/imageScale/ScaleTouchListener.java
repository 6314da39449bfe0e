package com.beltetec.photoeditorstorymaker.pLabEfect.dripTool.imageScale;

import com.beltetec.photoeditorstorymaker.pLabEfect.custom.stickerView.MultiTouchListener;

/**
 * Drag, pinch and twist of a drip layer.
 */
public class ScaleTouchListener extends MultiTouchListener {

    public ScaleTouchListener() {
        super(null, Boolean.TRUE);
    }
}
