/*
 * Receives the preset name chosen in SharePresetAdapter, for example "Instagram".
 */
package com.beltetec.photoeditorstorymaker.storage.share;

public interface SaveWindowListener {
    void onItemSelected(String size);
}
