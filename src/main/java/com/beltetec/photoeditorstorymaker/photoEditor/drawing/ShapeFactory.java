/*
 * Builds a Path for a shape from a single size value.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.drawing;

import android.graphics.Path;

public interface ShapeFactory {
    Path createPath(float size);
}
