/*
 * Single-method callback with no arguments, invoked through its onClose method.
 */
package com.beltetec.photoeditorstorymaker.storage.callback;

public interface OnCloseListener {
    void onClose();
}
