/*
 * Shows a child's relatives as a horizontal row of cards and lets the child add, name, delete or
 * open each one for writing practice. getData asks the Nlu service for the list and star count,
 * stores them in nameList and stars, then calls updateList, which rebuilds every card on the UI
 * thread. The add, name and delete popups each send one request and, on a reply with code 0, hide
 * their popup and call getData again, so the screen is always redrawn from a fresh server list.
 * The shared currentIndex tells the name and delete popups which entry they act on, so it must be
 * set before either popup opens.
 */
package com.bralavan.funschool.name;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bralavan.funschool.ChatableActivity;
import com.bralavan.funschool.R;
import com.bralavan.funschool.http.Nlu;
import com.bralavan.funschool.http.NluResponse;
import com.bralavan.funschool.http.contract.NluCallback;
import com.bralavan.funschool.media.TTS;
import com.bralavan.funschool.media.onTtsListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class NameHomeActivity extends ChatableActivity {

    /**
     * Log tag used by every catch block in this class, since failures are only logged and never
     * shown to the user.
     */
    private final String TAG = "NameHomeActivity";

    /**
     * One JSON object per relative, as returned in the reply's "list" array; the code reads its
     * "id", "name" and "call" keys. It is replaced as a whole on each reload, never edited in
     * place.
     */
    private List<JSONObject> nameList = new ArrayList<>();
    /**
     * Star count from the last list reply, passed to NameWriteActivity as the "starNumber" extra.
     */
    private int stars;
    /**
     * Position in nameList that the edit and delete popups apply to; card, close icon and edit
     * button clicks set it before opening a popup.
     */
    private int currentIndex = 0;
    /**
     * Ensures the spoken guidance plays only after the first successful list load, not after every
     * reload.
     */
    private boolean isFirst = true;
    /**
     * Set by a successful add so that the next updateList opens the name editor for the newest
     * entry.
     */
    private boolean isAddNew = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_home);

        // Starts the list request; its reply arrives later, so the cards appear after the click
        // listeners below are already set.
        getData();

        initClickEvent();
    }

    /**
     * Fetches the relative list and star count from the Nlu "RelativeList" action, with an empty
     * JSON body. Network failures are only logged, so the old cards stay on screen.
     */
    private void getData() {
        Nlu.getInstance().click(this, "RelativeList", new JSONObject(), new NluCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, e.toString());
            }

            @Override
            public void onNluResponse(Call call, NluResponse response) {
                try {
                    JSONObject data = response.data;
                    // A missing "stars" or "list" key throws here, is caught below, and leaves the
                    // screen without a redraw.
                    stars = data.getInt("stars");
                    String name = "";
                    // A fresh list rather than clear() means the old list is dropped completely
                    // before the new entries are copied in.
                    nameList = new ArrayList<>();
                    for (int i = 0; i < data.getJSONArray("list").length(); i++) {
                        nameList.add(data.getJSONArray("list").getJSONObject(i));
                        // Keeps the first non-empty name in the list; it is only used to pick the
                        // spoken prompt below.
                        if (name.length() == 0 && data.getJSONArray("list").getJSONObject(i).getString("name").length() != 0) {
                            name = data.getJSONArray("list").getJSONObject(i).getString("name");
                        }
                    }
                    // Runs for every reply, first or not, so each add, rename or delete redraws
                    // all cards.
                    updateList();

                    if (isFirst) {
                        isFirst = false;
                        // Three cases: an empty list asks the child to add a relative, a list
                        // where every name is empty asks them to set a name, and otherwise (for
                        // example names "", "小明") it asks them to pick a name to practise.
                        if (data.getJSONArray("list").length() <= 0) {
                            TTS.speak(getApplicationContext(), "你还没有亲属，快去新增吧～");
                        } else if (name.length() == 0) {
                            TTS.speak(getApplicationContext(), "你还没有设置名称，快去设置吧～");
                        } else {
                            TTS.speak(getApplicationContext(), "请选择你要练习的名字吧～");
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }

            @Override
            public onTtsListener onTtsEnd(Call call, NluResponse response) {
                return null;
            }
        });
    }

    @Override
    protected void onRestart() {
        // Reloads the list when the activity returns after being stopped, such as coming back from
        // the writing screen, so star and name changes made there show up.
        getData();
        super.onRestart();
    }

    private void initClickEvent() {
        clickStatusChange(findViewById(R.id.back_btn));
        findViewById(R.id.back_btn).setOnClickListener(v -> {
            finish();
        });

        clickStatusChange(findViewById(R.id.close_edit_btn));
        findViewById(R.id.close_edit_btn).setOnClickListener(v -> {
            findViewById(R.id.edit_name_popup).setVisibility(View.GONE);
        });

        clickStatusChange(findViewById(R.id.confirm_btn));
        findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            // Surrounding spaces are trimmed, so input of only spaces counts as empty.
            String name = ((EditText)findViewById(R.id.input)).getText().toString().trim();
            if (name.equals("")) {
                Toast.makeText(this, "名称不能为空", Toast.LENGTH_LONG).show();
                TTS.speak(this, "名称不能为空");
            } else if (isChinese(name)) {
                JSONObject data = new JSONObject();
                try {
                    // The name is saved against the entry at currentIndex, which editName's caller
                    // set when it opened this popup.
                    data.put("relativeId", nameList.get(currentIndex).getInt("id"));
                    data.put("name", name);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
                Nlu.getInstance().click(this, "SetName", data, new NluCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e(TAG, e.toString());
                    }

                    @Override
                    public void onNluResponse(Call call, NluResponse response) {
                        try {
                            JSONObject data = response.data;
                            // The reply arrives on a network thread, so the toast and the view
                            // changes go through uiHandler.
                            String msg = data.getString("msg");
                            uiHandler.post(() -> Toast.makeText(NameHomeActivity.this, msg, Toast.LENGTH_LONG).show());
                            TTS.speak(NameHomeActivity.this, data.getString("msg"));
                            // Any code other than 0 still shows and speaks the server message, but
                            // the popup stays open so the child can retry.
                            if (data.getInt("code") == 0) {
                                uiHandler.post(() -> {
                                    findViewById(R.id.edit_name_popup).setVisibility(View.GONE);
                                    getData();
                                });
                            }
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    }

                    @Override
                    public onTtsListener onTtsEnd(Call call, NluResponse response) {
                        return null;
                    }
                });
            } else {
                // Non-ideograph input gets a toast and the same text spoken aloud.
                Toast.makeText(this, "请输入中文", Toast.LENGTH_LONG).show();
                TTS.speak(this, "请输入中文");
            }
        });

        clickStatusChange(findViewById(R.id.close_add_popup));
        findViewById(R.id.close_add_popup).setOnClickListener(v -> {
            findViewById(R.id.add_new_popup).setVisibility(View.GONE);
        });

        clickStatusChange(findViewById(R.id.confirm_btn2));
        findViewById(R.id.confirm_btn2).setOnClickListener(v -> {
            // Form of address for the new relative, validated the same way as the name field: not
            // empty after trimming, and only ideographs.
            String call = ((EditText)findViewById(R.id.input2)).getText().toString().trim();
            if (call.equals("")) {
                Toast.makeText(this, "称呼不能为空", Toast.LENGTH_LONG).show();
                TTS.speak(this, "称呼不能为空");
            } else if (isChinese(call)) {
                JSONObject data = new JSONObject();
                try {
                    // Only the form of address is sent; the entry's id and name are read from the
                    // list reload that follows success.
                    data.put("call", call);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
                Nlu.getInstance().click(this, "AddRelative", data, new NluCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e(TAG, e.toString());
                    }

                    @Override
                    public void onNluResponse(Call call, NluResponse response) {
                        try {
                            JSONObject data = response.data;
                            String msg = data.getString("msg");
                            uiHandler.post(() -> Toast.makeText(NameHomeActivity.this, msg, Toast.LENGTH_LONG).show());
                            TTS.speak(NameHomeActivity.this, data.getString("msg"));
                            if (data.getInt("code") == 0) {
                                uiHandler.post(() -> {
                                    // Must be set before getData, because the resulting updateList
                                    // reads and clears it to open the name editor for the new
                                    // entry.
                                    isAddNew = true;
                                    findViewById(R.id.add_new_popup).setVisibility(View.GONE);
                                    getData();
                                });
                            }
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    }

                    @Override
                    public onTtsListener onTtsEnd(Call call, NluResponse response) {
                        return null;
                    }
                });
            } else {
                Toast.makeText(this, "请输入中文", Toast.LENGTH_LONG).show();
                TTS.speak(this, "请输入中文");
            }
        });

        clickStatusChange(findViewById(R.id.cancel_btn));
        findViewById(R.id.cancel_btn).setOnClickListener(v -> {
            findViewById(R.id.delete_popup).setVisibility(View.GONE);
        });

        clickStatusChange(findViewById(R.id.delete_btn));
        findViewById(R.id.delete_btn).setOnClickListener(v -> {
            JSONObject data = new JSONObject();
            try {
                // Deletes the entry chosen by the card's close icon, which set currentIndex before
                // showing this popup.
                data.put("relativeId", nameList.get(currentIndex).getInt("id"));
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            Nlu.getInstance().click(this, "DelRelative", data, new NluCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, e.toString());
                }

                @Override
                public void onNluResponse(Call call, NluResponse response) {
                    try {
                        JSONObject data = response.data;
                        String msg = data.getString("msg");
                        uiHandler.post(() -> Toast.makeText(NameHomeActivity.this, msg, Toast.LENGTH_LONG).show());
                        TTS.speak(NameHomeActivity.this, data.getString("msg"));
                        // On success the popup closes and the list reloads; on failure the popup
                        // stays and only the message is shown and spoken.
                        if (data.getInt("code") == 0) {
                            uiHandler.post(() -> {
                                findViewById(R.id.delete_popup).setVisibility(View.GONE);
                                getData();
                            });
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                }

                @Override
                public onTtsListener onTtsEnd(Call call, NluResponse response) {
                    return null;
                }
            });
        });
    }

    /**
     * Rebuilds the whole card row from nameList: one card per relative, then an add card while
     * fewer than 8 exist. Sizes are written in a 640-unit design width and scaled by screenWidth /
     * 640.
     */
    private void updateList() {
        updateRemainingTime();
        jumpMember();

        // Card building is posted to uiHandler because updateList is called from the network reply
        // in getData.
        uiHandler.post(() -> {
            try {
                RelativeLayout listBox = findViewById(R.id.list_box);
                // Clears every old card first, so the row always matches nameList exactly.
                listBox.removeAllViews();

                for (int i = 0; i < nameList.size(); ++i) {
                    RelativeLayout itemBox = new RelativeLayout(this);
                    RelativeLayout.LayoutParams itemBoxLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Each card box is placed by its left margin, 230 design units apart. With
                    // screenWidth 1280 the third card (i = 2) starts at (40 + 460) * 1280 / 640 =
                    // 1000 pixels.
                    itemBoxLp.setMargins((40 + i * 230) * screenWidth / 640, 20 * screenWidth / 640, 20 * screenWidth / 640, 0);
                    itemBox.setLayoutParams(itemBoxLp);

                    RelativeLayout item = new RelativeLayout(this);
                    // The white card is 210 by 220 design units, leaving a 20-unit gap before the
                    // next card's 230-unit step.
                    RelativeLayout.LayoutParams itemLp = new RelativeLayout.LayoutParams(210 * screenWidth / 640, 220 * screenWidth / 640);
                    item.setLayoutParams(itemLp);
                    item.setBackground(getDrawable(R.drawable.bg_white_radius15));

                    // Copy of i so the click lambdas below each keep their own card's position.
                    int index = i;
                    item.setOnClickListener(v -> {
                        try {
                            currentIndex = index;
                            // An entry without a name can't be practised, so tapping it speaks a
                            // hint and opens the name editor instead of the writing screen.
                            if (nameList.get(index).getString("name").equals("")) {
                                TTS.speak(this, "设置名称后才可以写一写哦～");
                                editName();
                            } else {
                                Intent intent = new Intent(this, NameWriteActivity.class);
                                // The whole relative object goes to NameWriteActivity as a JSON
                                // string in the "data" extra.
                                intent.putExtra("data", nameList.get(index).toString());
                                intent.putExtra("starNumber", stars);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    });

                    ImageView close = new ImageView(this);
                    LinearLayout.LayoutParams closeLp = new LinearLayout.LayoutParams(40 * screenWidth / 640, 40 * screenWidth / 640);
                    closeLp.setMargins(170 * screenWidth / 640, 0, 0, 0);
                    close.setLayoutParams(closeLp);
                    Glide.with(this).load(getDrawable(R.drawable.ic_close)).into(close);
                    // The close icon only records which entry to delete and shows the confirmation
                    // popup; the request is sent by delete_btn.
                    close.setOnClickListener(v -> {
                        currentIndex = index;
                        uiHandler.post(() -> {
                            findViewById(R.id.delete_popup).setVisibility(View.VISIBLE);
                        });
                    });
                    item.addView(close);

                    TextView name = new TextView(this);
                    LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(190 * screenWidth / 640, ViewGroup.LayoutParams.WRAP_CONTENT);
                    nameLp.setMargins(10 * screenWidth / 640, 60 * screenWidth / 640, 0, 0);
                    name.setLayoutParams(nameLp);
                    name.setGravity(Gravity.CENTER);
                    // A named entry shows the name in dark 40-size text; an unnamed one shows a
                    // grey placeholder built from its "call" value.
                    if (!nameList.get(i).getString("name").equals("")) {
                        name.setText(nameList.get(i).getString("name"));
                        name.setTextColor(Color.parseColor("#1A1A1A"));
                        name.setTextSize(40);
                    } else {
                        name.setText("待录入" + nameList.get(i).getString("call")+ "名字");
                        name.setTextColor(Color.parseColor("#aaaaaa"));
                        name.setTextSize(24);
                    }
                    item.addView(name);

                    TextView writeBtn = new TextView(this);
                    LinearLayout.LayoutParams writeBtnLp = new LinearLayout.LayoutParams(100 * screenWidth / 640, 36 * screenWidth / 640);
                    writeBtnLp.setMargins(15 * screenWidth / 640, 164 * screenWidth / 640, 0, 0);
                    writeBtn.setLayoutParams(writeBtnLp);
                    writeBtn.setGravity(Gravity.CENTER);
                    writeBtn.setText("写一写");
                    writeBtn.setTextSize(17);
                    // The write button is green only when a name exists, but it stays clickable
                    // and falls back to the name editor like the card itself.
                    if (!nameList.get(i).getString("name").equals("")) {
                        writeBtn.setBackground(getDrawable(R.drawable.bg_green_radius4));
                        writeBtn.setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        writeBtn.setBackground(getDrawable(R.drawable.bg_grey2_radius4));
                        writeBtn.setTextColor(Color.parseColor("#7D8288"));
                    }
                    clickStatusChange(writeBtn);
                    writeBtn.setOnClickListener(v -> {
                        try {
                            currentIndex = index;
                            if (nameList.get(index).getString("name").equals("")) {
                                TTS.speak(this, "设置名称后才可以写一写哦～");
                                editName();
                            } else {
                                Intent intent = new Intent(this, NameWriteActivity.class);
                                intent.putExtra("data", nameList.get(index).toString());
                                intent.putExtra("starNumber", stars);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    });
                    item.addView(writeBtn);

                    TextView editBtn = new TextView(this);
                    LinearLayout.LayoutParams editBtnLp = new LinearLayout.LayoutParams(70 * screenWidth / 640, 36 * screenWidth / 640);
                    editBtnLp.setMargins(125 * screenWidth / 640, 164 * screenWidth / 640, 0, 0);
                    editBtn.setLayoutParams(editBtnLp);
                    editBtn.setGravity(Gravity.CENTER);
                    // The label is 编辑 when a name exists and 设置 when it does not; both open the
                    // same name editor.
                    if (!nameList.get(i).getString("name").equals("")) {
                        editBtn.setText("编辑");
                    } else {
                        editBtn.setText("设置");
                    }
                    editBtn.setTextColor(Color.parseColor("#7D8288"));
                    editBtn.setTextSize(17);
                    editBtn.setBackground(getDrawable(R.drawable.bg_grey2_radius4));
                    clickStatusChange(editBtn);
                    editBtn.setOnClickListener(v -> {
                        currentIndex = index;
                        editName();
                    });
                    item.addView(editBtn);

                    itemBox.addView(item);

                    TextView call = new TextView(this);
                    LinearLayout.LayoutParams callLp = new LinearLayout.LayoutParams(210 * screenWidth / 640, 44 * screenWidth / 640);
                    // The top margin equals the card height of 220 units, so the form-of-address
                    // label sits just below the white card.
                    callLp.setMargins(0, 220 * screenWidth / 640, 0, 0);
                    call.setLayoutParams(callLp);
                    call.setGravity(Gravity.CENTER);
                    call.setText(nameList.get(i).getString("call"));
                    call.setTextColor(Color.parseColor("#FFFFFF"));
                    call.setTextSize(24);
                    itemBox.addView(call);

                    listBox.addView(itemBox);
                }

                // Offer an "add relative" card while fewer than 8 relatives exist
                if (nameList.size() < 8) {
                    LinearLayout addBox = new LinearLayout(this);
                    LinearLayout.LayoutParams addBoxLp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The add card takes the next slot after the last relative. With 3 relatives
                    // and screenWidth 640 it starts at 40 + 3 * 230 = 730 pixels.
                    addBoxLp.setMargins((40 + nameList.size() * 230) * screenWidth / 640, 20 * screenWidth / 640, 40 * screenWidth / 640, 0);
                    addBox.setLayoutParams(addBoxLp);

                    RelativeLayout addItem = new RelativeLayout(this);
                    RelativeLayout.LayoutParams addItemLp = new RelativeLayout.LayoutParams(210 * screenWidth / 640, 220 * screenWidth / 640);
                    addItem.setLayoutParams(addItemLp);
                    addItem.setBackground(getDrawable(R.drawable.bg_white_radius8));

                    TextView title = new TextView(this);
                    LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    titleLp.setMargins(0, 50 * screenWidth / 640, 0, 0);
                    title.setLayoutParams(titleLp);
                    title.setGravity(Gravity.CENTER);
                    title.setText("新增亲属");
                    title.setTextColor(Color.parseColor("#7D8288"));
                    title.setTextSize(40);
                    addItem.addView(title);

                    TextView addBtn = new TextView(this);
                    LinearLayout.LayoutParams addBtnLp = new LinearLayout.LayoutParams(180 * screenWidth / 640, 36 * screenWidth / 640);
                    addBtnLp.setMargins(15 * screenWidth / 640, 164 * screenWidth / 640, 0, 0);
                    addBtn.setLayoutParams(addBtnLp);
                    addBtn.setGravity(Gravity.CENTER);
                    addBtn.setText(" + 立即新增");
                    addBtn.setTextColor(Color.parseColor("#7D8288"));
                    addBtn.setTextSize(17);
                    addBtn.setBackground(getDrawable(R.drawable.bg_grey2_radius4));
                    // Only the button opens the add popup, not the whole card; the input is
                    // cleared first so earlier text doesn't remain.
                    addBtn.setOnClickListener(v -> {
                        uiHandler.post(() -> {
                            ((EditText)findViewById(R.id.input2)).setText("");
                            findViewById(R.id.add_new_popup).setVisibility(View.VISIBLE);
                        });
                    });
                    addItem.addView(addBtn);

                    addBox.addView(addItem);
                    listBox.addView(addBox);
                }

                // A relative was just added: open the name editor for it
                if (isAddNew) {
                    isAddNew = false;
                    // Picks the last entry of the reloaded list for the editor.
                    currentIndex = nameList.size() - 1;
                    editName();
                }

            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        });
    }

    /**
     * Fills the name popup from nameList[currentIndex]: the current name (empty for a new entry),
     * a hint and title built from its "call", then shows it. An out-of-range index or missing key
     * is logged and the popup stays hidden.
     */
    private void editName() {
        try {
            EditText input = findViewById(R.id.input);
            input.setText(nameList.get(currentIndex).getString("name"));
            input.setHint("请输入" + nameList.get(currentIndex).getString("call") + "姓名");
            ((TextView)findViewById(R.id.edit_title)).setText(nameList.get(currentIndex).getString("call") + "的姓名");
            findViewById(R.id.edit_name_popup).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Returns true only when every character passes isChinese(char); null returns false. An empty
     * string passes because the loop never runs, which is why both click handlers reject empty
     * input first.
     */
    public boolean isChinese(String strName) {
        if (strName == null) {
            return false;
        }
        char[] ch = strName.toCharArray();
        for (char c : ch) {
            if (!isChinese(c)) {
                return false;
            }
        }
        return true;
    }

    // CJK unified ideographs range
    public boolean isChinese(char c) {
        // Characters outside this range, including ASCII letters, digits, full-width punctuation
        // and surrogate halves of characters beyond the basic plane, make the check fail.
        return c >= 0x4E00 && c <= 0x9FA5;
    }

}
