package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener;

/**
 * One callback per colored part: text, background, stroke and shadow.
 */
public interface ColorListener {

  public void onTextColorChanged(final int color);

  public void onBgColorChanged(final int color);

  public void onStrokeColorChanged(final int color);

  public void onShadowColorChanged(final int color);
}
