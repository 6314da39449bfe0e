/*
 * Plain state for one text overlay: content, typography, colors, padding, spacing, shadow and
 * size, plus the rotation, scale and translation inherited from TextTransform. The superclass
 * constructor calls the overridden reset() before this class's constructor body runs. reset()
 * leaves mShadow as a fresh TextFormat, and the constructor then replaces the empty text with the
 * placeholder and sets the other defaults. The scale overrides limit TextTransform.scale() steps
 * to the range 0.2 to 1.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.core.model;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;

public class TextLayer extends TextTransform {

  private String mText;
  private float mLetterSpacing;
  private float mLineSpacing;
  /**
   * Separate from the inherited transform scale, which scale() changes and bounds.
   */
  private float mTextScale;
  private int mWidth;
  private int mHeight;
  private int mShadowDx;
  private int mShadowDy;
  private TextFormat mShadow;
  /**
   * Not linked to the inherited rotation that rotate() changes.
   */
  private float mRotationHint;
  private int mPadLeft;
  private int mPadTop;
  private int mPadRight;
  private Typeface mTypeface;
  private int mTextColor;
  private int mBgColor;
  private int mStrokeColor;
  private int mTextSize;
  /**
   * Defaults to 255; package access lets other model classes read it directly.
   */
  int mAlpha;
  private Layout.Alignment mAlignment;
  private boolean mBold;
  private boolean mItalic;


  public int getPadRight() {
    return mPadRight;
  }

  public int getTextColor() {
    return mTextColor;
  }

  public String getText() {
    return mText;
  }

  public int getTextSize() {
    return mTextSize;
  }

  public Typeface getTypeface() {
    return mTypeface;
  }

  public int getWidth() {
    return mWidth;
  }

  public float getLineSpacing() {
    return mLineSpacing;
  }

  public boolean isItalic() {
    return mItalic;
  }

  public boolean isBold() {
    return mBold;
  }

  public void setAlignment(final Layout.Alignment alignment) {
    mAlignment = alignment;
  }

  public void onReserveHeight(final int reservedHorizontalSpace) {

  }

  public void onReserveWidth(final int reservedVerticalSpace) {

  }

  public TextLayer() {
    mText = "Type Here..";
    mLetterSpacing = 0.05f;
    mLineSpacing = 0.1f;
    mTextScale = 1.0f;
    mWidth = 200;
    mHeight = 200;
    mShadowDx = 0;
    mShadowDy = 0;
    mRotationHint = 0;
    mPadLeft = 5;
    mPadTop = 5;
    mPadRight = 5;
    mTypeface = Typeface.DEFAULT;
    // Text, background and stroke all start transparent, so a caller must set a text color before
    // the text shows.
    mTextColor = Color.TRANSPARENT;
    mBgColor = Color.TRANSPARENT;
    mStrokeColor = Color.TRANSPARENT;
    // Starts at 14; no unit is applied here.
    mTextSize = 14;
    mAlpha = 255;
    mAlignment = Layout.Alignment.ALIGN_CENTER;
    mBold = false;
    mItalic = false;
  }

  @Override
  protected void reset() {
    super.reset();
    mText = "";
    // Runs from the superclass constructor as well, and this is the only place that sets a shadow,
    // giving color 0 and radius 0.
    mShadow = new TextFormat();

  }

  public Layout.Alignment getAlignment() {
    return mAlignment;
  }

  public int getBgColor() {
    return mBgColor;
  }

  public float getRotationHint() {
    return mRotationHint;
  }

  public TextFormat getShadow() {
    return mShadow;
  }

  public int getHeight() {
    return mHeight;
  }

  public float getLetterSpacing() {
    return mLetterSpacing;
  }

  public float getTextScale() {
    return mTextScale;
  }

  public int getAlpha() {
    return mAlpha;
  }

  public int getShadowDx() {
    return mShadowDx;
  }

  public int getShadowDy() {
    return mShadowDy;
  }

  public int getStrokeColor() {
    return mStrokeColor;
  }

  public int getPadLeft() {
    return mPadLeft;
  }

  public int getPadTop() {
    return mPadTop;
  }

  public void setBgColor(final int bgColor) {
    mBgColor = bgColor;
  }

  public void setRotationHint(final float rotationHint) {
    mRotationHint = rotationHint;
  }

  public void setShadow(final TextFormat shadow) {
    mShadow = shadow;
  }

  public void setHeight(final int height) {
    mHeight = height;
  }

  public void setLetterSpacing(final float letterSpacing) {
    mLetterSpacing = letterSpacing;
  }

  public void setTextScale(final float textScale) {
    mTextScale = textScale;
  }

  public void setAlpha(final int alpha) {
    mAlpha = alpha;
  }

  public void setShadowDx(final int shadowDx) {
    mShadowDx = shadowDx;
  }

  public void setShadowDy(final int shadowDy) {
    mShadowDy = shadowDy;
  }

  public void setStrokeColor(final int strokeColor) {
    mStrokeColor = strokeColor;
  }

  public void setPadLeft(final int padLeft) {
    mPadLeft = padLeft;
  }

  public void setPadTop(final int padTop) {
    mPadTop = padTop;
  }

  public void setPadRight(final int padRight) {
    mPadRight = padRight;
  }

  public void setTextColor(final int textColor) {
    mTextColor = textColor;
  }

  @Override
  protected float getMaxScale() {
    // With max 1 and the base scale starting at 1, an initial scale(0.1f) step to 1.1 is refused
    // and the scale stays at 1.
    return 1f;
  }

  public void setText(final String text) {
    mText = text;
  }

  @Override
  protected float getMinScale() {
    // A step that would pass below 0.2 is refused instead of clamped: 0.25 − 0.1 = 0.15 leaves the
    // scale at 0.25.
    return 0.2f;
  }

  public void setTypeface(final Typeface typeface) {
    mTypeface = typeface;
  }

  public void setWidth(final int width) {
    mWidth = width;
  }

  @Override
  public float getDefaultScale() {
    // Reported to callers only; reset() still starts the scale at 1, not 0.8.
    return 0.8f;
  }
}
