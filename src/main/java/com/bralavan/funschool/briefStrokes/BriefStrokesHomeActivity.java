/*
 * Fetches a stroke-order course through an Nlu "StickFigure" click and shows it: a HanziWriterView
 * animates the character while TTS speaks each step's description, and a grid of step images is
 * built under it. The JSON payload is kept in data and read again on restart, in the stroke
 * listener and by the next button, which hands it to BriefStrokesWriteActivity. isRunning, set in
 * onResume and cleared in onPause, gates every delayed callback so nothing speaks or animates
 * while the screen is hidden. The change button and a return with studyStatus 1 fetch a new
 * course.
 */
package com.bralavan.funschool.briefStrokes;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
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

import okhttp3.Call;

import org.json.JSONObject;

public class BriefStrokesHomeActivity extends ChatableActivity {
    private final String TAG = "BriefStrokesHomeActivity";

    private HanziWriterView hanziWriterView;
    /**
     * Replaced on every successful fetch; it stays null until the first response arrives.
     */
    private JSONObject data;
    private int starNumber;

    private boolean learn;
    private boolean isRunning = false;
    /**
     * Set back to true each time a course starts animating and cleared after the final hint, so
     * loops that follow stay silent.
     */
    private boolean playStepTTS = true;


    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brief_strokes);
        // The writer view and its listener are set up before getData, so they exist when the
        // response calls initData.
        initHanziWriter();
        initClickEvent();
        getData();
    }

    private void getData() {
        // Content stays hidden until initData has built it; a failed or malformed response leaves
        // it hidden.
        findViewById(R.id.content_box).setVisibility(View.INVISIBLE);
        findViewById(R.id.next_btn_iv).setVisibility(View.INVISIBLE);

        Nlu.getInstance().click(BriefStrokesHomeActivity.this, "StickFigure", new JSONObject(), new NluCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only logged: the screen keeps its hidden content and there is no retry.
                Log.e(TAG,e.toString());
            }

            @Override
            public void onNluResponse(Call call, NluResponse response) {
                try{
                    data = response.data;
                    Log.i(TAG, data.toString());
                    Log.i(TAG, data.getBoolean("learn") + "");
                    // getInt and getBoolean throw if a key is missing; the catch below then skips
                    // initData.
                    starNumber = data.getInt("stars");
                    id = data.getInt("id");
                    learn = data.getBoolean("learn");
                    initData();
                }catch (Exception exception) {
                    Log.e(TAG, exception.toString());
                }
            }

            @Override
            public onTtsListener onTtsEnd(Call call, NluResponse response) {
                // Returning null means no listener is attached for the end of any speech.
                return null;
            }
        });


    }

    @Override
    protected void onRestart() {
        // Stops the pulsing scale animation that nextPlayAnimation left on the next button.
        uiHandler.post(() -> findViewById(R.id.next_btn_iv).clearAnimation());
        // When config.studyStatus is 1, it is reset to 0 and a fresh course is fetched. Otherwise
        // the first step is spoken again after 2 s. playStepTTS keeps its value, so if the final
        // hint has already played, the step descriptions stay silent on this replay.
        if (config.studyStatus == 1) {
            config.setStudyStatus(0);
            getData();
        } else {
            uiHandler.postDelayed(() -> {
                // The activity may have been paused again within the 2 s delay.
                if (!isRunning) {
                    return;
                }
                try {
                    TTS.speak(this, data.getJSONArray("course").getJSONObject(0).getString("desc"));
                    hanziWriterView.pauseAnim();
                    hanziWriterView.startAnim();
                }catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }, 2000);
        }
        super.onRestart();
    }

    private void initData(){
        updateRemainingTime();
        jumpMember();
        // View work is posted to uiHandler because initData runs from the Nlu response callback.
        uiHandler.post(() -> {
            try {
                // The "stroke" field holds a JSON string that Gson parses into the HanziBean the
                // view animates.
                hanziWriterView.setHanziBean(new Gson().fromJson(data.getString("stroke"), HanziBean.class));
                // The animation is held paused and started 2 s later, together with the first
                // course description.
                hanziWriterView.pauseAnim();
                uiHandler.postDelayed(() -> {
                    if (!isRunning) {
                        return;
                    }
                    try {
                        playStepTTS = true;
                        TTS.speak(this, data.getJSONArray("course").getJSONObject(0).getString("desc"));
                        hanziWriterView.startAnim();
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                }, 2000);
                ((TextView) findViewById(R.id.star_number)).setText(starNumber + "颗星星");
                ((TextView) findViewById(R.id.name_text)).setText(data.getString("name"));
                ((TextView) findViewById(R.id.desc_text)).setText(data.getString("desc"));
                RelativeLayout stepBox = findViewById(R.id.step_box);
                // Clears the step views of any earlier course, so a re-fetch does not stack them.
                stepBox.removeAllViews();

                // Steps are laid out three per row, at column i % 3 and row i / 3, in units of a
                // 640-wide design scaled by screenWidth / 640. Multiplying before dividing keeps
                // integer precision. For example, with screenWidth 1280 and i = 4 (column 1, row
                // 1), the image is 160 square at left (110 + 45) * 2 = 310 and top (125 + 25) * 2
                // = 300.
                for(int i = 0; i < data.getJSONArray("course").length(); i++){
                    JSONObject courseItem = data.getJSONArray("course").getJSONObject(i);
                    ImageView image = new ImageView(this);
                    LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(80 * screenWidth / 640, 80 * screenWidth / 640);
                    imageLayoutParams.setMargins((110 * (i % 3) + 45) * screenWidth / 640, (125 * (i / 3) + 25) * screenWidth / 640, 0, 0);
                    image.setLayoutParams(imageLayoutParams);
                    Glide.with(this).load(courseItem.getString("image")).into(image);
                    stepBox.addView(image);

                    ImageView numberBg = new ImageView(this);
                    LinearLayout.LayoutParams numberBgLayoutParams = new LinearLayout.LayoutParams(22 * screenWidth / 640, 22 * screenWidth / 640);
                    // The number badge sits 12 units left of and 12 units above its image in the
                    // first row, overlapping the image's corner.
                    numberBgLayoutParams.setMargins((110 * (i % 3) + 33) * screenWidth / 640, (116 * (i / 3) + 13) * screenWidth / 640, 0, 0);
                    numberBg.setLayoutParams(numberBgLayoutParams);
                    Glide.with(this).load(getDrawable(R.drawable.data_bg)).into(numberBg);
                    stepBox.addView(numberBg);

                    TextView numberTv = new TextView(this);
                    // Same box as the badge, so the centred number sits on top of it.
                    LinearLayout.LayoutParams numberTvLayoutParams = new LinearLayout.LayoutParams(22 * screenWidth / 640, 22 * screenWidth / 640);
                    numberTvLayoutParams.setMargins((110 * (i % 3) + 33) * screenWidth / 640, (116 * (i / 3) + 13) * screenWidth / 640, 0, 0);
                    numberTv.setLayoutParams(numberTvLayoutParams);
                    numberTv.setGravity(Gravity.CENTER);
                    numberTv.setTextSize(17);
                    numberTv.setTextColor(Color.parseColor("#1A1A1A"));
                    // Evaluated left to right as (i + 1) + "", so steps are labelled from "1".
                    numberTv.setText(i+1 + "");
                    stepBox.addView(numberTv);

                    TextView descTv = new TextView(this);
                    LinearLayout.LayoutParams descTvLayoutParams = new LinearLayout.LayoutParams(100 * screenWidth / 640, 20 * screenWidth / 640);
                    // Caption box, 100 units wide, placed below its image in the same cell.
                    descTvLayoutParams.setMargins((110 * (i % 3) + 35) * screenWidth / 640, (125 * (i / 3) + 100) * screenWidth / 640, 0, 0);
                    descTv.setLayoutParams(descTvLayoutParams);
                    descTv.setGravity(Gravity.CENTER);
                    descTv.setTextSize(12);
                    descTv.setTextColor(Color.parseColor("#1A1A1A"));
                    descTv.setText(courseItem.getString("desc"));
                    stepBox.addView(descTv);
                }
                // Shown only after every step view is built; any JSON exception above skips this.
                findViewById(R.id.content_box).setVisibility(View.VISIBLE);
                findViewById(R.id.next_btn_iv).setVisibility(View.VISIBLE);
            }catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        });
    }

    private void initClickEvent(){
        clickStatusChange(findViewById(R.id.back_btn));
        findViewById(R.id.back_btn).setOnClickListener(view -> {
            finish();
        });
        clickStatusChange(findViewById(R.id.next_btn_iv));
        findViewById(R.id.next_btn_iv).setOnClickListener(view -> {
            // Paused here before the writer screen opens; onPause pauses it again.
            hanziWriterView.pauseAnim();
            Intent intent = new Intent(this, BriefStrokesWriteActivity.class);
            // The whole payload is passed as a string with the star count, id and learn flag, so
            // the next screen needs no new fetch.
            intent.putExtra("data", data.toString());
            intent.putExtra("starNumber", starNumber);
            intent.putExtra("id", id);
            intent.putExtra("learn", learn);
            startActivity(intent);
        });
        clickStatusChange(findViewById(R.id.change_btn));
        findViewById(R.id.change_btn).setOnClickListener(view -> {
            getData();
        });
    }

    private void initHanziWriter(){
        hanziWriterView = findViewById(R.id.hanzi_writer);
        // Each stroke path animates over 2000.
        hanziWriterView.setOnePathDuration(2000);
        hanziWriterView.setAnimPaintStrokeWidth(14);
        // Unwritten strokes and the background are a translucent light grey; animated and written
        // strokes are opaque black.
        hanziWriterView.setNormalColor(Color.argb(0xdd,0xdd,0xdd,0xdd));
        hanziWriterView.setBackgroundColor(Color.argb(0xdd,0xdd,0xdd,0xdd));
        hanziWriterView.setAnimColor(Color.argb(255,0x00,0x00,0x00));
        hanziWriterView.setWriterColor(Color.argb(255,0x00,0x00,0x00));
        // When isLast is true, the step hint plays only once, then the animation loops every 3 s.
        // When isLast is false, the next step's description is spoken. Past the last step,
        // index + 1 throws, and that is logged.
        hanziWriterView.setOnAnimStrokeWriterEndListener((index, isLast) -> {
            // Ignores stroke-end events that arrive while the activity is paused.
            if (!isRunning) {
                return;
            }
            if (isLast) {
                if (playStepTTS) {
                    playStepTTS = false;
                    // nextPlayAnimation runs only when this prompt finishes speaking, so the next
                    // button starts pulsing after the hint.
                    TTS.speak(this, "点击继续按钮开始画一画" , () -> nextPlayAnimation());
                }
                // mHandler restarts the animation after 3 s, which makes it loop for as long as
                // the screen stays visible.
                mHandler.postDelayed(() -> {
                    // Left while waiting: onRestart starts the animation again on return.
                    if (!isRunning) {
                        return;
                    }
                    try {
                        hanziWriterView.startAnim();
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                }, 3000);
            } else {
                if (playStepTTS) {
                    try {
                        // Course entry 0 is spoken when the animation starts, so the entry after
                        // the finished index is spoken here.
                        TTS.speak(this, data.getJSONArray("course").getJSONObject(index + 1).getString("desc") );
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                }
            }
        });

    }



    private void nextPlayAnimation(){
        // Scales from 1 to 1.1 about the view's centre (pivot 0.5 of its own size), over 1000 ms
        // each way.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1,1.1f,1,1.1f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillEnabled(true);
        // The scaled state stays on the button until onRestart clears the animation.
        scaleAnimation.setFillAfter(true);
        // INFINITE repeats forever, and REVERSE makes it grow to 1.1 and shrink back each cycle.
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        findViewById(R.id.next_btn_iv).startAnimation(scaleAnimation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Delayed callbacks posted earlier check this flag before they speak or animate.
        isRunning = true;
    }

    @Override
    protected void onPause() {
        isRunning = false;
        // Stops the stroke animation while the screen is not visible; onRestart or initData starts
        // it again.
        hanziWriterView.pauseAnim();
        super.onPause();

    }
}
