/*
 * Holds a color and a radius, used by TextLayer as its shadow settings.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.core.model;

public class TextFormat {

  private int mColor;
  private float mRadius;

  public int getColor() {
    return mColor;
  }

  public void setColor(int color) {
    mColor = color;
  }

  public float getRadius() {
    return mRadius;
  }

  public void setRadius(float radius) {
    mRadius = radius;
  }
}
