/*
 * Runs a letter-writing lesson on two HanziWriterView widgets, each fed from a JSON intent extra.
 * The big letter's demo chains into the small one's, and the end of that demo starts the child's
 * writing. Each finished small letter advances writeCount, which picks the next round. Listener
 * callbacks drive the whole flow, so initHanziWriter must find and wire both views before onCreate
 * sets their data and posts the first animation. The last round plays the star effects, calls
 * addStar and studySuccess, and finishes the screen once the speech ends.
 */
package com.bralavan.funschool.word;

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

/**
 * Shows the stroke-order demo of a letter, big then small, then has the child write both three
 * times: traced in pink, again in green, then from memory in blue. A star is awarded after the
 * third round.
 */
public class WordWriteActivity extends ChatableActivity {
    private LottieAnimationView starLottie;
    private HanziWriterView bigWord, smallWord;
    private int starNumber;
    /**
     * Counts finished writing rounds: 0 during the pink trace, 1 during green and 2 during the
     * blue round from memory. Only the callback at the end of a round changes it.
     */
    private int writeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_write);

        starLottie = findViewById(R.id.star_lottie);
        starLottie.setAnimationFromUrl("https://cdn.service.example/file/01a7a51e-fbd5-4b2e-a89a-ba54137aa9aa.json");
        // Hides the star once the animation reaches its last frame, so the star is visible only
        // while it plays.
        starLottie.addAnimatorUpdateListener(animation -> {
            if (animation.getAnimatedFraction() == 1f) {
                starLottie.setVisibility(View.INVISIBLE);
            }
        });

        initClickEvent();
        initHanziWriter();

        Gson gson = new Gson();
        // Both letters arrive as JSON in the intent and are parsed into HanziBean. The demo then
        // begins two seconds after creation, not at once.
        bigWord.setHanziBean(gson.fromJson(getIntent().getStringExtra("bigWordJson"), HanziBean.class));
        smallWord.setHanziBean(gson.fromJson(getIntent().getStringExtra("smallWordJson"), HanziBean.class));
        uiHandler.postDelayed(() -> bigWord.startAnim(), 2000);

        // Starts from the count passed in, or 0 when the extra is absent, and shows it as the
        // label text.
        starNumber = getIntent().getIntExtra("starNumber", 0);
        updateStarNumber();

        // The flag lives in config and outlives this screen, so the instruction is spoken only the
        // first time the screen opens in a process. AppHost.start clears the flag for each run.
        if (!config.playWriteWordTTS) {
            config.playWriteWordTTS = true;
            TTS.speak(getApplicationContext(), "请准确写出字母，写完就可以得到一颗星星");
        }
    }

    private void initClickEvent() {
        clickStatusChange(findViewById(R.id.back_btn));
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        clickStatusChange(findViewById(R.id.previous_btn_iv));
        findViewById(R.id.previous_btn_iv).setOnClickListener(v -> finish());
        clickStatusChange(findViewById(R.id.play_again));
        findViewById(R.id.play_again).setOnClickListener(v -> bigWord.startAnim());
    }

    private void initHanziWriter() {
        bigWord = findViewById(R.id.word_big);
        smallWord = findViewById(R.id.word_small);
        for (HanziWriterView writer : new HanziWriterView[]{bigWord, smallWord}) {
            writer.setOnePathDuration(2000);
            writer.setStrokeWidth(30);
            writer.setNormalColor(Color.argb(0xdd, 0xdd, 0xdd, 0xdd));
            writer.setBackgroundColor(Color.argb(0xdd, 0xdd, 0xdd, 0xdd));
            writer.setAnimColor(Color.argb(0xff, 0x00, 0x00, 0x00));
            writer.setWriterColor(Color.argb(0xff, 0x00, 0x00, 0x00));
            // Plays the per-stroke sound after each written stroke, except when nextIsLast reports
            // true.
            writer.setOnStrokeWriterEndListener(strokeIndex -> {
                if (!writer.nextIsLast()) {
                    playOneDrawMusic();
                }
            });
        }
        // The demo shows the big letter, then the small one; then the child writes them in
        // pink, the big one first.
        bigWord.setOnAnimStrokeWriterEndListener((index, isLast) -> {
            if (isLast) {
                smallWord.startAnim();
            }
        });
        smallWord.setOnAnimStrokeWriterEndListener((index, isLast) -> {
            if (isLast) {
                TTS.speak(getApplicationContext(), "接下来我们跟着写一次");
                setWriterColor(Color.argb(0xff, 0xff, 0x5c, 0x6e));
                bigWord.writerHanzi();
            }
        });
        bigWord.setOnWriterEndListener(() -> smallWord.writerHanzi());
        // A round ends with the small letter; writeCount steps 0, 1, 2 as in the other write
        // screens.
        smallWord.setOnWriterEndListener(() -> {
            if (writeCount == 0) {
                TTS.speak(getApplicationContext(), "不错哦，再练习一次，再写一遍吧");
                writeCount = 1;
                uiHandler.postDelayed(() -> {
                    setWriterColor(Color.argb(0xff, 0x53, 0xd0, 0x4c));
                    bigWord.writerHanzi();
                }, 1500);
            } else if (writeCount == 1) {
                TTS.speak(getApplicationContext(), "真了不起，让我考考你，默写一次吧");
                writeCount = 2;
                uiHandler.postDelayed(() -> {
                    setWriterColor(Color.argb(0xff, 0x0c, 0x9a, 0xf2));
                    // Alpha 0 makes both backgrounds transparent for the blue round, dropping the
                    // grey background that initHanziWriter set for the first two rounds.
                    bigWord.setBackgroundColor(Color.argb(0x00, 0xdd, 0xdd, 0xdd));
                    smallWord.setBackgroundColor(Color.argb(0x00, 0xdd, 0xdd, 0xdd));
                    bigWord.writerHanzi();
                }, 1500);
            } else {
                playStarMusic();
                starLottie.setVisibility(View.VISIBLE);
                starLottie.playAnimation();
                for (int box : new int[]{R.id.star_bg1, R.id.star_bg2}) {
                    // Each star box moves between 0 and 8 pixels on Y. CycleInterpolator(5) turns
                    // that into five back-and-forth shakes within the 1000 ms.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(findViewById(box), View.TRANSLATION_Y.getName(), 0f, 8f);
                    animator.setDuration(1000);
                    animator.setInterpolator(new CycleInterpolator(5));
                    animator.start();
                }
                // The shown count goes up a second later, after the 1000 ms shake has ended.
                uiHandler.postDelayed(() -> {
                    starNumber++;
                    updateStarNumber();
                }, 1000);
                addStar();
                // The study result is reported by id only when the "learn" extra is false or
                // absent.
                if (!getIntent().getBooleanExtra("learn", false)) {
                    studySuccess(getIntent().getIntExtra("id", 0));
                }
                TTS.speak(getApplicationContext(), "真棒！写的非常正确。", () -> {
                    // Set before finish so WordReadActivity.onRestart loads the next letter.
                    config.setStudyStatus(1);
                    finish();
                });
            }
        });
    }

    private void setWriterColor(int color) {
        bigWord.setWriterColor(color);
        smallWord.setWriterColor(color);
    }

    /**
     * The label is the count followed by a fixed suffix, so 3 becomes 3颗星星. The update goes
     * through uiHandler instead of setting the text directly.
     */
    private void updateStarNumber() {
        uiHandler.post(() -> ((TextView) findViewById(R.id.star_number)).setText(starNumber + "颗星星"));
    }

    @Override
    protected void onDestroy() {
        // Both writers are paused before super.onDestroy, so their animations stop along with the
        // screen.
        bigWord.pauseAnim();
        smallWord.pauseAnim();
        super.onDestroy();
    }
}
