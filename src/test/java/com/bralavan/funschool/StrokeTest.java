/*
 * Tests stroke writing for one character. The demo animation must report each stroke once, in
 * order. Finger strokes along the character's medians must be accepted only in order and in the
 * right direction. Each StrokeMatch rule must refuse the case built against it. The first two
 * tests fetch the character through Screens.ask and open the write screen on it. The rule test
 * calls StrokeMatch directly on straight strokes built by line().
 */
package com.bralavan.funschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bralavan.funschool.bean.Point;
import com.bralavan.funschool.bean.Stroke;
import com.bralavan.funschool.hanzi.HanZiWriteActivity;
import com.bralavan.funschool.util.HanziWriterView;
import com.bralavan.funschool.util.StrokeMatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StrokeTest {

    /** 人 from the stand-in, on the write screen, with its two medians. */
    private static HanZiWriteActivity writeScreen(JSONArray[] medians) throws Exception {
        MainActivity home = Screens.home().get();
        Screens.login(home, "13800000021");
        JSONObject hanzi = Screens.ask(home, "HanZi", new JSONObject());
        assertEquals("人", hanzi.getString("name"));
        // stroke is a string holding a JSON object, so it is parsed again to reach medians.
        JSONArray strokes = new JSONObject(hanzi.getString("stroke")).getJSONArray("medians");
        medians[0] = strokes.getJSONArray(0);
        // The two medians are handed back through the caller's array.
        medians[1] = strokes.getJSONArray(1);
        // The screen reads the same stroke JSON from the writeJson extra.
        Intent intent = new Intent(home, HanZiWriteActivity.class).putExtra("writeJson", hanzi.getString("stroke"));
        return Robolectric.buildActivity(HanZiWriteActivity.class, intent).setup().get();
    }

    @Test
    public void theDemoDrawsEveryStrokeInOrder() throws Exception {
        HanziWriterView writer = writeScreen(new JSONArray[2]).findViewById(R.id.hanzi_writer);
        List<String> reported = new ArrayList<>();
        // Each report reads as index:isLast, so the order and the last flag are checked together.
        writer.setOnAnimStrokeWriterEndListener((index, isLast) -> reported.add(index + ":" + isLast));
        // The screen starts the demo after two seconds, at one second a stroke.
        AppHost.runFor(3500);
        // At 3.5 s only the first stroke has finished.
        assertEquals(Arrays.asList("0:false"), reported);
        AppHost.runUntil(() -> reported.size() == 2);
        // Three more seconds show that no stroke is reported twice and nothing comes after the
        // last.
        AppHost.runFor(3000);
        assertEquals(Arrays.asList("0:false", "1:true"), reported);
    }

    @Test
    public void strokesThatFollowTheMediansAreAcceptedInOrder() throws Exception {
        JSONArray[] medians = new JSONArray[2];
        int since = Screens.said();
        HanZiWriteActivity screen = writeScreen(medians);
        HanziWriterView writer = screen.findViewById(R.id.hanzi_writer);
        // The demo plays, then the first round of writing begins.
        Screens.hears(since, "接下来我们跟着写一次");
        // Counted once writing starts, so only sounds from the strokes below count.
        int sounds = HostSoundPool.played("one_draw.mp3");

        float[][] first = Screens.along(medians[0]);
        float[][] backwards = new float[first.length][];
        // The first stroke traced from end to start: right place, wrong direction.
        for (int i = 0; i < first.length; i++) backwards[i] = first[first.length - 1 - i];
        Screens.write(writer, backwards);
        // The second stroke written before the first is out of order and is refused too.
        Screens.write(writer, Screens.along(medians[1]));
        assertEquals(sounds, HostSoundPool.played("one_draw.mp3"));
        // Neither refused stroke moved the writer on.
        assertFalse(writer.nextIsLast());

        Screens.write(writer, first);
        assertEquals(sounds + 1, HostSoundPool.played("one_draw.mp3"));
        Screens.write(writer, Screens.along(medians[1]));
        // After both strokes are written in order, the writer stands at its last stroke.
        assertTrue(writer.nextIsLast());
        // The praise prompt follows the finished character.
        Screens.hears(since, "不错哦，再练习一次，再写一遍吧");
    }

    private static List<Point> line(float x0, float y0, float x1, float y1) {
        List<Point> points = new ArrayList<>();
        // 11 points from start to end inclusive, each a tenth of the way apart.
        for (int i = 0; i <= 10; i++) {
            points.add(new Point(x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10));
        }
        return points;
    }

    @Test
    public void eachRuleRefusesWhatItIsMeantTo() {
        Stroke model = new Stroke(line(100, 400, 900, 400));
        // A close, slightly slanted copy passes every rule.
        assertTrue(StrokeMatch.getMatchData(line(110, 420, 890, 410), model, 1));

        List<Point> farAway = line(100, 0, 900, 0);
        // Every point is 400 from the model, which this assert confirms is well past half the
        // distance threshold.
        assertTrue(model.getAverageDistance(farAway) > StrokeMatch.AVG_DIST_THRESHOLD * 0.5f);
        assertFalse(StrokeMatch.getMatchData(farAway, model, 1));

        List<Point> half = line(500, 400, 900, 400);
        // Starting at 500 puts the stroke's start 400 from the model's start.
        assertFalse(StrokeMatch.startAndEndMatches(half, model, 1));
        assertFalse(StrokeMatch.getMatchData(half, model, 1));

        List<Point> backwards = line(900, 400, 100, 400);
        // The model's points in reverse order.
        assertFalse(StrokeMatch.directionMatches(backwards, model));
        assertFalse(StrokeMatch.getMatchData(backwards, model, 1));

        List<Point> zigzag = new ArrayList<>();
        for (int i = 0; i <= 16; i++) {
            // x steps 50 per point while y goes 400, 300, 400, 500, 400 and so on. Each of the 16
            // segments is therefore about 111.8 long, about 1789 in all against the model's 800.
            zigzag.add(new Point(100 + 50 * i, i % 2 == 0 ? 400 : 300 + 200 * (i % 4 == 1 ? 0 : 1)));
        }
        assertFalse(StrokeMatch.lengthMatches(zigzag, model, 1));

        // Out to the right, back through the middle and out to the left: its ends sit by its
        // middle, so normalised it is nothing like a line.
        List<Point> loop = new ArrayList<>(line(520, 400, 900, 400));
        loop.addAll(line(900, 420, 100, 420));
        loop.addAll(line(100, 400, 480, 400));
        assertFalse(StrokeMatch.shapeFit(loop, model, 1));
        assertTrue(StrokeMatch.shapeFit(line(110, 420, 890, 410), model, 1));

        // The same loop turned a little still fits: the shape check tries small turns of the model.
        List<Point> turned = new ArrayList<>();
        // A turn of π/16, or 11.25 degrees, about the point (500, 400).
        double angle = Math.PI / 16;
        for (Point p : loop) {
            turned.add(new Point((float) (500 + (p.x - 500) * Math.cos(angle) - (p.y - 400) * Math.sin(angle)),
                    (float) (400 + (p.x - 500) * Math.sin(angle) + (p.y - 400) * Math.cos(angle))));
        }
        // The untouched loop is the model here, so only the turn separates the two.
        assertTrue(StrokeMatch.shapeFit(turned, new Stroke(loop), 1));
    }
}
