/*
 * Runs one number lesson screen. It asks Nlu for the "ArabicNumbers" lesson, and initData fills
 * the stroke demo, the star count and the study-plan popup from the reply. After the reply's
 * speech ends, an onTtsEnd listener calls initNumberList with resData's "name" and "image" to
 * count out that many pictures aloud. Every reply goes through initData: the first load, a chosen
 * plan, and the reload in onRestart. The next button and any non-empty voice query both open
 * NumberWriteActivity with writeJson, starNumber, id and learn. When writing finishes, that screen
 * sets config study status to 1, which onRestart checks to refetch the lesson.
 */
package com.bralavan.funschool.number;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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

public class NumberReadActivity extends ChatableActivity {
    private final String TAG = "NumberReadActivity";
    private LinearLayout backBtnLy;
    private TextView starNumberTv;
    private HanziWriterView hanziWriterView;
    /**
     * Raw stroke JSON from the reply, kept as a string so it can be passed unchanged to the write
     * screen; null until initData runs.
     */
    private String writeJson;
    private HanziBean hanziBean;
    private ImageView readIv;
    private int starNumber;
    /**
     * Latest reply data; the speech-end listeners read "name" and "image" from it to build the
     * counting list.
     */
    private JSONObject resData;
    private JSONObject learnPlan;
    /**
     * LearnPlan type, sent back with the plan id when a plan cell is clicked.
     */
    private int type;
    private int id;
    /**
     * Passed to the write screen, which calls studySuccess only when this is false.
     */
    private boolean learn;
    private String desc;
    /**
     * One entry per LearnPlan list item, holding id, name and light_up; replaced on every
     * initData.
     */
    private List<JSONObject> planList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_read);

        // Stays hidden until initData has filled every field and view, so no half-loaded lesson is
        // seen.
        findViewById(R.id.content_box).setVisibility(View.INVISIBLE);

        // These must be found before initClickEvent, which attaches listeners to backBtnLy and
        // readIv.
        backBtnLy = findViewById(R.id.back_btn);
        starNumberTv = findViewById(R.id.star_number);
        readIv = findViewById(R.id.read_btn);

        initClickEvent();

        initHanziWriter();


        // The writing-box background is fetched remotely; a failure is only logged and the view
        // stays empty.
        ImageView writeBgImg = findViewById(R.id.write_bg);
        try {
            Glide.with(this)
                    .load("https://dbp-resource.cdn.bcebos.com/f78aae59-626c-ad34-cb45-e446d74cea30/%E5%86%99%E5%AD%97%E6%A1%86%20%281%29.png")
                    .into(writeBgImg);
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }

        Nlu.getInstance().click(this, "ArabicNumbers", new JSONObject(), new NluCallback() {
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
                return () -> {
                    try{
                        initNumberList(Integer.parseInt(resData.getString("name")), resData.getString("image"));
                    } catch (Exception ex) {
                        Log.e(TAG, ex.toString());
                    }

                };
            }
        });

    }

    /**
     * Shared handler for every lesson reply. updateRemainingTime and jumpMember run before the UI
     * work, which is all posted to uiHandler.
     */
    private void initData(JSONObject data) {
        updateRemainingTime();
        //踢会员页面
        jumpMember();
        uiHandler.post(()->{
            try {
                Log.d(TAG, data.toString());
                resData = data;
                desc = data.getString("desc");
                id = data.getInt("id");
                learn = data.getBoolean("learn");
                writeJson = data.getString("stroke");
                // Gson maps the stroke string onto HanziBean, which drives both the demo here and
                // the write screen.
                hanziBean = new Gson().fromJson(writeJson, HanziBean.class);

                hanziWriterView.setHanziBean(hanziBean);
                // Pausing first, then restarting after 1000 ms, stops the previous character's
                // animation before the new one plays.
                hanziWriterView.pauseAnim();
                uiHandler.postDelayed(()->{
                    hanziWriterView.startAnim();
                }, 1000);

                TextView starNumberTv = findViewById(R.id.star_number);
                starNumber = data.getInt("stars");
                // For example, stars 4 shows "4颗星星".
                starNumberTv.setText(data.getInt("stars") + "颗星星");

                learnPlan = data.getJSONObject("LearnPlan");
                type = learnPlan.getInt("type");

                planList = new ArrayList<>();
                // Copies each LearnPlan list item, renaming "learn" to light_up. It is stored as a
                // string, and JSONObject.getBoolean later accepts "true"/"false" strings.
                for (int i=0; i<learnPlan.getJSONArray("list").length() ;i++){
                    JSONObject obj = new JSONObject();
                    obj.put("id", learnPlan.getJSONArray("list").getJSONObject(i).getInt("id"));
                    obj.put("name", learnPlan.getJSONArray("list").getJSONObject(i).getString("name"));
                    obj.put("light_up", learnPlan.getJSONArray("list").getJSONObject(i).getString("learn"));
                    planList.add(obj);
                }
                initStudyPlanList();


                ((RelativeLayout) findViewById(R.id.list_box)).removeAllViews();

                // Reached only when every lookup above succeeded; otherwise the catch skips it and
                // the content stays hidden.
                findViewById(R.id.content_box).setVisibility(View.VISIBLE);
            }catch (Exception ex) {

            }
        });
    }

    private void initClickEvent() {
        clickStatusChange(backBtnLy);
        backBtnLy.setOnClickListener(v -> {
            finish();
        });

        clickStatusChange(readIv);
        // Reads the lesson description aloud, then opens the microphone once speech ends.
        readIv.setOnClickListener(v -> {
            TTS.speak(this, this.desc,
                    ()->{
                TTS.openMic(getApplicationContext());
            });
                });

        clickStatusChange(findViewById(R.id.next_btn_iv));
        // Sends the same four extras as onNLUQuery; the write screen builds its character from
        // writeJson.
        findViewById(R.id.next_btn_iv).setOnClickListener(v -> {
            Intent intent = new Intent(this, NumberWriteActivity.class);
            intent.putExtra("writeJson", writeJson);
            intent.putExtra("starNumber", starNumber);
            intent.putExtra("id",id);
            intent.putExtra("learn",learn);
            startActivity(intent);
        });
        clickStatusChange(findViewById(R.id.study_plan_btn));
        // The plan popup is only shown and hidden through visibility; its cells are built in
        // initStudyPlanList.
        findViewById(R.id.study_plan_btn).setOnClickListener(v -> {
            findViewById(R.id.plan_popup).setVisibility(View.VISIBLE);
        });
        clickStatusChange(findViewById(R.id.close_popup));
        findViewById(R.id.close_popup).setOnClickListener(v -> {
            findViewById(R.id.plan_popup).setVisibility(View.INVISIBLE);
        });
    }

    private void initHanziWriter() {
        hanziWriterView = findViewById(R.id.hanzi_writer);
        hanziWriterView.setOnePathDuration(2000);
        hanziWriterView.setAnimPaintStrokeWidth(50);
        hanziWriterView.setNormalColor(Color.argb(0xdd, 0xdd, 0xdd, 0xdd));
        hanziWriterView.setBackgroundColor(Color.argb(0xdd, 0xdd, 0xdd, 0xdd));
        hanziWriterView.setAnimColor(Color.argb(0xff, 0x00, 0x00, 0x00));
        hanziWriterView.setWriterColor(Color.argb(0xff, 0x00, 0x00, 0x00));

        // end is true after the whole demo finishes; restarting it 2000 ms later keeps the demo
        // looping.
        hanziWriterView.setOnAnimStrokeWriterEndListener((index, end) -> {
            if (end){
                mHandler.postDelayed(() -> {
                    hanziWriterView.startAnim();
                }, 2000);
            }
        });
    }

    /**
     * Builds the plan grid, 6 cells per row, with all sizes scaled from a 640-wide layout by
     * screenWidth. The local planList is the container view; this.planList is the data.
     */
    private void initStudyPlanList(){
        RelativeLayout planList = findViewById(R.id.plan_list);
        planList.removeAllViews();
        try{

            for (int i = 0; i < this.planList.size(); i++) {
                // A per-iteration copy, so each click lambda keeps its own cell position.
                int index = i;
                RelativeLayout rl = new RelativeLayout(this);
                //设置 LayoutParams 用于存放子view
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(54 * screenWidth / 640, 51 * screenWidth / 640);
                // 设置 margin
                layoutParams.setMargins((28 + 64 * (i % 6)) * screenWidth / 640,69 * (i / 6) * screenWidth / 640,0, 20 * screenWidth / 640);
                rl.setLayoutParams(layoutParams);


                ImageView iv = new ImageView(this);
                iv.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                ));
                try {
                    // Learned items get the lit star background and orange text; the others get
                    // gray ones.
                    if (this.planList.get(i).getBoolean("light_up")){
                        Glide.with(this)
                                .load(getDrawable(R.drawable.tipbg_starnor))
                                .into(iv);
                    } else {
                        Glide.with(this)
                                .load(getDrawable(R.drawable.tipbg_stargray))
                                .into(iv);
                    }
                } catch (Exception ex) {
                    Log.e(TAG, ex.toString());
                }
                rl.addView(iv);

                TextView tv = new TextView(this);
                tv.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                ));
                tv.setGravity(Gravity.CENTER);
                tv.setText(this.planList.get(i).getString("name"));
                if (this.planList.get(i).getBoolean("light_up")) {
                    tv.setTextColor(Color.parseColor("#BD5D00"));
                } else {
                    tv.setTextColor(Color.parseColor("#B9C9DD"));
                }
                tv.setTextSize(32f);
                rl.addView(tv);
                // Pauses the demo and asks Nlu for the chosen plan using type and this cell's id.
                // The reply reloads the screen through initData and closes the popup.
                rl.setOnClickListener(v -> {
                    hanziWriterView.pauseAnim();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", this.type);
                        jsonObject.put("id", this.planList.get(index).getInt("id"));
                    } catch (Exception ex) {
                        Log.e(TAG, ex.toString());
                    }
                    Nlu.getInstance().click(this, "ChooseStudyPlan", jsonObject, new NluCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e(TAG, e.toString());
                        }

                        @Override
                        public void onNluResponse(Call call, NluResponse nluResponse) {
                            initData(nluResponse.data);
                            // Posted on its own because initData's UI work is also posted, so both
                            // run on uiHandler's thread.
                            uiHandler.post(() -> {
                                findViewById(R.id.plan_popup).setVisibility(View.INVISIBLE);
                            });

                        }

                        @Override
                        public onTtsListener onTtsEnd(Call call, NluResponse nluResponse) {
                            return ()->{
                                try{
                                    initNumberList(Integer.parseInt(resData.getString("name")), resData.getString("image"));
                                } catch (Exception ex) {
                                    Log.e(TAG, ex.toString());
                                }

                            };
                        }
                    });


                });

                planList.addView(rl);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }

    }


    /**
     * Lays out one tile per unit, 5 per row, each with the lesson image. Tiles fade in one per
     * second while their count is spoken. For hanziNumber 3, tiles show at 1 s, 2 s and 3 s,
     * speaking "1", "2", then "3，跟我读：3" followed by opening the microphone.
     */
    private void initNumberList(int hanziNumber, String imageUrl){
        uiHandler.post(() -> {
            RelativeLayout listBox = findViewById(R.id.list_box);
            listBox.removeAllViews();
            int number = hanziNumber;
            boolean isZero = false;
            // Zero still gets one tile so there is something to show. It carries no number label
            // and is handled by the isZero branch below.
            if (number == 0) {
                number = 1;
                isZero = true;
            }
            // Captured so each delayed lambda can tell whether its tile is the last one.
            int total = number;
            for (int i = 0; i < number; i++) {
                RelativeLayout rl = new RelativeLayout(this);
                //设置 LayoutParams 用于存放子view
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(54 * screenWidth / 640, ViewGroup.LayoutParams.WRAP_CONTENT);
                // 设置 margin
                layoutParams.setMargins((22 + 64 * (i % 5))* screenWidth / 640, (10 + 74 * (i / 5))* screenWidth / 640, 0, 0);
                rl.setLayoutParams(layoutParams);

                TextView tv = new TextView(this);
                tv.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                ));
                tv.setGravity(Gravity.CENTER);
                tv.setText((i+1)+"");
                tv.setTextColor(Color.parseColor("#0F7FEA"));
                tv.setTextSize(20f);
                if (!isZero) {
                    rl.addView(tv);
                }

                ImageView iv = new ImageView(this);
                LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(54 * screenWidth / 640, 54 * screenWidth / 640);
                ivParams.setMargins(0, 20 * screenWidth / 640, 0, 0);
                iv.setLayoutParams(ivParams);
                try {
                    // Glide rejects loads against a destroyed activity, and this runs on a posted
                    // task that may arrive after the screen is gone.
                    if (!this.isDestroyed()) {
                        Glide.with(this)
                                .load(imageUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(iv);
                    }
                } catch (Exception ex) {
                    Log.e(TAG, ex.toString());
                }
                rl.addView(iv);

                // A zero-length fade with fillAfter hides the tile at once until its delayed
                // fade-in.
                AlphaAnimation hideAnimation = new AlphaAnimation(1f, 0f);
                hideAnimation.setFillAfter(true);
                hideAnimation.setDuration(0);
                rl.startAnimation(hideAnimation);

                int count = i + 1;
                // Tile i + 1 appears after (i + 1) seconds, so the counting is spoken in order.
                uiHandler.postDelayed(()->{
                    AlphaAnimation animation = new AlphaAnimation(0f, 1f);
                    animation.setFillAfter(true);
                    animation.setDuration(1000);
                    rl.startAnimation(animation);


                    // Zero tiles speak nothing here; the isZero branch gives the zero prompt
                    // instead.
                    if (hanziNumber != 0) {
                        if (count == total) {
                            TTS.speak(this, count +"，跟我读："+count,
                                    ()->{
                                        TTS.openMic(getApplicationContext());
                                    });
                        } else {
                            TTS.speak(this, count + "");
                        }
                    }

                }, 1000L*count);

                if (isZero) {
                    // At 2000 ms, after the single tile has faded in at 1000 ms, the picture is
                    // swapped for the zero drawable and "0" is prompted with the microphone.
                    uiHandler.postDelayed(() -> {
                        try {
                            Glide.with(this)
                                    .load(getDrawable(R.drawable.img_0))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(iv);
                            TTS.speak(this, "跟我读：0",
                                    ()->{
                                        TTS.openMic(getApplicationContext());
                                    });
                        } catch (Exception ex) {
                            Log.e(TAG, ex.toString());
                        }

                    }, 2000);
                }

                listBox.addView(rl);
            }
        });
    }

    /**
     * Status 1 is set by the write screen when a write round completes. The status is reset and
     * the lesson refetched, so stars and plan marks reflect the finished round.
     */
    @Override
    protected void onRestart() {
        if (config.studyStatus == 1) {
            uiHandler.post(() -> {
                findViewById(R.id.content_box).setVisibility(View.INVISIBLE);

            });
            config.setStudyStatus(0);

            Nlu.getInstance().click(this, "ArabicNumbers", new JSONObject(), new NluCallback() {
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

                    return () -> {
                        try{
                            initNumberList(Integer.parseInt(resData.getString("name")), resData.getString("image"));
                        } catch (Exception ex) {
                            Log.e(TAG, ex.toString());
                        }
                   };

                }
            });
        }
        // Called after the refetch has been started.
        super.onRestart();
    }

    /**
     * Any non-empty recognized text counts as a correct reading: it plays the reward sound and
     * opens the write screen with the same extras as the next button.
     */
    @Override
    protected boolean onNLUQuery(String query) {
        if (query.isEmpty()) {
            return false;
        }
        playReadRightMusic();
        Intent intent = new Intent(this, NumberWriteActivity.class);
        intent.putExtra("writeJson", writeJson);
        intent.putExtra("starNumber", starNumber);
        intent.putExtra("id",id);
        intent.putExtra("learn",learn);
        startActivity(intent);
        return false;
    }
}
