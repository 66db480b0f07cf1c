/*
 * Runs a Chinese character writing lesson. It reads the character from the "writeJson" intent
 * extra, plays the stroke-order demo, then has the child trace the character three times before
 * awarding a star. Control moves through HanziWriterView callbacks: the demo's last stroke starts
 * the first trace, and each finished trace advances writeCount, which picks the colour and
 * background of the next pass. After the third pass it animates the star, raises the shown count,
 * reports progress and closes once the closing speech has finished.
 */
package com.bralavan.funschool.hanzi;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bralavan.funschool.ChatableActivity;
import com.bralavan.funschool.R;
import com.bralavan.funschool.bean.HanziBean;
import com.bralavan.funschool.config.config;
import com.bralavan.funschool.media.TTS;
import com.bralavan.funschool.util.HanziWriterView;
import com.google.gson.Gson;

public class HanZiWriteActivity extends ChatableActivity {
    private final String TAG = "HanZiWriteActivity";
    private HanziBean hanziBean;
    private LottieAnimationView starLottie;
    private HanziWriterView hanziWriterView;
    /**
     * Star total shown on screen. It starts from the "starNumber" extra, or 0 if that is absent,
     * and goes up by one when a lesson is completed.
     */
    private int starNumber;
    /**
     * Counts finished traces: 0 before the first, 1 after the first, 2 after the second. The
     * writer-end listener uses it to choose what happens next.
     */
    private int writeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_han_zi_write);

        starLottie = findViewById(R.id.star_lottie);
        starLottie.setAnimationFromUrl("https://cdn.service.example/file/01a7a51e-fbd5-4b2e-a89a-ba54137aa9aa.json");
        // Hides the star animation as soon as it reaches its last frame, so it only shows while it
        // plays after a completed lesson.
        starLottie.addAnimatorUpdateListener((ValueAnimator animation) -> {
            if (animation.getAnimatedFraction() == 1f) {
                starLottie.setVisibility(View.INVISIBLE);
            }
        });

        initClickEvent();
        initHanziWriter();

        String writeJson = this.getIntent().getStringExtra("writeJson");
        hanziBean = new Gson().fromJson(writeJson, HanziBean.class);
        hanziWriterView.setHanziBean(hanziBean);
        // Waits two seconds before playing the stroke-order demo.
        uiHandler.postDelayed(() -> {
            hanziWriterView.startAnim();
        }, 2000);

        starNumber = getIntent().getIntExtra("starNumber", 0);
        updateStarNumber();

        // The static flag makes the spoken instructions play only on the first visit while the
        // process is alive; later visits skip them.
        if (!config.playWriteHanZiTTS) {
            config.playWriteHanZiTTS = true;
            TTS.speak(getApplicationContext(), "请准确写出汉字，写完就可以得到一颗星星");
        }
    }

    private void initClickEvent() {
        clickStatusChange(findViewById(R.id.back_btn));
        findViewById(R.id.back_btn).setOnClickListener((View v) -> {
            HanZiWriteActivity.this.finish();
        });
        clickStatusChange(findViewById(R.id.previous_btn_iv));
        findViewById(R.id.previous_btn_iv).setOnClickListener((View v) -> {
            finish();
        });
        clickStatusChange(findViewById(R.id.play_again));
        findViewById(R.id.play_again).setOnClickListener((View v) -> {
            hanziWriterView.startAnim();
        });
    }

    private void initHanziWriter() {
        hanziWriterView = findViewById(R.id.hanzi_writer);
        hanziWriterView.setStrokeWidth(20);
        // The alpha is 255 - 34 = 221, so the untraced strokes and the background are a slightly
        // translucent light grey.
        hanziWriterView.setNormalColor(Color.argb(255 - 34, 221, 221, 221));
        hanziWriterView.setBackgroundColor(Color.argb(255 - 34, 221, 221, 221));
        hanziWriterView.setAnimColor(Color.argb(255, 0, 0, 0));
        hanziWriterView.setWriterColor(Color.argb(255, 0, 0, 0));
        hanziWriterView.setOnStrokeWriterEndListener((int index) -> {
            if (!hanziWriterView.nextIsLast()) {
                playOneDrawMusic();
            }
        });
        // When the demo has drawn its last stroke, the writer colour switches to pink and the
        // first trace begins.
        hanziWriterView.setOnAnimStrokeWriterEndListener((int index, boolean isLast) -> {
            if (isLast) {
                TTS.speak(getApplicationContext(), "接下来我们跟着写一次");
                hanziWriterView.setWriterColor(Color.argb(255, 255, 92, 110));
                hanziWriterView.writerHanzi();
            }
        });
        // Three passes: after the first trace a green trace starts, after the second a blue trace
        // starts with the background alpha set to 0, and after the third the star is awarded. Each
        // new trace begins 1.5 seconds after the spoken feedback starts.
        hanziWriterView.setOnWriterEndListener(() -> {
            if (writeCount == 0) {
                TTS.speak(getApplicationContext(), "不错哦，再练习一次，再写一遍吧");
                writeCount = 1;
                uiHandler.postDelayed(() -> {
                    hanziWriterView.setWriterColor(Color.argb(255, 83, 208, 76));
                    hanziWriterView.writerHanzi();
                }, 1500);
            } else if (writeCount == 1) {
                TTS.speak(getApplicationContext(), "真了不起，让我考考你，默写一次吧");
                writeCount = 2;
                uiHandler.postDelayed(() -> {
                    hanziWriterView.setWriterColor(Color.argb(255, 12, 154, 242));
                    hanziWriterView.setBackgroundColor(Color.argb(0, 221, 221, 221));
                    hanziWriterView.writerHanzi();
                }, 1500);
            } else {
                playStarMusic();
                starLottie.setVisibility(View.VISIBLE);
                starLottie.playAnimation();
                // Moves the star background between 0 and 8 px vertically. With
                // CycleInterpolator(5) over 1000 ms, it shakes five times in one second.
                ObjectAnimator animator = ObjectAnimator.ofFloat(findViewById(R.id.star_bg), "translationY", 0, 8);
                animator.setDuration(1000);
                animator.setInterpolator(new CycleInterpolator(5));
                animator.start();
                // Waits the same 1000 ms as the shake before showing the new total.
                uiHandler.postDelayed(() -> {
                    starNumber++;
                    updateStarNumber();
                }, 1000);
                addStar();
                // Progress for the lesson "id" is reported only when the "learn" extra is false or
                // absent.
                if (!getIntent().getBooleanExtra("learn", false)) {
                    studySuccess(getIntent().getIntExtra("id", 0));
                }
                // The activity closes only after this speech has finished.
                TTS.speak(getApplicationContext(), "真棒！写的非常正确。", () -> {
                    config.setStudyStatus(1);
                    finish();
                });
            }
        });
    }

    private void updateStarNumber() {
        uiHandler.post(() -> ((TextView) findViewById(R.id.star_number)).setText(starNumber + "颗星星"));
    }

    @Override
    protected void onDestroy() {
        // Pauses the writer animation before the activity is torn down.
        hanziWriterView.pauseAnim();
        super.onDestroy();
    }

}
