/*
 * Callback that passes the newly chosen Typeface to the listener.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.listener;

import android.graphics.Typeface;

public interface TypefaceListener {

  public void onFontChanged(final Typeface typeface);
}
