/*
 * Builds a heart outline for stamp brushes from two cubic curves mirrored about x = size/2,
 * running from (size/2, size/8) down to (size/2, size/2) and back.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.drawing;

import android.graphics.Path;

public class HeartStamp implements ShapeFactory {
    @Override
    public Path createPath(float size) {
        Path path = new Path();
        path.moveTo(size / 2, size * 0.5f / 4);
        path.cubicTo(size / 5, 0, size / 4, size * 4 * 0.5f / 5, size / 2, size * 0.5f);
        path.cubicTo(size * 3 / 4, size * 4 * 0.5f / 5, size * 4 / 5, 0, size / 2, size * 0.5f / 4);

        path.close();
        return path;
    }
}
