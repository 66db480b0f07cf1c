/*
 * Decides whether a user-drawn stroke matches a model Stroke by running several independent
 * geometric checks and requiring all of them to pass. getMatchData is the entry point: it first
 * rejects on average distance and then runs the start/end, direction, shape and length checks,
 * logging each one that fails. Distance thresholds are multiplied by the caller's scale factor.
 * The direction check uses no scale.
 */
package com.bralavan.funschool.util;

import android.util.Log;

import com.bralavan.funschool.bean.Point;
import com.bralavan.funschool.bean.Stroke;

import java.util.ArrayList;
import java.util.List;

public class StrokeMatch {
    private static final String TAG = "StrokeMatch";

    /**
     * Lower bound of the accepted length ratio; lengthMatches takes four times this value, 2.0, as
     * the upper bound.
     */
    public static float MIN_LEN_THRESHOLD = 0.5f;

    /**
     * getMatchData halves this value, so the average-distance limit is 175 * scale.
     */
    public static float AVG_DIST_THRESHOLD = 350;
    public static float START_AND_END_DIST_THRESHOLD = 250;
    public static float COSINE_SIMILARITY_THRESHOLD = 0.3f;

    public static float FRECHET_THRESHOLD = 3.4f;
    /**
     * Model rotations in radians, about ±11.25° and ±5.625° plus no rotation, tried by shapeFit so
     * a slightly tilted drawing can still fit.
     */
    public static double[] SHAPE_FIT_ROTATIONS = { Math.PI / 16, Math.PI / 32, 0, -Math.PI / 32, -Math.PI / 16 };

    /**
     * Both the first and the last user point must lie within 250 * scale of the model's start and
     * end. At scale 2 the limit is 500. A reversed stroke fails because each end is compared with
     * its own counterpart.
     */
    public static boolean startAndEndMatches(List<Point> userStroke, Stroke stroke, float scale) {
        Point start = stroke.getStartingPoint();
        double dist_start = Geometry.distance(start, userStroke.get(0));
        double dist_end = Geometry.distance(stroke.getEndingPoint(), userStroke.get(userStroke.size() - 1));
        boolean match = dist_start <= START_AND_END_DIST_THRESHOLD * scale && dist_end <= START_AND_END_DIST_THRESHOLD * scale;
        if (!match) {
            Log.d(TAG, "startAndEndMatches: " + dist_start + " end: " + dist_end);
        }
        return match;
    }

    /**
     * Turns n points into n - 1 difference vectors, each one the current point minus the previous
     * point. A one-point stroke gives an empty list, and an empty stroke throws from get(0).
     */
    public static List<Point> getEdgeVectors(List<Point> rawUserStroke) {
        List<Point> res = new ArrayList<>();
        Point prev = rawUserStroke.get(0);
        for (Point curr : rawUserStroke.subList(1, rawUserStroke.size())) {
            res.add(Geometry.subtract(curr, prev));
            prev = curr;
        }
        return res;
    }

    /**
     * Each user edge vector takes its best cosine similarity against any model vector. The mean of
     * these best values must exceed 0.3, so direction counts but edge order and length do not.
     */
    public static boolean directionMatches(List<Point> userStroke, Stroke stroke) {
        List<Point> userVectors = getEdgeVectors(userStroke);
        List<Point> model = stroke.getVectors();
        List<Float> maxCosSim = new ArrayList<>();
        for (Point s : userVectors) {
            List<Float> csl = new ArrayList<>();
            for (Point p : model) {
                csl.add(Geometry.cosineSimilarity(p, s));
            }
            // maxFloat starts at 0, so a user edge that points against every model vector adds 0
            // rather than a negative value.
            maxCosSim.add(maxFloat(csl));
        }
        // With no user edges this is 0/0, which is NaN in float; NaN > threshold is false, so the
        // check fails.
        float cosineSimilarity = avgFloat(maxCosSim);
        boolean match = cosineSimilarity > COSINE_SIMILARITY_THRESHOLD;
        if (!match) {
            Log.d(TAG, "directionMatches: " + cosineSimilarity);
        }
        return match;
    }
    /**
     * Adding 25 to both lengths dampens the ratio for very short strokes, and only the user length
     * is scaled. Example: model length 100 gives 125; a user length of 75 at scale 1 gives 100;
     * the ratio 0.8 lies inside [0.5, 2.0].
     */
    public static boolean lengthMatches(List<Point> userStroke, Stroke stroke, float scale) {
        float expectedLen = stroke.getLength() + 25;
        float actualLen = scale * (Geometry.length(userStroke) + 25);
        float ratio = actualLen / expectedLen;
        boolean match = ratio >= MIN_LEN_THRESHOLD && ratio <= MIN_LEN_THRESHOLD * 4;
        if (!match) {
            Log.d(TAG, "lengthMatches: " + ratio);
        }
        return match;
    }
    /**
     * Both curves pass through Geometry.normalizeCurve, and the model is rotated by each angle in
     * SHAPE_FIT_ROTATIONS. The smallest Geometry.frechetDist result over those rotations must be
     * at most 3.4 * scale.
     */
    public static boolean shapeFit(List<Point> userStroke, Stroke stroke, float scale) {
        List<Point> normalizedUserStroke = Geometry.normalizeCurve(userStroke);
        List<Point> normalizedModel = Geometry.normalizeCurve(stroke.points);
        // Starting value, larger than any expected distance, so the first rotation always replaces
        // it.
        float min_distance = (float) 1e12;

        for (double rotation : SHAPE_FIT_ROTATIONS) {
            List<Point> rotated_normalizedModel = Geometry.rotate(normalizedModel, rotation);
            float frechetDist = Geometry.frechetDist(normalizedUserStroke, rotated_normalizedModel);
            if (frechetDist < min_distance) {
                min_distance = frechetDist;
            }
        }
        boolean match = min_distance <= FRECHET_THRESHOLD * scale;
        if (!match) {
            Log.d(TAG, "shapeFit: " + min_distance);
        }
        return match;
    }
    /**
     * Returns 0 for an empty list or one with only negative values, because the running maximum
     * starts at 0.
     */
    public static float maxFloat(List<Float> a) {
        float max = 0.0f;
        for (int i = 0; i < a.size(); i++) {
            if (max < a.get(i)) {
                max = a.get(i);
            }
        }
        return max;
    }

    public static float sumFloat(List<Float> a) {
        float sum = 0.0f;
        for (int i = 0; i < a.size(); i++) {
            sum += a.get(i);
        }
        return sum;
    }

    /**
     * An empty list gives NaN, since float division of 0 by 0 does not throw.
     */
    public static float avgFloat(List<Float> a) {
        return sumFloat(a) / a.size();
    }

    /**
     * A scale of 0 would zero every scaled threshold, so it is treated as 1. The average-distance
     * test returns early; after it, all four checks run before they are combined.
     */
    public static boolean getMatchData(List<Point> userStroke, Stroke stroke, float scale) {
        if (scale == 0.0f) scale = 1.0f;
        boolean match;

        float avgDist = stroke.getAverageDistance(userStroke);
        match = avgDist <= AVG_DIST_THRESHOLD * 0.5f * scale;
        if (!match) {
            Log.d(TAG, "avgDist: " + avgDist);
            return false;
        }
        // every check runs so that each failing one gets logged
        boolean startAndEnd = startAndEndMatches(userStroke, stroke, scale);
        boolean direction = directionMatches(userStroke, stroke);
        boolean shape = shapeFit(userStroke, stroke, scale);
        boolean length = lengthMatches(userStroke, stroke, scale);
        match = startAndEnd && direction && shape && length;
        return match;
    }
}
