/*
 * Callback that reports a selected integer index through onIndexSelected.
 */
package com.beltetec.photoeditorstorymaker.store.ui.listener;

public interface IndexCallback {
    void onIndexSelected(int index);
}
