/*
 * Shows the story catalogue as a paged grid of cover images with their names, nine per page in
 * rows of three. onCreate requests "StoryList" from Nlu, appends the "list" entries to list, and
 * calls initData. initData rebuilds the whole page on uiHandler: it lays out each tile from
 * screenWidth and adds previous and next buttons that change pageIndex and call initData again.
 * Tapping a cover or name opens ChildrenBookDetailActivity with that entry's "id" as "storyId".
 */
package com.bralavan.funschool.childrenBook;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bralavan.funschool.ChatableActivity;
import com.bralavan.funschool.R;
import com.bralavan.funschool.http.Nlu;
import com.bralavan.funschool.http.NluResponse;
import com.bralavan.funschool.http.contract.NluCallback;
import com.bralavan.funschool.media.onTtsListener;
import com.bralavan.funschool.util.GlideRoundTransform;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildrenBookListActivity extends ChatableActivity {
    private final static String TAG = "ChildrenBookListActivity";
    private List<JSONObject> list = new ArrayList<>();
    /**
     * Nine items per page; because it is a multiple of three, i % 3 gives the same column as the
     * item's position within the page.
     */
    private int pageSize = 9;
    /**
     * Zero-based page shown by initData; the page buttons change it by one and rebuild.
     */
    private int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_children_book_list);

        //获取数据
        Nlu.getInstance().click(this, "StoryList", new JSONObject(), new NluCallback() {
            @Override
            public void onFailure(Call call, IOException e){
                Log.e(TAG, e.toString());
            }

            @Override
            public void onNluResponse(Call call, NluResponse response) {
                JSONObject data = response.data;
                Log.i(TAG, data.toString());
                try {
                    //存入页面数据
                    for (int i=0; i<data.getJSONArray("list").length(); i++){
                        // Entries are appended; each needs "image", "name" and "id" for the tile
                        // and the jump.
                        list.add(data.getJSONArray("list").getJSONObject(i));
                    }
                    //展示数据
                    initData();
                } catch (Exception e){
                    Log.e(TAG, e.toString());
                }
            }

            @Override
            public onTtsListener onTtsEnd(Call call, NluResponse response) {
                return null;
            }
        });

        //返回按钮
        clickStatusChange(findViewById(R.id.back_btn));
        findViewById(R.id.back_btn).setOnClickListener(v -> {this.finish();});
    }

    private void initData(){
        uiHandler.post(() -> {
            RelativeLayout listDom = findViewById(R.id.list);
            // The page is rebuilt from scratch on every call, so old tiles and buttons are removed
            // first.
            listDom.removeAllViews();

            // Ends as the count of tiles shown minus one, or -1 when the page is empty; it places
            // the page buttons below the last row.
            int rowIndex = -1;
            //获取当前分页第一个和最后一个的位置
            for(int i=0; i<list.size(); i++){
                // Keeps only indices in [pageIndex*9, (pageIndex+1)*9); on page 1 that is 9
                // through 17.
                if(i<pageIndex*pageSize||i>=(pageIndex+1)*pageSize){
                    continue;
                }
                rowIndex++;
                // A copy of i for the click lambdas, which can only capture effectively final
                // locals.
                int itemIndex = i;
                //图片dom
                ImageView imageDom = new ImageView(this);
                // Sizes are in 640-unit design coordinates scaled by screenWidth/640; a tile is
                // 190 by 112 units.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth*190/640, screenWidth*112/640);
                // Worked example for i = 4 on page 0: column 4 % 3 = 1 gives a left margin of 20 +
                // 205 = 225 units, and row 4 / 3 = 1 gives a top margin of 10 + 126 = 136 units.
                layoutParams.setMargins(screenWidth*(20+i%3*205)/640, screenWidth*(10+((i-this.pageSize*this.pageIndex)/3*126))/640, 0, screenWidth*16/640);
                imageDom.setLayoutParams(layoutParams);
                try{
                    Glide.with(this).load(list.get(i).getString("image"))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideRoundTransform(this, screenWidth*10/640, "#00ffffff",0))
                            .into(imageDom);
                } catch (JSONException e){
                    Log.e(TAG, e.toString());
                }
                clickStatusChange(imageDom);
                imageDom.setOnClickListener(view -> {
                    jumpDetail(itemIndex);
                });
                listDom.addView(imageDom);

                //文字dom
                TextView textDom = new TextView(this);
                LinearLayout.LayoutParams layoutParamsText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, screenWidth*112/640);
                // Same top and height as its image but 12 units further right, so with vertical
                // centering the name sits inside the left part of the cover.
                layoutParamsText.setMargins(screenWidth*(32+i%3*205)/640, screenWidth*(10+((i-this.pageSize*this.pageIndex)/3*126))/640, 0, screenWidth*16/640);
                textDom.setLayoutParams(layoutParamsText);
                textDom.setGravity(Gravity.CENTER_VERTICAL);
                textDom.setTextSize(18);
                textDom.setTextColor(Color.parseColor("#ffffff"));
                try {
                    textDom.setText(list.get(i).getString("name"));
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }
                clickStatusChange(textDom);
                textDom.setOnClickListener(view -> {
                    jumpDetail(itemIndex);
                });
                listDom.addView(textDom);
            }

            //创建上一页下一页
            boolean hasPre = pageIndex>0;
            // Integer division gives the last page index: 20 items give 19 / 9 = 2, so pages 0 to
            // 2; 9 items give 0; an empty list gives -1 / 9 = 0 in Java, so no next button.
            boolean hasNext = pageIndex<(list.size()-1)/pageSize;
            Log.i(TAG, "hasPre:"+hasPre+", hasNext:"+hasNext+", showNum:"+rowIndex);
            if(hasPre){
                ImageView toPreDom = new ImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth*80/640, screenWidth*30/640);
                if(hasNext){
                    // Buttons are 80 units wide. The pair sits at 220 and 340, spanning 220 to 420
                    // around the 320 midpoint of the 640 width, while a single button at 280 is
                    // centered on 320 by itself.
                    layoutParams.setMargins(screenWidth*220/640, screenWidth*(10+(1+rowIndex/3)*126)/640, 0, screenWidth*20/640);
                } else {
                    layoutParams.setMargins(screenWidth*280/640, screenWidth*(10+(1+rowIndex/3)*126)/640, 0, screenWidth*20/640);
                }
                toPreDom.setLayoutParams(layoutParams);
                toPreDom.setImageDrawable(getDrawable(R.drawable.btn_previous_2));
                listDom.addView(toPreDom);
                clickStatusChange(toPreDom);
                toPreDom.setOnClickListener(view -> {
                    pageIndex--;
                    initData();
                });
            }
            if(hasNext){
                ImageView toNextDom = new ImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth*80/640, screenWidth*30/640);
                if(hasPre){
                    layoutParams.setMargins(screenWidth*340/640, screenWidth*(10+(1+rowIndex/3)*126)/640, 0, screenWidth*20/640);
                } else {
                    layoutParams.setMargins(screenWidth*280/640, screenWidth*(10+(1+rowIndex/3)*126)/640, 0, screenWidth*20/640);
                }
                toNextDom.setLayoutParams(layoutParams);
                toNextDom.setImageDrawable(getDrawable(R.drawable.btn_next_2));
                listDom.addView(toNextDom);
                clickStatusChange(toNextDom);
                toNextDom.setOnClickListener(view -> {
                    pageIndex++;
                    initData();
                });
            }

            ((ScrollView)findViewById(R.id.list_scroll)).smoothScrollTo(0, 0);
        });
    }

    /**
     * @return none
     * @Description 跳转到绘本详情页
     * @params index int 当前列表的索引，从0开始
     */
    private void jumpDetail(Integer index) {
        //跳转到绘本详情页
        Intent intent = null;
        try {
            intent = new Intent(ChildrenBookListActivity.this, ChildrenBookDetailActivity.class);
            // The list entry's "id" becomes the detail screen's "storyId"; an entry without it is
            // only logged and nothing opens.
            intent.putExtra("storyId", list.get(index).getInt("id"));
            startActivity(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }
}
