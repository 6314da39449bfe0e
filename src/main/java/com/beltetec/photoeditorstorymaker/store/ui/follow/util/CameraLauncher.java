package com.beltetec.photoeditorstorymaker.store.ui.follow.util;

/**
 * Asks the implementer to open the camera for the chosen pack.
 */
public interface CameraLauncher {
    void launchCameraForPack();
}
