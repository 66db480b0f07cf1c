/*
 * Runs the writing practice for the lesson's number. The stroke JSON from the intent plays as a
 * demo 2000 ms after start. When the demo ends, the child writes the character three times, with
 * writeCount tracking the round and each round changing the writer color; the last round also
 * makes the background color transparent. The third completed write plays the star animation and
 * sound and shakes the star background. It then raises the star count, calls addStar, and calls
 * studySuccess when the lesson was not yet learned. After the praise speech it sets study status 1
 * and finishes, so the read screen reloads.
 */
package com.bralavan.funschool.number;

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

public class NumberWriteActivity extends ChatableActivity {
    private final String TAG = "NumberWriteActivity";
    private LottieAnimationView starLottie;
    private HanziWriterView hanziWriterView;
    private HanziBean hanziBean;
    private int starNumber;
    /**
     * Write round counter: 0 before the first write ends, 1 after it, 2 for the final write.
     */
    private int writeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_write);


        starLottie = findViewById(R.id.star_lottie);

        starLottie.setAnimationFromUrl("https://cdn.lessons.example/file/01a7a51e-fbd5-4b2e-a89a-ba54137aa9aa.json");
        // Hides the star animation once it reaches its last frame, so it only shows during the
        // reward.
        starLottie.addAnimatorUpdateListener(animation -> {
            if (animation.getAnimatedFraction() == 1f) {
                starLottie.setVisibility(View.INVISIBLE);
            }
        });


        initClickEvent();

        initHanziWriter();

        // Comes from the read screen's extras; it is parsed exactly as the read screen parses it.
        String writeJson = getIntent().getStringExtra("writeJson");
        hanziBean = new Gson().fromJson(writeJson, HanziBean.class);

        hanziWriterView.setHanziBean(hanziBean);
        uiHandler.postDelayed(()->{
            hanziWriterView.startAnim();
        }, 2000);

        // Defaults to 0 when the extra is absent.
        starNumber = getIntent().getIntExtra("starNumber", 0);

        updateStarNumber();

        // The instruction is spoken only while the shared config flag is unset; setting it first
        // keeps later visits from repeating it.
        if (!config.playWriteNumberTTS) {
            config.playWriteNumberTTS = true;
            TTS.speak(this.getApplicationContext(), "请准确写出数字，写完就可以得到一颗星星");
        }
    }

    private void initClickEvent() {
        clickStatusChange(findViewById(R.id.back_btn));
        findViewById(R.id.back_btn).setOnClickListener(v -> {
            finish();
        });

        clickStatusChange(findViewById(R.id.previous_btn_iv));
        // Returns to the read screen without setting study status, so onRestart there does not
        // refetch.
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
        hanziWriterView.setOnePathDuration(2000);
        hanziWriterView.setStrokeWidth(30);
        hanziWriterView.setNormalColor(Color.argb(0xdd, 0xdd, 0xdd, 0xdd));
        hanziWriterView.setBackgroundColor(Color.argb(0xdd, 0xdd, 0xdd, 0xdd));
        hanziWriterView.setAnimColor(Color.argb(0xff, 0x00, 0x00, 0x00));
        hanziWriterView.setWriterColor(Color.argb(0xff, 0x00, 0x00, 0x00));

        // Plays a per-stroke sound after each written stroke unless nextIsLast reports true.
        hanziWriterView.setOnStrokeWriterEndListener((strokeNumber) -> {
            if (!hanziWriterView.nextIsLast()) {
                playOneDrawMusic();
            }
        });

        // After the demo finishes once, the first guided write starts in the first round's color.
        hanziWriterView.setOnAnimStrokeWriterEndListener((index, end) -> {
            if (end){
                TTS.speak(this.getApplicationContext(), "接下来我们跟着写一次");
                hanziWriterView.setWriterColor(Color.argb(0xff, 0xff, 0x5c, 0x6e));
                hanziWriterView.writerHanzi();
            }
        });

        // Each completed write moves to the next round after 1500 ms. The second round changes
        // color, and the third also makes the background transparent before the reward branch
        // runs.
        hanziWriterView.setOnWriterEndListener(()->{
            if (writeCount == 0) {
                TTS.speak(this.getApplicationContext(), "不错哦，再练习一次，再写一遍吧");
                writeCount = 1;
                uiHandler.postDelayed(()->{
                    hanziWriterView.setWriterColor(Color.argb(0xff, 0x53, 0xd0, 0x4c));
                    hanziWriterView.writerHanzi();
                }, 1500);
            } else if (writeCount == 1) {
                TTS.speak(this.getApplicationContext(), "真了不起，让我考考你，默写一次吧");
                writeCount = 2;
                uiHandler.postDelayed(()->{
                    hanziWriterView.setWriterColor(Color.argb(0xff, 0x0c, 0x9a, 0xf2));
                    hanziWriterView.setBackgroundColor(Color.argb(0x00, 0xdd, 0xdd, 0xdd));
                    hanziWriterView.writerHanzi();
                }, 1500);
            } else {
                playStarMusic();
                starLottie.setVisibility(View.VISIBLE);
                starLottie.playAnimation();

                // CycleInterpolator(5) makes translationY swing between 0 and 8 five times over
                // the 1000 ms.
                ObjectAnimator animator = ObjectAnimator
                        .ofFloat(findViewById(R.id.star_bg), View.TRANSLATION_Y.getName(), 0f,8f);
                animator.setDuration(1000);
                animator.setInterpolator(new CycleInterpolator(5));
                animator.start();

                // Delayed 1000 ms so the count rises as the shake ends.
                uiHandler.postDelayed(() -> {
                    starNumber++;
                    updateStarNumber();
                }, 1000);

                addStar();


                // learn and id come from the read screen's extras, defaulting to false and 0.
                boolean learn = getIntent().getBooleanExtra("learn",false);
                if (!learn){
                    int id = getIntent().getIntExtra("id",0);
                    studySuccess(id);
                }

                // Status 1 is set before finishing, so the read screen's onRestart refetches the
                // lesson.
                TTS.speak(this.getApplicationContext(), "真棒！写的非常正确。", ()->{
                    config.setStudyStatus(1);
                    finish();
                });
            }
        });
    }



    /**
     * Posted to uiHandler so callers on any thread update the label safely, for example "5颗星星".
     */
    private void updateStarNumber(){
        uiHandler.post(() -> {
            TextView starNumberTv = findViewById(R.id.star_number);
            starNumberTv.setText(starNumber + "颗星星");
        });
    }
}
