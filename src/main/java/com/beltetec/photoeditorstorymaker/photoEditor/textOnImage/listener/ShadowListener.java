package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener;

/**
 * Highlight opacity, corner style and color, each reported separately.
 */
public interface ShadowListener {

  public void onOpacityChanged(final int alpha);

  public void onBackgroundStyleChanged(final int backgroundStyle);

  public void onBackgroundColorChanged(final int color);
}
