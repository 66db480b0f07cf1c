/*
 * Helpers that drive the app under Robolectric the way a user would: each acts on a view and then
 * blocks through AppHost.runUntil or AppHost.runFor until a visible result appears, so callers can
 * chain them in order, such as home(), then login(), then memberPage(). Touch helpers all go
 * through finger(), which turns a list of window points into one gesture. write() and along()
 * together turn a character's median into such a list. Results are read back from AppHost.server
 * (SMS codes, users, spoken text), and opened() takes the next started intent, so each call sees
 * the next screen launched.
 */
package com.bralavan.funschool;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bralavan.funschool.bean.Point;
import com.bralavan.funschool.bean.Positioner;
import com.bralavan.funschool.config.config;
import com.bralavan.funschool.http.Nlu;
import com.bralavan.funschool.http.NluResponse;
import com.bralavan.funschool.http.contract.NluCallback;
import com.bralavan.funschool.media.onTtsListener;
import com.bralavan.funschool.member.MemberActivity;
import com.bralavan.funschool.util.HanziWriterView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Drives the app's screens the way a child would.
 */
class Screens {

    /** The home screen after the privacy terms are agreed, as a child meets it. */
    static ActivityController<MainActivity> home() throws Exception {
        AppHost.start();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Agreeing hides the privacy popup, as StartTest checks, so later taps reach the screen
        // beneath it.
        home.get().findViewById(R.id.agree_btn).performClick();
        return home;
    }

    /** A finger's tap at the middle of what the screen shows of the view, through the window. */
    static void tap(Activity screen, int id) throws InterruptedException {
        View view = screen.findViewById(id);
        Rect shown = new Rect();
        // Waits for layout: before the first layout pass the width is 0 and the visible rect would
        // be empty.
        AppHost.runUntil(() -> view.isShown() && view.getWidth() > 0);
        // getGlobalVisibleRect returns false when no part of the view is on screen, in which case
        // the tap would land nowhere.
        assertTrue(view.getGlobalVisibleRect(shown));
        float[] centre = {shown.exactCenterX(), shown.exactCenterY()};
        // Two identical points give a DOWN and an UP at the centre 50 ms apart, so the view sees a
        // click rather than a drag.
        finger(screen.getWindow().getDecorView(), 50, new float[][]{centre, centre});
        // Gives the click handler, and whatever it posts, 100 ms of loop time before returning.
        AppHost.runFor(100);
    }

    /** A finger on the window: down at the first point, along the rest, up at the last, a step apart. */
    private static void finger(View window, long stepMillis, float[][] points) {
        // Every event shares this down time and only eventTime advances, by stepMillis per point,
        // so a 20-point list spans 19 steps.
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // With a single point the only event is ACTION_DOWN and the finger never lifts, so
            // callers pass at least two points.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(time, time + i * stepMillis, action, points[i][0], points[i][1], 0);
            // Dispatching to the root lets the window route the touch by position, as a real
            // finger would, instead of calling the target view.
            window.dispatchTouchEvent(event);
            // obtain() takes events from a pool, so each one goes back once it has been
            // dispatched.
            event.recycle();
        }
    }

    /** Logs in with the SMS code the stand-in "sent", through the login popup. */
    static String login(MainActivity home, String phone) throws Exception {
        // Remembered so the wait below can tell a new token from the one already held.
        String before = config.token;
        ((EditText) home.findViewById(R.id.phone)).setText(phone);
        ((CheckBox) home.findViewById(R.id.agree_privacy)).setChecked(true);
        home.findViewById(R.id.sendCode).performClick();
        // The code exists on the server only after the app's send request lands, so it is read
        // from there once it is present.
        AppHost.runUntil(() -> AppHost.server.smsCode(phone) != null);
        ((EditText) home.findViewById(R.id.code)).setText(AppHost.server.smsCode(phone));
        home.findViewById(R.id.loginBtn).performClick();
        // Both checks are needed: the token field can change before the server knows the user, and
        // user(...) is dereferenced on the next line.
        AppHost.runUntil(() -> !config.token.equals(before) && AppHost.server.user(config.token) != null);
        String id = "ID：" + AppHost.server.user(config.token).id;
        // Waiting for the ID label means the home screen has refreshed for the new user before the
        // caller goes on; user 7, for example, shows as "ID：7".
        AppHost.runUntil(() -> ((TextView) home.findViewById(R.id.user_id)).getText().toString().equals(id));
        return config.token;
    }

    /** What the stand-in answers to one of the app's actions, asked through the app's client. */
    static JSONObject ask(Activity screen, String action, JSONObject params) throws InterruptedException {
        // A one-slot array lets the callback hand the data back to this method.
        JSONObject[] data = new JSONObject[1];
        Nlu.getInstance().click(screen, action, params, new NluCallback() {
            // A failure sets nothing, so the wait below keeps going instead of returning null.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onNluResponse(Call call, NluResponse response) {
                data[0] = response.data;
            }

            @Override
            public onTtsListener onTtsEnd(Call call, NluResponse response) {
                return null;
            }
        });
        // Only a response whose data is non-null ends the wait.
        AppHost.runUntil(() -> data[0] != null);
        return data[0];
    }

    /**
     * Writes one stroke on the view with a finger that follows the glyph-frame points given,
     * touching the window where the view shows.
     */
    static void write(HanziWriterView view, float[][] glyphPoints) {
        Positioner positioner = new Positioner(view.getWidth(), view.getHeight(), 20);
        // The positioner is read as mapping view pixels into the glyph frame. Mapping (0,0) gives
        // the glyph point at the view's corner. The x difference to (1,0) gives glyph units per
        // pixel, and its reciprocal is pixels per glyph unit.
        Point origin = positioner.convertExternalPoint(new Point(0, 0));
        float scale = 1 / (positioner.convertExternalPoint(new Point(1, 0)).x - origin.x);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float[][] points = new float[glyphPoints.length][];
        for (int i = 0; i < glyphPoints.length; i++) {
            // Inverts that mapping, taking it as linear, with one scale for both axes and glyph y
            // pointing up, hence origin.y minus y. Adding the view's window position gives window
            // coordinates.
            points[i] = new float[]{at[0] + (glyphPoints[i][0] - origin.x) * scale, at[1] + (origin.y - glyphPoints[i][1]) * scale};
        }
        // 10 ms between points, so a 20-point stroke from along() lasts 190 ms.
        finger(view.getRootView(), 10, points);
    }

    /**
     * A slow finger drag along the screen from one x to another, through the window. The finger
     * rests at the end before it lifts, so nothing flings on.
     */
    static void drag(Activity screen, float fromX, float toX, float y) throws InterruptedException {
        // 31 points: 21 moving from fromX to toX and 10 more held at toX.
        float[][] points = new float[31][];
        for (int i = 0; i <= 30; i++) {
            // Math.min caps the fraction at 1 from i = 20 on. From 0 to 200, i = 10 gives x = 100
            // and i = 25 gives 200. The product is a float, so dividing by 20 keeps the fraction.
            points[i] = new float[]{fromX + (toX - fromX) * Math.min(i, 20) / 20, y};
        }
        // At 100 ms a step the finger moves for two seconds and rests for one more before the UP.
        finger(screen.getWindow().getDecorView(), 100, points);
        // Half a second for any scrolling to settle and for listeners to run.
        AppHost.runFor(500);
    }

    /** Twenty points along a median, as a finger would follow it. */
    static float[][] along(JSONArray median) throws JSONException {
        float[][] points = new float[20][];
        // The median needs at least two points; with one, segments is 0 and k becomes -1.
        int segments = median.length() - 1;
        for (int i = 0; i < 20; i++) {
            // t runs from 0 to segments in 19 equal steps, so the first and last points are the
            // median's ends. With 3 median points, i = 10 gives t ≈ 1.053, k = 1 and f ≈ 0.053.
            float t = i * segments / 19f;
            // The cap keeps k + 1 in range at i = 19, where t equals segments: k = segments - 1
            // and f = 1, which yields the last point.
            int k = Math.min((int) t, segments - 1);
            JSONArray a = median.getJSONArray(k);
            JSONArray b = median.getJSONArray(k + 1);
            float f = t - k;
            points[i] = new float[]{(float) (a.getDouble(0) + (b.getDouble(0) - a.getDouble(0)) * f),
                    (float) (a.getDouble(1) + (b.getDouble(1) - a.getDouble(1)) * f)};
        }
        return points;
    }

    /**
     * Casts without checking, so an id that is not a TextView throws ClassCastException.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The member page from the home screen's button, once its plans are shown. */
    static MemberActivity memberPage(MainActivity home) throws Exception {
        home.findViewById(R.id.buy_vip_btn).performClick();
        // opened() also fails unless the next started screen is the member page.
        MemberActivity member = opened(home, MemberActivity.class).get();
        // A non-empty order label is taken as the sign that loading has finished.
        AppHost.runUntil(() -> text(member, R.id.pay_order).length() > 0);
        return member;
    }

    /** Pays for membership on the member page, the order being paid by the test's own call. */
    static void becomeMember(MainActivity home) throws Exception {
        MemberActivity member = memberPage(home);
        // Stripping the label leaves the bare order number; parseInt throws if anything else
        // remains.
        AppHost.server.pay(Integer.parseInt(text(member, R.id.pay_order).replace("订单号：", "")));
        // The wait ends when the page finishes itself, which is taken as the page having seen the
        // payment.
        AppHost.runUntil(member::isFinishing);
    }

    /** How much the TTS service has spoken so far. */
    static int said() {
        // Used as a marker: pass it to hears() so that only speech after this point counts.
        return AppHost.server.spoken().size();
    }

    /** Waits until the app has said this since the given point. */
    static void hears(int since, String text) throws InterruptedException {
        AppHost.runUntil(() -> {
            List<String> spoken = AppHost.server.spoken();
            // Only entries from index since onward count, so earlier speech of the same text does
            // not satisfy the wait. since must not exceed the list size.
            return spoken.subList(since, spoken.size()).contains(text);
        });
    }

    /** The speech recogniser hears a phrase, once the app has opened the mic. */
    static void hear(String phrase) throws InterruptedException {
        // Waits for the app to create a recogniser; results delivered before that would have no
        // listener.
        AppHost.runUntil(() -> ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null);
        Bundle results = new Bundle();
        // putStringArrayList needs an ArrayList, hence the copy of the singleton list.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(phrase)));
        // Delivers the phrase as the recogniser's only result, to whatever listener the app
        // registered.
        Shadows.shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
    }

    /** Fails while one of the app's network threads is kept in a message loop, never handed back. */
    static void networkThreadsFree() {
        // Takes a snapshot of every live thread's stack and fails on the first OkHttp-named thread
        // that has a Looper frame in it.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                // endsWith matches both loop and loopOnce frames.
                if (thread.getKey().getName().startsWith("OkHttp") && frame.getClassName().equals("android.os.Looper")
                        && frame.getMethodName().endsWith("loop")) {
                    throw new AssertionError(thread.getKey().getName() + " is held in a message loop");
                }
            }
        }
    }

    static void toasted(String text) throws InterruptedException {
        // Passes once a toast with exactly this text has been shown at any point in the test.
        AppHost.runUntil(() -> ShadowToast.showedToast(text));
    }

    /** The screen the activity opened, started as Android would. */
    static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> screen) throws InterruptedException {
        Intent[] intent = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so successive calls see successive
        // launches in order. The assignment keeps that intent for the checks below.
        AppHost.runUntil(() -> (intent[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        // An intent without a component cannot be compared with a class name.
        assertNotEquals(null, intent[0].getComponent());
        if (!intent[0].getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("opened " + intent[0].getComponent().getClassName());
        }
        // Building from the same intent carries its extras over, and setup() drives the new screen
        // to resumed.
        return Robolectric.buildActivity(screen, intent[0]).setup();
    }
}
