/*
 * Shows one tracing box per entry of the "nameStrokes" array in the intent's "data" JSON and
 * rewards finished characters with stars and practice counts. onCreate reads the extra and the
 * counters, then initData builds the boxes. Each writer view gets its setup one second later and
 * starts its demonstration one second after that. When a demonstration ends, the view is switched
 * to writing. Each written character bumps the shared finishNumber and, a second later,
 * starNumber. Once every character is written, the round's counters are raised, a spoken line
 * plays, all views are reset and "AddPractise" is sent through Nlu with the record's id.
 */
package com.bralavan.funschool.name;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.LinearLayout;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NameWriteActivity extends ChatableActivity {
    private final String TAG = "NameWriteActivity";
    private List<HanziWriterView> writerViewList = new ArrayList<>();
    private JSONObject data;
    /**
     * Counts characters written in the current round; set back to 0 when the round's completion
     * task runs.
     */
    private int finishNumber = 0;
    private LottieAnimationView starLottie;
    /**
     * Seeded from the "starNumber" extra, 0 when absent, and raised by one for each written
     * character.
     */
    private int starNumber;
    private int todayPractise = 0;
    private int totalPractise = 0;

    /**
     * "#" is replaced by the number of characters in the name, so a two-character name speaks "2".
     */
    private final String[] ttsResultList = {"这一次写的很好，获得#颗星星，再写一遍吧。", "这一次写的很快，获得#颗星星，再练习一次吧。", "这一次写的又快又好，获得#颗星星，我们再练习一遍吧。"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_write);
        starLottie = findViewById(R.id.star_lottie);
        starLottie.setAnimationFromUrl("https://cdn.example/file/01a7a51e-fbd5-4b2e-a89a-ba54137aa9aa.json");
        starLottie.addAnimatorUpdateListener(animation -> {
            // The star animation hides itself once its fraction reaches exactly 1.0, i.e. at its
            // last frame.
            if (animation.getAnimatedFraction() == 1.0f){
                starLottie.setVisibility(View.INVISIBLE);
            }
        });
        // On a JSONException both counters stay 0. If data was never assigned, initData's first
        // data access throws and its catch leaves the list empty.
        try {
            data = new JSONObject(getIntent().getStringExtra("data"));
            todayPractise = data.getInt("todayPractise");
            totalPractise = data.getInt("totalPractise");
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        starNumber = getIntent().getIntExtra("starNumber", 0);
        updateStarNumber();
        initData();
        clickStatusChange(findViewById(R.id.back_btn));
        findViewById(R.id.back_btn).setOnClickListener(view -> finish());
        clickStatusChange(findViewById(R.id.play_again));
        findViewById(R.id.play_again).setOnClickListener(view -> writerPlayAnimation());
    }

    private void initData() {
        // Box construction runs as a posted task rather than inline in onCreate.
        uiHandler.post(() -> {
            try {
                RelativeLayout listBox = findViewById(R.id.list_box);
                // Clears earlier boxes so a repeated build does not stack duplicates.
                listBox.removeAllViews();
                for (int i = 0; i < data.getJSONArray("nameStrokes").length(); i++) {
                    RelativeLayout box = new RelativeLayout(this);
                    // Sizes use a 640-unit design width, multiplied before dividing to limit
                    // integer truncation; with screenWidth 1280 a box is 588 by 560.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(294*screenWidth/640, 280*screenWidth/640);
                    // Boxes sit side by side via left margin only: with screenWidth 1280, box 0
                    // starts at 24 and box 1 at 644.
                    layoutParams.setMargins((i * 310 + 12) * screenWidth / 640, 0,screenWidth*20/640, 0);
                    box.setLayoutParams(layoutParams);
                    box.setBackground(getDrawable(R.drawable.img_bigstar1));
                    HanziWriterView view = new HanziWriterView(this);
                    LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(screenWidth*177/640, screenWidth*177/640);
                    viewParams.setMargins(screenWidth*58/640, 75*screenWidth/640, 0, 0);
                    view.setLayoutParams(viewParams);
                    // Copy of the loop variable so the delayed lambda can capture a fixed value.
                    int index = i;
                    // Setup runs 1000 ms after the box is added and must finish before the
                    // startAnim call queued for 2000 ms, because the stroke data is only set at
                    // its end.
                    uiHandler.postDelayed(() -> {
                        view.init();
                        view.setStrokeWidth(30);
                        view.setNormalColor(Color.argb(200,189,93,0));
                        view.setAnimColor(Color.argb(255,0,0,0));
                        view.setBackgroundColor(Color.argb(200,189,93,0));
                        view.setWriterColor(Color.argb(255,0,0,0));
                        // A stroke sound plays after each stroke unless nextIsLast reports true.
                        view.setOnStrokeWriterEndListener(strokeNum -> {
                            if (!view.nextIsLast())
                                playOneDrawMusic();
                        });
                        // When the demonstration reports finished, the view is switched to
                        // writing, the same call resetWriterView makes.
                        view.setOnAnimStrokeWriterEndListener((strokeNum, finished) -> {
                            if (finished){
                                view.writerHanzi();
                            }
                        });
                        view.setOnWriterEndListener(() -> {
                            playStarMusic();
                            // Counted per completion event, so a view completing twice in one
                            // round counts twice.
                            finishNumber++;
                            starLottie.setVisibility(View.VISIBLE);
                            starLottie.playAnimation();
                            // Shakes the box: Y offset swings by up to 8 pixels, five cycles over
                            // 1000 ms.
                            ValueAnimator valueAnimator = ObjectAnimator.ofFloat(box, View.TRANSLATION_Y.getName(), 0f, 8f);
                            valueAnimator.setDuration(1000);
                            valueAnimator.setInterpolator(new CycleInterpolator(5f));
                            valueAnimator.start();
                            // The star total rises after the 1000 ms shake instead of at once.
                            uiHandler.postDelayed(() -> {
                                starNumber++;
                                updateStarNumber();
                            },1000);
                            addStar();
                            try {
                                // The round ends when completions reach the character count, e.g.
                                // 2 for a two-character name.
                                if (finishNumber >= data.getJSONArray("nameStrokes").length()){
                                    // Runs after 1500 ms, giving the last star's shake and delayed
                                    // count time to finish first.
                                    mHandler.postDelayed(() -> {
                                        try {
                                            totalPractise++;
                                            todayPractise++;
                                            updateStarNumber();
                                            // Reset before the views are switched back to writing,
                                            // so the next round counts from zero.
                                            finishNumber = 0;
                                            Random ran = new Random();
                                            String playTts = ttsResultList[ran.nextInt(ttsResultList.length)].replace("#", data.getJSONArray("nameStrokes").length() + "");
                                            TTS.speak(getApplicationContext(),
                                                    playTts);
                                            resetWriterView();
                                            JSONObject practiseData = new JSONObject();
                                            // Sends the record's "id" as relativeId. A missing id
                                            // throws JSONException, logged below, after the
                                            // counters, speech and reset have already run.
                                            practiseData.put("relativeId", data.getInt("id"));
                                            Nlu.getInstance().click(this, "AddPractise", practiseData, new NluCallback() {
                                                @Override
                                                public onTtsListener onTtsEnd(Call call, NluResponse nluResponse) {
                                                    return null;
                                                }

                                                @Override
                                                public void onNluResponse(Call call, NluResponse nluResponse) {

                                                }

                                                @Override
                                                public void onFailure(Call call, IOException e) {

                                                }
                                            });
                                        } catch (JSONException e) {
                                            Log.e(TAG, e.toString());
                                        }
                                    },1500);
                                }
                            } catch (Exception e){
                                Log.e(TAG, e.toString());
                            }
                        });
                        try {
                            // Each array entry is a JSON string parsed by Gson into a HanziBean
                            // for the view at the same index.
                            view.setHanziBean(new Gson().fromJson(data.getJSONArray("nameStrokes").getString(index), HanziBean.class));
                        } catch (JSONException e) {
                            Log.e(TAG, e.toString());
                        }
                    }, 1000);
                    // Starts the demonstration 2000 ms after the box is built, once the stroke
                    // data is in place.
                    uiHandler.postDelayed(view::startAnim, 2000);
                    box.addView(view);
                    // writerViewList keeps the same order as nameStrokes and listBox.
                    writerViewList.add(view);
                    listBox.addView(box);
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        });
    }

    /**
     * Calls writerHanzi on every view. Used after a completed round and on destroy.
     */
    private void resetWriterView(){
        for (int i = 0; i < writerViewList.size(); i++) {
            writerViewList.get(i).writerHanzi();
        }
    }

    /**
     * Replays the stroke demonstration on every view for the "play again" button.
     */
    private void writerPlayAnimation(){
        for (int i = 0; i < writerViewList.size(); i++) {
            writerViewList.get(i).startAnim();
        }
    }

    /**
     * The texts are set in a posted task, so they show the field values at the time it runs, not
     * at the time of the call.
     */
    private void updateStarNumber(){
        uiHandler.post(() -> {
            ((TextView)findViewById(R.id.star_number)).setText(starNumber + "颗星星");
            ((TextView)findViewById(R.id.today_practise)).setText("今日 " + todayPractise);
            ((TextView)findViewById(R.id.total_practise)).setText("累计 " + totalPractise);
        });
    }

    @Override
    protected void onDestroy() {
        // Views are reset before the base class tears the activity down.
        resetWriterView();
        super.onDestroy();
    }

}
