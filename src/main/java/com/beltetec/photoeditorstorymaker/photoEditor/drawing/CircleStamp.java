/*
 * Builds a stamp outline for path-dash brushes: a circle of radius size/4, centred in a
 * size-by-size box.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.drawing;

import android.graphics.Path;

public class CircleStamp implements ShapeFactory {
    @Override
    public Path createPath(float size) {
        Path path = new Path();
        path.addCircle(size/2,size/2,size/4,Path.Direction.CCW);
        path.close();
        return path;
    }
}
