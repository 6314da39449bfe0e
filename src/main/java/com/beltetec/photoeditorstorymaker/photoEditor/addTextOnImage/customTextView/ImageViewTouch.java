package com.beltetec.photoeditorstorymaker.photoEditor.addTextOnImage.customTextView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The editor's photo view under the sticker layer; StickerView reads its measured size.
 */
public class ImageViewTouch extends ImageView {

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
