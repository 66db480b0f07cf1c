/*
 * Shows a ranking screen. On creation it sends a "Ranking" request through the Nlu singleton, and
 * the response callback forwards the response data as a Message to uiHandler. handleMessage fills
 * the title, up to two list views backed by RankAdapter, and a three-place podium. The back button
 * and the spoken back commands handled by onNLUQuery both close the screen. All rendering happens
 * in handleMessage, and any parse or lookup failure there silently stops rendering at that point.
 */
package com.bralavan.funschool.rank;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralavan.funschool.ChatableActivity;
import com.bralavan.funschool.R;
import com.bralavan.funschool.http.Nlu;
import com.bralavan.funschool.http.NluResponse;
import com.bralavan.funschool.http.contract.NluCallback;
import com.bralavan.funschool.media.onTtsListener;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankActivity extends ChatableActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        // The request carries an empty JSON payload, and the screen is drawn only when
        // onNluResponse fires, so the layout views keep their XML state until then.
        Nlu.getInstance(). click(this.getApplicationContext(), "Ranking", new JSONObject(), new NluCallback() {
            @Override
            public onTtsListener onTtsEnd(Call call, NluResponse response) {
                return null;
            }

            @Override
            public void onNluResponse(Call call, NluResponse response) {
                Log.d("RankActivity", response.data.toString());
                // The response data is handed over through a Message so that view updates run on
                // uiHandler's looper rather than directly inside the network callback.
                Message message = new Message();
                message.obj = response.data;
                uiHandler.sendMessage(message);
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });

        LinearLayout backBtn = findViewById(R.id.backBtn);
        clickStatusChange(backBtn);
        backBtn.setOnClickListener(view -> {
            onBackPressed();
        });
    }

    @Override
    protected boolean onNLUQuery(String query) {
        // Only the two back commands close the screen, and every query, matched or not, returns
        // false.
        switch (query) {
            case "返回":
            case "返回首页":
                finish();
                break;
        }
        return false;
    }

    /**
     * Created during construction with the constructing thread's looper, which for an activity is
     * the main thread, so handleMessage may touch views.
     */
    private final Handler uiHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {

                // Re-parses the message object from its string form into a fresh JSONObject; a
                // null obj throws here and the catch below skips all rendering.
                JSONObject data = new JSONObject(msg.obj.toString());

                TextView title = findViewById(R.id.title);
                title.setText(data.getString("title"));
                if (data.has("top30") && data.getJSONArray("top30").length() > 0) {
                    ListView list = findViewById(R.id.top30);
                    list.setAdapter(new RankAdapter(data.getJSONArray("top30"), RankActivity.this));
                }

                // A missing myRankingIndex throws here, and the shared catch then skips the podium
                // as well.
                if (data.has("myRankingList") && data.getJSONArray("myRankingList").length() > 0) {
                    ListView list2 = findViewById(R.id.rightRank);
                    list2.setAdapter(new RankAdapter(data.getJSONArray("myRankingList"), RankActivity.this, data.getInt("myRankingIndex")));
                }

                // getJSONArray throws when top3 is absent, and with fewer than three entries the
                // method returns, so in both cases top3_list's visibility is never changed;
                // entries past the third are ignored.
                JSONArray top3 = data.getJSONArray("top3");

                if (top3.length()<3){return;}

                JSONObject rank1 = new JSONObject(top3.get(0).toString());
                JSONObject rank2 = new JSONObject(top3.get(1).toString());
                JSONObject rank3 = new JSONObject(top3.get(2).toString());


                ImageView avatar = findViewById(R.id.rank1_avatar);
                Glide.with(RankActivity.this)
                        .load(rank1.getString("avatar"))
                        .into(avatar);

                TextView name = findViewById(R.id.rank1_name);
                name.setText(rank1.getString("name"));

                TextView scoreText = findViewById(R.id.rank1_score_text);
                scoreText.setText(rank1.getString("scoreText"));

                ImageView avatar2 = findViewById(R.id.rank2_avatar);
                Glide.with(RankActivity.this)
                        .load(rank2.getString("avatar"))
                        .into(avatar2);

                TextView name2 = findViewById(R.id.rank2_name);
                name2.setText(rank2.getString("name"));

                TextView scoreText2 = findViewById(R.id.rank2_score_text);
                scoreText2.setText(rank2.getString("scoreText"));

                ImageView avatar3 = findViewById(R.id.rank3_avatar);
                Glide.with(RankActivity.this)
                        .load(rank3.getString("avatar"))
                        .into(avatar3);

                TextView name3 = findViewById(R.id.rank3_name);
                name3.setText(rank3.getString("name"));

                TextView scoreText3 = findViewById(R.id.rank3_score_text);
                scoreText3.setText(rank3.getString("scoreText"));

                // Reached only when all three entries supplied avatar, name and scoreText.
                findViewById(R.id.top3_list).setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }

        }
    };
}
