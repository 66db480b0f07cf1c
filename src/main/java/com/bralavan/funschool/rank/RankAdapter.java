/*
 * Backs a ListView with a JSONArray of ranking rows. getCount follows the array length, and
 * getView inflates or reuses a rank_item row, copies index, avatar, name and scoreText from entry
 * i, and highlights the row whose index matches myRankingIndex.
 */
package com.bralavan.funschool.rank;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralavan.funschool.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankAdapter extends BaseAdapter {


    private final JSONArray data;
    private final Context context;
    /**
     * Compared with each row's index field; the two-argument constructor leaves it at 0, so a row
     * with index 0 would still be highlighted.
     */
    private int myRankingIndex;

    public RankAdapter(JSONArray data, Context context, int myRankingIndex) {
        this.data = data;
        this.context = context;
        this.myRankingIndex = myRankingIndex;
    }
    public RankAdapter(JSONArray data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.length();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so callers cannot fetch row data through getItem.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            // Inflated only when no recycled view is offered; a reused row still holds the
            // previous row's text and background until they are overwritten below.
            view = LayoutInflater.from(context).inflate(R.layout.rank_item, viewGroup, false);
        }
        try {
            JSONObject json = new JSONObject(data.get(i).toString());

            TextView index = view.findViewById(R.id.index);
            index.setText(""+json.getInt("index"));

            ImageView avatar = view.findViewById(R.id.avatar);
            if (context != null) {
                Glide.with(context)
                        .load(json.getString("avatar"))
                        .into(avatar);
            }

            TextView name = view.findViewById(R.id.name);
            name.setText(json.getString("name"));

            TextView scoreText = view.findViewById(R.id.scoreText);
            scoreText.setText(json.getString("scoreText"));

            LinearLayout item = view.findViewById(R.id.item);
            if (json.getInt("index") == myRankingIndex) {
                item.setBackgroundColor(Color.parseColor("#FFEA3B"));
            } else {
                item.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            Log.d("render_rankList_fail", e.toString());
        }

        return view;
    }
}
