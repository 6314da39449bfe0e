/*
 * Holds a text overlay's rotation, scale, flip flag and translation. rotate and translate add to
 * the stored values. scale adds a step and keeps it only within the bounds given by getMinScale
 * and getMaxScale. reset() restores the identity values and runs from the constructor.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.core.model;

public class TextTransform {

  private float mRotation;
  private float mScale;
  private boolean mFlipped;
  private float mTranslateX;
  private float mTranslateY;

  public TextTransform() {
    reset();
  }

  protected void reset() {
    mRotation = 0;
    mScale = 1;
    mFlipped = false;
    mTranslateX = 0;
    mTranslateY = 0;
  }

  public float getRotation() {
    return mRotation;
  }

  public void setScale(final float scale) {
    mScale = scale;
  }

  // Supplied by subclasses.
  protected float getMaxScale() {
    // The base bodies throw a NullPointerException, so scale() can only be used on subclasses that
    // override both bounds.
    throw null;
  }

  public float getScale() {
    return mScale;
  }

  // Supplied by subclasses.
  protected float getMinScale() {
    throw null;
  }

  // Supplied by subclasses.
  public float getDefaultScale() {
    throw null;
  }

  public float getTranslateX() {
    return mTranslateX;
  }

  public float getTranslateY() {
    return mTranslateY;
  }

  public boolean isFlipped() {
    return mFlipped;
  }

  public void rotate(final float angle) {
    // Java's remainder keeps the sign: −30 plus −350 is −380, which gives −20, so values lie
    // between −360 and 360.
    mRotation = (mRotation + angle) % 360;
  }

  public void scale(final float globalScale) {
    // Steps are added, not multiplied: 0.5 plus 0.1 gives 0.6.
    final float newScale = mScale + globalScale;
    if (newScale >= getMinScale() && newScale <= getMaxScale()) {
      mScale = newScale;
    }
  }

  public void translate(float dx, float dy) {
    mTranslateX += dx;
    mTranslateY += dy;
  }
}
