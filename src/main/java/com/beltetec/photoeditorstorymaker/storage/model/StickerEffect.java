/*
 * Takes a title, a thumbnail and an image URL when constructed, and exposes no members.
 */
package com.beltetec.photoeditorstorymaker.storage.model;

public class StickerEffect{

    public StickerEffect(String title, String thumbnail, String imageUrl){
    }
}
