/*
 * Wraps a median so that matching code can ask for its ends, its step vectors, its length and its
 * closeness to a written stroke.
 */
package com.bralavan.funschool.bean;

import com.bralavan.funschool.util.Geometry;

import java.util.ArrayList;
import java.util.List;

/**
 * One stroke of a character: its median points, in the glyph frame.
 */
public class Stroke {
    /**
     * The given list itself is kept, not a copy.
     */
    public final List<Point> points;

    public Stroke(List<Point> points) {
        this.points = points;
    }

    public Point getStartingPoint() {
        // Throws on an empty median, as getEndingPoint does too.
        return points.get(0);
    }

    public Point getEndingPoint() {
        return points.get(points.size() - 1);
    }

    /**
     * The differences from each median point to the next.
     */
    public List<Point> getVectors() {
        List<Point> vectors = new ArrayList<>();
        // n points give n − 1 vectors; a single point gives an empty list.
        for (int i = 1; i < points.size(); i++) {
            vectors.add(Geometry.subtract(points.get(i), points.get(i - 1)));
        }
        return vectors;
    }

    public float getLength() {
        return Geometry.length(points);
    }

    /**
     * The mean, over the given points, of each one's distance to the nearest median point; NaN
     * for no points.
     */
    public float getAverageDistance(List<Point> userPoints) {
        float total = 0;
        for (Point userPoint : userPoints) {
            float nearest = Float.MAX_VALUE;
            for (Point point : points) {
                // Each given point is compared with every median point, so the cost grows with the
                // product of the two sizes.
                nearest = Math.min(nearest, Geometry.distance(point, userPoint));
            }
            total += nearest;
        }
        return total / userPoints.size();
    }
}
