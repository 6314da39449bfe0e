package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener;

/**
 * Shadow blur radius and x/y offsets, each reported separately.
 */
public interface ShadowListener {

  public void onShadowRadiusChanged(final int radius);

  public void onShadowDxChanged(final int dx);

  public void onShadowDyChanged(final int dy);
}
