/*
 * The mode, with animIndex, writeIndex and wrongCount, is the state onDraw reads. Every entry
 * point (setHanziBean, startAnim, writerHanzi, toNormal) removes the pending frame first, so only
 * one demo runs at a time. The demo advances through the frame runnable on a main-thread handler,
 * redrawing about every 16 ms. Writing collects finger points in view pixels and, on lift,
 * converts them to the glyph frame with the same Positioner that onDraw uses. setHanziBean must
 * come first: with no strokes nothing is drawn or taken.
 */
package com.bralavan.funschool.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.PathParser;

import com.bralavan.funschool.bean.HanziBean;
import com.bralavan.funschool.bean.Point;
import com.bralavan.funschool.bean.Positioner;
import com.bralavan.funschool.bean.Stroke;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a character (or letter, digit, figure) from its stroke data. Over its outline, drawn in
 * the background colour, it either shows the whole character in the normal colour, animates the
 * strokes one by one in the animation colour (startAnim), or lets the child write it
 * (writerHanzi): each finger stroke is checked against the next stroke with StrokeMatch and,
 * when it matches, that stroke is filled in the writer colour.
 */
public class HanziWriterView extends View {

    /**
     * Called as each demo stroke finishes, with its index; isLast is true for the final one, after
     * which no more frames run.
     */
    public interface OnAnimStrokeWriterEndListener {
        void onAnimStrokeWriterEnd(int index, boolean isLast);
    }

    /**
     * Called with the index of each written stroke that matched; writeIndex already points past
     * it.
     */
    public interface OnStrokeWriterEndListener {
        void onStrokeWriterEnd(int index);
    }

    public interface OnWriterEndListener {
        void onWriterEnd();
    }

    /**
     * Called for each finished stroke that did not match the expected one.
     */
    public interface OnWriteWrongListener {
        void onWriteWrong();
    }

    /**
     * The modes decide what onDraw fills and whether touches are taken.
     */
    private static final int NORMAL = 0;
    private static final int ANIM = 1;
    private static final int WRITE = 2;
    /**
     * Passed to Positioner for both drawing and touch conversion, which keeps the two aligned.
     */
    private static final float PADDING = 20;
    /**
     * About sixty frames a second.
     */
    private static final long FRAME_MS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * strokes and outlines share indexes: median points for matching and the demo, outline paths
     * for filling.
     */
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Path> outlines = new ArrayList<>();
    /** The finger's points in view pixels while a stroke is being written. */
    private final List<Point> touch = new ArrayList<>();

    private int mode = NORMAL;
    /**
     * Strokes below animIndex are fully drawn; the one at it is in progress.
     */
    private int animIndex;
    /**
     * Uptime in ms at which the current demo stroke began.
     */
    private long animStart;
    /**
     * Count of strokes written correctly, which is also the index of the stroke expected next.
     */
    private int writeIndex;
    /**
     * Misses in a row on the expected stroke; reset on a match and by writerHanzi.
     */
    private int wrongCount;

    private int normalColor;
    private int backgroundColor;
    private int animColor;
    private int writerColor;
    private float strokeWidth;
    private float animPaintStrokeWidth;
    private long onePathDuration;
    private int promptWrongCount;
    private Paint fillPaint;
    private Paint linePaint;

    private OnAnimStrokeWriterEndListener animListener;
    private OnStrokeWriterEndListener strokeListener;
    private OnWriterEndListener writerEndListener;
    private OnWriteWrongListener writeWrongListener;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // Stops when another mode has been entered or the demo has finished.
            if (mode != ANIM || animIndex >= strokes.size()) {
                return;
            }
            invalidate();
            // Still inside this stroke's time: redraw and look again next frame.
            if (SystemClock.uptimeMillis() - animStart < onePathDuration) {
                handler.postDelayed(this, FRAME_MS);
                return;
            }
            // Example: with onePathDuration 1000 and 3 strokes, indexes 0, 1 and 2 finish about 1,
            // 2 and 3 seconds in, each give or take a frame.
            int index = animIndex++;
            boolean isLast = animIndex == strokes.size();
            animStart = SystemClock.uptimeMillis();
            invalidate();
            // After the last stroke no frame is posted; the view stays in ANIM with every stroke
            // filled in the animation colour.
            if (!isLast) {
                handler.postDelayed(this, FRAME_MS);
            }
            // The next frame is already posted, so a listener calling pauseAnim or startAnim
            // cancels or restarts it.
            if (animListener != null) {
                animListener.onAnimStrokeWriterEnd(index, isLast);
            }
        }
    };

    public HanziWriterView(Context context) {
        super(context);
        init();
    }

    public HanziWriterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Sets the paints and the defaults: a grey outline and character, black demo and writing,
     * one second a stroke, and a hint of the next stroke after three wrong tries.
     */
    public void init() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        // Light grey, almost opaque.
        normalColor = Color.argb(221, 221, 221, 221);
        // Equal to the normal colour, so by default the outline and the whole character look
        // alike.
        backgroundColor = normalColor;
        animColor = Color.BLACK;
        writerColor = Color.BLACK;
        strokeWidth = 20;
        animPaintStrokeWidth = 40;
        onePathDuration = 1000;
        promptWrongCount = 3;
    }

    /**
     * Shows a new character (none for null), whole and still.
     */
    public void setHanziBean(HanziBean bean) {
        // Any running demo is stopped before its strokes go away.
        handler.removeCallbacks(frame);
        strokes.clear();
        outlines.clear();
        if (bean != null && bean.strokes != null && bean.medians != null) {
            // Outlines and medians are paired by index; extra entries in the longer list are
            // ignored.
            for (int i = 0; i < Math.min(bean.strokes.size(), bean.medians.size()); i++) {
                List<Point> points = new ArrayList<>();
                for (List<Float> point : bean.medians.get(i)) {
                    // Only the first two numbers of each point are read; a point with fewer
                    // throws.
                    points.add(new Point(point.get(0), point.get(1)));
                }
                strokes.add(new Stroke(points));
                outlines.add(PathParser.createPathFromPathData(bean.strokes.get(i)));
            }
        }
        // wrongCount is left as is; writerHanzi resets it.
        mode = NORMAL;
        writeIndex = 0;
        touch.clear();
        invalidate();
    }

    /**
     * Plays the demo from the first stroke, whatever was showing before.
     */
    public void startAnim() {
        handler.removeCallbacks(frame);
        // Drops any half-written stroke.
        touch.clear();
        mode = ANIM;
        animIndex = 0;
        animStart = SystemClock.uptimeMillis();
        // Posted rather than run, so the first frame comes on the next turn of the main thread.
        handler.post(frame);
    }

    /**
     * Stops the demo where it is; no listener is called after this.
     */
    public void pauseAnim() {
        // The mode stays ANIM; startAnim is the only way on, and it starts from the first stroke.
        handler.removeCallbacks(frame);
    }

    /**
     * Starts a new round of writing from the first stroke.
     */
    public void writerHanzi() {
        handler.removeCallbacks(frame);
        mode = WRITE;
        writeIndex = 0;
        wrongCount = 0;
        touch.clear();
        invalidate();
    }

    /**
     * Back to showing the whole character, still.
     */
    public void toNormal() {
        handler.removeCallbacks(frame);
        mode = NORMAL;
        touch.clear();
        invalidate();
    }

    /**
     * While a written stroke is being reported: whether it was the character's last.
     */
    public boolean nextIsLast() {
        // checkStroke advances writeIndex before calling the stroke listener, so inside
        // onStrokeWriterEnd this is true just after the last stroke has matched.
        return writeIndex >= strokes.size();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        invalidate();
    }

    /**
     * The colour of the character's outline under everything else; transparent hides it, for
     * writing from memory.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        // The View's own background is not set, since super is not called.
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    public void setAnimColor(int animColor) {
        // No redraw here; the next frame picks the colour up.
        this.animColor = animColor;
    }

    public void setWriterColor(int writerColor) {
        this.writerColor = writerColor;
        invalidate();
    }

    /**
     * Width in pixels of the line under the finger.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * Width in pixels of the demo's pen, which fills each stroke along its median.
     */
    public void setAnimPaintStrokeWidth(int animPaintStrokeWidth) {
        this.animPaintStrokeWidth = animPaintStrokeWidth;
    }

    /**
     * Milliseconds the demo takes for one stroke.
     */
    public void setOnePathDuration(int onePathDuration) {
        this.onePathDuration = onePathDuration;
    }

    /**
     * After this many wrong tries in a row the next stroke is shown in the normal colour; 0
     * never shows it.
     */
    public void setPromptWrongCount(int promptWrongCount) {
        this.promptWrongCount = promptWrongCount;
    }

    public void setOnAnimStrokeWriterEndListener(OnAnimStrokeWriterEndListener listener) {
        this.animListener = listener;
    }

    public void setOnStrokeWriterEndListener(OnStrokeWriterEndListener listener) {
        this.strokeListener = listener;
    }

    public void setOnWriterEndListener(OnWriterEndListener listener) {
        this.writerEndListener = listener;
    }

    public void setOnWriteWrongListener(OnWriteWrongListener listener) {
        this.writeWrongListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the demo when the view leaves the window, so the handler no longer posts frames
        // for it.
        handler.removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside writing, or once every stroke is written, touches get the default handling.
        if (mode != WRITE || writeIndex >= strokes.size()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the gesture mid-stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                touch.clear();
                touch.add(new Point(event.getX(), event.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                // Samples batched since the last event are added too, so fast strokes keep their
                // shape.
                for (int h = 0; h < event.getHistorySize(); h++) {
                    touch.add(new Point(event.getHistoricalX(h), event.getHistoricalY(h)));
                }
                touch.add(new Point(event.getX(), event.getY()));
                break;
            case MotionEvent.ACTION_UP:
                touch.add(new Point(event.getX(), event.getY()));
                // Checked before clearing; the finger line vanishes on the redraw below.
                checkStroke();
                touch.clear();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped without counting as a miss.
                touch.clear();
                break;
        }
        invalidate();
        // Every touch is consumed while writing.
        return true;
    }

    private void checkStroke() {
        // Same mapping as in onDraw, so the finger and the strokes line up.
        Positioner positioner = new Positioner(getWidth(), getHeight(), PADDING);
        List<Point> userStroke = new ArrayList<>();
        for (Point point : touch) {
            Point glyphPoint = positioner.convertExternalPoint(point);
            // Repeated points are dropped so that no step has zero length.
            if (userStroke.isEmpty() || Geometry.distance(userStroke.get(userStroke.size() - 1), glyphPoint) > 0) {
                userStroke.add(glyphPoint);
            }
        }
        // A tap, or a touch that never moved, counts as neither right nor wrong.
        if (userStroke.size() < 2) {
            return;
        }
        if (StrokeMatch.getMatchData(userStroke, strokes.get(writeIndex), 1f)) {
            int index = writeIndex++;
            wrongCount = 0;
            if (strokeListener != null) {
                strokeListener.onStrokeWriterEnd(index);
            }
            // Fires only on the final stroke; after that onTouchEvent ignores touches until
            // writerHanzi.
            if (writeIndex == strokes.size() && writerEndListener != null) {
                writerEndListener.onWriterEnd();
            }
        } else {
            wrongCount++;
            if (writeWrongListener != null) {
                writeWrongListener.onWriteWrong();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing to draw before a character is set or the view is laid out.
        if (strokes.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The glyph frame (y up) onto the view, as Positioner maps the view back to it.
        Positioner positioner = new Positioner(getWidth(), getHeight(), PADDING);
        Point origin = positioner.convertExternalPoint(new Point(0, 0));
        // View pixels per glyph unit, taken from how far one pixel step in x moves in the glyph
        // frame: if one pixel is 2 glyph units, scale is 0.5. The same value is used for y.
        float scale = 1 / (positioner.convertExternalPoint(new Point(1, 0)).x - origin.x);
        canvas.save();
        // A glyph point g lands at ((g.x − origin.x)·scale, (origin.y − g.y)·scale); for example,
        // origin (−100, 1000) and scale 0.5 put (0, 900) at (50, 50).
        canvas.translate(-origin.x * scale, origin.y * scale);
        canvas.scale(scale, -scale);
        // The outline goes down first so everything else draws over it.
        fillStrokes(canvas, 0, strokes.size(), backgroundColor);
        if (mode == NORMAL) {
            fillStrokes(canvas, 0, strokes.size(), normalColor);
        } else if (mode == ANIM) {
            fillStrokes(canvas, 0, animIndex, animColor);
            if (animIndex < strokes.size()) {
                // Clamped so that a late frame never draws beyond the stroke's end.
                float fraction = Math.min(1f, (SystemClock.uptimeMillis() - animStart) / (float) onePathDuration);
                drawAnimStroke(canvas, animIndex, fraction, scale);
            }
        } else {
            fillStrokes(canvas, 0, writeIndex, writerColor);
            // The hint fills the expected stroke in the normal colour over the outline.
            if (promptWrongCount > 0 && wrongCount >= promptWrongCount && writeIndex < strokes.size()) {
                fillStrokes(canvas, writeIndex, writeIndex + 1, normalColor);
            }
        }
        // Restored first because the finger line is in view pixels.
        canvas.restore();
        if (touch.size() > 1) {
            Path line = new Path();
            line.moveTo(touch.get(0).x, touch.get(0).y);
            for (Point point : touch) {
                line.lineTo(point.x, point.y);
            }
            linePaint.setColor(writerColor);
            linePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(line, linePaint);
        }
    }

    private void fillStrokes(Canvas canvas, int from, int to, int color) {
        // A fully transparent colour skips the drawing altogether.
        if (Color.alpha(color) == 0) {
            return;
        }
        fillPaint.setColor(color);
        for (int i = from; i < to; i++) {
            canvas.drawPath(outlines.get(i), fillPaint);
        }
    }

    /**
     * The pen goes the given fraction of the way along the stroke's median, inside its outline.
     */
    private void drawAnimStroke(Canvas canvas, int index, float fraction, float scale) {
        List<Point> points = strokes.get(index).points;
        float target = strokes.get(index).getLength() * fraction;
        float walked = 0;
        Path pen = new Path();
        pen.moveTo(points.get(0).x, points.get(0).y);
        // Stops at the segment where the target falls, drawing only the part t of it.
        for (int i = 1; i < points.size() && walked < target; i++) {
            Point a = points.get(i - 1);
            Point b = points.get(i);
            float segment = Geometry.distance(a, b);
            // A zero-length segment counts as done.
            float t = segment == 0 ? 1 : Math.min(1, (target - walked) / segment);
            pen.lineTo(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t);
            walked += segment;
        }
        canvas.save();
        // Clipped to the outline so the wide round pen fills the stroke without spilling over.
        canvas.clipPath(outlines.get(index));
        linePaint.setColor(animColor);
        // The canvas is scaled, so the width is divided by scale to stay in view pixels: 40 at
        // scale 0.5 is 80 glyph units.
        linePaint.setStrokeWidth(animPaintStrokeWidth / scale);
        canvas.drawPath(pen, linePaint);
        canvas.restore();
    }
}
