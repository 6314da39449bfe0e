/*
 * Callback that reports a selection as both its index and its tag string.
 */
package com.beltetec.photoeditorstorymaker.store.ui.listener;

public interface TagSelectListener {
    void onItemSelected(int selectedIndex, String selectedTag);
}
