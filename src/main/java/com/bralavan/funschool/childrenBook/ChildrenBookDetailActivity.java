/*
 * Plays one picture-book story page by page. onCreate wires the buttons and asks Nlu for
 * "StoryDetail" with the "storyId" extra. The response's "list" pages go into pageList, and
 * updateView shows the page at index: its image, the text box, the edge buttons and its audio.
 * When autoplay is on, each page's audio completion advances index and calls updateView again, so
 * playback loops through the book. Any manual page turn switches autoplay off.
 */
package com.bralavan.funschool.childrenBook;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralavan.funschool.ChatableActivity;
import com.bralavan.funschool.R;
import com.bralavan.funschool.http.Nlu;
import com.bralavan.funschool.http.NluResponse;
import com.bralavan.funschool.http.contract.NluCallback;
import com.bralavan.funschool.media.Music;
import com.bralavan.funschool.media.onTtsListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class ChildrenBookDetailActivity extends ChatableActivity {
    private static final String TAG = "ChildrenBookDetailActivity";
    /**
     * Pages from the detail response, each read for "image" and "audio"; index selects the current
     * one.
     */
    private List<JSONObject> pageList = new ArrayList<>();
    private TextView descTv;
    private int index = 0;
    private ImageView autoplayIv;
    /**
     * Starts true, so the first page plays and then advances on its own until the user turns a
     * page or taps the toggle.
     */
    private boolean autoplay = true;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_children_book_detail);

        // A single TextView created in code, not taken from the layout, and re-added to the text
        // box on each page change.
        descTv = new TextView(this);
        autoplayIv = findViewById(R.id.autoplay_btn);

        initClickEvent();
        getData();
    }

    private void initClickEvent(){
        clickStatusChange(findViewById(R.id.back_btn));
        findViewById(R.id.back_btn).setOnClickListener(v -> {this.finish();});

        clickStatusChange(findViewById(R.id.btn_previous));
        findViewById(R.id.btn_previous).setOnClickListener(v -> {
            //停止自动播放
            autoplay = false;

            // The button is hidden on the first page, so index does not go below 0 through this
            // path.
            index--;
            updateView();
        });

        clickStatusChange(findViewById(R.id.btn_next));
        findViewById(R.id.btn_next).setOnClickListener(v -> {
            //停止自动播放
            autoplay = false;

            // The button is hidden on the last page, keeping index within pageList.
            index++;
            updateView();
        });

        clickStatusChange(autoplayIv);
        autoplayIv.setOnClickListener(v -> {
            // Turning autoplay on replays the current page's audio, whose completion then advances
            // pages; turning it off stops Music, so no completion callback moves the page.
            uiHandler.post(() -> {
                autoplay = !autoplay;
                if(autoplay){
                    playAudio();
                    autoplayIv.setImageResource(R.drawable.btn_stop);
                }else{
                    Music.stop();
                    autoplayIv.setImageResource(R.drawable.btn_play);
                }
            });
        });
    }

    private void getData(){
        JSONObject data = new JSONObject();
        try{
            // Defaults to story 1 when the caller passes no "storyId".
            data.put("storyId", this.getIntent().getIntExtra("storyId", 1));
        } catch (Exception e){
            Log.e(TAG, e.toString());
        }

        Nlu.getInstance().click(this, "StoryDetail", data, new NluCallback() {
            @Override
            public void onFailure(Call call, IOException e){
                Log.e(TAG, e.toString());
            }

            @Override
            public void onNluResponse(Call call, NluResponse response) {
                JSONObject data = response.data;
                try {
                    for (int i=0; i<data.getJSONArray("list").length(); i++){
                        // Appends, never replaces. An empty list makes pageList.get throw in
                        // updateView, which is only logged, so nothing is shown.
                        pageList.add(data.getJSONArray("list").getJSONObject(i));
                    }

                    updateView();
                } catch (Exception e){
                    Log.e(TAG, e.toString());
                }
            }

            @Override
            public onTtsListener onTtsEnd(Call call, NluResponse response) {
                return null;
            }
        });
    }

    private void updateView(){
        uiHandler.post(() -> {
            try{
                // Throws and is only logged if pageList is empty or index is out of range.
                JSONObject item = pageList.get(index);

                //更换图片
                ImageView bg = findViewById(R.id.bg);
                Glide.with(this).load(item.getString("image"))
                        .into(bg);

                //更新文字
                RelativeLayout textBox = findViewById(R.id.text_box);
                // Clears the text box before re-adding descTv, since adding a view that already
                // has a parent would throw.
                textBox.removeAllViews();
                textBox.addView(descTv);

                //更新上一页下一页按钮
                if(index==0){
                    findViewById(R.id.btn_previous).setVisibility(View.GONE);
                }else{
                    findViewById(R.id.btn_previous).setVisibility(View.VISIBLE);
                }
                // With one page index 0 is also the last, so both buttons are hidden.
                if(index==pageList.size()-1){
                    findViewById(R.id.btn_next).setVisibility(View.GONE);
                }else{
                    findViewById(R.id.btn_next).setVisibility(View.VISIBLE);
                }
                if(autoplay){
                    autoplayIv.setImageResource(R.drawable.btn_stop);
                }else{
                    autoplayIv.setImageResource(R.drawable.btn_play);
                }

                // Every page change restarts audio for the new page, whether or not autoplay is
                // on; autoplay only decides what happens when it ends.
                playAudio();


            } catch (Exception e){
                Log.e(TAG, e.toString());
            }
        });
    }

    private void playAudio(){
        try{
            Music.playMusic(this, pageList.get(index).getString("audio"), () -> {
                if(!autoplay){
                    return;
                }
                //自动播放下一页
                index++;
                // Wraps to the first page: with 4 pages, finishing page index 3 gives 4, which
                // equals the size and is reset to 0.
                if(index==pageList.size()){
                    index=0;
                }
                updateView();
            });
        } catch (Exception e){
            Log.e(TAG, e.toString());
        }
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Stops audio when the screen leaves the foreground, so playback and auto-advance do not
        // continue in the background.
        Music.stop();
    }
}
