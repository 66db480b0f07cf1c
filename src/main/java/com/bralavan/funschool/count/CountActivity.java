/*
 * Runs an arithmetic exercise where the child answers by tracing one or two Chinese characters.
 * getData hides the content and asks the Nlu service for an "Arithmetic" question. On the UI
 * handler it then fills the question text, loads stroke data into writer1, and into writer2 when a
 * second entry exists, setting type to 1 or 2. Finishing the last required writer plays the
 * reward, adds a star and loads a new question two seconds later; with type 2, finishing writer1
 * restarts writer2. Any voice query only repeats the prompt and restarts the writers.
 */
package com.bralavan.funschool.count;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bralavan.funschool.ChatableActivity;
import com.bralavan.funschool.R;
import com.bralavan.funschool.bean.HanziBean;
import com.bralavan.funschool.http.Nlu;
import com.bralavan.funschool.http.NluResponse;
import com.bralavan.funschool.http.contract.NluCallback;
import com.bralavan.funschool.media.TTS;
import com.bralavan.funschool.media.onTtsListener;
import com.bralavan.funschool.util.HanziWriterView;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountActivity extends ChatableActivity {
    private final String TAG = "CountActivity";
    private String desc;
    private int result;
    private String writeJson;
    private HanziWriterView writer1;
    private HanziWriterView writer2;
    private HanziBean hanziBean;
    private HanziBean hanziBean2;
    // 1 单个 ， 2 多个
    private int type = 1; // 默认1
    private TextView questionText;

    private LottieAnimationView starLottie;
    /**
     * Loaded from the reply's "stars" field, then raised by one a second after each correct answer
     * and shown by updateStarNumber.
     */
    private int starNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count);
        questionText = findViewById(R.id.question);
        // The writers are found and configured here, before getData, so they already exist when
        // its reply is handled.
        initClickEvent();
        initHanziWriter();
        getData();
        starLottie = findViewById(R.id.star_lottie);
        starLottie.setAnimationFromUrl("https://cdn.vendor.example/file/01a7a51e-fbd5-4b2e-a89a-ba54137aa9aa.json");
        // A fraction of 1 means the final frame, so the star animation disappears once it has
        // played through.
        ValueAnimator.AnimatorUpdateListener updateListener = animation -> {
            if (animation.getAnimatedFraction() == 1) {
                // 说明动画结束了
                starLottie.setVisibility(View.INVISIBLE);
            }
        };
        starLottie.addAnimatorUpdateListener(updateListener);
    }

    private void getData() {
        updateRemainingTime();
        jumpMember();
        // The content box stays hidden until a reply fills it, so the previous question is not
        // shown while the next one loads.
        uiHandler.post(() -> findViewById(R.id.content_box).setVisibility(View.INVISIBLE));
        Nlu.getInstance().click(this, "Arithmetic", new JSONObject(), new NluCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only logged, and the content box stays hidden.
                Log.e(TAG, e.toString());
            }

            @Override
            public void onNluResponse(Call call, NluResponse response) {
                JSONObject data = response.data;
                uiHandler.post(() -> {
                    // A missing key or malformed stroke JSON falls into the empty catch below,
                    // which leaves the content box hidden.
                    try {
                        Log.d(TAG, data.toString());
                        desc = data.getString("desc");
                        result = data.getInt("result");
                        questionText.setText(data.getString("name"));
                        JSONArray stroke = data.getJSONArray("stroke");
                        // Each element of "stroke" is itself a JSON string, which Gson turns into
                        // a HanziBean.
                        hanziBean = new Gson().fromJson(stroke.getString(0), HanziBean.class);
                        writer1.setHanziBean(hanziBean);
                        writer1.setBackgroundColor(Color.argb(0x00, 0xDD, 0xDD, 0xDD));
                        writer1.writerHanzi();
                        if (stroke.length() > 1) {
                            // 有两个汉字的情况
                            hanziBean2 = new Gson().fromJson(stroke.getString(1), HanziBean.class);
                            writer2.setHanziBean(hanziBean2);
                            writer2.setBackgroundColor(Color.argb(0x00, 0xDD, 0xDD, 0xDD));
                            writer2.setVisibility(View.VISIBLE);
                            writer2.writerHanzi();
                            type = 2;
                        } else {
                            // 只有一个
                            writer2.setVisibility(View.GONE);
                            writer2.toNormal();
                            type = 1;
                        }
                        // 改变大小
                        RelativeLayout writeArea = findViewById(R.id.write_area);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) writeArea.getLayoutParams();
                        if (type == 1) {
                            // The widths are fractions of the screen: one character gets a
                            // quarter, and two characters get 250/640. On a 1280-pixel screen that
                            // is 320 or 500.
                            lp.width = screenWidth * 160 / 640;
                        } else {
                            lp.width = screenWidth * 250 / 640;
                        }
                        TextView starNumberView = findViewById(R.id.star_number);
                        starNumber = data.getInt("stars");
                        starNumberView.setText(data.getInt("stars") + "颗星星");
                        findViewById(R.id.content_box).setVisibility(View.VISIBLE);
                    } catch (Exception ignored) {
                    }
                });
            }

            @Override
            public onTtsListener onTtsEnd(Call call, NluResponse response) {
                return null;
            }
        });
    }

    private void initClickEvent() {
        clickStatusChange(findViewById(R.id.back_btn));
        // 返回按钮点击事件
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
    }

    private void initHanziWriter() {
        writer1 = findViewById(R.id.write_1);
        writer1.setStrokeWidth(20);
        writer1.setPromptWrongCount(0);
        writer1.setNormalColor(Color.argb(0xDD, 0x29, 0xBA, 0x62));
        writer1.setWriterColor(Color.argb(0xFF, 0x0C, 0x9A, 0xF2));
        writer1.setBackgroundColor(Color.argb(0x00, 0xDD, 0xDD, 0xDD));
        writer1.writerHanzi();
        writer1.setOnWriteWrongListener(() -> TTS.speak(CountActivity.this, "不对哦，请好好想想"));
        // For a one-character answer, writer1 finishing is the whole answer. For two characters it
        // only starts writer2.
        writer1.setOnWriterEndListener(() -> {
            if (type == 1) {
                playStarMusic();
                TTS.speak(getApplicationContext(), "真棒！写的非常正确。");
                starLottie.setVisibility(View.VISIBLE);
                starLottie.playAnimation();
                addStar();
                // The star count goes up after 1 s and a new question loads after 2 s, so the
                // speech and animation start before the screen is replaced.
                uiHandler.postDelayed(() -> {
                    starNumber = starNumber + 1;
                    updateStarNumber();
                }, 1000);
                uiHandler.postDelayed(this::getData, 2000);
            } else {
                writer2.writerHanzi();
            }
        });
        writer2 = findViewById(R.id.write_2);
        writer2.setStrokeWidth(20);
        writer2.setPromptWrongCount(0);
        writer2.setNormalColor(Color.argb(0xDD, 0x29, 0xBA, 0x62));
        writer2.setWriterColor(Color.argb(0xFF, 0x0C, 0x9A, 0xF2));
        writer2.setBackgroundColor(Color.argb(0x00, 0xDD, 0xDD, 0xDD));
        writer2.writerHanzi();
        writer2.setOnWriteWrongListener(() -> TTS.speak(CountActivity.this, "不对哦，请好好想想"));
        // writer2 is used only for two-character answers, so finishing it always ends the question
        // with a reward.
        writer2.setOnWriterEndListener(() -> {
            playStarMusic();
            TTS.speak(getApplicationContext(), "真棒！写的非常正确。");
            starLottie.setVisibility(View.VISIBLE);
            starLottie.playAnimation();
            addStar();
            uiHandler.postDelayed(() -> {
                starNumber = starNumber + 1;
                updateStarNumber();
            }, 1000);
            uiHandler.postDelayed(this::getData, 2000);
        });
    }

    private void updateStarNumber() {
        uiHandler.post(() -> {
            TextView starView = findViewById(R.id.star_number);
            starView.setText(starNumber + "颗星星");
        });
    }

    @Override
    protected boolean onNLUQuery(String text) {
        TTS.speak(CountActivity.this, "请在右边写出答案吧");
        writer1.setBackgroundColor(Color.argb(0xDD, 0xDD, 0xDD, 0xDD));
        writer1.writerHanzi();
        if (type == 2) {
            writer2.setBackgroundColor(Color.argb(0xDD, 0xDD, 0xDD, 0xDD));
            writer2.writerHanzi();
        }
        return false;
    }
}
