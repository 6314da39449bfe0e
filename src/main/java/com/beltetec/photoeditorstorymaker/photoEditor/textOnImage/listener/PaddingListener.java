package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener;

/**
 * Padding changes for left, top and right; there is no bottom callback.
 */
public interface PaddingListener {

  public void onPadLeftChanged(int padLeft);

  public void onPadTopChanged(int padTop);

  public void onPadRightChanged(int padRight);
}
