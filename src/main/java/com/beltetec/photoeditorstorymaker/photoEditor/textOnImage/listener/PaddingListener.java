package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener;

/**
 * Shadow changes for radius, color and offset.
 */
public interface PaddingListener {

  public void onShadowStyleChanged(int shadowStyle);

  public void onShadowColorChanged(int color);

  public void onShadowOffsetChanged(int xOffset);
}
