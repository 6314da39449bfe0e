/*
 * Builds android.graphics.Path outlines of polygons whose corners are replaced by circular arcs,
 * plus helpers that inset, offset and hit-test vertex lists. buildRoundedPath drives the drawing:
 * for each vertex it checks membership in convexHull, asks computeArcParams for the tangent circle
 * (found by findCircleCenter from lineEquation and intersectLines, with movePointToward locating
 * the tangent points), then draws a line to the first tangent point and an arc. addRoundedRect,
 * addRegularPolygon and addCenteredPolygon only generate vertices and delegate. Hull membership is
 * tested by object identity, so vertex lists must pass the same PointF instances through. All
 * methods are static and keep no state.
 */
package com.beltetec.photoeditorstorymaker.utils;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Helpers for building polygon paths with rounded corners.
 */
public class PolygonGeometry {

    /**
     * Determines whether three points constitute a left turn.
     */
    public static boolean isLeftTurn(PointF p1, PointF p2, PointF p3) {
        // Coordinates are truncated to int first, so sub-pixel differences are ignored. The
        // expression is the negated z-component of (p2-p1)×(p3-p2), so collinear points give
        // false; for example p1=(0,0), p2=(1,0), p3=(1,1) gives 0*0 - 1*1 = -1, which returns
        // true.
        return (((int) p2.y) - ((int) p1.y)) * (((int) p3.x) - ((int) p2.x)) -
                (((int) p2.x) - ((int) p1.x)) * (((int) p3.y) - ((int) p2.y)) < 0;
    }

    /**
     * Offsets the vertices of a polygon by a radius scaled by each vertex's vector.
     */
    public static List<PointF> offsetPolygon(List<PointF> points,
                                             float radius, Map<PointF, PointF> unitVectors) {
        // The result always has the same size as points; with radius 0 it holds the very same
        // PointF objects.
        List<PointF> copy = new ArrayList<PointF>();
        if (radius == 0) {
            copy.addAll(points);
        } else {
            // Each vertex is classed by whether the identical object appears in the hull;
            // convexHull returns the input instances, so == works here while equal-valued copies
            // would not.
            ArrayList<PointF> hull = convexHull(points);
            boolean concave;
            for (int i = 0; i < points.size(); i++) {
                PointF pointF = points.get(i);
                concave = true;
                for (PointF hullPointF : hull) {
                    if (pointF == hullPointF) {
                        concave = false;
                    }
                }

                // Neighbors wrap around, so the first vertex pairs with the last and the last with
                // the first.
                PointF prevPointF = i == 0 ? points.get(points.size() - 1) :
                        points.get(i - 1);
                PointF nextPointF = i == points.size() - 1 ? points.get(0) :
                        points.get(i + 1);

                // unitVectors must map every vertex; a missing entry leaves vector null and throws
                // NullPointerException at vector.x.
                PointF vector = unitVectors.get(pointF);
                // The vector's x and y, scaled by radius, are the offset distances from the edge
                // toward prevPointF and from the edge toward nextPointF; both flags are true for
                // hull vertices and false otherwise, which selects the side of each edge the
                // result must lie on.
                PointF newPoint = computeOffsetIntersection(pointF, prevPointF,
                        nextPointF, vector.x * radius, vector.y * radius,
                        !concave, !concave);
                if (newPoint != null) {
                    copy.add(newPoint);
                } else {
                    // When no candidate intersection qualifies, (0,0) is added so output indices
                    // still match input indices.
                    copy.add(new PointF(0.0f, 0.0f));
                }
            }
        }

        return copy;
    }

    /**
     * Even-odd ray casting test for a point inside a polygon.
     */
    public static boolean containsPoint(List<PointF> polygon,
                                        PointF testPointF) {
        // Walks each edge (j,i) with j trailing i, starting from the closing edge (last, first),
        // and toggles result whenever a ray from testPointF toward +x crosses it; the straddle
        // test also keeps the divisor nonzero. Example: square (0,0),(10,0),(10,10),(0,10) and
        // point (5,5): only the edges at x=0 and x=10 straddle y=5, and only 5 < 10 counts, so one
        // crossing gives true.
        boolean result = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size();
             j = i++) {
            if ((polygon.get(i).y > testPointF.y) != (polygon.get(j).y > testPointF.y) &&
                    (testPointF.x < (polygon.get(j).x - polygon.get(i).x) *
                            (testPointF.y - polygon.get(i).y) /
                            (polygon.get(j).y - polygon.get(i).y) +
                            polygon.get(i).x)) {
                result = !result;
            }
        }
        return result;
    }

    /**
     * Given the corner of a polygon and its two neighboring points, finds the
     * circle of the given radius tangent to both edges, its tangent points,
     * and the start and sweep angles of the arc between them.
     */
    public static boolean computeArcParams(PointF center,
                                           PointF p1, PointF p2, float radius,
                                           double [] arcParams, PointF [] params,
                                           boolean isConvexHull) {

        // params[0] becomes the center of the circle touching both edges; it is dereferenced right
        // away, so a null from findCircleCenter for parallel edges throws NullPointerException.
        params[0] = findCircleCenter(center, p1, p2, radius);
        // The radius meets each edge at a right angle, so by Pythagoras the
        // corner-to-tangent-point distance is sqrt(|corner - center|² - r²).
        double tangentDistance =
                Math.sqrt((center.x - params[0].x) * (center.x - params[0].x) +
                        (center.y - params[0].y) * (center.y - params[0].y) -
                        radius * radius);
        // params[1] lies on the edge toward p1 and params[2] on the edge toward p2, each at that
        // distance from the corner.
        params[1] = movePointToward(center, p1, (double) tangentDistance);
        params[2] = movePointToward(center, p2, (double) tangentDistance);
        // angleSpan is half of the angle at the circle center between the two tangent points, so
        // 2*angleSpan is the arc's full sweep.
        double angleSpan = Math.acos((double) radius / Math.sqrt(
                (center.x - params[0].x) * (center.x - params[0].x) +
                        (center.y - params[0].y) * (center.y - params[0].y)));
        // Angles are taken from the circle center with atan2 in radians and converted to degrees
        // below, as Path.arcTo expects.
        double startAngle = Math.atan2(
                params[1].y - params[0].y, params[1].x - params[0].x);
        double angleVal = Math.atan2(
                params[2].y - params[0].y, params[2].x - params[0].x) -
                startAngle;
        // buildRoundedPath passes false for hull vertices, so those always sweep +2*angleSpan;
        // other vertices keep the atan2 difference unless the check below replaces it. Example
        // from addRoundedRect(path, 10, 10, 2) at vertex (0,0) with prev (0,10) and next (10,0):
        // center (2,2), tangent distance sqrt(8-4)=2, tangent points (0,2) and (2,0), angleSpan
        // 45°, start 180°, sweep 90°, ending at (2,0).
        if (!isConvexHull) {
            angleVal = 2 * angleSpan;
        }

        arcParams[0] = Math.toDegrees(startAngle);
        arcParams[1] = Math.toDegrees(angleVal);

        // use the tangent span, reversed, when the sweep disagrees with it
        if (Math.abs(Math.toDegrees(2 * angleSpan) - Math.abs(arcParams[1])) > 1) {
            arcParams[1] = -Math.toDegrees(2 * angleSpan);
        }
        // Always returns false; callers read the results from params and arcParams.
        return false;
    }

    /**
     * Creates a path for a polygon with rounded vertices.
     */
    public static void buildRoundedPath(Path path,
                                        List<PointF> vertices,
                                        float curveRadius) {
        // Clearing first discards anything already in the caller's path.
        path.reset();
        // The hull is computed once for all vertices.
        ArrayList<PointF> hull = convexHull(vertices);
        boolean isConvexHull;
        PointF[] firstParams = null;
        PointF prev, next;
        for (int i = 0; i < vertices.size(); i++) {
            // With zero radius or fewer than three vertices, the vertices are joined by straight
            // segments with no arcs.
            if (curveRadius == 0 ||
                    vertices.size() < 3) {
                if (i == 0) {
                    path.moveTo(vertices.get(i).x, vertices.get(i).y);
                } else {
                    path.lineTo(vertices.get(i).x, vertices.get(i).y);
                }
            } else {
                // isConvexHull ends up false when this exact vertex object is on the hull and true
                // otherwise, and is handed to computeArcParams as is.
                isConvexHull = true;
                for (PointF hullPoint : hull) {
                    if (hullPoint == vertices.get(i)) {
                        isConvexHull = false;
                    }
                }
                PointF center = new PointF(vertices.get(i).x, vertices.get(i).y);
                prev = new PointF();
                next = new PointF();

                // Neighbors wrap around at both ends of the list.
                if (i == 0) {
                    prev.x = vertices.get(vertices.size() - 1).x;
                    prev.y = vertices.get(vertices.size() - 1).y;
                } else {
                    prev.x = vertices.get(i - 1).x;
                    prev.y = vertices.get(i - 1).y;
                }
                if (i == vertices.size() - 1) {
                    next.x = vertices.get(0).x;
                    next.y = vertices.get(0).y;
                } else {
                    next.x = vertices.get(i + 1).x;
                    next.y = vertices.get(i + 1).y;
                }


                PointF[] params = new PointF[3];
                double[] arcParams = new double[2];
                computeArcParams(center, prev, next, curveRadius, arcParams,
                        params, isConvexHull);

                // The first vertex starts the contour at its first tangent point; each later
                // vertex draws the straight edge from the previous arc's end to its own first
                // tangent point.
                if (i == 0) {
                    path.moveTo(params[1].x, params[1].y);
                } else {
                    path.lineTo(params[1].x, params[1].y);
                }


                // arcTo takes the circle's bounding box: a square of side 2*curveRadius around
                // params[0].
                RectF circle = new RectF(
                        params[0].x - curveRadius,
                        params[0].y - curveRadius,
                        params[0].x + curveRadius,
                        params[0].y + curveRadius);
                // forceMoveTo false makes arcTo join the current point to the arc's start with a
                // line instead of starting a new contour.
                path.arcTo(circle, (float) arcParams[0],
                        (float) arcParams[1], false);

                // Vertex 0 always runs before the last vertex in this branch, so firstParams is
                // set by the time the closing lineTo needs it.
                if (i == 0) {
                    firstParams = params;
                }
                // close the outline back to the first tangent point
                if (i == vertices.size()-1) {
                    path.lineTo(firstParams[1].x, firstParams[1].y);
                }
            }

        }
    }

    /**
     * Creates a rounded rectangular path.
     */
    public static void addRoundedRect(Path path,
                                      float width, float height, float radius) {
        // Vertices run (0,0), (width,0), (width,height), (0,height), so the rectangle sits at the
        // origin and every corner is rounded by radius.
        List<PointF> vertices = new ArrayList<PointF>();
        vertices.add(new PointF(0, 0));
        vertices.add(new PointF(width, 0));
        vertices.add(new PointF(width, height));
        vertices.add(new PointF(0, height));
        buildRoundedPath(path, vertices, radius);
    }

    /**
     * Creates an evenly distributed polygon with rounded corners.
     *
     * @param path     the path to fill
     * @param diameter the diameter of the circumscribed circle
     * @param centerX  the x coordinate of the center
     * @param centerY  the y coordinate of the center
     * @param numSides the number of sides
     * @param radius   the corner radius
     */
    public static void addRegularPolygon(
            Path path, float diameter,
            float centerX, float centerY,
            int numSides, float radius) {
        // Vertex k sits at angle k*2π/numSides on a circle of radius diameter/2 around (centerX,
        // centerY), starting at angle 0, the point to the right of the center. Example: diameter
        // 10, center (5,5), numSides 4 gives about (10,5), (5,10), (0,5), (5,0).
        float theta = (float) (2 * Math.PI / numSides);
        List<PointF> vertices = new ArrayList<PointF>();
        double halfDiameter = diameter / 2.0f;
        vertices.add(new PointF(
                (float) (Math.cos(0.0) * halfDiameter + centerX),
                (float) (Math.sin(0.0) * halfDiameter + centerY)));
        for (int side = 1; side < numSides; side++) {
            double angle = side * theta;
            vertices.add(new PointF(
                    (float) (Math.cos(angle) * halfDiameter + centerX),
                    (float) (Math.sin(angle) * halfDiameter + centerY)
            ));
        }
        buildRoundedPath(path, vertices, radius);
    }


    /**
     * Centers the polygon at (diameter/2, diameter/2), so its circumscribed circle fits the square
     * from (0,0) to (diameter, diameter).
     */
    public static void addCenteredPolygon(
            Path path, float diameter,
            int numSides, float radius) {
        float centerX = diameter / 2.0f;
        float centerY = diameter / 2.0f;
        addRegularPolygon(path, diameter, centerX, centerY, numSides, radius);
    }

    /**
     * Solves a1*x + b1*y = c1 and a2*x + b2*y = c2 by Cramer's rule. When the determinant d is
     * zero it returns (Float.MAX_VALUE, Float.MAX_VALUE) if dx is also zero and null otherwise;
     * isValidIntersection rejects both. Example: (0,10,20) and (10,0,20) give d = -100, dx = -200,
     * dy = -200, so the point (2,2).
     */
    public static PointF intersectLines(
            double a1, double b1, double c1,
            double a2, double b2, double c2) {
        double d = (a1 * b2 - b1 * a2);
        double dy = (a1 * c2 - c1 * a2);
        double dx = (b2 * c1 - b1 * c2);
        if (d == 0 && dx == 0) {
            return new PointF(Float.MAX_VALUE, Float.MAX_VALUE);
        } else if (d == 0 && dx != 0) {
            return null;
        }
        return new PointF((float) (dx / d), (float) (dy / d));
    }

    /**
     * lineEquation gives each edge as A*x + B*y + C = 0 with |(A,B)| equal to the edge length; e
     * and f tell on which side of the other edge p1 and p2 lie. Each punit triple is an edge line
     * shifted by radius along its normal toward that side, rewritten for intersectLines as A*x +
     * B*y = value, and their intersection is the center of the circle touching both edges.
     * Example: vertex (0,0), p1 (0,10), p2 (10,0), radius 2 gives (2,2).
     */
    public static PointF findCircleCenter(PointF center,
                                          PointF p1,
                                          PointF p2,
                                          float radius) {
        double[] a = lineEquation(center, p1);
        double[] b = lineEquation(center, p2);
        double e = b[0] * p1.x + b[1] * p1.y + b[2];
        double f = a[0] * p2.x + a[1] * p2.y + a[2];
        double c = Math.sqrt(a[0] * a[0] + a[1] * a[1]);
        double d = Math.sqrt(b[0] * b[0] + b[1] * b[1]);
        double punit1, punit2, punit3, punit4, punit5, punit6;
        // shift each edge line by the radius towards the other neighbor
        if (f > 0) {
            if (e > 0) {
                punit1 = a[0];
                punit2 = a[1];
                punit3 = c * radius - a[2];
                punit4 = b[0];
                punit5 = b[1];
                punit6 = d * radius - b[2];
            } else {
                punit1 = a[0];
                punit2 = a[1];
                punit3 = c * radius - a[2];
                punit4 = -b[0];
                punit5 = -b[1];
                punit6 = d * radius + b[2];
            }
        } else {
            if (e > 0) {
                punit1 = -a[0];
                punit2 = -a[1];
                punit3 = c * radius + a[2];
                punit4 = b[0];
                punit5 = b[1];
                punit6 = d * radius - b[2];
            } else {
                punit1 = -a[0];
                punit2 = -a[1];
                punit3 = c * radius + a[2];
                punit4 = -b[0];
                punit5 = -b[1];
                punit6 = d * radius + b[2];
            }
        }

        return intersectLines(punit1, punit2, punit3, punit4, punit5, punit6);
    }


    /**
     * Returns a new point at distance l from p1 in the direction of p2, built per axis from the
     * absolute differences and the sign of each; l == 0 returns a copy of p1 without dividing.
     * Example: p1 (0,0), p2 (0,10), l 2 gives (0,2).
     */
    public static PointF movePointToward(PointF p1, PointF p2, double l) {
        PointF p = new PointF();
        if (l == 0) {
            p.x = p1.x;
            p.y = p1.y;
            return p;
        }

        double dt = (float) Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) +
                (p1.y - p2.y) * (p1.y - p2.y));
        double dx = Math.abs(p1.x - p2.x);
        double dy = Math.abs(p1.y - p2.y);
        double offsetX = dx * l / dt;
        double offsetY = dy * l / dt;
        if (p1.x > p2.x) {
            p.x = (float) (p1.x - offsetX);
        } else {
            p.x = (float) (p1.x + offsetX);
        }

        if (p1.y > p2.y) {
            p.y = (float) (p1.y - offsetY);
        } else {
            p.y = (float) (p1.y + offsetY);
        }

        return p;
    }

    /**
     * Returns [A, B, C] with A*x + B*y + C = 0 for both points; (A, B) is normal to the segment
     * and its length equals the segment length. Example: (0,0) to (10,0) gives [0, -10, 0].
     */
    public static double[] lineEquation(PointF p1, PointF p2) {
        double[] r = new double[3];
        r[0] = p2.y - p1.y;
        r[1] = p1.x - p2.x;
        r[2] = p2.x * p1.y - p1.x * p2.y;
        return r;
    }

    /**
     * Fewer than three points come back unchanged in a new list. Otherwise the leftmost point,
     * compared on truncated x with the first index winning ties, starts a gift-wrapping walk: from
     * p, q starts at the next index and is replaced by any i for which p, i, q is a left turn as
     * isLeftTurn defines it, and next[p] records the chosen successor. The result lists hull
     * points in input order, not walk order, and holds the same PointF objects as the input.
     */
    public static ArrayList<PointF> convexHull(List<PointF> points) {
        ArrayList<PointF> hullPoints = new ArrayList<PointF>();
        int n = points.size();
        if (n < 3) {
            for (PointF pointF : points) {
                hullPoints.add(pointF);
            }
            return hullPoints;
        }

        int[] next = new int[n];
        Arrays.fill(next, -1);

        int leftMostIndex = 0;
        for (int i = 1; i < n; i++) {
            if (((int) points.get(i).x) <
                    ((int) points.get(leftMostIndex).x)) {
                leftMostIndex = i;
            }
        }

        // gift wrapping from the leftmost point
        int p = leftMostIndex;
        do {
            int q = (p + 1) % n;
            for (int i = 0; i < n; i++) {
                if (isLeftTurn(points.get(p), points.get(i), points.get(q))) {
                    q = i;
                }
            }
            next[p] = q;
            p = q;
        } while (p != leftMostIndex);

        for (int i = 0; i < n; i++) {
            if (next[i] != -1) {
                hullPoints.add(points.get(i));
            }
        }

        return hullPoints;
    }

    /**
     * Moves each vertex toward the plain average of the vertices by radius, separately in x and y,
     * into new points; with radius 0 the list holds the original objects. An axis within 1 of the
     * average is left unchanged. Example: square (0,0),(10,0),(10,10),(0,10), radius 1, no
     * subpartial: average (5,5), so (0,0) becomes (1,1) and (10,0) becomes (9,1).
     */
    public static List<PointF> insetPolygon(List<PointF> polygon,
                                            float radius,
                                            RectF subpartial) {
        List<PointF> copy = new ArrayList<PointF>();
        if (radius == 0) {
            copy.addAll(polygon);
        } else {
            PointF origin = new PointF(0, 0);
            for (PointF p : polygon) {
                origin.x += p.x;
                origin.y += p.y;
            }
            origin.x /= (float) polygon.size();
            origin.y /= (float) polygon.size();

            float radiusX;
            float radiusY;
            for (PointF p : polygon) {
                PointF n = new PointF();

                radiusX = radius;
                radiusY = radius;
                // The step on an axis doubles for points on a side whose subpartial edge is at 0
                // or 1: left == 0 for points left of the average, right == 1 for points at or
                // right of it, and top and bottom likewise for y.
                if (subpartial != null) {
                    if ((subpartial.left == 0.0f && p.x < origin.x) ||
                            (subpartial.right == 1.0f && p.x >= origin.x)) {
                        radiusX *= 2;
                    }
                    if ((subpartial.top == 0.0f && p.y < origin.y) ||
                            (subpartial.bottom == 1.0f && p.y >= origin.y)) {
                        radiusY *= 2;
                    }
                }

                if (Math.abs(origin.x - p.x) >= 1.0f) {
                    if (p.x < origin.x) {
                        n.x = p.x + radiusX;
                    } else if (p.x > origin.x) {
                        n.x = p.x - radiusX;
                    }
                } else {
                    n.x = p.x;
                }

                if (Math.abs(origin.y - p.y) >= 1.0f) {
                    if (p.y < origin.y) {
                        n.y = p.y + radiusY;
                    } else if (p.y > origin.y) {
                        n.y = p.y - radiusY;
                    }
                } else {
                    n.y = p.y;
                }
                copy.add(n);
            }
        }

        return copy;
    }


    /**
     * Each output point is its input moved by length along its entry in vectors; a point with no
     * entry yields a null vector and throws NullPointerException.
     */
    public static List<PointF> offsetPointsByVectors(List<PointF> points,
                                                     float length,
                                                     HashMap<PointF, PointF> vectors) {
        List<PointF> newPoints = new ArrayList<PointF>();
        PointF unitVector;
        for (PointF pointF : points) {
            unitVector = vectors.get(pointF);
            newPoints.add(new PointF(pointF.x + unitVector.x * length, pointF.y + unitVector.y * length));
        }
        return newPoints;
    }

    /**
     * Offsets every point of the polygon relative to the vertex at vertexIndex and its two
     * wrapped-around neighbors, returning new points in input order. The per-axis radius doubles
     * under the same subpartial rule as insetPolygon, measured against the vertex instead of the
     * average.
     */
    public static List<PointF> offsetVertex(List<PointF> points,
                                            int vertexIndex,
                                            float radius,
                                            RectF subpartial) {
        List<PointF> newPoints = new ArrayList<PointF>();

        PointF vertex = points.get(vertexIndex);
        PointF neighbor1 = vertexIndex > 0 ? points.get(vertexIndex - 1) : points.get(points.size() - 1);
        PointF neighbor2 = vertexIndex < points.size() - 1 ? points.get(vertexIndex + 1) : points.get(0);

        float placeholderRadiusX;
        float placeholderRadiusY;
        for (PointF pointF : points) {

            PointF pointFNew = new PointF();

            placeholderRadiusX = radius;
            placeholderRadiusY = radius;
            if (subpartial != null) {
                if ((subpartial.left == 0.0f && pointF.x < vertex.x) ||
                        (subpartial.right == 1.0f && pointF.x >= vertex.x)) {
                    placeholderRadiusX *= 2;
                }
                if ((subpartial.top == 0.0f && pointF.y < vertex.y) ||
                        (subpartial.bottom == 1.0f && pointF.y >= vertex.y)) {
                    placeholderRadiusY *= 2;
                }
            }

            // only vertices whose neighbors share an x coordinate are offset
            if (neighbor1.x == neighbor2.x) {
                // In x every point moves by the possibly doubled radius toward the vertex's x;
                // points exactly at the vertex's x move right when the neighbors lie to its left
                // and left otherwise.
                if (neighbor1.x < vertex.x) {
                    if (pointF.x <= vertex.x) {
                        pointFNew.x = pointF.x + placeholderRadiusX;
                    } else {
                        pointFNew.x = pointF.x - placeholderRadiusX;
                    }
                } else {
                    if (pointF.x < vertex.x) {
                        pointFNew.x = pointF.x + placeholderRadiusX;
                    } else {
                        pointFNew.x = pointF.x - placeholderRadiusX;
                    }
                }

                // In y the two neighbors move away from the vertex's y by the plain radius, the
                // vertex keeps its y, and all other points move toward the vertex's y by the
                // possibly doubled radius; matching is by object identity.
                if (pointF == neighbor1 || pointF == neighbor2 || pointF == vertex) {
                    if (pointF == neighbor1 || pointF == neighbor2) {
                        if (pointF.y < vertex.y) {
                            pointFNew.y = pointF.y - radius;
                        } else {
                            pointFNew.y = pointF.y + radius;
                        }
                    } else {
                        pointFNew.y = pointF.y;
                    }
                } else {
                    if (pointF.y < vertex.y) {
                        pointFNew.y = pointF.y + placeholderRadiusY;
                    } else {
                        pointFNew.y = pointF.y - placeholderRadiusY;
                    }
                }
            }

            // When the neighbors' x values differ, the point is added still at PointF's default
            // (0,0).
            newPoints.add(pointFNew);
        }
        return newPoints;
    }

    /**
     * Shifts each edge line by its delta along its normal in both directions (v1l and v1ll for the
     * edge to neighbor1, v2l and v2ll for the edge to neighbor2), giving four candidate corners.
     * They are tried in fixed order (+,+), (+,-), (-,+), (-,-), and the first one
     * isValidIntersection accepts is returned, or null when none does.
     */
    public static PointF computeOffsetIntersection(
            PointF vertex,
            PointF neighbor1,
            PointF neighbor2,
            float deltaX1,
            float deltaX2,
            boolean xFlipBackward, boolean xFlipForward) {
        double[] eqn1 = lineEquation(vertex, neighbor1);
        double[] eqn2 = lineEquation(vertex, neighbor2);
        double mag1 = Math.sqrt(eqn1[0] * eqn1[0] + eqn1[1] * eqn1[1]);
        double mag2 = Math.sqrt(eqn2[0] * eqn2[0] + eqn2[1] * eqn2[1]);

        // Because lineEquation's normal has length mag, A*x + B*y = delta*mag - C is the line at
        // signed distance delta from the edge.
        double v1l = deltaX1 * mag1 - eqn1[2];
        double v2l = deltaX2 * mag2 - eqn2[2];
        double v1ll = -deltaX1 * mag1 - eqn1[2];
        double v2ll = -deltaX2 * mag2 - eqn2[2];
        PointF intersection, possible1, possible2, possible3;
        intersection =
                intersectLines(eqn1[0], eqn1[1], v1l, eqn2[0], eqn2[1],
                        v2l);
        possible1 =
                intersectLines(eqn1[0], eqn1[1], v1l, eqn2[0], eqn2[1],
                        v2ll);
        possible2 =
                intersectLines(eqn1[0], eqn1[1], v1ll, eqn2[0], eqn2[1],
                        v2l);
        possible3 =
                intersectLines(eqn1[0], eqn1[1], v1ll, eqn2[0], eqn2[1],
                        v2ll);
        if (isValidIntersection(eqn1, eqn2, neighbor1, neighbor2, intersection, xFlipBackward, xFlipForward)) {
            return intersection;
        } else if (isValidIntersection(eqn1, eqn2, neighbor1, neighbor2, possible1, xFlipBackward, xFlipForward)) {
            return possible1;
        } else if (isValidIntersection(eqn1, eqn2, neighbor1, neighbor2, possible2, xFlipBackward, xFlipForward)) {
            return possible2;
        } else if (isValidIntersection(eqn1, eqn2, neighbor1, neighbor2, possible3, xFlipBackward, xFlipForward)) {
            return possible3;
        } else {
            return null;
        }
    }

    /**
     * Rejects null and the MAX_VALUE result from intersectLines. testProd1 is true when the
     * candidate lies strictly on the same side of the edge toward neighbor1 as neighbor2 does, and
     * testProd2 when it lies on the same side of the edge toward neighbor2 as neighbor1; a point
     * on a line gives a zero product and counts as false. The candidate passes only when both
     * match the flags, so true flags demand a point inside the corner's wedge.
     */
    private static boolean isValidIntersection(double[] eqn1,
                                               double[] eqn2,
                                               PointF neighbor1, PointF neighbor2,
                                               PointF intersection,
                                               boolean xFlipBackward,
                                               boolean xFlipForward) {
        if (intersection != null &&
                intersection.x < Float.MAX_VALUE &&
                intersection.y < Float.MAX_VALUE) {
            boolean testProd1 =
                    (eqn1[0] * intersection.x + eqn1[1] * intersection.y +
                            eqn1[2]) * (eqn1[0] * neighbor2.x + eqn1[1] * neighbor2.y +
                            eqn1[2]) > Double.MIN_VALUE;
            boolean testProd2 =
                    (eqn2[0] * intersection.x + eqn2[1] * intersection.y +
                            eqn2[2]) * (eqn2[0] * neighbor1.x + eqn2[1] * neighbor1.y +
                            eqn2[2]) > Double.MIN_VALUE;
            return testProd1 == xFlipForward &&
                    testProd2 == xFlipBackward;
        }
        return false;
    }
}
