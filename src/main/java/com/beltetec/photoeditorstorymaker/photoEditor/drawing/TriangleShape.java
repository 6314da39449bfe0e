/*
 * Builds a closed triangle centered on the origin, with corners at (-size/2, -size/2), (size/2,
 * -size/2) and (0, size/2).
 */
package com.beltetec.photoeditorstorymaker.photoEditor.drawing;

import android.graphics.Path;

public class TriangleShape implements ShapeFactory {
    @Override
    public Path createPath(float size) {
        Path path = new Path();
        float s = size / 2.0f;
        float neg = -s;
        path.moveTo(neg, neg);
        path.lineTo(s, neg);
        path.lineTo(0.0f, s);
        path.close();
        return path;
    }
}
