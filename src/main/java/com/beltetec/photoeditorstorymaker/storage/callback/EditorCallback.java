/*
 * Single-method callback that hands a selected integer position to its implementer.
 */
package com.beltetec.photoeditorstorymaker.storage.callback;

public interface EditorCallback {
    void onPositionSelected(int position);
}
