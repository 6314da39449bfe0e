/*
 * Single-method callback that delivers one selected string value to its implementer.
 */
package com.beltetec.photoeditorstorymaker.storage.callback;

public interface EffectSelectionListener {
    void onValueSelected(String value);
}
