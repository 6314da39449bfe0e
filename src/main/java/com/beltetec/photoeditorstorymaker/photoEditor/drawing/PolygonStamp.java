/*
 * Builds a fixed polygon outline for stamp brushes by scaling a table of corner points into a
 * size-by-size box.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.drawing;

import android.graphics.Path;

public class PolygonStamp implements ShapeFactory {
    @Override
    public Path createPath(float size) {
        Path path = new Path();

        // Corner points stored as x, y pairs; x is scaled by size/64 and y by size/52, so the
        // outline stretches to fill size on both axes.
        float[] points= new float[]{0,3,3,3,3,6,4,6,4,13,6,13,6,3,8,3,8,2,15,2,15,16,17,16,17,2,28,2,28,5,27,5,27,17,29,17,29,10,30,10,30,3,39,3,39,4,42,4,42,3,47,3,47,2,52,2,52,3,53,3,53,8,54,8,54,13,55,13,55,16,57,16,57,5,58,5,58,1,59,1,59,3,61,3,61,50,60,50,60,48,59,48,59,43,58,43,58,38,57,38,57,37,55,37,55,44,54,44,54,51,53,51,53,50,45,50,45,49,23,49,23,50,16,50,16,51,11,51,11,45,10,45,10,39,8,39,8,51,9,51,9,52,4,52,4,50,0,50};
        path.moveTo(points[0]/64f*size, points[1]/52f*size);
        // The bound 148 is the array length, so all 74 points are used; lineTo coordinates are
        // truncated to whole pixels, but the first point is not.
        for(int i=2;i<148;i+=2){
            path.lineTo((int) (points[i]/64f*size), (int) (points[i+1]/52f*size));
        }
        path.close();
        return path;
    }
}
