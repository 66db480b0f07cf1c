/*
 * Runs the home screen of a learning app, gating every feature behind a stored login token, a
 * privacy consent and, for the learning modules, membership or remaining time. Buttons and
 * recognized voice skills both go through runEvent, which either opens the login popup or launches
 * the chosen activity. Login uses an SMS code or a Huawei account authorization code, and both
 * paths end in loginSuccess, which saves the token and calls loadHomeData. Home data comes back
 * from Nlu callbacks on background threads and is sent to uiHandler, read by onUiMessage, stored
 * in config and drawn by updateVipView. mHandler, lock and countdownTime coordinate the SMS login
 * popup.
 */
package com.bralavan.funschool;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ailabs.genie.authservice.api.AuthProtocolParameters;
import com.alibaba.ailabs.genie.authservice.api.IRequestPermissions;
import com.alibaba.genie.waft.gcs.rpc.GenieServiceLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bralavan.funschool.briefStrokes.BriefStrokesHomeActivity;
import com.bralavan.funschool.childrenBook.ChildrenBookListActivity;
import com.bralavan.funschool.chineseNumber.ChineseNumberReadActivity;
import com.bralavan.funschool.config.config;
import com.bralavan.funschool.count.CountActivity;
import com.bralavan.funschool.hanzi.HanZiReadActivity;
import com.bralavan.funschool.http.Nlu;
import com.bralavan.funschool.http.NluResponse;
import com.bralavan.funschool.http.contract.NluCallback;
import com.bralavan.funschool.media.TTS;
import com.bralavan.funschool.media.onTtsListener;
import com.bralavan.funschool.member.MemberActivity;
import com.bralavan.funschool.name.NameHomeActivity;
import com.bralavan.funschool.number.NumberReadActivity;
import com.bralavan.funschool.rank.RankActivity;
import com.bralavan.funschool.star.StarActivity;
import com.bralavan.funschool.util.GlideRoundTransform;
import com.bralavan.funschool.util.LoadingUtil;
import com.bralavan.funschool.util.ToastUtils;
import com.bralavan.funschool.word.WordReadActivity;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ChatableActivity {

    private final String TAG = "MyMainActivity";
    private EditText phoneTv, codeTv, usernameEdit;
    private TextView countdownTv, nameTv;
    /**
     * Guards three network actions at once: sending an SMS code, saving a nickname and submitting
     * feedback. Each sets it before its request and clears it in both the failure and response
     * callbacks, so while one request is pending the other two are ignored.
     */
    private boolean lock = false;
    /**
     * Seconds left before another SMS code can be requested. mHandler sets it to 60 and countdown
     * lowers it once a second until it goes negative. back_login_btn refuses to return to phone
     * entry while it is above zero.
     */
    private int countdownTime = 0;
    /**
     * A single slot for the loading dialog. Every login, nickname or feedback request overwrites
     * it, and each callback closes whatever dialog the slot holds at that moment.
     */
    private Dialog loadingDialog;
    private CheckBox agreeTv;
    /**
     * Filled by updateVipView from config.userInfo and handed to UserInfoActivity by runEvent(12).
     */
    private String nickName = "", avatarUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        phoneTv = findViewById(R.id.phone);
        codeTv = findViewById(R.id.code);
        countdownTv = findViewById(R.id.countdown);
        agreeTv = findViewById(R.id.agree_privacy);
        nameTv = findViewById(R.id.user_name);
        usernameEdit = findViewById(R.id.name_edit);

        // loginSuccess writes the token to this same "userInfo" file, and the consent button
        // writes agreePrivacy to it. Restoring the token here lets a returning user skip login; an
        // empty string means not logged in.
        SharedPreferences localLogin = getSharedPreferences("userInfo", MODE_PRIVATE);
        config.setToken(localLogin.getString("token", ""));

        // Until consent is stored, the privacy popup is shown. Speech recognition, TTS and
        // analytics are only initialized from the accept button.
        if(!localLogin.getBoolean("agreePrivacy", false)) {
            findViewById(R.id.privacy_popup).setVisibility(View.VISIBLE);
            TextView privacyTv = findViewById(R.id.privacy_popup_text);
            SpannableStringBuilder spanString = new SpannableStringBuilder();
            spanString.append("\t\t\t\t" + "欢迎使用趣味学堂，我们非常重视您的个人信息和隐私保护好。在您使用趣味学堂服务之前，请您仔细阅读《用户隐私协议》，我们将严格按照经您同意的各项条款使用您的个人信息，以便为您提供更好的服务");
            // "《用户隐私协议》" spans characters 51..59 of the text above
            spanString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                    intent.putExtra("url", config.privacyUrl);
                    startActivity(intent);
                }
            }, 51, 59, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacyTv.setText(spanString);
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#1E8CFF")), 51, 59, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacyTv.setMovementMethod(LinkMovementMethod.getInstance());
            privacyTv.setText(spanString);
            clickStatusChange(findViewById(R.id.agree_btn));
            // Accepting hides the popup and persists agreePrivacy so later launches skip it. It
            // then initializes speech recognition, TTS and analytics through MainApplication and
            // initASR.
            findViewById(R.id.agree_btn).setOnClickListener(view -> {
                config.setAgreePrivacy(true);
                findViewById(R.id.privacy_popup).setVisibility(View.INVISIBLE);
                SharedPreferences.Editor editor = localLogin.edit();
                editor.putBoolean("agreePrivacy",true);
                editor.apply();
                ((MainApplication)getApplication()).initAsrTTS();
                initASR();
                ((MainApplication)getApplication()).initUMengSDK();
            });
            clickStatusChange(findViewById(R.id.reject_btn));
            // Rejecting closes the activity without saving anything, so the popup appears again on
            // the next launch.
            findViewById(R.id.reject_btn).setOnClickListener(view -> finish());
        }else {
            findViewById(R.id.privacy_popup).setVisibility(View.INVISIBLE);
        }

        initClickEvent();
        // Home data is only requested when a token was restored. Otherwise the header keeps its
        // layout defaults until a login calls loadHomeData.
        if(!Objects.equals(config.token, "")){
            loadHomeData();
        }

    }

    /**
     * Wires every button on the home screen and its popups. Feature buttons pass a numeric type to
     * runEvent, which does the login and membership checks. The login, nickname and feedback
     * popups have their own handlers that call the server directly.
     */
    private void initClickEvent() {
        // 开通会员
        clickStatusChange(findViewById(R.id.buy_vip_btn), false);
        findViewById(R.id.buy_vip_btn).setOnClickListener(view -> runEvent(1));
        // 排行榜
        clickStatusChange(findViewById(R.id.my_star_btn), false);
        findViewById(R.id.my_star_btn).setOnClickListener(view -> runEvent(2));
        // 字母
        clickStatusChange(findViewById(R.id.btn_word), false);
        findViewById(R.id.btn_word).setOnClickListener(view -> runEvent(3));
        // 汉字
        clickStatusChange(findViewById(R.id.btn_hanzi), false);
        findViewById(R.id.btn_hanzi).setOnClickListener(view ->  runEvent(4));
        // 算数
        clickStatusChange(findViewById(R.id.btn_count), false);
        findViewById(R.id.btn_count).setOnClickListener(view ->  runEvent(5));
        // 阿拉伯
        clickStatusChange(findViewById(R.id.btn_number), false);
        findViewById(R.id.btn_number).setOnClickListener(view -> runEvent(6));
        // 中文数字
        clickStatusChange(findViewById(R.id.btn_c_number), false);
        findViewById(R.id.btn_c_number).setOnClickListener(view -> runEvent(7));
        // 中文姓名
        clickStatusChange(findViewById(R.id.btn_name), false);
        findViewById(R.id.btn_name).setOnClickListener(view -> runEvent(8));
        // 简笔画
        clickStatusChange(findViewById(R.id.btn_brief_strokes), false);
        findViewById(R.id.btn_brief_strokes).setOnClickListener(view -> runEvent(9));
        // 童话故事
        clickStatusChange(findViewById(R.id.children_book_btn), false);
        findViewById(R.id.children_book_btn).setOnClickListener(view -> runEvent(10));
        // 学习进度
        clickStatusChange(findViewById(R.id.star_progress), false);
        findViewById(R.id.star_progress).setOnClickListener(view -> runEvent(0));
        // 关闭推送
        clickStatusChange(findViewById(R.id.close_push), false);
        // Sends the spoken phrase for turning off push through Nlu as if the user had said it. All
        // three callbacks ignore the result, so the user sees no feedback.
        findViewById(R.id.close_push).setOnClickListener(view -> Nlu.getInstance().voice(this, "关闭推送", new NluCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, e.toString());
            }

            @Nullable
            @Override
            public onTtsListener onTtsEnd(Call call, NluResponse res) {
                return null;
            }

            @Override
            public void onNluResponse(Call call, NluResponse res) {
            }

            
        }));
        // 用户信息
        clickStatusChange(findViewById(R.id.user_name_box), false);
        findViewById(R.id.user_name_box).setOnClickListener(view -> runEvent(12));
        // 登陆
        clickStatusChange(findViewById(R.id.backBtn));
        // Back buttons only hide their popup; typed input is left as it is.
        findViewById(R.id.backBtn).setOnClickListener(view -> findViewById(R.id.login_popup).setVisibility(View.GONE));
        clickStatusChange(findViewById(R.id.backBtn2));
        // loadHomeData and isNewUser open the nickname popup with backBtn2 hidden, so from there
        // the user has to submit a nickname to close it.
        findViewById(R.id.backBtn2).setOnClickListener(view -> findViewById(R.id.edit_name_popup).setVisibility(View.GONE));
        clickStatusChange(findViewById(R.id.sendCode));
        findViewById(R.id.sendCode).setOnClickListener(view -> sendSmsCode());
        clickStatusChange(findViewById(R.id.agree_continue_btn));
        // Confirming the consent dialog ticks the checkbox and resumes whichever login path raised
        // it, chosen by isSystemAccountLogin. With the box now checked, the resumed call passes
        // its consent check.
        findViewById(R.id.agree_continue_btn).setOnClickListener(view -> uiHandler.post(()->{
            findViewById(R.id.sure_p_popup).setVisibility(View.GONE);
            agreeTv.setChecked(true);
            if(isSystemAccountLogin){
                systemAccountLogin();
            }else{
                sendSmsCode();
            }
        }));
        clickStatusChange(findViewById(R.id.close_continue_btn));
        // Declining only hides the dialog. The checkbox stays unticked, so the next attempt asks
        // for consent again.
        findViewById(R.id.close_continue_btn).setOnClickListener(view -> uiHandler.post(()->findViewById(R.id.sure_p_popup).setVisibility(View.GONE)));
        clickStatusChange(findViewById(R.id.back_login_btn));
        // Returning to phone entry is blocked while the resend countdown runs, so this path cannot
        // reach the send button early.
        findViewById(R.id.back_login_btn).setOnClickListener(view -> {
            if(countdownTime > 0)return;
            uiHandler.post(()->{
                findViewById(R.id.sendcode_box).setVisibility(View.VISIBLE);
                findViewById(R.id.login_l_box).setVisibility(View.GONE);
            });
        });
        clickStatusChange(findViewById(R.id.loginBtn));
        // Checks run in order: empty phone, malformed phone (isNotMatched), empty code, then
        // consent. Only the first failing check is reported.
        findViewById(R.id.loginBtn).setOnClickListener(view -> {
            String phone = phoneTv.getText().toString().trim();
            String code = codeTv.getText().toString().trim();

            if (phone.equals("")) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
            }else if(isNotMatched(phone)){
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
            } else if (code.equals("")) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
            } else if(!agreeTv.isChecked()){
                Toast.makeText(this, "请点击勾选已知", Toast.LENGTH_LONG).show();
                agreeTv.focusSearch(View.FOCUS_DOWN);
            } else {
                // The loading dialog is closed in both callbacks. loginSuccess then decides
                // success from the response body, not from the HTTP status.
                loadingDialog = LoadingUtil.createLoadingDialog(this, "正在登录中...");
                JSONObject params = new JSONObject();
                try {
                    params.put("phone",phone);
                    params.put("smsCode", code);
                } catch (JSONException e) {
                    Log.e(TAG, "onCreate loginBtn: " + e.getMessage() , e);
                }

                // requestFunPark sends the "VerifySmsCode" action with phone and smsCode. Its
                // res.data is the object loginSuccess inspects for a token.
                Nlu.getInstance().requestFunPark(this, "VerifySmsCode", params, new NluCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LoadingUtil.closeDialog(loadingDialog);
                        ToastUtils.show(MainActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onNluResponse(Call call, NluResponse res) {
                        LoadingUtil.closeDialog(loadingDialog);
                        JSONObject jsonObject = res.data;
                        Log.i(TAG, "VerifySmsCode response received");
                        try {
                            loginSuccess(jsonObject);
                        } catch (Exception e) {
                            Log.e(TAG, "VerifySmsCode onNluResponse: " + e.getMessage(), e);
                        }
                    }
                    
                    @Nullable
                    @Override
                    public onTtsListener onTtsEnd(Call call, NluResponse res) {
                        return null;
                    }
                });
            }
        });

        // 修改用户名
        clickStatusChange(findViewById(R.id.edit_btn));
        // Saving a nickname takes lock, so it is skipped while an SMS request or a feedback submit
        // is in flight. An empty name is rejected before the lock is taken.
        findViewById(R.id.edit_btn).setOnClickListener(view -> {
            if (lock)return;
            String username = usernameEdit.getText().toString().trim();
            if (username.equals("")) {
                Toast.makeText(this, "请输入昵称再点击确认", Toast.LENGTH_LONG).show();
                return;
            }
            lock = true;
            loadingDialog = LoadingUtil.createLoadingDialog(this, "保存昵称...");
            OkHttpClient client = new OkHttpClient();
            // The nickname travels as a query parameter, which the HttpUrl builder
            // percent-encodes. The stored token goes in the Authorization header.
            HttpUrl url = HttpUrl.get(config.apiUrl("https://www.app-server.example/api/gptapp/fun-school/set-nickname"))
                    .newBuilder()
                    .addQueryParameter("nickname", username)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Authorization",config.token)
                    .build();
            // enqueue runs the call on OkHttp's worker threads, so view changes in these callbacks
            // are posted to uiHandler.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    Log.i(TAG,e.toString());
                    lock = false;
                    LoadingUtil.closeDialog(loadingDialog);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    try {
                        // Any HTTP response, whatever its status, unlocks the button, reloads home
                        // data and closes the nickname popup. Its body is not read.
                        response.close();
                        lock = false;
                        LoadingUtil.closeDialog(loadingDialog);
                        // The reload lets the new nickname reach the header through onUiMessage
                        // and updateVipView.
                        loadHomeData();
                        uiHandler.post(()->findViewById(R.id.edit_name_popup).setVisibility(View.GONE));
                    } catch (Exception e) {
                        Log.e(TAG,e.toString());
                    }
                }
            });
        });
        // 语音
        findViewById(R.id.voiceBtn).setOnClickListener(view -> runEvent(11));

        clickStatusChange(findViewById(R.id.report_btn));
        // Feedback opens through runEvent(13), so it also needs a token.
        findViewById(R.id.report_btn).setOnClickListener(view -> runEvent(13));

        clickStatusChange(findViewById(R.id.backBtn3));
        findViewById(R.id.backBtn3).setOnClickListener(view -> findViewById(R.id.feedback_popup).setVisibility(View.GONE));
        clickStatusChange(findViewById(R.id.feedback_sure_btn));
        // Feedback is posted as JSON with the skill name from Nlu, the text and a fixed type of 1.
        // It shares lock with the SMS and nickname actions.
        findViewById(R.id.feedback_sure_btn).setOnClickListener(view -> {
            if (lock)return;
            EditText etv = findViewById(R.id.feedback_text);
            String msg = etv.getText().toString().trim();
            if (msg.equals("")) {
                Toast.makeText(this, "请输入意见后再点击提交", Toast.LENGTH_LONG).show();
                return;
            }
            lock = true;
            JSONObject params = new JSONObject();
            try {
                params.put("skill_name",Nlu.getInstance().getSkillName());
                params.put("feedback", msg);
                params.put("type",1);
            }catch (Exception e){
                Log.i(TAG,e.toString());
            }
            loadingDialog = LoadingUtil.createLoadingDialog(this, "意见提交...");
            // RequestBody.create with a String encodes it as UTF-8 under the JSON media type.
            RequestBody body = RequestBody.create(params.toString(), MediaType.parse("application/json; charset=utf-8"));

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(config.apiUrl("https://www.app-server.example/api/gptapp/skill/feedback"))
                    .addHeader("user-agent",Nlu.getInstance().getUserAgent())
                    .addHeader("Authorization",config.token)
                    .post(body)
                    .build();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    Log.i(TAG,e.toString());
                    lock = false;
                    LoadingUtil.closeDialog(loadingDialog);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    // The body is read fully before lock is released. A body that is not JSON
                    // makes the JSONObject constructor throw, which is only logged, so the popup
                    // and text stay in place.
                    String res = Objects.requireNonNull(response.body()).string();
                    Log.i(TAG,res);
                    lock = false;
                    LoadingUtil.closeDialog(loadingDialog);
                    try {
                        JSONObject resObj = new JSONObject(res);
                        // A status other than 0 returns with no message, leaving the text and
                        // popup as they are for another try.
                        if(resObj.getInt("status") != 0) return;
                        uiHandler.post(() -> {
                            etv.setText("");
                            findViewById(R.id.feedback_popup).setVisibility(View.GONE);
                        });
                        ToastUtils.show(MainActivity.this,"提交成功",Toast.LENGTH_LONG);
                    } catch (Exception e) {
                        Log.i(TAG,e.toString());
                    }
                }
            });
        });
        // Tapping the box around the feedback field makes the field focusable and focuses it, then
        // toggles the soft keyboard, so a second tap can hide it again.
        findViewById(R.id.feedback_text_box).setOnClickListener(view -> {
            EditText etv = findViewById(R.id.feedback_text);
            etv.setFocusable(true);
            etv.setFocusableInTouchMode(true);
            etv.requestFocus();
            etv.findFocus();
            InputMethodManager inputManager = (InputMethodManager)getApplication()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        });

        // 华为账号登陆
        clickStatusChange(findViewById(R.id.system_account_button));
        findViewById(R.id.system_account_button).setOnClickListener(view -> systemAccountLogin());

        clickStatusChange(findViewById(R.id.btn_share));
        // Sharing has the same token check as runEvent but no membership check.
        findViewById(R.id.btn_share).setOnClickListener(view -> {
            if(Objects.equals(config.token, "")){
                showLogin();
            }else{
                startActivity(new Intent(this, ShareActivity.class));
            }
        });
    }

    /**
     * Treats the body as a login when it has code 0 or carries a token. In either case the token
     * is read with getString, so code 0 without a token throws and reaches only the log. On
     * success the token and a timestamp go to the "userInfo" file that onCreate reads, config
     * takes the token, and the Nlu session is renewed. mHandler then shows the success toast and
     * closes the login popup, home data reloads and the speech client is reset. Otherwise the
     * server's message is shown if present, else a generic network-error toast.
     */
    private void loginSuccess(JSONObject jsonObject) {
        try {
            if((jsonObject.has("code") && jsonObject.getInt("code") == 0) || jsonObject.has("token")){
                SharedPreferences localLogin = getSharedPreferences("userInfo", MODE_PRIVATE);
                SharedPreferences.Editor editor = localLogin.edit();
                editor.putString("token", jsonObject.getString("token"));
                editor.putLong("timestamp",System.currentTimeMillis());
                editor.apply();
                config.setToken(jsonObject.getString("token"));
                Nlu.getInstance().refreshSessionId();
                Message msg = new Message();
                msg.what = 2;
                mHandler.sendMessage(msg);
                loadHomeData();
                TTS.instance().getEngine().getAsrClient().reset();
            }else if(jsonObject.has("message")) {
                ToastUtils.show(this, jsonObject.getString("message"), Toast.LENGTH_LONG);
            }else{
                ToastUtils.show(this, "网络连接失败，请稍后再试", Toast.LENGTH_LONG);
            }
        }catch (Exception e){
            Log.e(TAG,e.toString());
        }
    }

    /**
     * Asks Nlu for the "Launch" action with an empty payload, from a task posted to mHandler. The
     * response must carry memberInfo; without it requireNonNull throws, the catch swallows it and
     * nothing reaches uiHandler. An empty nickname opens the nickname popup with its back button
     * hidden and speaks a prompt. In both cases the whole data object is then sent to uiHandler as
     * msg.obj for onUiMessage.
     */
    protected void loadHomeData() {
        mHandler.post(() -> Nlu.getInstance().click(this, "Launch", new JSONObject(), new NluCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, e.toString());
            }

            @Override
            public void onNluResponse(Call call, NluResponse res) {
                try {
                    Log.d(TAG,res.data.toString());
                    JSONObject memberInfo = Objects.requireNonNull(res.data.optJSONObject("memberInfo"));
                    String username = memberInfo.optString("nickname","");
                    if (username.equals("")) {
                        uiHandler.post(()->{
                            usernameEdit.setText("");
                            findViewById(R.id.edit_name_popup).setVisibility(View.VISIBLE);
                            findViewById(R.id.backBtn2).setVisibility(View.GONE);
                            TTS.speak(MainActivity.this, "请输入昵称");
                        });
                    }
                    Message msg = new Message();
                    msg.obj = res.data;
                    uiHandler.sendMessage(msg);
                } catch (Exception ignored) {
                }
            }
            
            @Nullable
            @Override
            public onTtsListener onTtsEnd(Call call, NluResponse res) {
                return null;
            }
        }));
    }

    /**
     * Checks the phone the same way as the login button, then either asks for consent or, if lock
     * is free, requests a code. A reply with code 0 sends what=1 to mHandler, which starts the
     * 60-second countdown and switches to the code entry box. Any other reply only clears lock. If
     * lock is held, the call does nothing.
     */
    private void sendSmsCode() {
        String phone = phoneTv.getText().toString().trim();
        if (phone.equals("")) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
        }else if(isNotMatched(phone)){
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
        } else if(!agreeTv.isChecked()){
            // Consent is asked for from the SMS path, so agree_continue_btn sends the code.
            isSystemAccountLogin = false;
            uiHandler.post(()->{
                TextView privacyTv = findViewById(R.id.privacy_text2);
                SpannableStringBuilder spanString = new SpannableStringBuilder();
                spanString.append("《用户隐私协议》");
                spanString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                        intent.putExtra("url",config.privacyUrl);
                        startActivity(intent);
                    }
                }, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                privacyTv.setText(spanString);
                spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#1E8CFF")), 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                privacyTv.setMovementMethod(LinkMovementMethod.getInstance());
                privacyTv.setText(spanString);
                findViewById(R.id.sure_p_popup).setVisibility(View.VISIBLE);
            });
            agreeTv.focusSearch(View.FOCUS_DOWN);
        } else if(!lock) {
            lock = true;
            JSONObject params = new JSONObject();
            try {
                params.put("phone",phone);
            } catch (JSONException e) {
                Log.e(TAG, "onCreate: " + e.getMessage() , e);
            }

            Nlu.getInstance().requestFunPark(this, "SendSmsCode", params, new NluCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    lock = false;
                    ToastUtils.show(MainActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_LONG);
                }

                @Override
                public void onNluResponse(Call call, NluResponse res) {
                    lock = false;
                    JSONObject jsonObject = res.data;
                    Log.i(TAG, jsonObject.toString());
                    try {
                        // A reply without a code field throws here. The throw is logged, and lock
                        // has already been cleared above.
                        if (jsonObject.getInt("code") == 0) {
                            Message msg = new Message();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "onCreate onNluResponse: " + e.getMessage() , e);
                    }
                }

                @Nullable
                @Override
                public onTtsListener onTtsEnd(Call call, NluResponse res) {
                    return null;
                }
            });
        }
    }

    /**
     * Asks Nlu for "IsNewRegister". A reply with new equal to 1 opens the nickname popup instead
     * of loading home data. Any other reply, or a network failure, loads home data. A reply that
     * fails to parse does neither.
     */
    private void isNewUser(){
        Nlu.getInstance().click(this, "IsNewRegister", new JSONObject(), new NluCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG,e.toString());
                loadHomeData();
            }

            @Override
            public void onNluResponse(Call call, NluResponse res) {
                Log.i(TAG,res.data.toString());
                try {
                    if(res.data.has("new") && res.data.getInt("new") == 1){
                        uiHandler.post(()->{
                            usernameEdit.setText("");
                            findViewById(R.id.edit_name_popup).setVisibility(View.VISIBLE);
                            findViewById(R.id.backBtn2).setVisibility(View.GONE);
                            TTS.speak(MainActivity.this, "请输入昵称");
                        });
                    }else{
                        loadHomeData();
                    }
                } catch (Exception e) {
                    Log.i(TAG,e.toString());
                }
            }
            
            @Nullable
            @Override
            public onTtsListener onTtsEnd(Call call, NluResponse res) {
                return null;
            }
        });
    }

    /**
     * Refreshes home data through the "GetBack" action, but only when a token exists. Unlike
     * loadHomeData, it never opens the nickname popup and forwards res.data to uiHandler whatever
     * it contains.
     */
    private void backHome() {
        if(config.token.equals("")) {
            return;
        }
        Nlu.getInstance().click(this, "GetBack", new JSONObject(), new NluCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, e.toString());
            }

            @Override
            public void onNluResponse(Call call, NluResponse res) {
                try {
                    Log.d(TAG,res.data.toString());
                    Message msg = new Message();
                    msg.obj = res.data;
                    uiHandler.sendMessage(msg);
                } catch (Exception ignored) {
                }
            }
            
            @Nullable
            @Override
            public onTtsListener onTtsEnd(Call call, NluResponse res) {
                return null;
            }
        });
    }

    /**
     * On return from another activity, the header is first redrawn from the values cached in
     * config, so changes show at once. Fresh data is then fetched through backHome.
     */
    @Override
    protected void onRestart() {
        updateVipView();
        updateRemainingTime();
        backHome();
        super.onRestart();
    }

    /**
     * Opens the login popup and makes the agreement title a blue link. The title fills characters
     * 13 to 21 of the sentence: a 13-character lead-in followed by the 8-character title.
     */
    private void showLogin(){
        uiHandler.post(()->{
            findViewById(R.id.login_popup).setVisibility(View.VISIBLE);
            TextView privacyTv = findViewById(R.id.privacy_text);
            SpannableStringBuilder spanString = new SpannableStringBuilder();
            spanString.append("点击勾选表示你已阅读并同意《用户隐私协议》");
            spanString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                    intent.putExtra("url", config.privacyUrl);
                    startActivity(intent);
                }
            }, 13, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacyTv.setText(spanString);
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#1E8CFF")), 13, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacyTv.setMovementMethod(LinkMovementMethod.getInstance());
            privacyTv.setText(spanString);
            // phoneType is a fixed value whose lowercase form is "huawei", so the account login
            // box is always shown.
            String phoneType = "HuaWei";
            if(phoneType.toLowerCase(Locale.US).equals("huawei"))findViewById(R.id.system_login_box).setVisibility(View.VISIBLE);
        });
    }

    /**
     * Central dispatch for buttons and voice skills. With no token, every type just opens the
     * login popup. Types 3 to 10, the learning modules, also need membership or a positive
     * remainingTime; failing that opens MemberActivity instead, and passing records a start
     * timestamp in config. Example: a non-member with remainingTime 0 who taps btn_hanzi (type 4)
     * lands on MemberActivity, while with remainingTime 120 the timestamp is set and
     * HanZiReadActivity opens.
     */
    private void runEvent(int type) {
        if(Objects.equals(config.token, "")){
            showLogin();
        }else{
            if(type > 2 && type < 11){
                if(config.remainingTime <= 0 && !config.isVip){
                    startActivity(new Intent(MainActivity.this, MemberActivity.class));
                    return;
                }else{
                    config.setStartTimestamp(System.currentTimeMillis());
                }
            }
            // Each navigation case logs an analytics event named after its target before starting
            // it.
            switch (type){
                case 0:
                    MobclickAgent.onEvent(this, "MainActivity-Jump-StarActivity");
                    startActivity(new Intent(MainActivity.this, StarActivity.class));
                    break;
                case 1:
                    MobclickAgent.onEvent(this, "MainActivity-Jump-MemberActivity");
                    startActivity(new Intent(MainActivity.this, MemberActivity.class));
                    break;
                case 2:
                    MobclickAgent.onEvent(this, "MainActivity-Jump-RankActivity");
                    startActivity(new Intent(MainActivity.this, RankActivity.class));
                    break;
                case 3:
                    MobclickAgent.onEvent(this, "MainActivity-Jump-WordReadActivity");
                    startActivity(new Intent(MainActivity.this, WordReadActivity.class));
                    break;
                case 4:
                    MobclickAgent.onEvent(this, "MainActivity-Jump-HanZiReadActivity");
                    startActivity(new Intent(MainActivity.this, HanZiReadActivity.class));
                    break;
                case 5:
                    MobclickAgent.onEvent(this, "MainActivity-Jump-CountActivity");
                    startActivity(new Intent(MainActivity.this, CountActivity.class));
                    break;
                case 6:
                    MobclickAgent.onEvent(this, "MainActivity-Jump-NumberReadActivity");
                    startActivity(new Intent(MainActivity.this, NumberReadActivity.class));
                    break;
                case 7:
                    MobclickAgent.onEvent(this, "MainActivity-Jump-ChineseNumberReadActivity");
                    startActivity(new Intent(MainActivity.this, ChineseNumberReadActivity.class));
                    break;
                case 8:
                    MobclickAgent.onEvent(this, "MainActivity-Jump-NameHomeActivity");
                    startActivity(new Intent(MainActivity.this, NameHomeActivity.class));
                    break;
                case 9:
                    MobclickAgent.onEvent(this, "MainActivity-Jump-BriefStrokesHomeActivity");
                    startActivity(new Intent(MainActivity.this, BriefStrokesHomeActivity.class));
                    break;
                case 10:
                    MobclickAgent.onEvent(this, "MainActivity-Jump-ChildrenBookListActivity");
                    startActivity(new Intent(MainActivity.this, ChildrenBookListActivity.class));
                    break;
                // Type 11 opens the microphone dialog rather than an activity, but it still
                // requires a token.
                case 11:
                    asrDialogOpenmic();
                    break;
                case 12:
                    MobclickAgent.onEvent(this, "MainActivity-Jump-UserInfoActivity");
                    Intent intent = new Intent(MainActivity.this, UserInfoActivity.class);
                    // These are the nickname and avatar URL that updateVipView last drew.
                    intent.putExtra("nickName", nickName);
                    intent.putExtra("avatarUrl", avatarUrl);
                    startActivity(intent);
                    break;
                case 13:
                    uiHandler.post(()-> findViewById(R.id.feedback_popup).setVisibility(View.VISIBLE));
                    break;
                default:break;
            }
        }
    }

    /**
     * Maps recognized skill names to runEvent types, with several synonyms sharing one type; for
     * example, both leaderboard phrases go to type 2. Returns false once a skill is handled here
     * and true for any unrecognized one. The cache-clearing skill deletes the app cache directory
     * and announces it through TTS.
     */
    @Override
    protected boolean onNLUQuery(String skill) {
        switch (skill){
            case "阿拉伯数字": runEvent(6);break;
            case "中文数字": runEvent(7);break;
            case "中文姓名": runEvent(8);break;
            case "简笔画": runEvent(9);break;
            case "字母": runEvent(3);break;
            case "汉字": runEvent(4);break;
            case "算数": runEvent(5);break;
            case "学习进度":
            case "课程管理": runEvent(0);break;
            case "摘星榜":
            case "排行榜": runEvent(2);break;
            case "续费":
            case "续费会员":
            case "开通会员":
            case "会员": runEvent(1);break;
            case "故事":
            case "儿童故事": runEvent(10); break;
            case "清除缓存":
                deleteDir(getCacheDir());
                TTS.speak(getApplicationContext(), "应用缓存清除成功");
                break;
            default:return true;
        }
        return false;
    }

    /**
     * Parses msg.obj, the data object that loadHomeData and backHome send to uiHandler, and copies
     * it into config. remainingTime is taken from the server only when the local value is 0 or
     * less, so a positive local value is kept: local 30 with server 100 stays 30, while local 0
     * becomes 100. In that case a missing remainingTime field throws before setUserInfo and
     * updateVipView run. A message without obj fails the same way.
     */
    @Override
    protected void onUiMessage(Message msg) {
        super.onUiMessage(msg);
        try {
            JSONObject jsonObject = new JSONObject(msg.obj.toString());
            // update isvip and vip info static
            config.updateVipInfo(jsonObject);
            if(config.remainingTime <= 0){
                config.setRemainingTime(jsonObject.getInt("remainingTime"));
            }
            config.setUserInfo(jsonObject);

            updateVipView();
        } catch (Exception e) {
            Log.d(TAG, "update vip member info failed", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Draws the header from config. It sets the member title (with a default label when the title
     * is empty), the expiry text and the VIP icon, then the avatar, ID, nickname and learning
     * progress from config.userInfo. Any exception is logged and skips the updates that come after
     * it.
     */
    protected void updateVipView() {
        Log.i(TAG,"updateVipView");
        try {
            TextView memberTitleTv = findViewById(R.id.member_title);
            memberTitleTv.setText(config.memberTitle.isEmpty() ? "开通会员" : config.memberTitle);
            TextView memberExpireTv = findViewById(R.id.member_expire);
            memberExpireTv.setText(config.vipExpireAt);
            ImageView memberIconIv = findViewById(R.id.member_icon);
            if(config.isVip) {
                memberIconIv.setBackgroundResource(R.drawable.ic_vip);
            }else{
                memberIconIv.setBackgroundResource(R.drawable.ic_notvip);
            }
            // getJSONObject throws when userInfo lacks memberInfo, which ends the update here. A
            // null userInfo instead falls back to the default icon, a placeholder ID and the login
            // label.
            JSONObject memberInfo = ( config.userInfo == null ? null : config.userInfo.getJSONObject("memberInfo") );

            ImageView userIconIv = findViewById(R.id.user_icon);
            if(memberInfo != null && memberInfo.has("avatar") && !memberInfo.optString("avatar").isEmpty()){
                avatarUrl = memberInfo.optString("avatar");
                // Sizes are scaled from a 640-pixel-wide design: on a 1080-wide screen, 22 * 1080
                // / 640 is 37 in integer math.
                Glide.with(MainActivity.this).load(avatarUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .circleCrop()
                        .transform(new GlideRoundTransform(MainActivity.this, 22 * screenWidth / 640,"#ffffff", 2))
                        .into(userIconIv);
            }else{
                userIconIv.setImageDrawable(getDrawable(R.drawable.user_icon));
            }
            TextView userIdTv = findViewById(R.id.user_id);
            if(memberInfo != null && memberInfo.has("id"))
                userIdTv.setText("ID：" + memberInfo.optInt("id"));
            else
                userIdTv.setText("ID：xxxxxx");
            // An empty nickname turns the name field into a login prompt.
            nickName = (memberInfo == null ? "" : memberInfo.optString("nickname", ""));
            if(nickName.equals("")){
                nameTv.setText("登录");
            }else{
                nameTv.setText(nickName);
            }

            // progress view
            JSONObject progressInfo = ( config.userInfo == null ? null : config.userInfo.getJSONObject("learningProgress") );
            // Integer percentage: learned 3 of all 12 gives 300 / 12 = 25, and 1 of 3 gives 33. If
            // all is 0 the division throws ArithmeticException, which the catch below handles,
            // leaving the bar unchanged.
            int progress = ( progressInfo == null ? 0 : 100 * progressInfo.getInt("learned") / progressInfo.getInt("all"));
            View progressV = findViewById(R.id.progress_view);
            ViewGroup.LayoutParams progressLp = progressV.getLayoutParams();
            if(progress == 0){
                progressLp.width = 0;
            }else{
                // The bar gets a 15-unit base plus one unit per percent in design pixels. At 25%,
                // a 640-wide screen gives 40 pixels and a 1280-wide one gives 80. At 0% the bar
                // collapses to zero width.
                progressLp.width = ( 15 + progress ) * screenWidth / 640;
            }
            progressV.setLayoutParams(progressLp);
            TextView progressTv = findViewById(R.id.progress_text);
            progressTv.setText(progress + "%");

        }catch (Exception e){
            Log.e(TAG,e.toString());
        }


    }

    /**
     * Requests a notification-sending scope through the Genie auth service that GenieServiceLoader
     * finds. When granted, the returned API access token is put in the Nlu context under
     * system.apiAccessToken and a "Granted" action is sent; a refusal sends "Reject". Both replies
     * are ignored. The service intent at the end is started whether or not the loader found an
     * implementation.
     */
    private void getAccessToken() {
        List<String> scopeList = new ArrayList<>();
        scopeList.add("alerts:notifications:send");

        IRequestPermissions requestPermission = GenieServiceLoader.load(IRequestPermissions.class);
        AuthProtocolParameters params = new AuthProtocolParameters("NATIVE", "YOUR_AUTH_SKILL_ID", scopeList);
        if (requestPermission != null) {
            try {
                requestPermission.requestPermissions(params, authResponse -> {
                    Log.d("Test "," authResponse = " + authResponse);
                    if(authResponse.isSuccess()){
                        String apiAccessToken = authResponse.getData().getApiAccessToken();
                        Log.d("Test "," APIToken received");
                        try {
                            JSONObject context = new JSONObject();
                            JSONObject system = new JSONObject();
                            system.put("apiAccessToken",apiAccessToken);
                            context.put("system",system);

                            Nlu.getInstance().setContext(context).click(this, "Granted", new JSONObject(), new NluCallback() {
                                @Override
                                public void onFailure(Call call, IOException e) {

                                }

                                @Override
                                public void onNluResponse(Call call, NluResponse res) {

                                }
                                
                                @Nullable
                                @Override
                                public onTtsListener onTtsEnd(Call call, NluResponse res) {
                                    return null;
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }else {
                        Nlu.getInstance().click(this, "Reject", new JSONObject(), new NluCallback() {
                            @Override
                            public void onFailure(Call call, IOException e) {

                            }

                            @Override
                            public void onNluResponse(Call call, NluResponse res) {

                            }

                            @Nullable
                            @Override
                            public onTtsListener onTtsEnd(Call call, NluResponse res) {
                                return null;
                            }
                        });
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Intent tmallIntent = new Intent();
        tmallIntent.setPackage("com.alibaba.ailabs.genie.smartapp");
        tmallIntent.setAction("com.alibaba.ailabs.genie.authservice.intent.action.AuthPermissionService");
        startService(tmallIntent);
    }

    /**
     * Deletes a file or directory tree depth first, removing each child before its parent. The
     * first child that fails stops the walk and returns false, leaving the rest in place. dir
     * itself is deleted last, so clearing getCacheDir also removes the cache directory. A
     * directory whose list() returns null throws from requireNonNull.
     */
    private boolean deleteDir(File dir) {
        if(dir != null && dir.isDirectory()){
            String[] children =  dir.list();
            for (int i = 0; i < Objects.requireNonNull(children).length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if(!success){
                    return false;
                }
            }
        }

        return Objects.requireNonNull(dir).delete();
    }

    /**
     * Bound to the looper of the thread that builds the activity, which is the main thread, so its
     * tasks and messages can touch views. what 1 follows a sent SMS code: it starts the 60-second
     * countdown and shows the code entry box. what 2 follows a successful login and closes the
     * login popup. Cases 3 and 4 only show nickname toasts.
     */
    protected final Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 1:{
                    Toast.makeText(MainActivity.this, "验证码已发送", Toast.LENGTH_LONG).show();
                    countdownTime = 60;
                    countdown();
                    findViewById(R.id.sendcode_box).setVisibility(View.GONE);
                    findViewById(R.id.login_l_box).setVisibility(View.VISIBLE);
                    break;
                }case 2:{
                    Toast.makeText(MainActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                    findViewById(R.id.login_popup).setVisibility(View.GONE);
                    break;
                }case 3:{
                    Toast.makeText(MainActivity.this, "昵称包含敏感词，请修改一下吧！", Toast.LENGTH_LONG).show();
                    break;
                }case 4:{
                    Toast.makeText(MainActivity.this, "修改昵称成功", Toast.LENGTH_LONG).show();
                    break;
                }
            }
        }
    };

    /**
     * Schedules one tick a second later. The recursive call only schedules, so each tick sees the
     * decrement made at the end of the tick before it. Starting from 60, the label shows 60 down
     * to 0 over 61 ticks. The tick after that finds -1, restores the send label, color and arrow
     * icon, and stops scheduling.
     */
    private void countdown(){
        mHandler.postDelayed(() -> {
            if(countdownTime < 0){
                countdownTv.setText("发送验证码");
                countdownTv.setTextColor(Color.parseColor("#1A68B0"));
                ((ImageView)findViewById(R.id.back_login_btn_icon)).setImageDrawable(getDrawable(R.drawable.arrow_back_login));
            }else{
                countdownTv.setText("发送验证码(" + countdownTime + "s可重新发送)");
                countdown();
                countdownTv.setTextColor(Color.parseColor("#CECECE"));
                ((ImageView)findViewById(R.id.back_login_btn_icon)).setImageDrawable(getDrawable(R.drawable.arrow_back_login2));
            }
            countdownTime --;
        }, 1000);
    }

    /**
     * Returns true unless the input is exactly 11 digits starting with 1. "13800000000" passes,
     * while a 10-digit number or one containing a space fails. The ^ and $ anchors make find act
     * as a full match.
     */
    public static boolean isNotMatched(CharSequence phoneNumber) {
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        return !pattern.matcher(phoneNumber).find();
    }

    // huaweiPhoneLogin
    private AccountAuthService mAuthService;
    private AccountAuthParams mAuthParam;
    /**
     * Request code that routes the interactive account sign-in result back into onActivityResult.
     */
    private static final int REQUEST_CODE_SIGN_IN = 1000;
    /**
     * Records which login path raised the consent dialog so agree_continue_btn can resume it: true
     * from systemAccountLogin, false from sendSmsCode.
     */
    private boolean isSystemAccountLogin = false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SIGN_IN) {
            Log.i(TAG, "onActivitResult of sigInInIntent, request code: 1000");
            Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
            if (authAccountTask.isSuccessful()) {
                AuthAccount authAccount = authAccountTask.getResult();
                dealWithResultOfSignIn(authAccount);
                Log.i(TAG, "onActivitResult of sigInInIntent, request code: 1000");
            } else {
                Log.e(TAG, "sign in failed : " + ((ApiException)authAccountTask.getException()).getStatusCode());
            }
        }
    }

    /**
     * Account login entry. Without consent it shows the confirmation dialog, marking the system
     * path so that confirming comes back here. With consent it clears the flag and, because
     * phoneType is fixed, always goes on to silentSignInByHwId.
     */
    private void systemAccountLogin(){
        try {
            if(!agreeTv.isChecked()){
                isSystemAccountLogin = true;
                uiHandler.post(()->{
                    TextView privacyTv = findViewById(R.id.privacy_text2);
                    SpannableStringBuilder spanString = new SpannableStringBuilder();
                    spanString.append("《用户隐私协议》");
                    spanString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                            intent.putExtra("url", config.privacyUrl);
                            startActivity(intent);
                        }
                    }, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    privacyTv.setText(spanString);
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#1E8CFF")), 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    privacyTv.setMovementMethod(LinkMovementMethod.getInstance());
                    privacyTv.setText(spanString);
                    findViewById(R.id.sure_p_popup).setVisibility(View.VISIBLE);
                });
                agreeTv.focusSearch(View.FOCUS_DOWN);
                return;
            }
            isSystemAccountLogin = false;
            String phoneType = "HuaWei";
            switch (phoneType.toLowerCase(Locale.US)){
                case "huawei":
                    silentSignInByHwId();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG,e.toString());
        }
    }

    /**
     * Builds auth parameters that ask for an authorization code, then tries a silent sign-in.
     * Success passes the account straight to dealWithResultOfSignIn. An ApiException failure opens
     * the full-screen sign-in screen, whose result arrives in onActivityResult under
     * REQUEST_CODE_SIGN_IN. Other failures are dropped. mAuthService is kept in a field because
     * the failure listener needs it to build that intent.
     */
    private void silentSignInByHwId() {

        // AccountAuthParams 是一个参数类，开发者可以其中设置需要的参数
        mAuthParam = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setAuthorizationCode()
                .createParams();

        // AccountAuthService 是一个通过华为帐号登录之后获取登录请求结果的接口类
        mAuthService = AccountAuthManager.getService(MainActivity.this, mAuthParam);
        Task<AuthAccount> task = mAuthService.silentSignIn();
        task.addOnSuccessListener(authAccount -> dealWithResultOfSignIn(authAccount));
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    Intent signInIntent = mAuthService.getSignInIntent();
                    signInIntent.putExtra("intent.extra.isfullscreen", true);
                    startActivityForResult(signInIntent, REQUEST_CODE_SIGN_IN);
                }
            }
        });
    }

    /**
     * Exchanges the authorization code for an app token by posting it, with a fixed skill_id and
     * the system name, to the login endpoint without an Authorization header. The reply's data
     * object goes to loginSuccess. A reply without data throws and is only logged, leaving the
     * user logged out; a network failure just closes the loading dialog.
     */
    private void dealWithResultOfSignIn(AuthAccount authAccount) {
        Log.i(TAG, "authorization code received");

        JSONObject params = new JSONObject();
        try {
            params.put("skill_id", "560");
            params.put("system", "huawei");
            params.put("code",authAccount.getAuthorizationCode());
        }catch (Exception e){
            Log.i(TAG,e.toString());
        }
        loadingDialog = LoadingUtil.createLoadingDialog(this, "登录中...");
        RequestBody body = RequestBody.create(params.toString(), MediaType.parse("application/json; charset=utf-8"));

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(config.apiUrl("https://www.app-server.example/api/gptapp/skill/login"))
                .addHeader("user-agent",Nlu.getInstance().getUserAgent())
                .post(body)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.i(TAG,e.toString());
                LoadingUtil.closeDialog(loadingDialog);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    String res = Objects.requireNonNull(response.body()).string();
                    Log.i(TAG, "login response received");
                    LoadingUtil.closeDialog(loadingDialog);
                    JSONObject resObj = new JSONObject(res);
                    JSONObject data = resObj.getJSONObject("data");
                    loginSuccess(data);
                } catch (Exception e) {
                    Log.i(TAG,e.toString());
                }
            }
        });
    }
}
