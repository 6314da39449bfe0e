/*
 * Computes the signed angle in degrees from one 2D vector to another with atan2. Both arguments
 * are normalized in place as a side effect.
 */
package com.beltetec.photoeditorstorymaker.pLabEfect.views;

import android.graphics.PointF;

public class Vector2D extends PointF {

    public static float angleBetween(Vector2D a, Vector2D b) {
        a.normalize();
        b.normalize();
        return (float) ((Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x)) * (180.0 / Math.PI));
    }

    public void normalize() {
        float m = (float) Math.sqrt((x * x) + (y * y));
        x /= m;
        y /= m;
    }
}
