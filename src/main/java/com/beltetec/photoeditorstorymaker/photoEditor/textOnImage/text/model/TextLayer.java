package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.text.model;

import android.graphics.Color;

/**
 * The text layer the text tool edits: the core layer (text, typeface, alignment, spacing, alpha,
 * background color, shadow, padding) plus the text format and the styles the tabs set.
 */
public class TextLayer extends com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.core.model.TextLayer {

  /** Codes of setHighlightStyle; each one switches its style on or off. */
  public static final int STYLE_CAPS = 0;
  public static final int STYLE_BOLD = 1;
  public static final int STYLE_ITALIC = 2;

  private TextFormat mTextFormat;
  private boolean mCaps;
  private float mOpacity = 1F;
  private int mBackgroundStyle;
  private int mBackgroundBorder;
  private int mShadowStyle;
  private boolean mBold;
  private boolean mItalic;
  private float mLineSpacing = super.getLineSpacing();

  public TextLayer() {
    // The shadow tab's radius bar starts at 5.
    setShadowStyle(5);
    setShadowRadius(5);
  }

  public TextFormat getTextFormat() {
    return mTextFormat;
  }

  public void setTextFormat(TextFormat textFormat) {
    mTextFormat = textFormat;
  }

  /** Text size in hundredths of the canvas width. */
  public void setFontSize(int fontSize) {
    mTextFormat.setSize(fontSize / 100F);
  }

  /** Letter spacing in thousandths of the text size. */
  public void setTextOffset(int offset) {
    setLetterSpacing(offset / 1000F);
  }

  /** The empty band around the text inside its highlight box. */
  public void setStrokeWidth(int width) {
    setPadLeft(width);
    setPadTop(width);
    setPadRight(width);
  }

  public void setHighlightStyle(int style) {
    if (style == STYLE_BOLD) {
      mBold = !mBold;
    } else if (style == STYLE_ITALIC) {
      mItalic = !mItalic;
    } else if (style == STYLE_CAPS) {
      mCaps = !mCaps;
    }
  }

  @Override
  public boolean isBold() {
    return mBold;
  }

  @Override
  public boolean isItalic() {
    return mItalic;
  }

  public boolean isCaps() {
    return mCaps;
  }

  public void setTextAlpha(int alpha) {
    setAlpha(alpha);
  }

  public void setBackgroundColor(int color) {
    setBgColor(color);
  }

  public boolean hasHighlight() {
    return Color.alpha(getBgColor()) != 0 && mOpacity > 0;
  }

  public int getHighlightColor() {
    return getBgColor();
  }

  /** Opacity of the highlight box, 0 to 1. */
  public void setOpacity(float opacity) {
    mOpacity = opacity;
  }

  public float getOpacity() {
    return mOpacity;
  }

  /** 0 draws a square box, any other value a box with rounded corners. */
  public void setBackgroundStyle(int backgroundStyle) {
    mBackgroundStyle = backgroundStyle;
  }

  public int getBackgroundStyle() {
    return mBackgroundStyle;
  }

  /** Corner radius of the highlight box in pixels. */
  public void setBackgroundBorder(int backgroundBorder) {
    mBackgroundBorder = backgroundBorder;
  }

  public int getBackgroundBorder() {
    return mBackgroundBorder;
  }

  public boolean hasShadow() {
    return mShadowStyle != 0 && Color.alpha(getShadowColor()) != 0;
  }

  public int getShadowColor() {
    return getShadow().getColor();
  }

  public void setShadowColor(int color) {
    getShadow().setColor(color);
  }

  public void setShadowRadius(int radius) {
    getShadow().setRadius(radius);
  }

  /** Distance of the shadow from the text, to the right and down. */
  public void setShadowOffset(int offset) {
    setShadowDx(offset);
    setShadowDy(offset);
  }

  /** 0 turns the shadow off. */
  public void setShadowStyle(int shadowStyle) {
    mShadowStyle = shadowStyle;
  }

  /** Space added between lines, as a share of the text size. */
  public void setLineSpacing(float lineSpacing) {
    mLineSpacing = lineSpacing;
  }

  @Override
  public float getLineSpacing() {
    return mLineSpacing;
  }
}
