/*
 * Runs a writing drill for one number from the stroke JSON passed by the reading screen. The view
 * first animates the strokes. The child then writes the number three times, and writeCount moves
 * the drill from a pink trace to a green trace to a blue write with the background made
 * transparent. After the third write the star animation and sound play, the star count shown goes
 * up by one, and config.studyStatus is set to 1 before the screen closes, so the reading screen
 * reloads on return.
 */
package com.bralavan.funschool.chineseNumber;

import android.animation.ObjectAnimator;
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

public class ChineseNumberWriteActivity extends ChatableActivity {

    private final String TAG = "ChineseNumberWriteActivity";
    private HanziWriterView hanziWriterView;
    private HanziBean hanziBean;
    private int starNumber;
    private int writeCount = 0;
    private LottieAnimationView starLottie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chinese_number_write);
        starLottie = findViewById(R.id.star_lottie);
        starLottie.setAnimationFromUrl("https://cdn.funschool.example/file/01a7a51e-fbd5-4b2e-a89a-ba54137aa9aa.json");
        // hide the star animation once it has finished
        starLottie.addAnimatorUpdateListener(animation -> {
            if (animation.getAnimatedFraction() == 1) {
                starLottie.setVisibility(View.INVISIBLE);
            }
        });

        initClickEvent();
        initHanziWriter();
        String writeJson = getIntent().getStringExtra("writeJson");
        hanziBean = new Gson().fromJson(writeJson, HanziBean.class);
        hanziWriterView.setHanziBean(hanziBean);
        // The demonstration starts 2 s after the stroke data is set.
        uiHandler.postDelayed(() -> hanziWriterView.startAnim(), 2000);

        starNumber = getIntent().getIntExtra("starNumber", 0);
        updateStarNumber();
        // The spoken instructions play only while this config flag is false; it is set true here
        // and not reset in this file, so later visits skip them.
        if (!config.playWriteCNumberTTS) {
            config.playWriteCNumberTTS = true;
            TTS.speak(getApplicationContext(), "请准确写出数字，写完就可以得到一颗星星");
        }
    }

    private void initClickEvent() {
        clickStatusChange(findViewById(R.id.back_btn));
        findViewById(R.id.back_btn).setOnClickListener(v -> {
            finish();
        });

        clickStatusChange(findViewById(R.id.previous_btn_iv));
        findViewById(R.id.previous_btn_iv).setOnClickListener(v -> {
            finish();
        });

        clickStatusChange(findViewById(R.id.play_again));
        findViewById(R.id.play_again).setOnClickListener(v -> {
            hanziWriterView.startAnim();
        });
    }

    private void initHanziWriter() {
        hanziWriterView = findViewById(R.id.hanzi_writer);
        hanziWriterView.setStrokeWidth(20);
        hanziWriterView.setNormalColor(Color.argb(0xdd, 0xdd, 0xdd, 0xdd));
        hanziWriterView.setBackgroundColor(Color.argb(0xdd, 0xdd, 0xdd, 0xdd));
        hanziWriterView.setAnimColor(Color.argb(255, 0, 0, 0));
        hanziWriterView.setWriterColor(Color.argb(255, 0, 0, 0));
        hanziWriterView.setOnStrokeWriterEndListener(strokeIndex -> {
            // A stroke sound plays after each written stroke unless nextIsLast() reports true.
            if (!hanziWriterView.nextIsLast()) {
                playOneDrawMusic();
            }
        });
        hanziWriterView.setOnAnimStrokeWriterEndListener((strokeIndex, lastStroke) -> {
            // Once the demonstration reaches its last stroke, the first guided write begins in
            // pink.
            if (lastStroke) {
                TTS.speak(getApplicationContext(), "接下来我们跟着写一次");
                hanziWriterView.setWriterColor(Color.argb(255, 255, 92, 110));
                hanziWriterView.writerHanzi();
            }
        });
        hanziWriterView.setOnWriterEndListener(() -> {
            // writeCount records how many writes are done: 0 leads to a green second write, 1
            // leads to a blue third write, and any later value ends the drill.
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
                    // An alpha of 0 hides the background for the last write, which the prompt
                    // calls writing from memory.
                    hanziWriterView.setBackgroundColor(Color.argb(0, 0xdd, 0xdd, 0xdd));
                    hanziWriterView.writerHanzi();
                }, 1500);
            } else {
                playStarMusic();
                starLottie.setVisibility(View.VISIBLE);
                starLottie.playAnimation();
                // star_bg moves between 0 and 8 px on the Y axis, and CycleInterpolator(5) turns
                // the 1000 ms run into five shakes.
                ObjectAnimator starBgMove = ObjectAnimator.ofFloat(findViewById(R.id.star_bg), View.TRANSLATION_Y.getName(), 0f, 8f);
                starBgMove.setDuration(1000);
                starBgMove.setInterpolator(new CycleInterpolator(5));
                starBgMove.start();
                // The shown count rises 1 s later, when the shake ends; it is only this screen's
                // copy of starNumber.
                uiHandler.postDelayed(() -> {
                    starNumber++;
                    updateStarNumber();
                }, 1000);
                addStar();
                // studySuccess is sent only when the learn extra is false or absent.
                if (!getIntent().getBooleanExtra("learn", false)) {
                    studySuccess(getIntent().getIntExtra("id", 0));
                }
                // The screen closes only after the praise has been spoken, and studyStatus 1 makes
                // the reading screen refresh in onRestart.
                TTS.speak(getApplicationContext(), "真棒！写的非常正确。", () -> {
                    config.setStudyStatus(1);
                    finish();
                });
            }
        });
    }

    private void updateStarNumber() {
        // Posted to uiHandler, so callers do not need to be on the UI thread.
        uiHandler.post(() -> ((TextView) findViewById(R.id.star_number)).setText(starNumber + "颗星星"));
    }
}
