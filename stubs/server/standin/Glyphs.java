// Part of the stand-in for the app's backend (see StandInServer): stroke data in
// hanzi-writer-data's shape, {"strokes": [SVG outline per stroke], "medians": [[[x, y], ...]]}.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Serves stroke data in two ways. character reads the package's JSON file for one character and
 * keeps only strokes and medians, giving null when the file is missing or unreadable. fromMedians
 * builds both from sparse medians: it fills in points no more than 64 units apart, then traces
 * each outline as the left offset going forward and the right offset coming back, closed with Z.
 */
class Glyphs {
    private final Path characters;

    /**
     * characters: the npm package hanzi-writer-data, one JSON file per character.
     */
    Glyphs(Path characters) {
        this.characters = characters;
    }

    /**
     * A Chinese character's strokes, or null when the package has no data for it.
     */
    String character(String character) {
        Path file = characters.resolve(character + ".json");
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            return new JSONObject().put("strokes", data.getJSONArray("strokes"))
                    .put("medians", data.getJSONArray("medians")).toString();
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /**
     * Strokes drawn from their medians alone: each median gets a point at least every 64 units,
     * as the package's medians have, and its outline is the median widened by halfWidth on both
     * sides, with its ends pushed out as far.
     */
    static String fromMedians(JSONArray sparse, float halfWidth) throws JSONException {
        JSONArray strokes = new JSONArray();
        JSONArray medians = new JSONArray();
        for (int s = 0; s < sparse.length(); s++) {
            JSONArray median = new JSONArray();
            for (int i = 0; i < sparse.getJSONArray(s).length(); i++) {
                JSONArray point = sparse.getJSONArray(s).getJSONArray(i);
                if (i > 0) {
                    JSONArray last = sparse.getJSONArray(s).getJSONArray(i - 1);
                    double dx = point.getDouble(0) - last.getDouble(0);
                    double dy = point.getDouble(1) - last.getDouble(1);
                    int parts = (int) Math.ceil(Math.hypot(dx, dy) / 64);
                    for (int k = 1; k < parts; k++) {
                        median.put(new JSONArray().put(round((float) (last.getDouble(0) + dx * k / parts)))
                                .put(round((float) (last.getDouble(1) + dy * k / parts))));
                    }
                }
                median.put(point);
            }
            medians.put(median);
            int n = median.length();
            float[][] p = new float[n][];
            for (int i = 0; i < n; i++) {
                p[i] = new float[]{(float) median.getJSONArray(i).getDouble(0), (float) median.getJSONArray(i).getDouble(1)};
            }
            StringBuilder left = new StringBuilder();
            StringBuilder right = new StringBuilder();
            for (int i = 0; i < n; i++) {
                float[] from = p[Math.max(0, i - 1)];
                float[] to = p[Math.min(n - 1, i + 1)];
                float dx = to[0] - from[0];
                float dy = to[1] - from[1];
                float length = (float) Math.hypot(dx, dy);
                dx /= length;
                dy /= length;
                float cap = i == 0 ? -halfWidth : i == n - 1 ? halfWidth : 0;
                float x = p[i][0] + dx * cap;
                float y = p[i][1] + dy * cap;
                left.append(i == 0 ? "M " : " L ").append(round(x - dy * halfWidth)).append(' ').append(round(y + dx * halfWidth));
                right.insert(0, " L " + round(x + dy * halfWidth) + " " + round(y - dx * halfWidth));
            }
            strokes.put(left.append(right).append(" Z").toString());
        }
        return new JSONObject().put("strokes", strokes).put("medians", medians).toString();
    }

    private static int round(float value) {
        return Math.round(value);
    }
}
