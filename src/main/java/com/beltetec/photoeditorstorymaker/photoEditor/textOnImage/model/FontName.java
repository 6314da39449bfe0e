/*
 * Holds no fields; the given name is not stored.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.model;

public class FontName {

    public FontName(String name) {

    }

}
