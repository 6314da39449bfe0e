/*
 * Mutable holder posted on the EventBus to carry a bitmap, a name, a tag and an index.
 * StickerFragment fills only the bitmap and the tag, and uses the tag to show which mode produced
 * the image.
 */
package com.beltetec.photoeditorstorymaker.storage.effect.event;

import android.graphics.Bitmap;

public class AdsEventMessage {

    public Bitmap bitmap;
    public String name;
    public String tag;
    public int index;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public void setBitmap(Bitmap str) {
        bitmap = str;
    }

    public void setIndex(int str) {
        index = str;
    }

    public void setName(String str) {
        name = str;
    }

    public void setTag(String str) {
        tag = str;
    }
}
