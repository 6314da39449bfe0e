/*
 * Tests whether a point lies inside a triangle using the signs of 2D cross products.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.core.utils;

import android.graphics.PointF;

public class GeometryUtils {

  // The point is inside when all three edge cross products share the same sign.
  public static boolean isPointInTriangle(PointF p, PointF a, PointF b, PointF c) {
    boolean s_ab = crossProductAt(p, a, b) < 0.0f;
    boolean s_bc = crossProductAt(p, b, c) < 0.0f;
    boolean s_ca = crossProductAt(p, c, a) < 0.0f;

    // Only equality of the signs is compared, so either winding order works. A zero product counts
    // as non-negative, so a point on an edge passes only when the other two products are also
    // non-negative.
    return s_ab == s_bc && s_bc == s_ca;
  }

  private static float crossProductAt(PointF a, PointF b, PointF c) {
    return crossProduct(a.x, a.y, b.x, b.y, c.x, c.y);
  }

  /**
   * Cross product of (x1−x0, y1−y0) and (x2−x0, y2−y0); with x0,y0 as the shared origin its sign
   * tells which side of the line the first point lies on.
   */
  private static float crossProduct(float x1, float y1, float x2, float y2, float x0,
      float y0) {
    return (x1 - x0) * (y2 - y0) - (x2 - x0) * (y1 - y0);
  }
}
