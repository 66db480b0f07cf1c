/*
 * Teaches one Chinese character: the screen speaks an intro, animates the strokes from the
 * intent's "data" JSON, then has the child trace the character. While the child traces, one "desc"
 * from the "course" array is spoken per finished stroke. The "data" extra's "stroke" string is
 * parsed with Gson into a HanziBean for the writer view. The first two full tracings each award a
 * star and restart tracing, and the third sets study status 1 and closes the screen. All of this
 * is chained through HanziWriterView listener callbacks that share writeIndex and drawFinishNum.
 */
package com.bralavan.funschool.briefStrokes;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bralavan.funschool.ChatableActivity;
import com.bralavan.funschool.R;
import com.bralavan.funschool.bean.HanziBean;
import com.bralavan.funschool.config.config;
import com.bralavan.funschool.media.TTS;
import com.bralavan.funschool.util.HanziWriterView;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class BriefStrokesWriteActivity extends ChatableActivity {
    private final String TAG = "BriefStrokesWriteActivity";
    /**
     * Intent payload: "name" is spoken in the intro, "stroke" holds the HanziBean JSON, and
     * "course" is the array whose "desc" entries are read aloud stroke by stroke.
     */
    private JSONObject data;
    private HanziWriterView hanziWriterView;
    private LottieAnimationView starLottie;
    private int starNumber;
    /**
     * Position in the "course" array of the description most recently spoken; it is reset to 0
     * each time a new tracing round begins.
     */
    private int writeIndex = 0;
    /**
     * Number of full tracings completed on this screen; the third one ends the activity.
     */
    private int drawFinishNum = 0;
    /**
     * Starts from the "learn" extra and is set true after studySuccess is reported, so the report
     * is sent at most once per screen.
     */
    private boolean learn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brief_strokes_write);

        try{
            starLottie = findViewById(R.id.star_lottie);
            starLottie.setAnimationFromUrl("https://cdn.example-school.example/file/01a7a51e-fbd5-4b2e-a89a-ba54137aa9aa.json");
            // Hides the star animation once it reaches its end; it is made visible again before
            // each replay.
            starLottie.addAnimatorUpdateListener((animation) -> {
                if(animation.getAnimatedFraction() == 1){
                    starLottie.setVisibility(View.INVISIBLE);
                }
            });

            learn = this.getIntent().getBooleanExtra("learn", false);
            data = new JSONObject(this.getIntent().getStringExtra("data"));
            TTS.speak(this, "我先演示一下怎么画"+data.getString("name")+"，小朋友仔细看哦", () -> {
                try{
                    // TTS.speak is called before initHanziWriter assigns the view, so the callback
                    // checks for null and for a destroyed activity before starting the animation.
                    if(!this.isDestroyed() && null != hanziWriterView){
                        hanziWriterView.startAnim();
                    }
                }catch (Exception e){
                    Log.e(TAG, e.toString());
                }
            });

            // Running star total shown in the label, seeded from the caller and raised after each
            // rewarded tracing.
            starNumber = this.getIntent().getIntExtra("starNumber", 0);
            updateStarNumber();

            // If parsing "data" throws above, these two calls are skipped, so the writer view gets
            // no listeners and no character.
            initHanziWriter();
            initData();
        } catch (JSONException e){
            Log.e(TAG, e.toString());
        }

        //返回按钮
        clickStatusChange(findViewById(R.id.back_btn));
        findViewById(R.id.back_btn).setOnClickListener(v -> {
            this.finish();
        });

        //上一步按钮
        clickStatusChange(findViewById(R.id.previous_btn_iv));
        // Behaves exactly like the back button and simply closes the screen.
        findViewById(R.id.previous_btn_iv).setOnClickListener(v -> {
            this.finish();
        });

        //再次练习按钮
        clickStatusChange(findViewById(R.id.play_again));
        findViewById(R.id.play_again).setOnClickListener(v -> {
            hanziWriterView.startAnim();
        });

        //下一步按钮
        clickStatusChange(findViewById(R.id.btn_next));
        findViewById(R.id.btn_next).setOnClickListener(v -> {
            // Marks the study step done, the same status the third completed tracing sets before
            // closing.
            config.setStudyStatus(1);
            this.finish();
        });
    }

    private void initData(){
        // setHanziBean is queued on uiHandler rather than run inline in onCreate; a bad "stroke"
        // string is only logged.
        uiHandler.post(() -> {
            try{
                hanziWriterView.setHanziBean(new Gson().fromJson(data.getString("stroke"), HanziBean.class));
            }catch (Exception e){
                Log.e(TAG, e.toString());
            }
        });
    }

    private void initHanziWriter(){
        hanziWriterView = findViewById(R.id.hanzi_writer);
        hanziWriterView.setStrokeWidth(30);
        hanziWriterView.setOnePathDuration(2000);
        hanziWriterView.setAnimPaintStrokeWidth(30);
        hanziWriterView.setNormalColor(Color.argb(200,189,93,0));
        hanziWriterView.setAnimColor(Color.argb(255,0,0,0));
        hanziWriterView.setBackgroundColor(Color.argb(200,189,93,0));
        hanziWriterView.setWriterColor(Color.argb(255,0,0,0));

        hanziWriterView.setOnAnimStrokeWriterEndListener((index, isEnd) -> {
            // isEnd marks the end of the whole demo animation, which switches the view to tracing
            // mode and speaks the first course description at index 0.
            if(isEnd){
                try {
                    writeIndex = 0;
                    TTS.speak(getApplicationContext(), "现在该你画一遍了，"+data.getJSONArray("course").getJSONObject(writeIndex).getString("desc"));
                    hanziWriterView.writerHanzi();
                } catch (Exception e){
                    Log.e(TAG, e.toString());
                }
            }
        });

        hanziWriterView.setOnWriterEndListener(() -> {
            playStarMusic();

            drawFinishNum++;
            // drawFinishNum reaches 1 and then 2 on the first two tracings, which take the else
            // branch; the third makes it 3 and closes after the praise finishes speaking.
            if(drawFinishNum>=3){
                TTS.speak(getApplicationContext(), "真棒！画得非常正确。接下来我们换一副画吧。", () -> {
                    config.setStudyStatus(1);
                    this.finish();
                });
            } else {
                TTS.speak(getApplicationContext(), "真棒！画得非常正确。我们再来画一遍吧。");
                writeIndex = 0;
                starLottie.setVisibility(View.VISIBLE);
                starLottie.playAnimation();
                // The star label is raised one second after the star animation starts, while
                // addStar runs straight away.
                uiHandler.postDelayed(() -> {
                    starNumber++;
                    updateStarNumber();
                }, 1000);
                addStar();
                if(!learn){
                    learn = true;
                    studySuccess(this.getIntent().getIntExtra("id", 0));
                }

                // Tracing restarts after two seconds, giving the praise and star animation time to
                // play first.
                mHandler.postDelayed(() -> {
                    //重新画一次
                    hanziWriterView.writerHanzi();
                }, 2000);
            }
        });

        hanziWriterView.setOnStrokeWriterEndListener((index) -> {
            //如果当前是最后一笔的话，不播放笔画声音，防止穿帮
            if(!hanziWriterView.nextIsLast()){
                playOneDrawMusic();
            }

            //播放文字描述
            writeIndex++;
            try{
                if(writeIndex >= data.getJSONArray("course").length()){
                    return;
                }
                TTS.speak(getApplicationContext(), data.getJSONArray("course").getJSONObject(writeIndex).getString("desc"));
            } catch (Exception e){
                Log.e(TAG, e.toString());
            }
        });
    }

    private void updateStarNumber(){
        // Label text is the count followed by a fixed suffix, set through uiHandler.
        uiHandler.post(() -> {
            ((TextView)findViewById(R.id.star_number)).setText(starNumber+"颗星星");
        });
    }

}
