/*
 * Stateless helpers on Points in the y-up glyph frame; each returns new values and leaves its
 * inputs as they are. normalizeCurve removes position and size, rotate turns a curve, and
 * frechetDist measures the gap between two curves walked in order; together they compare shapes.
 * distance, subtract and length also serve Stroke and HanziWriterView.
 */
package com.bralavan.funschool.util;

import com.bralavan.funschool.bean.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Plane geometry for matching a written stroke against a character's median.
 */
public class Geometry {
    /**
     * Number of points every curve is resampled to before scaling.
     */
    private static final int OUTLINE_POINTS = 30;
    /**
     * Largest step left after subdividing, in normalized units.
     */
    private static final float SUBDIVIDE_DIST = 0.05f;

    public static float distance(Point a, Point b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    public static Point subtract(Point a, Point b) {
        return new Point(a.x - b.x, a.y - b.y);
    }

    /**
     * Cosine of the angle between two vectors; NaN when either is zero.
     */
    public static float cosineSimilarity(Point a, Point b) {
        // Example: (1,0) and (0,1) give 0, (1,0) and (2,0) give 1, and (1,0) and (−1,0) give −1.
        double dot = a.x * b.x + a.y * b.y;
        return (float) (dot / (Math.hypot(a.x, a.y) * Math.hypot(b.x, b.y)));
    }

    public static float length(List<Point> curve) {
        float length = 0;
        for (int i = 1; i < curve.size(); i++) {
            length += distance(curve.get(i - 1), curve.get(i));
        }
        return length;
    }

    /**
     * Resamples the curve to 30 evenly spaced points, moves their mean to the origin, divides by
     * the root mean square of the two ends' distances from it, and subdivides so that no step is
     * longer than 0.05. Curves of any size and place can then be compared by shape.
     */
    public static List<Point> normalizeCurve(List<Point> curve) {
        // Example: a straight curve from (0,0) to (29,0) resamples to 30 points one unit apart.
        // The mean is (14.5,0) and both ends lie 14.5 from it, so scale is 14.5 and the points run
        // from −1 to 1, about 0.069 apart. Subdividing halves each step, giving 59 points.
        List<Point> outline = resample(curve, OUTLINE_POINTS);
        float meanX = 0, meanY = 0;
        for (Point point : outline) {
            meanX += point.x / outline.size();
            meanY += point.y / outline.size();
        }
        Point mean = new Point(meanX, meanY);
        Point first = subtract(outline.get(0), mean);
        Point last = subtract(outline.get(outline.size() - 1), mean);
        float scale = (float) Math.sqrt((first.x * first.x + first.y * first.y + last.x * last.x + last.y * last.y) / 2);
        List<Point> scaled = new ArrayList<>();
        for (Point point : outline) {
            Point moved = subtract(point, mean);
            scaled.add(new Point(moved.x / scale, moved.y / scale));
        }
        return subdivide(scaled);
    }

    /**
     * Rotates every point by theta radians about the origin.
     */
    public static List<Point> rotate(List<Point> curve, double theta) {
        List<Point> rotated = new ArrayList<>();
        double cos = Math.cos(theta), sin = Math.sin(theta);
        for (Point point : curve) {
            // A positive theta turns counterclockwise in a y-up frame.
            rotated.add(new Point((float) (cos * point.x - sin * point.y), (float) (sin * point.x + cos * point.y)));
        }
        return rotated;
    }

    /**
     * The discrete Fréchet distance: the shortest leash that lets two walkers go along each curve
     * from start to end without stepping back.
     */
    public static float frechetDist(List<Point> a, List<Point> b) {
        // dist[i][j] is the shortest leash for the first i+1 points of a and the first j+1 of b;
        // both curves need at least one point.
        float[][] dist = new float[a.size()][b.size()];
        for (int i = 0; i < a.size(); i++) {
            for (int j = 0; j < b.size(); j++) {
                float d = distance(a.get(i), b.get(j));
                if (i == 0 && j == 0) {
                    dist[i][j] = d;
                } else if (i == 0) {
                    dist[i][j] = Math.max(dist[i][j - 1], d);
                } else if (j == 0) {
                    dist[i][j] = Math.max(dist[i - 1][j], d);
                } else {
                    // Example: for a (0,0),(1,0) and b (0,1),(1,1), dist[0][0] is 1 and dist[0][1]
                    // and dist[1][0] are √2. dist[1][1] = max(min(√2, 1, √2), 1) = 1, which is the
                    // answer.
                    dist[i][j] = Math.max(Math.min(Math.min(dist[i - 1][j], dist[i - 1][j - 1]), dist[i][j - 1]), d);
                }
            }
        }
        return dist[a.size() - 1][b.size() - 1];
    }

    /**
     * count points spaced evenly along the curve, its ends included.
     */
    private static List<Point> resample(List<Point> curve, int count) {
        // Example: (0,0) to (10,0) with count 3 gives step 5, adds (5,0) in the loop, then pads
        // with (10,0).
        float step = length(curve) / (count - 1);
        List<Point> result = new ArrayList<>();
        result.add(curve.get(0));
        float walked = 0;
        int next = 1;
        // Only the count − 2 inner points are placed here; the start was added above and the end
        // comes from the padding below.
        for (int i = 1; i < curve.size() && next < count - 1; i++) {
            Point a = curve.get(i - 1), b = curve.get(i);
            float segment = distance(a, b);
            while (next < count - 1 && next * step <= walked + segment) {
                // A zero-length segment yields its start point rather than dividing by zero.
                float t = segment == 0 ? 0 : (next * step - walked) / segment;
                result.add(new Point(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t));
                next++;
            }
            walked += segment;
        }
        // Also replaces any inner points lost to rounding when the steps add up to slightly more
        // than the length.
        while (result.size() < count) {
            result.add(curve.get(curve.size() - 1));
        }
        return result;
    }

    private static List<Point> subdivide(List<Point> curve) {
        List<Point> result = new ArrayList<>();
        result.add(curve.get(0));
        for (int i = 1; i < curve.size(); i++) {
            Point a = curve.get(i - 1), b = curve.get(i);
            // A zero-length step gives 0 parts, so the repeated point is dropped; a step of 0.12
            // gives 3 parts of 0.04.
            int parts = (int) Math.ceil(distance(a, b) / SUBDIVIDE_DIST);
            for (int k = 1; k <= parts; k++) {
                result.add(new Point(a.x + (b.x - a.x) * k / parts, a.y + (b.y - a.y) * k / parts));
            }
        }
        return result;
    }
}
