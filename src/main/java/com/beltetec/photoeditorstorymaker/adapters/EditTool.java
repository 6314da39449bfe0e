/*
 * Identifies photo adjustment tools; EditToolsAdapter turns many of them into rows and reports the
 * tapped one to its callback.
 */
package com.beltetec.photoeditorstorymaker.adapters;

public enum EditTool {
    //basic
    BRIGHTNESS,
    CONTRAST,
    SATURATION,
    SHADOW,
    FADE,
    HIGHLIGHT,
    TINT,
    HUG,
    VIGNETTE,
    SHARPEN,
    GRAIN,
    EXPOSURE,
    TEMPERATURE,
    BLUR,
    SMOOTH,


    //Advanced
    COLOR_BALANCE,
    HSL,
    DLG,
    WHITE_BALANCE,
}
