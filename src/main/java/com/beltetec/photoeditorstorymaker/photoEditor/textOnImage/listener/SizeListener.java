package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener;

/**
 * Text size arrives as an int, letter spacing as a float.
 */
public interface SizeListener {

  public void onTextSizeChanged(int size);

  public void onLetterSpacingChanged(float spacing);
}
