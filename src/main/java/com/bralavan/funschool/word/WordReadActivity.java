/*
 * Shows a character-reading lesson: it requests lesson data, loads two stroke-animation views from
 * JSON, plays a looping animation, and speaks a prompt before opening the microphone. Each
 * "Letter" or "ChooseStudyPlan" response goes through initData, which does its view work inside
 * uiHandler.post. Data then flows into fields that the next button and onNLUQuery forward as
 * extras to WordWriteActivity. The two views' end listeners drive the animation loop; playTTS
 * makes the spoken follow-up prompt start at most once per loaded lesson. A study-plan popup lists
 * plan items as star tiles, and tapping a tile requests that plan and reloads through initData.
 */
package com.bralavan.funschool.word;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralavan.funschool.ChatableActivity;
import com.bralavan.funschool.R;
import com.bralavan.funschool.bean.HanziBean;
import com.bralavan.funschool.config.config;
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

import okhttp3.Call;

import org.json.JSONObject;

public class WordReadActivity extends ChatableActivity {

    private final String TAG = "WordReadActivity";

    private JSONObject learnPlan;
    private List<JSONObject> planList = new ArrayList<>();
    private String followDesc, desc;
    /**
     * Stroke JSON is kept as raw strings so it can be passed unchanged to WordWriteActivity;
     * hanziBean and hanziBean2 are the parsed forms for this screen.
     */
    private String bigWordJson;
    private String smallWordJson;
    private int starNumber;

    private HanziBean hanziBean,hanziBean2;

    private int id;
    private boolean learn;
    private HanziWriterView bigWord, smallWord;
    private int type;

    /**
     * initData sets this to false. It becomes true when the follow prompt starts after the first
     * full animation cycle, and on pause, so the prompt is not repeated on later cycles.
     */
    private boolean playTTS = false;
    private String word;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_read);
        // The content stays hidden until initData fills it in; a parse failure there leaves it
        // hidden.
        findViewById(R.id.content_box).setVisibility(View.INVISIBLE);
        initClickEvent();
        initHanziWriter();
        Nlu.getInstance().click(this, "Letter", new JSONObject(), new NluCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, e.toString());
            }

            @Override
            public void onNluResponse(Call call, NluResponse nluResponse) {
                initData(nluResponse.data);
            }

            @Override
            public onTtsListener onTtsEnd(Call call, NluResponse nluResponse) {
                return null;
            }
        });
    }

    /**
     * Any missing or mistyped key throws inside the posted block and is logged at the catch.
     * Fields read before that point keep their new values and the rest keep their old ones, and
     * content_box is not made visible.
     */
    private void initData(JSONObject data){
        updateRemainingTime();
        jumpMember();
        uiHandler.post(() -> {
            try {
                Log.d(TAG, data.toString());
                TTS.speak(this, data.getString("desc"));
                // Reset here so the first animation cycle of the newly loaded lesson speaks the
                // follow prompt again.
                playTTS = false;
                id = data.getInt("id");
                learn = data.getBoolean("learn");
                desc = data.getString("desc");
                followDesc = data.getString("followDesc");
                word = data.getString("word");
                bigWordJson = data.getString("bigStroke");
                smallWordJson = data.getString("smallStroke");

                hanziBean = new Gson().fromJson(bigWordJson, HanziBean.class);
                bigWord.setHanziBean(hanziBean);
                hanziBean2 = new Gson().fromJson(smallWordJson, HanziBean.class);
                smallWord.setHanziBean(hanziBean2);
                // Both views are paused before the big one restarts after 1000 ms. Its end
                // listener then starts the small one, whose end listener restarts the big one,
                // which gives an endless alternation.
                bigWord.pauseAnim();
                smallWord.pauseAnim();
                uiHandler.postDelayed(() -> bigWord.startAnim(), 1000);

                ImageView imageView = findViewById(R.id.right_gif);
                Glide.with(this).load(data.getString("gif")).into(imageView);

                TextView textView = findViewById(R.id.star_number);
                starNumber = data.getInt("stars");
                textView.setText(data.getInt("stars") +"颗星星");
                learnPlan = data.getJSONObject("LearnPlan");
                type = learnPlan.getInt("type");
                // Rebuilt from scratch on each load, so tiles from an earlier plan do not carry
                // over.
                planList = new ArrayList<>();
                for(int i = 0; i < learnPlan.getJSONArray("list").length(); i++){
                    JSONObject object = new JSONObject();
                    object.put("id", learnPlan.getJSONArray("list").getJSONObject(i).getInt("id"));
                    object.put("name", learnPlan.getJSONArray("list").getJSONObject(i).getString("name"));
                    // light_up takes the "learn" value read as a string. initStudyPlanList reads
                    // it with getBoolean, which org.json accepts for the strings "true" and
                    // "false".
                    object.put("light_up", learnPlan.getJSONArray("list").getJSONObject(i).getString("learn"));
                    planList.add(object);
                }
                initStudyPlanList();
                findViewById(R.id.content_box).setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        });
    }

    private void initClickEvent(){
        clickStatusChange(findViewById(R.id.back_btn));
        findViewById(R.id.back_btn).setOnClickListener(view -> finish());
        clickStatusChange(findViewById(R.id.read_btn));
        findViewById(R.id.read_btn).setOnClickListener(view -> {
            // Speaks followDesc, waits 200 ms, speaks the word, then opens the microphone; the
            // recognized text arrives in onNLUQuery.
            TTS.speak(this, followDesc, () -> mHandler.postDelayed(() -> TTS.speak(this, word, () -> {
                TTS.openMic(getApplicationContext());
            }), 200));
        });
        clickStatusChange(findViewById(R.id.next_btn_iv));
        findViewById(R.id.next_btn_iv).setOnClickListener(view -> {
            // Same extras as onNLUQuery. If no data has loaded yet, the strings are null and the
            // numbers and flag keep their defaults.
            Intent intent = new Intent(this, WordWriteActivity.class);
            intent.putExtra("bigWordJson", bigWordJson);
            intent.putExtra("smallWordJson", smallWordJson);
            intent.putExtra("starNumber", starNumber);
            intent.putExtra("id", id);
            intent.putExtra("learn", learn);
            startActivity(intent);
        });
        clickStatusChange(findViewById(R.id.study_plan_btn));
        findViewById(R.id.study_plan_btn).setOnClickListener(view -> {
            findViewById(R.id.plan_popup).setVisibility(View.VISIBLE);
        });
        clickStatusChange(findViewById(R.id.close_popup));
        findViewById(R.id.close_popup).setOnClickListener(view -> {
            findViewById(R.id.plan_popup).setVisibility(View.INVISIBLE);
        });
    }

    /**
     * Both views get identical settings. Their end listeners form the animation loop: big
     * finishing starts small, and small finishing restarts big and, once per load, the spoken
     * prompt.
     */
    private void initHanziWriter(){
        bigWord = findViewById(R.id.word_big);
        bigWord.setOnePathDuration(2000);
        bigWord.setAnimPaintStrokeWidth(40);
        bigWord.setNormalColor(Color.argb(221,221,221,221));
        bigWord.setBackgroundColor(Color.argb(221,221,221,221));
        bigWord.setAnimColor(Color.argb(255,0,0,0));
        bigWord.setWriterColor(Color.argb(255,0,0,0));
        bigWord.setOnAnimStrokeWriterEndListener((hanziIndex, isAnimEnd) -> {
            if(isAnimEnd){
                smallWord.startAnim();
            }
        });
        smallWord = findViewById(R.id.word_small);
        smallWord.setOnePathDuration(2000);
        smallWord.setAnimPaintStrokeWidth(40);
        smallWord.setNormalColor(Color.argb(221,221,221,221));
        smallWord.setBackgroundColor(Color.argb(221,221,221,221));
        smallWord.setAnimColor(Color.argb(255,0,0,0));
        smallWord.setWriterColor(Color.argb(255,0,0,0));
        smallWord.setOnAnimStrokeWriterEndListener((hanziIndex, isAnimEnd) -> {
            if(isAnimEnd){
                bigWord.startAnim();
                if(!playTTS){
                    playTTS = true;
                    TTS.speak(WordReadActivity.this, followDesc, () -> mHandler.postDelayed(() -> TTS.speak(this, word, () -> {
                        TTS.openMic(getApplicationContext());
                    }), 200));
                }
            }
        });
    }

    /**
     * Tiles sit in a grid of six per row, sized from a 640-wide layout. Example: screenWidth 1280
     * and i = 7 give column 1 with left margin 1280*(28+64)/640 = 184, row 1 with top margin
     * 69*1280/640 = 138, and a 108 x 102 tile.
     */
    private void initStudyPlanList(){
        RelativeLayout layout = findViewById(R.id.plan_list);
        // Cleared first because each reload through initData calls this again.
        layout.removeAllViews();
        try {
            for(int i = 0; i < planList.size(); i++){
                RelativeLayout layout1 = new RelativeLayout(this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth * 54 / 640, screenWidth * 51 / 640);
                params.setMargins(screenWidth * (28 + i % 6 * 64) / 640, i / 6 * 69 * screenWidth / 640, 0, screenWidth * 20 / 640);
                layout1.setLayoutParams(params);
                ImageView img1 = new ImageView(this);
                img1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if(planList.get(i).getBoolean("light_up")){
                    Glide.with(this).load(getDrawable(R.drawable.tipbg_starnor)).into(img1);
                }else{
                    Glide.with(this).load(getDrawable(R.drawable.tipbg_stargray)).into(img1);
                }
                layout1.addView(img1);
                TextView textView = new TextView(this);
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                textView.setGravity(Gravity.CENTER);
                textView.setText(planList.get(i).getString("name"));
                if(planList.get(i).getBoolean("light_up")){
                    textView.setTextColor(Color.parseColor("#BD5D00"));
                }else{
                    textView.setTextColor(Color.parseColor("#B9C9DD"));
                }
                textView.setTextSize(32);
                layout1.addView(textView);
                // A copy of i that the click lambda can capture.
                int index = i;
                layout1.setOnClickListener(view -> {
                    bigWord.writerHanzi();
                    smallWord.writerHanzi();
                    JSONObject data = new JSONObject();
                    try {
                        // If building the request fails, the error is logged and the request is
                        // still sent with whatever keys were set.
                        data.put("type",type);
                        data.put("id",planList.get(index).getInt("id"));
                    }catch (Exception e){
                        Log.e(TAG, e.toString());
                    }
                    Nlu.getInstance().click(this, "ChooseStudyPlan", data, new NluCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e(TAG, e.toString());
                        }

                        @Override
                        public void onNluResponse(Call call, NluResponse nluResponse) {
                            // The new plan's data replaces the screen through initData, then the
                            // popup is closed.
                            initData(nluResponse.data);
                            uiHandler.post(() -> {
                                findViewById(R.id.plan_popup).setVisibility(View.INVISIBLE);
                            });
                        }

                        @Override
                        public onTtsListener onTtsEnd(Call call, NluResponse nluResponse) {
                            return null;
                        }
                    });
                });
                layout.addView(layout1);
            }
        }catch (Exception e){
            Log.e(TAG, e.toString());
        }
    }

    @Override
    protected void onRestart() {
        // Reloads the screen only when studyStatus is 1, and resets it to 0 so the reload happens
        // once per flag set. The content is hidden until initData, or a failed request, shows it
        // again.
        if(config.studyStatus == 1){
            uiHandler.post(() -> {
                findViewById(R.id.content_box).setVisibility(View.INVISIBLE);
            });
            config.setStudyStatus(0);
            Nlu.getInstance().click(this, "Letter", new JSONObject(), new NluCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, e.toString());
                    // The earlier content shows again, so the screen is not left blank.
                    uiHandler.post(() -> findViewById(R.id.content_box).setVisibility(View.VISIBLE));
                }

                @Override
                public void onNluResponse(Call call, NluResponse nluResponse) {
                    initData(nluResponse.data);
                }

                @Override
                public onTtsListener onTtsEnd(Call call, NluResponse nluResponse) {
                    return null;
                }
            });
        }
        super.onRestart();
    }

    @Override
    protected boolean onNLUQuery(String text) {
        // Empty recognition is ignored. Any non-empty text counts as a correct reading: it plays
        // the success sound and opens the writing screen.
        if(text.isEmpty()){
            return false;
        }
        playReadRightMusic();
        Intent intent = new Intent(this, WordWriteActivity.class);
        intent.putExtra("bigWordJson", bigWordJson);
        intent.putExtra("smallWordJson", smallWordJson);
        intent.putExtra("starNumber", starNumber);
        intent.putExtra("id", id);
        intent.putExtra("learn", learn);
        startActivity(intent);
        return false;
    }

    @Override
    protected void onPause() {
        // Blocks the spoken prompt from starting from an animation end while the screen is paused;
        // the next initData clears it.
        playTTS = true;
        super.onPause();
    }
}
