/*
 * Callback with one argument-free method, onReload, to ask an implementer to reload.
 */
package com.beltetec.photoeditorstorymaker.store.ui.listener;

public interface GalleryLauncher {
    void onReload();
}
