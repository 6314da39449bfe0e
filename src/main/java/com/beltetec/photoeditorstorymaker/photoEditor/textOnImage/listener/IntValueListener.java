package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener;

/**
 * Callback pair for two related integer settings, primary and secondary.
 */
public interface IntValueListener {

  public void onPrimaryChanged(final int value);

  public void onSecondaryChanged(final int value);
}
