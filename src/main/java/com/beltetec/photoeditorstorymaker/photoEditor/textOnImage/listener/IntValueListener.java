package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener;

/**
 * Callback pair for the text color and its alpha.
 */
public interface IntValueListener {

  public void onTextColorChanged(final int color);

  public void onTextAlphaChanged(final int alpha);
}
