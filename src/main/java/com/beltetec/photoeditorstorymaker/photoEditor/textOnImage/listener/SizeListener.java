package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener;

/**
 * Letter spacing arrives as an int offset, line spacing as a float.
 */
public interface SizeListener {

  public void onOffsetChanged(int xOffset);

  public void onLineSpacingChanged(float lineSpacing);
}
