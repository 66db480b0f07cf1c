/*
 * Profile screen for the signed-in user. It shows the nickname and avatar passed in by the
 * launching Intent, and lets the user rename, pick a new avatar from a server list, send feedback,
 * log out, delete the account or open the privacy page. Each dialog (name editor, avatar picker,
 * feedback, logout and delete confirmations) is a view in the same layout, shown and hidden with
 * VISIBLE/GONE. Requests go out through OkHttp or Nlu asynchronously, and their callbacks run off
 * the main thread, so view changes are posted to uiHandler.
 */
package com.bralavan.funschool;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bralavan.funschool.config.config;
import com.bralavan.funschool.http.Nlu;
import com.bralavan.funschool.http.NluResponse;
import com.bralavan.funschool.http.contract.NluCallback;
import com.bralavan.funschool.media.onTtsListener;
import com.bralavan.funschool.util.GlideRoundTransform;
import com.bralavan.funschool.util.LoadingUtil;
import com.bralavan.funschool.util.ToastUtils;

import java.io.IOException;
import java.util.Objects;

import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CustomAdapt so AndroidAutoSize scales this screen against the design size returned
 * below instead of the app-wide one.
 */
public class UserInfoActivity extends ChatableActivity implements CustomAdapt {

    private final String TAG = "MyUserInfoActivity";

    private ImageView avatar;

    /**
     * Set just before a rename, avatar change, feedback or deletion request is sent, and reset in
     * that request's callbacks. While it is true, the handlers that start those requests return at
     * once, so repeated taps do not send duplicates. The avatar list fetch does not check or set
     * it.
     */
    private boolean lock = false;

    /**
     * Overwritten by every request that shows a spinner, so each callback closes whichever dialog
     * was created last.
     */
    private Dialog loadingDialog;

    private TextView nameTv;

    private EditText usernameEdit;

    /**
     * The nickname currently on screen. It changes only after the server accepts a rename, and it
     * prefills the editor.
     */
    private String nickName = "";

    /**
     * Holds only the value from the Intent. setAvatar takes its own parameter of the same name and
     * leaves this field unchanged.
     */
    private String avatarUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_info);

        nameTv = findViewById(R.id.name);

        usernameEdit = findViewById(R.id.name_edit);

        // getStringExtra returns null when the launcher did not put this extra.
        nickName = getIntent().getStringExtra("nickName");
        nameTv.setText(nickName);

        avatar = findViewById(R.id.avatar);

        avatarUrl = getIntent().getStringExtra("avatarUrl");
        // The header avatar is circle-cropped and then passed through GlideRoundTransform with a
        // width-scaled first argument, a white colour and 2. On a 1080-pixel-wide screen that
        // first argument is 30 * 1080 / 640 = 50 after integer division.
        Glide.with(this)
                .load(avatarUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop()
                .transform(new GlideRoundTransform(this, 30 * screenWidth / 640, "#ffffff", 2))
                .into(avatar);

        // Listeners are wired only after nameTv, usernameEdit and avatar are bound, because
        // several handlers read them.
        initClickEvent();
    }

    private void initClickEvent() {
        clickStatusChange(findViewById(R.id.backBtn));
        findViewById(R.id.backBtn).setOnClickListener(v -> {
            finish();
        });

        clickStatusChange(findViewById(R.id.edit_btn));
        // Rename handler. Blank or whitespace-only input is rejected with a toast before lock is
        // taken, so lock stays false and the user can type again.
        findViewById(R.id.edit_btn).setOnClickListener(v -> {
            if (lock) {
                return;
            }
            String nameStr = usernameEdit.getText().toString().trim();
            if (nameStr.equals("")) {
                Toast.makeText(this, "请输入昵称再点击修改", Toast.LENGTH_LONG).show();
                return;
            }
            lock = true;
            loadingDialog = LoadingUtil.createLoadingDialog(this, "修改昵称...");
            OkHttpClient client = new OkHttpClient();
            // Builds a GET with the trimmed name as the query parameter nickname. HttpUrl
            // percent-encodes the name, so spaces and non-ASCII characters arrive intact. The
            // token from config goes in the Authorization header.
            HttpUrl requestUrl = HttpUrl.get(config.apiUrl("https://www.funschool-api.example/api/gptapp/fun-school/set-nickname"))
                    .newBuilder()
                    .addQueryParameter("nickname", nameStr)
                    .build();
            Request request = new Request.Builder()
                    .url(requestUrl)
                    .addHeader("Authorization", config.token)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    Log.i(TAG, e.toString());
                    lock = false;
                    LoadingUtil.closeDialog(loadingDialog);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    // The body can be read only once. Here it is only logged; an error status leaves
                    // the old name and the editor open.
                    Log.i(TAG, Objects.requireNonNull(response.body()).string());
                    // lock and the spinner are released before the status check, so a rejected
                    // rename can be retried.
                    lock = false;
                    LoadingUtil.closeDialog(loadingDialog);
                    if (!response.isSuccessful()) {
                        return;
                    }
                    try {
                        // nickName is assigned on the network thread before the post, so the
                        // posted runnable reads the new value. The editor is cleared and the popup
                        // hidden only on a successful status.
                        nickName = nameStr;
                        uiHandler.post(() -> {
                            usernameEdit.setText("");
                            nameTv.setText(nickName);
                            findViewById(R.id.edit_name_popup).setVisibility(View.GONE);
                        });
                    } catch (Exception e) {
                        Log.i(TAG, e.toString());
                    }
                }
            });
        });

        clickStatusChange(findViewById(R.id.edit_name));
        // Opening the editor prefills it with the current nickname.
        findViewById(R.id.edit_name).setOnClickListener(v -> {
            uiHandler.post(() -> {
                usernameEdit.setText(nickName);
                findViewById(R.id.edit_name_popup).setVisibility(View.VISIBLE);
            });
        });

        clickStatusChange(findViewById(R.id.backBtn2));
        findViewById(R.id.backBtn2).setOnClickListener(v -> {
            findViewById(R.id.edit_name_popup).setVisibility(View.GONE);
        });

        clickStatusChange(findViewById(R.id.logout_btn));
        findViewById(R.id.logout_btn).setOnClickListener(v -> {
            findViewById(R.id.logout_popup).setVisibility(View.VISIBLE);
        });

        clickStatusChange(findViewById(R.id.sure_btn2));
        // Logout clears the token stored under userInfo preferences, plus the in-memory token, VIP
        // info and user info in config. apply writes asynchronously. The toast appears at once,
        // and the activity finishes 1000 ms later.
        findViewById(R.id.sure_btn2).setOnClickListener(v -> {
            SharedPreferences sharedPref = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("token", "");
            editor.apply();

            config.setToken("");
            config.resetVipInfo();
            config.setUserInfo(null);

            mHandler.postDelayed(() -> {
                finish();
            }, 1000);

            ToastUtils.show(this, "已退出登录", Toast.LENGTH_LONG);
        });

        clickStatusChange(findViewById(R.id.cancel_btn2));
        findViewById(R.id.cancel_btn2).setOnClickListener(v -> {
            findViewById(R.id.logout_popup).setVisibility(View.GONE);
        });

        clickStatusChange(findViewById(R.id.logoff_btn));
        findViewById(R.id.logoff_btn).setOnClickListener(v -> {
            findViewById(R.id.logoff_popup).setVisibility(View.VISIBLE);
        });

        // Account deletion goes through Nlu.click with the action "Cancellation" and an empty JSON
        // payload. Success is signalled by code 0 in the response data, not by the HTTP status.
        findViewById(R.id.sure_btn1).setOnClickListener(v -> {
            if (lock) {
                return;
            }
            lock = true;
            loadingDialog = LoadingUtil.createLoadingDialog(this, "注销账号...");
            Nlu.getInstance().click(this, "Cancellation", new JSONObject(), new NluCallback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    Log.i(TAG, e.toString());
                    lock = false;
                    LoadingUtil.closeDialog(loadingDialog);
                }

                @Override
                public void onNluResponse(Call call, @NonNull NluResponse nluResponse) {
                    try {
                        Log.i(TAG, nluResponse.data.toString());
                        lock = false;
                        LoadingUtil.closeDialog(loadingDialog);
                        // getInt throws JSONException when code is missing or not numeric. The
                        // catch below logs it, and nothing is cleared.
                        int code = nluResponse.data.getInt("code");
                        if (code != 0) {
                            return;
                        }

                        // Reached only when the server reports code 0.
                        SharedPreferences sharedPref = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("token", "");
                        editor.apply();

                        // Applies the same clearing as logout, in the order token, user info, VIP
                        // info.
                        config.setToken("");
                        config.setUserInfo(null);
                        config.resetVipInfo();

                        mHandler.postDelayed(() -> {
                            finish();
                        }, 1000);

                        ToastUtils.show(UserInfoActivity.this, "账号已注销", Toast.LENGTH_LONG);
                    } catch (Exception e) {
                        Log.i(TAG, e.toString());
                    }
                }

                @Override
                public onTtsListener onTtsEnd(Call call, @NonNull NluResponse nluResponse) {
                    return null;
                }
            });
        });

        clickStatusChange(findViewById(R.id.cancel_btn1));
        findViewById(R.id.cancel_btn1).setOnClickListener(v -> {
            findViewById(R.id.logoff_popup).setVisibility(View.GONE);
        });

        clickStatusChange(findViewById(R.id.jumpPrivacy));
        findViewById(R.id.jumpPrivacy).setOnClickListener(v -> {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", config.privacyUrl);
            startActivity(intent);
        });

        clickStatusChange(findViewById(R.id.feedback_btn));
        findViewById(R.id.feedback_btn).setOnClickListener(v -> {
            findViewById(R.id.feedback_popup).setVisibility(View.VISIBLE);
        });

        clickStatusChange(findViewById(R.id.backBtn3));
        findViewById(R.id.backBtn3).setOnClickListener(v -> {
            findViewById(R.id.feedback_popup).setVisibility(View.GONE);
        });

        clickStatusChange(findViewById(R.id.feedback_sure_btn));
        // Feedback handler. The trimmed text must be non-empty. It is sent as a JSON POST carrying
        // skill_name funSchool and the text.
        findViewById(R.id.feedback_sure_btn).setOnClickListener(v -> {
            if (lock) {
                return;
            }
            EditText editText = findViewById(R.id.feedback_text);
            String text = editText.getText().toString().trim();
            if (text.equals("")) {
                Toast.makeText(this, "请输入意见后再点击提交", Toast.LENGTH_LONG).show();
                return;
            }
            lock = true;
            JSONObject body = new JSONObject();
            try {
                body.put("skill_name", "funSchool");
                body.put("feedback", text);
            } catch (Exception e) {
                Log.i(TAG, e.toString());
            }
            loadingDialog = LoadingUtil.createLoadingDialog(this, "意见提交...");
            RequestBody requestBody = RequestBody.create(body.toString(), MediaType.parse("application/json; charset=utf-8"));
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(config.apiUrl("https://www.funschool-api.example/api/gptapp/skill/feedback"))
                    .addHeader("Authorization", config.token)
                    .post(requestBody)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    Log.i(TAG, e.toString());
                    lock = false;
                    LoadingUtil.closeDialog(loadingDialog);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    Log.i(TAG, Objects.requireNonNull(response.body()).string());
                    lock = false;
                    LoadingUtil.closeDialog(loadingDialog);
                    if (!response.isSuccessful()) {
                        return;
                    }
                    try {
                        // The text is cleared only after the server has taken it. On failure it
                        // stays for another attempt.
                        uiHandler.post(() -> {
                            editText.setText("");
                            findViewById(R.id.feedback_popup).setVisibility(View.GONE);
                        });
                        ToastUtils.show(UserInfoActivity.this, "提交成功，感谢您的反馈～", Toast.LENGTH_LONG);
                    } catch (Exception e) {
                        Log.i(TAG, e.toString());
                    }
                }
            });
        });

        // Tapping anywhere in the surrounding box focuses the feedback field. toggleSoftInput then
        // shows the keyboard if it is hidden, or hides it if it is already showing.
        findViewById(R.id.feedback_text_box).setOnClickListener(v -> {
            EditText editText = findViewById(R.id.feedback_text);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.findFocus();
            InputMethodManager inputManager = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        });

        clickStatusChange(avatar);
        // Both the avatar image and its label open the picker and refetch the list each time, so
        // the picker reflects the server's current set.
        avatar.setOnClickListener(v -> {
            uiHandler.post(() -> {
                findViewById(R.id.avatar_popup).setVisibility(View.VISIBLE);
            });
            getAvatarList();
        });

        clickStatusChange(findViewById(R.id.avatar_text));
        findViewById(R.id.avatar_text).setOnClickListener(v -> {
            uiHandler.post(() -> {
                findViewById(R.id.avatar_popup).setVisibility(View.VISIBLE);
            });
            getAvatarList();
        });

        clickStatusChange(findViewById(R.id.close_avatar_list));
        findViewById(R.id.close_avatar_list).setOnClickListener(v -> {
            uiHandler.post(() -> {
                findViewById(R.id.avatar_popup).setVisibility(View.GONE);
            });
        });
    }

    /**
     * Loads the selectable avatars, expecting a body shaped like {"data": {"avatars": [url,
     * ...]}}. A network failure closes the spinner and shows a toast, with no retry.
     */
    private void getAvatarList() {
        loadingDialog = LoadingUtil.createLoadingDialog(this, "加载头像...");
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(config.apiUrl("https://www.funschool-api.example/api/gptapp/fun-school/avatars"))
                .addHeader("Authorization", config.token)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.i(TAG, e.toString());
                LoadingUtil.closeDialog(loadingDialog);
                ToastUtils.show(UserInfoActivity.this, "加载失败，请稍后再试...", Toast.LENGTH_LONG);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String result = Objects.requireNonNull(response.body()).string();
                Log.i(TAG, result);
                LoadingUtil.closeDialog(loadingDialog);
                // If data is missing, optJSONObject returns null and the next call throws. The
                // catch logs it, and the picker keeps whatever it showed before.
                try {
                    JSONObject json = new JSONObject(result);
                    JSONArray data = json.optJSONObject("data").optJSONArray("avatars");
                    updateAvatarList(data);
                } catch (Exception e) {
                    Log.i(TAG, e.toString());
                }
            }
        });
    }

    /**
     * Rebuilds the picker from the URL array on the UI thread. removeAllViews runs first so
     * reopening the picker does not stack duplicate images.
     */
    private void updateAvatarList(JSONArray data) {
        uiHandler.post(() -> {
            RelativeLayout avatarList = findViewById(R.id.avatar_list);
            avatarList.removeAllViews();

            for (int i = 0; i < data.length(); i++) {
                ImageView imageView = new ImageView(this);
                // Each image is 80 units square, and index i sits in column i % 4, row i / 4. For
                // i = 5 on a 1080-pixel-wide screen: column 1, row 1, both margins (30 + 110) *
                // 1080 / 640 = 236, and the size is 80 * 1080 / 640 = 135.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(80 * screenWidth / 640, 80 * screenWidth / 640);
                // Grid of four avatars per row, scaled to the screen width
                params.setMargins((30 + 110 * (i % 4)) * screenWidth / 640, (30 + 110 * (i / 4)) * screenWidth / 640, 0, 0);
                imageView.setLayoutParams(params);
                try {
                    // A malformed entry is logged and its image left blank, but the view is still
                    // added and stays clickable.
                    Glide.with(this).load(data.getString(i)).diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop().into(imageView);
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }
                clickStatusChange(imageView);
                // j is an effectively final copy of i for the lambda. The URL is read from data
                // again when the image is tapped.
                final int j = i;
                imageView.setOnClickListener(v -> {
                    try {
                        setAvatar(data.getString(j));
                    } catch (JSONException e) {
                        Log.e(TAG, e.toString());
                    }
                });
                avatarList.addView(imageView);
            }
        });
    }

    /**
     * Saves the chosen avatar with a GET carrying it as the query parameter avatar. It shares lock
     * with the other requests, so a tap while any of them is running is ignored.
     */
    private void setAvatar(String avatarUrl) {
        if (lock) {
            return;
        }

        lock = true;
        loadingDialog = LoadingUtil.createLoadingDialog(this, "更新头像...");
        OkHttpClient client = new OkHttpClient();
        HttpUrl requestUrl = HttpUrl.get(config.apiUrl("https://www.funschool-api.example/api/gptapp/fun-school/set-avatar"))
                .newBuilder()
                .addQueryParameter("avatar", avatarUrl)
                .build();
        Request request = new Request.Builder()
                .url(requestUrl)
                .addHeader("Authorization", config.token)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.i(TAG, e.toString());
                lock = false;
                LoadingUtil.closeDialog(loadingDialog);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                Log.i(TAG, Objects.requireNonNull(response.body()).string());
                lock = false;
                LoadingUtil.closeDialog(loadingDialog);
                // On success the header image is reloaded from the chosen URL with the same
                // transform as onCreate, and the picker closes. On failure the picker stays open.
                if (!response.isSuccessful()) {
                    return;
                }
                try {
                    uiHandler.post(() -> {
                        Glide.with(UserInfoActivity.this)
                                .load(avatarUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .circleCrop()
                                .transform(new GlideRoundTransform(UserInfoActivity.this, 30 * screenWidth / 640, "#ffffff", 2))
                                .into(avatar);
                        findViewById(R.id.avatar_popup).setVisibility(View.GONE);
                    });
                } catch (Exception e) {
                    Log.i(TAG, e.toString());
                }
            }
        });
    }

    /**
     * With isBaseOnWidth true, the screen width maps to 640 dp. This matches the 640 divisor used
     * for every size computed in code above.
     */
    @Override
    public float getSizeInDp() {
        return 640;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
