package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.text.model;

/**
 * Color and size of the text itself. The size is a share of the canvas width (0.1 is a tenth).
 */
public class TextFormat extends com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.core.model.TextFormat {

  private float mSize;

  public float getSize() {
    return mSize;
  }

  public void setSize(float size) {
    mSize = size;
  }
}
