/*
 * Builds a five-pointed star outline for stamp brushes as one closed line that visits the tips in
 * pentagram order, with the apex at the top centre.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.drawing;

import android.graphics.Path;

public class StarStamp implements ShapeFactory {
    @Override
    public Path createPath(float size) {
        double r = size / Math.cos(Math.toRadians(18));
        double rx = Math.tan(Math.toRadians(18)) * size;

        double r1 = r / (2 + Math.cos(Math.toRadians(72)) + Math.cos(Math.toRadians(72)));
        double ax = Math.cos(Math.toRadians(72)) * r1;
        double ay = Math.sin(Math.toRadians(72)) * r1;
        // Example for size 16: rx ≈ 5.2 and r1 ≈ 6.43 give ax ≈ 1.99 and ay ≈ 6.11, so after
        // truncation the points are (8,0), (13,16), (0,6), (16,6) and (2,16).
        int half = (int) (size / 2);

        Path path = new Path();
        path.moveTo(half, 0);//1
        path.lineTo((int) (half + rx), (int) (size + 0));//2
        path.lineTo((int) (half - ax - ay), (int) (ay + 0));//3
        path.lineTo((int) (half + ax + ay), (int) (ay + 0));//4
        path.lineTo((int) (half - rx), (int) (size + 0));//5
        path.lineTo(half, 0);//1

        path.close();

        return path;
    }
}
