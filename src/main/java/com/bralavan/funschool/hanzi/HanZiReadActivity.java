/*
 * Shows one character's lesson and its study plan, filled from Nlu click responses. onCreate sends
 * a HanZi click, and the response reaches initData. On uiHandler, initData reads every field,
 * loads the stroke data into hanziWriterView, builds the plan tiles and only then reveals
 * content_box. The stroke animation loops; the first full run after each load speaks followDesc
 * and opens the mic, gated by playTTS. The next button or a non-empty onNLUQuery result opens
 * HanZiWriteActivity. A plan tile sends ChooseStudyPlan and reloads, and onRestart reloads when
 * config.studyStatus is 1.
 */
package com.bralavan.funschool.hanzi;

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

public class HanZiReadActivity extends ChatableActivity {
    private final String TAG="HanZiReadActivity";
    private LinearLayout backBtnLy;
    private TextView starNumberTv;
    private ImageView readIv;
    private HanziWriterView hanziWriterView;

    /**
     * Raw stroke JSON from the response; it is parsed into hanziBean for the animation and also
     * forwarded unparsed to HanZiWriteActivity.
     */
    private String writeJson;
    private HanziBean hanziBean;
    private String desc,followDesc;
    private int id;
    private boolean learn;
    private int starNumber;

    /**
     * One entry per LearnPlan list item, with keys id, name and light_up; replaced wholesale on
     * each initData and read by the tiles' click handlers.
     */
    private List<JSONObject> planList=new ArrayList<>();
    private JSONObject learnPlan;
    /**
     * LearnPlan type from the last load, sent back with the chosen tile id in ChooseStudyPlan.
     */
    private int type;
    private String groupWord;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_han_zi_read);
        // Kept hidden until initData has read every field, so half-filled labels never show.
        findViewById(R.id.content_box).setVisibility(View.INVISIBLE);
        backBtnLy=findViewById(R.id.back_btn);
        starNumberTv=findViewById(R.id.star_number);
        readIv=findViewById(R.id.read_btn);
        initClickEvent();
        initHanziWriter();

        ImageView view = findViewById(R.id.write_bg);
        Glide.with(this).load("https://dbp-resource.cdn.bcebos.com/f78aae59-626c-ad34-cb45-e446d74cea30/%E5%86%99%E5%AD%97%E6%A1%86%20%281%29.png").into(view);

        // The thread this callback runs on does not matter for the views, since initData posts all
        // view work to uiHandler.
        Nlu.getInstance().click(this, "HanZi", new JSONObject(), new NluCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, e.toString());
            }

            @Override
            public void onNluResponse(Call call, NluResponse response) {
                initData(response.data);
            }

            @Override
            public onTtsListener onTtsEnd(Call call, NluResponse response) {
                return null;
            }
        });
    }




    /**
     * True once the animation-end prompt has played for the current load. initData clears it and
     * onPause sets it, so the looping animation prompts at most once per load.
     */
    private boolean playTTS=false;
    private void initData(JSONObject jsonObject){
        updateRemainingTime();
        jumpMember();
        uiHandler.post(()->{
            try {

                Log.d(TAG, jsonObject.toString());
                // Speech starts before the remaining keys are read, so it plays even if a later
                // key is missing and the content stays hidden.
                TTS.speak(this,jsonObject.getString("desc"));
                playTTS=false;
                desc=jsonObject.getString("desc");
                followDesc= jsonObject.getString("followDesc");
                id=jsonObject.getInt("id");
                learn= jsonObject.getBoolean("learn");
                writeJson=jsonObject.getString("stroke");
                hanziBean=new Gson().fromJson(writeJson, HanziBean.class);
                hanziWriterView.setHanziBean(hanziBean);
                // The running animation is paused, and the new strokes start 1000 ms later on
                // uiHandler.
                hanziWriterView.pauseAnim();

                uiHandler.postDelayed(()->{
                    hanziWriterView.startAnim();
                },1000);
                TextView starNumberTv = findViewById(R.id.star_number);
                starNumber=jsonObject.getInt("stars");
                starNumberTv.setText(jsonObject.getInt("stars") + "颗星星");
                TextView pinyinTv = findViewById(R.id.pinyin);
                pinyinTv.setText(jsonObject.getString("pinyin"));
                TextView tone = findViewById(R.id.tone);
                tone.setText("声调：" + jsonObject.getString("tone"));
                TextView explain = findViewById(R.id.explain);
                explain.setText("解释：" + jsonObject.getString("explain"));
                TextView groupWords = findViewById(R.id.group_words);
                groupWord=jsonObject.getString("word");
                groupWords.setText("组词：" + jsonObject.getString("word"));

                //初始化当前学习计划
                learnPlan=jsonObject.getJSONObject("LearnPlan");
                // learnPlan needs "type" and "list". Each list entry needs id, name and learn, or
                // the whole update is abandoned.
                type = learnPlan.getInt("type");
                planList = new ArrayList<>();
                for(int i=0;i<learnPlan.getJSONArray("list").length();i++){
                    JSONObject json = new JSONObject();

                    json.put("id", learnPlan.getJSONArray("list").getJSONObject(i).getInt("id"));
                    json.put("name", learnPlan.getJSONArray("list").getJSONObject(i).getString("name"));
                    // learn is read as a string and stored under light_up. initStudyPlanList reads
                    // it back with getBoolean, which org.json accepts for the strings true and
                    // false, so a value of "true" lights the tile.
                    json.put("light_up", learnPlan.getJSONArray("list").getJSONObject(i).getString("learn"));
                    planList.add(json);
                }
                initStudyPlanList();
                // Reached only when every read above succeeded. Any exception lands in the empty
                // catch, leaving content_box hidden and the fields assigned before the failure
                // updated.
                findViewById(R.id.content_box).setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        });
    }


    private void initClickEvent() {
        clickStatusChange(backBtnLy);
        backBtnLy.setOnClickListener((v) -> {
            finish();
        });

        clickStatusChange(readIv);
        readIv.setOnClickListener((v) -> {
            // followDesc is spoken first, and the mic opens only from the speech-end callback.
            TTS.speak(this, followDesc,()->{
                TTS.openMic(getApplicationContext());
            });
        });

        clickStatusChange(findViewById(R.id.next_btn_iv));
        findViewById(R.id.next_btn_iv).setOnClickListener(view->{
            // Same four extras as onNLUQuery; before any load they are null, 0, 0 and false.
            Intent intent = new Intent(this, HanZiWriteActivity.class);
            intent.putExtra("writeJson", writeJson);
            intent.putExtra("starNumber", starNumber);
            intent.putExtra("id", id);
            intent.putExtra("learn", learn);
            startActivity(intent);
        });

        clickStatusChange(findViewById(R.id.study_plan_btn));
        findViewById(R.id.study_plan_btn).setOnClickListener(view->{
            // INVISIBLE rather than GONE keeps the popup's layout space between show and hide.
            findViewById(R.id.plan_popup).setVisibility(View.VISIBLE);
        });

        clickStatusChange(findViewById(R.id.close_popup));
        findViewById(R.id.close_popup).setOnClickListener(view->{
            findViewById(R.id.plan_popup).setVisibility(View.INVISIBLE);
        });


    }
    private void initHanziWriter(){
        hanziWriterView = findViewById(R.id.hanzi_writer);
        hanziWriterView.setNormalColor(Color.argb(221,221, 221,221));
        hanziWriterView.setBackgroundColor(Color.argb(221,221, 221,221));
        hanziWriterView.setAnimColor(Color.argb(255,0, 0,0));
        hanziWriterView.setWriterColor(Color.argb(255,0, 0,0));
        // Called with isAnimEnd true once the whole character has been drawn. The animation then
        // restarts 2000 ms later, so it loops. The first end per load also speaks followDesc and
        // opens the mic.
        hanziWriterView.setOnAnimStrokeWriterEndListener((animIndex, isAnimEnd) -> {
            if (isAnimEnd){
                mHandler.postDelayed(()->{
                    hanziWriterView.startAnim();
                },2000);
                if (!playTTS){
                    playTTS=true;
                    TTS.speak(this,followDesc,()->{
                        TTS.openMic(this);
                    });
                }
            }
        });
    }




    private void initStudyPlanList(){
        RelativeLayout layout = findViewById(R.id.plan_list);
        // Old tiles are removed so that a reload does not stack a second grid on the first.
        layout.removeAllViews();
        try {
            for(int i=0;i<planList.size();i++) {
                RelativeLayout layout1 = new RelativeLayout(this);
                // Sizes and margins scale a 640-unit layout by screenWidth, with six columns. At
                // screenWidth 1280 a tile is 108 by 102. Tile i = 7 sits in row 1, column 1, with
                // left margin (28 + 64) * 1280 / 640 = 184 and top margin 69 * 1280 / 640 = 138.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth * 54 / 640, screenWidth * 51 / 640);
                layoutParams.setMargins((28 + i % 6 * 64) * screenWidth / 640, i / 6 * 69 * screenWidth / 640, 0, 20 * screenWidth / 640);//一共六列
                layout1.setLayoutParams(layoutParams);
                ImageView view = new ImageView(this);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // light_up picks both the star drawable and the text color, so lit and unlit tiles
                // differ in both.
                if(planList.get(i).getBoolean("light_up")){
                    Glide.with(this).load(getDrawable(R.drawable.tipbg_starnor)).into(view);
                }else{
                    Glide.with(this).load(getDrawable(R.drawable.tipbg_stargray)).into(view);
                }
                layout1.addView(view);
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
                // A per-iteration copy of i, since the lambda can only capture an effectively
                // final variable.
                int planIndex = i;
                layout1.setOnClickListener((v) -> {
                    hanziWriterView.writerHanzi();
                    JSONObject json = new JSONObject();
                    // If reading the id fails, the error is logged and the request still goes out
                    // with only type.
                    try {
                        json.put("type", type);
                        json.put("id", planList.get(planIndex).getInt("id"));
                    }catch(Exception e) {
                        Log.e(TAG, e.toString());
                    }
                    Nlu.getInstance().click(this, "ChooseStudyPlan", json, new NluCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e(TAG, e.toString());
                        }

                        @Override
                        public void onNluResponse(Call call, NluResponse response) {
                            initData(response.data);
                            // Queued on uiHandler after initData's own posted update, so the popup
                            // closes even when parsing the new data fails.
                            uiHandler.post(() -> {
                                findViewById(R.id.plan_popup).setVisibility(View.INVISIBLE);
                            });
                        }

                        @Override
                        public onTtsListener onTtsEnd(Call call, NluResponse response) {
                            return null;
                        }
                    });
                });
                layout.addView(layout1);
            }
        }catch(Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    protected void onRestart() {
        // studyStatus 1 triggers a fresh HanZi load on return. It is reset to 0 first, so a later
        // restart reloads only if it is set again.
        if (config.studyStatus == 1){
            uiHandler.post(()->{
                findViewById(R.id.content_box).setVisibility(View.INVISIBLE);
            });
            config.setStudyStatus(0);
            Nlu.getInstance().click(this, "HanZi", new JSONObject(), new NluCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, e.toString());
                    // The earlier content shows again, so the screen is not left blank.
                    uiHandler.post(() -> findViewById(R.id.content_box).setVisibility(View.VISIBLE));
                }
                @Override
                public void onNluResponse(Call call, NluResponse response) {
                    initData(response.data);
                }
                @Override
                public onTtsListener onTtsEnd(Call call, NluResponse response) {
                    return null;
                }
            });
        }
        super.onRestart();
    }

    @Override
    protected boolean onNLUQuery(String name) {
        // An empty result is ignored; any other text plays the success sound and opens the writing
        // screen. false is returned in both cases.
        if(name.isEmpty()){
            return false;
        }
        playReadRightMusic();
        Intent intent = new Intent(HanZiReadActivity.this, HanZiWriteActivity.class);
        intent.putExtra("writeJson", writeJson);
        intent.putExtra("starNumber", starNumber);
        intent.putExtra("id", id);
        intent.putExtra("learn", learn);
        startActivity(intent);
        return false;
    }

    @Override
    protected void onPause() {
        // Blocks the animation-end prompt after the pause until the next initData clears the flag.
        playTTS=true;
        super.onPause();
    }
}
