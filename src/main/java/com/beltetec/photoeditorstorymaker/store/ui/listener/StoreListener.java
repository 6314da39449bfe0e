/*
 * Callback pair that marks the start and the finish of a load.
 */
package com.beltetec.photoeditorstorymaker.store.ui.listener;

public interface StoreListener {
    void onLoadStarted();
    void onLoadFinished();
}
