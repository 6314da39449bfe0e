package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener;

/**
 * Format callbacks: alignment, bold/italic/caps style, text size and padding.
 */
public interface ColorListener {

  public void onStrokeChanged(final int strokeStep);

  public void onHighlightStyleChanged(final int highlightStyle);

  public void onSizeChanged(final int fontSize);

  public void onTextAlignmentChanged(final int alignment);
}
