/*
 * Shows star progress across five tabs of learning items. onCreate wires the back button and the
 * tab buttons, then requests "CourseManagement" through the Nlu singleton. The response callback
 * splits the data into five lists stored in tabList and posts the first tab and the star count to
 * the UI. updateList rebuilds the grid of boxes for one tab, scaled from a 640-unit design width,
 * colours each box by its learn flag and switches the scroll background per tab. Tab clicks that
 * arrive before the data has loaded, or that repeat the current tab, do nothing.
 */
package com.bralavan.funschool.star;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarActivity extends ChatableActivity {

    private final String TAG = "StarActivity";
    /**
     * Indexed by tab: 0 letter, 1 number, 2 hanzi, 3 cnNumber and 4 briefStrokes, in the order
     * onNluResponse appends them.
     */
    private final List<List<JSONObject>> tabList= new ArrayList<List<JSONObject>>();
    /**
     * Starts at -1 so the first updateList(0) is not mistaken for a repeat of the current tab.
     */
    private int tabIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star);

        // Listeners are attached before any data exist; updateList's size check turns early tab
        // clicks into no-ops.
        initClickEvent();




        Nlu.getInstance().click(this, "CourseManagement", new JSONObject(), new NluCallback() {
            @Override
            public onTtsListener onTtsEnd(Call call, NluResponse response) {
                return null;
            }

            @Override
            public void onNluResponse(Call call, NluResponse response) {
                try {
                    JSONObject data = response.data;

                    Log.i(TAG, data.toString());

                    // Each getJSONArray throws if its key is missing, which aborts the rest. Lists
                    // added before that stay, so a missing third array leaves tabList with two
                    // entries, makes tab3 to tab5 inert, and means updateList(0) is never posted.
                    JSONArray letter = data.getJSONArray("字母");
                    List<JSONObject> letterList = new ArrayList<JSONObject>();
                    for (int i = 0; i < letter.length(); i++) letterList.add(letter.getJSONObject(i));
                    tabList.add(letterList);

                    JSONArray number = data.getJSONArray("数字");
                    List<JSONObject> numberList = new ArrayList<JSONObject>();
                    for (int i = 0; i < number.length(); i++) {
                        numberList.add(number.getJSONObject(i));
                    }
                    tabList.add(numberList);

                    JSONArray hanzi = data.getJSONArray("汉字");
                    List<JSONObject> hanziList = new ArrayList<JSONObject>();
                    for (int i = 0; i < hanzi.length(); i++) hanziList.add(hanzi.getJSONObject(i));
                    tabList.add(hanziList);

                    JSONArray cnNumber = data.getJSONArray("中文数字");
                    List<JSONObject> cnNumberList = new ArrayList<JSONObject>();
                    for (int i = 0; i < cnNumber.length(); i++)
                        cnNumberList.add(cnNumber.getJSONObject(i));
                    tabList.add(cnNumberList);

                    JSONArray briefStrokes = data.getJSONArray("简笔画");
                    List<JSONObject> briefStrokesList = new ArrayList<JSONObject>();
                    for (int i = 0; i < briefStrokes.length(); i++)
                        briefStrokesList.add(briefStrokes.getJSONObject(i));
                    tabList.add(briefStrokesList);

                    // Both UI updates run on uiHandler after tabList is complete, so updateList(0)
                    // finds tab 0 loaded.
                    uiHandler.post(()->{
                        updateList(0);

                        TextView star_number = findViewById(R.id.star_number);
                        String starText = null;
                        try {
                            // If star is missing, starText stays null and the label receives null.
                            starText = data.getInt("star") + "颗星星";
                        } catch (JSONException e) {
                            Log.e(TAG, e.toString());
                        }
                        star_number.setText(starText);
                    });
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG,e.toString());
            }
        });
    }

    private void initClickEvent() {
        clickStatusChange(findViewById(R.id.back_btn));
        findViewById(R.id.back_btn).setOnClickListener(view -> {
            finish();
        });

        clickStatusChange(findViewById(R.id.tab1));
        findViewById(R.id.tab1).setOnClickListener(view -> {
            updateList(0);
        });
        clickStatusChange(findViewById(R.id.tab2));
        findViewById(R.id.tab2).setOnClickListener(view -> {
            updateList(1);
        });
        clickStatusChange(findViewById(R.id.tab3));
        findViewById(R.id.tab3).setOnClickListener(view -> {
            updateList(2);
        });
        clickStatusChange(findViewById(R.id.tab4));
        findViewById(R.id.tab4).setOnClickListener(view -> {
            updateList(3);
        });
        clickStatusChange(findViewById(R.id.tab5));
        findViewById(R.id.tab5).setOnClickListener(view -> {
            updateList(4);
        });
    }

    private void updateList(Integer tab) {
        if (tabIndex == tab) return;
        // tab data not loaded yet
        if (tab >= tabList.size()) return;
        // tabIndex is updated before posting, so the repeat check above already sees the new tab
        // while the rebuild is still queued.
        tabIndex = tab;
        List<JSONObject> list = tabList.get(tab);
        //update ui here;

        mHandler.post(()->{
            try{
                RelativeLayout list_box = findViewById(R.id.list_box);
                list_box.removeAllViews();
                for (int i = 0; i < list.size(); i++) {
                    RelativeLayout box = new RelativeLayout(this);
                    // Sizes and offsets are in a 640-unit design width scaled by screenWidth,
                    // multiplying before dividing so integer division loses less. With screenWidth
                    // 1000 the box width is 66000/640 = 103 px, whereas 66*(1000/640) would give
                    // 66.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(66 * screenWidth / 640, 63 * screenWidth / 640);
                    // Six columns at 91-unit spacing and 78-unit rows, offset by 32 and 18. With
                    // screenWidth 1280, item i = 7 sits in column 1, row 1, at left (91+32)*2 =
                    // 246 and top (78+18)*2 = 192.
                    layoutParams.setMargins(((i % 6) * 91 + 32) * screenWidth / 640, ((i / 6) * 78 + 18) * screenWidth / 640, 0, 20 * screenWidth / 640);
                    // The briefStrokes tab replaces those params with larger 100x95 boxes in four
                    // columns at 140-unit spacing and 125-unit rows.
                    if (this.tabIndex == 4) {
                        layoutParams = new RelativeLayout.LayoutParams(100 * screenWidth / 640, 95 * screenWidth / 640);
                        layoutParams.setMargins(((i % 4) * 140 + 32) * screenWidth / 640, ((i / 4) * 125 + 18) * screenWidth / 640, 0, 20 * screenWidth / 640);
                    }
                    box.setLayoutParams(layoutParams);
                    // getBoolean throws when learn is absent; the catch then stops the loop,
                    // leaving the boxes added so far on screen.
                    if (list.get(i).getBoolean("learn")) {
                        box.setBackground(getDrawable(R.drawable.starbg_light));
                    } else {
                        box.setBackground(getDrawable(R.drawable.starbg_gray));
                    }

                    // Tab indices 0 to 3 show the item's name as centred text, while the
                    // briefStrokes tab shows its image instead.
                    if (this.tabIndex != 4) {
                        TextView textView = new TextView(this);
                        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        textView.setGravity(Gravity.CENTER);
                        textView.setText(list.get(i).getString("name"));
                        if (list.get(i).getBoolean("learn")) {
                            textView.setTextColor(Color.parseColor("#BD5D00"));
                        } else {
                            // Same RGB as the learned colour with a 6f alpha byte, so unlearned
                            // items read fainter.
                            textView.setTextColor(Color.parseColor("#6fBD5D00"));
                        }
                        // TextView.setTextSize with one argument uses sp units.
                        textView.setTextSize(30);

                        box.addView(textView);
                    } else {
                        ImageView image = new ImageView(this);
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(60 * screenWidth / 640, 60 * screenWidth / 640);
                        params1.setMargins(20 * screenWidth / 640, 20 * screenWidth / 640, 0, 0);
                        image.setLayoutParams(params1);
                        // DiskCacheStrategy.ALL keeps both the fetched source and the resized
                        // result on disk, so later loads of the same URL can be served from disk.
                        Glide.with(this).load(list.get(i).getString("image")).diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
                        box.addView(image);
                    }

                    list_box.addView(box);
                }

                ScrollView scroll_box = findViewById(R.id.scroll_box);
                // Reads the tabIndex field when the posted block runs and picks one of five
                // backgrounds; any other value leaves the background as it was.
                switch (tabIndex) {
                    case 0:
                        scroll_box.setBackground(getDrawable(R.drawable.star_list_bg1));
                        break;
                    case 1:
                        scroll_box.setBackground(getDrawable(R.drawable.star_list_bg2));
                        break;
                    case 2:
                        scroll_box.setBackground(getDrawable(R.drawable.star_list_bg3));
                        break;
                    case 3:
                        scroll_box.setBackground(getDrawable(R.drawable.star_list_bg4));
                        break;
                    case 4:
                        scroll_box.setBackground(getDrawable(R.drawable.star_list_bg5));
                        break;
                }
            }catch (Exception e){
                Log.e(TAG,e.toString());
            }

        });


    }
}
