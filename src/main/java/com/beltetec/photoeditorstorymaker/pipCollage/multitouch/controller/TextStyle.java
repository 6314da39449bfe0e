/*
 * Plain holder that TextEntity draws from and parcels; until set, text and fontPath are null,
 * drawn as an empty line in the default face, and textColor is 0.
 */
package com.beltetec.photoeditorstorymaker.pipCollage.multitouch.controller;

/**
 * What a {@link TextEntity} shows: its text, colour and font.
 */
public class TextStyle {
    private String text;
    private int textColor;
    private String fontPath;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }
}
