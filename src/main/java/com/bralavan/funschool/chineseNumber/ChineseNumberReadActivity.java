/*
 * Shows one Chinese number for reading: the screen stays hidden until an "ChineseNumbers" Nlu
 * click returns data, and initData then fills the text, stroke animation, star count and
 * learning-plan grid from that response. A read button speaks the description and then opens the
 * mic. Any non-empty recognised speech, or the next button, opens ChineseNumberWriteActivity with
 * the stroke JSON, star count, id and learn flag. Picking a plan cell requests "ChooseStudyPlan"
 * and refills the screen through initData. When the write screen sets config.studyStatus to 1,
 * onRestart reloads the data once.
 */
package com.bralavan.funschool.chineseNumber;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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

public class ChineseNumberReadActivity extends ChatableActivity {

    private final String TAG = "ChineseNumberReadActivity";
    private LinearLayout backBtnLy;
    private HanziWriterView hanziWriterView;
    private TextView starNumberTv;
    private ImageView readIv;
    private String desc;
    private int id;
    private int starNumber;
    private boolean learn;
    private String writeJson;
    private HanziBean hanziBean;
    private String groupWord;
    private JSONObject learnPlan;
    private int type;
    private List<JSONObject> planList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chinese_number_read);

        // Kept invisible until initData has parsed every field, so no half-filled screen shows
        // while the request is pending.
        findViewById(R.id.content_box).setVisibility(View.INVISIBLE);

        backBtnLy = findViewById(R.id.back_btn);
        starNumberTv = findViewById(R.id.star_number);
        readIv = findViewById(R.id.read_btn);

        initClickEvent();
        initHanziWriter();

        ImageView writeBgIv = findViewById(R.id.write_bg);
        Glide.with(this).load("https://dbp-resource.cdn.bcebos.com/f78aae59-626c-ad34-cb45-e446d74cea30/%E5%86%99%E5%AD%97%E6%A1%86%20%281%29.png").into(writeBgIv);

        // The request is sent with an empty payload; only onNluResponse changes the screen, and a
        // failure is just logged, leaving content_box hidden.
        Nlu.getInstance().click(this, "ChineseNumbers", new JSONObject(), new NluCallback() {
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
     * Called from network callbacks, so all view work is posted to uiHandler; the two calls before
     * the post run on the calling thread.
     */
    private void initData(JSONObject data) {
        updateRemainingTime();
        jumpMember();
        uiHandler.post(() -> {
            // Parsing stops at the first missing or mistyped field, and every step after it is
            // skipped, including showing content_box.
            try {
                Log.d(TAG, data.toString());
                desc = data.getString("desc");
                id = data.getInt("id");
                learn = data.getBoolean("learn");
                writeJson = data.getString("stroke");
                hanziBean = new Gson().fromJson(writeJson, HanziBean.class);
                hanziWriterView.setHanziBean(hanziBean);
                // The animation is paused and restarted 2 s later, so a reload through this method
                // replays the new stroke data from its first stroke.
                hanziWriterView.pauseAnim();
                uiHandler.postDelayed(() -> hanziWriterView.startAnim(), 2000);
                TextView starNumberTv = findViewById(R.id.star_number);
                starNumber = data.getInt("stars");
                starNumberTv.setText(data.getInt("stars") + "颗星星");
                ((TextView) findViewById(R.id.pinyin)).setText(data.getString("pinyin"));
                ((TextView) findViewById(R.id.tone)).setText("声调：" + data.getString("tone"));
                ((TextView) findViewById(R.id.explain)).setText("解释：" + data.getString("explain"));
                TextView groupWordsTv = findViewById(R.id.group_words);
                String groupWords = "组词：" + data.getString("word");
                groupWord = data.getString("word");
                groupWordsTv.setText(groupWords);
                ((TextView) findViewById(R.id.number_text)).setText(data.getString("num"));

                // LearnPlan.type is kept for later ChooseStudyPlan requests, and each list entry
                // is copied as id, name and light_up. The "learn" value is read with getString, so
                // a boolean becomes the text "true" or "false", and getBoolean turns it back when
                // the grid is drawn.
                learnPlan = data.getJSONObject("LearnPlan");
                type = learnPlan.getInt("type");
                // A new list replaces the old one, so entries from an earlier response never carry
                // over into the grid.
                planList = new ArrayList<>();
                for (int i = 0; i < learnPlan.getJSONArray("list").length(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("id", learnPlan.getJSONArray("list").getJSONObject(i).getInt("id"));
                    object.put("name", learnPlan.getJSONArray("list").getJSONObject(i).getString("name"));
                    object.put("light_up", learnPlan.getJSONArray("list").getJSONObject(i).getString("learn"));
                    planList.add(object);
                }
                initStudyPlanList();

                findViewById(R.id.content_box).setVisibility(View.VISIBLE);
            } catch (Exception ignored) {
            }
        });

    }

    private boolean showNumber = false;

    private void initClickEvent() {
        //返回事件
        clickStatusChange(backBtnLy);
        // Back only finishes this screen, and no result is passed back.
        backBtnLy.setOnClickListener(v -> {
            finish();
        });

        //读字事件
        clickStatusChange(readIv);
        // The mic opens only in the callback that runs when speech ends, so the child's answer is
        // not mixed with the spoken description; desc is null until initData has run.
        readIv.setOnClickListener(v -> {
            TTS.speak(this, desc, () -> {
                TTS.openMic(getApplicationContext());
            });
        });

        //跳转到写字按钮
        clickStatusChange(findViewById(R.id.next_btn_iv));
        // These extras are the fields initData set; a tap before data arrives sends null writeJson
        // and zero values.
        findViewById(R.id.next_btn_iv).setOnClickListener(v -> {
            Intent intent = new Intent(this, ChineseNumberWriteActivity.class);
            intent.putExtra("writeJson", writeJson);
            intent.putExtra("starNumber", starNumber);
            intent.putExtra("id", id);
            intent.putExtra("learn", learn);
            startActivity(intent);
        });

        //显示学习计划按钮
        clickStatusChange(findViewById(R.id.study_plan_btn));
        findViewById(R.id.study_plan_btn).setOnClickListener(v -> {
            findViewById(R.id.plan_popup).setVisibility(View.VISIBLE);
        });

        //关闭学习计划浮窗
        clickStatusChange(findViewById(R.id.close_popup));
        findViewById(R.id.close_popup).setOnClickListener(v -> {
            findViewById(R.id.plan_popup).setVisibility(View.INVISIBLE);
        });
    }

    /**
     * Read mode plays the stroke animation, and the end-of-stroke listener makes it loop.
     */
    private void initHanziWriter() {
        // read mode
        hanziWriterView = findViewById(R.id.hanzi_writer);
        hanziWriterView.setOnePathDuration(2000);
        hanziWriterView.setAnimPaintStrokeWidth(40);
        hanziWriterView.setNormalColor(Color.argb(0xdd, 0xdd, 0xdd, 0xdd));
        hanziWriterView.setBackgroundColor(Color.argb(0xdd, 0xdd, 0xdd, 0xdd));
        hanziWriterView.setAnimColor(Color.argb(255, 0, 0, 0));
        hanziWriterView.setWriterColor(Color.argb(255, 0, 0, 0));
        hanziWriterView.setOnAnimStrokeWriterEndListener((index, lastStroke) -> {
            // After the last stroke the animation starts again 2 s later, so the number keeps
            // demonstrating itself for as long as the screen is shown.
            if (lastStroke) {
                mHandler.postDelayed(() -> hanziWriterView.startAnim(), 2000);
            }
        });
    }

    /**
     * Rebuilds the learning-plan grid from planList each time data arrives, after clearing the old
     * cells.
     */
    private void initStudyPlanList() {
        RelativeLayout planListLayout = findViewById(R.id.plan_list);
        planListLayout.removeAllViews();
        try {
            for (int i = 0; i < planList.size(); i++) {
                RelativeLayout relativeLayout = new RelativeLayout(ChineseNumberReadActivity.this);
                // Sizes and margins are given in units of a 640-wide design and scaled by
                // screenWidth; multiplying before dividing keeps integer precision.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(54 * screenWidth / 640, 51 * screenWidth / 640);
                // Six cells per row, 64 units apart after a 28-unit left inset, with rows 69 units
                // apart. For example, i = 7 gives column 1 and row 1, so left = 92 and top = 69
                // units; with screenWidth 1280 that is 184 px and 138 px, and the cell is 108 by
                // 102 px.
                layoutParams.setMargins(((i % 6 * 64) + 28) * screenWidth / 640, (i / 6 * 69) * screenWidth / 640, 0, 20 * screenWidth / 640);
                relativeLayout.setLayoutParams(layoutParams);

                ImageView bgIv = new ImageView(ChineseNumberReadActivity.this);
                bgIv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                // A lit star background marks entries whose learn value was true; the others get
                // the grey star.
                if (planList.get(i).getBoolean("light_up")) {
                    Glide.with(ChineseNumberReadActivity.this).load(getDrawable(R.drawable.tipbg_starnor)).into(bgIv);
                } else {
                    Glide.with(ChineseNumberReadActivity.this).load(getDrawable(R.drawable.tipbg_stargray)).into(bgIv);
                }
                relativeLayout.addView(bgIv);

                TextView nameTv = new TextView(ChineseNumberReadActivity.this);
                nameTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                nameTv.setGravity(Gravity.CENTER);
                nameTv.setText(planList.get(i).getString("name"));
                if (planList.get(i).getBoolean("light_up")) {
                    nameTv.setTextColor(Color.parseColor("#BD5D00"));
                } else {
                    nameTv.setTextColor(Color.parseColor("#B9C9DD"));
                }
                nameTv.setTextSize(32);
                relativeLayout.addView(nameTv);

                // Copied into a final local so the click lambda uses this cell's entry, not the
                // loop variable.
                final int index = i;
                relativeLayout.setOnClickListener(v -> {
                    hanziWriterView.writerHanzi();
                    // The request carries the plan type from the last response and this entry's
                    // id. If building it fails, the error is logged and the request is still sent
                    // with whatever was put.
                    JSONObject data = new JSONObject();
                    try {
                        data.put("type", type);
                        data.put("id", planList.get(index).getInt("id"));
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                    Nlu.getInstance().click(this, "ChooseStudyPlan", data, new NluCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e(TAG, e.toString());
                        }

                        @Override
                        public void onNluResponse(Call call, NluResponse response) {
                            // The popup is hidden only after a successful response, and initData
                            // redraws the grid, which replaces this cell.
                            initData(response.data);
                            uiHandler.post(() -> findViewById(R.id.plan_popup).setVisibility(View.INVISIBLE));
                        }

                        @Override
                        public onTtsListener onTtsEnd(Call call, NluResponse response) {
                            return null;
                        }
                    });
                });
                planListLayout.addView(relativeLayout);

            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    protected void onRestart() {
        // studyStatus 1 is set by the write screen just before it finishes after a full success.
        // Resetting it to 0 here makes the reload happen once per success.
        if (config.studyStatus == 1) {
            // The content is hidden while the updated star count and plan are fetched, and
            // initData shows it again.
            uiHandler.post(() -> findViewById(R.id.content_box).setVisibility(View.INVISIBLE));
            config.setStudyStatus(0);
            Nlu.getInstance().click(this, "ChineseNumbers", new JSONObject(), new NluCallback() {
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
    protected boolean onNLUQuery(String text) {
        // Empty recognition results are ignored; any other text counts as a successful reading,
        // whatever its words.
        if (text.isEmpty()) {
            return false;
        }
        // Starts the write screen with the same extras as the next button.
        playReadRightMusic();
        Intent intent = new Intent(this, ChineseNumberWriteActivity.class);
        intent.putExtra("writeJson", writeJson);
        intent.putExtra("starNumber", starNumber);
        intent.putExtra("id", id);
        intent.putExtra("learn", learn);
        startActivity(intent);
        return false;
    }
}
