/*
 * Process-wide holder that lets screens share the TextLayer being edited; getCurrentText returns
 * null until setCurrentText is called.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.core.utils;

import com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.core.model.TextLayer;

public class TextModelHolder {

  private static final TextModelHolder sInstance = new TextModelHolder();
  TextLayer mCurrentText;

  public static TextModelHolder getInstance() {
    return sInstance;
  }

  public TextLayer getCurrentText() {
    return mCurrentText;
  }

  public void setCurrentText(TextLayer currentText) {
    mCurrentText = currentText;
  }
}
