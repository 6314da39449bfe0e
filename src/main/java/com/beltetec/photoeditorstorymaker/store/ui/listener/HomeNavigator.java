/*
 * Callback that reports a selected category, as a String, through onSelected.
 */
package com.beltetec.photoeditorstorymaker.store.ui.listener;

public interface HomeNavigator {
    void onSelected(String category);
}
