/*
 * Shows membership plans fetched from the backend, lets the user pick one of two plans, and pays
 * for it through Alipay or WeChat. onCreate sends an EnterPay request, and its callback stores the
 * payload in data and posts a message. mHandler then fills the views through initData and starts
 * checkPayStatus. data and memberType are shared state: the plan chosen through changeMemberType
 * decides which order id either pay button sends with GetAppPayOrder. Success is never read from
 * the payment SDKs; polling detects it and finishes the activity, and polling stops in onPause and
 * resumes in onRestart.
 */
package com.bralavan.funschool.member;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bralavan.funschool.ChatableActivity;
import com.bralavan.funschool.R;
import com.bralavan.funschool.WebViewActivity;
import com.bralavan.funschool.config.config;
import com.bralavan.funschool.http.HttpConfig;
import com.bralavan.funschool.http.Nlu;
import com.bralavan.funschool.http.NluResponse;
import com.bralavan.funschool.http.contract.NluCallback;
import com.bralavan.funschool.media.TTS;
import com.bralavan.funschool.media.onTtsListener;
import com.bralavan.funschool.util.LoadingUtil;
import com.bralavan.funschool.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sizes come from a layout 1024 units wide (see getSizeInDp and isBaseOnWidth), which is why
 * changeMemberType turns design margins into pixels as value × screenWidth / 1024.
 */
public class MemberActivity extends ChatableActivity implements CustomAdapt {

    private final String TAG = "MyMemberActivity";
    /**
     * Holds the loading dialog of the latest pay click; each click replaces it, and the pay
     * callbacks close whichever dialog the field holds when they run.
     */
    private Dialog loadingDialog;

    /**
     * Bound to the looper of the thread that constructs the activity, normally the main thread, so
     * handleMessage can touch views even when the message was sent from a network callback.
     * Runnables passed to post or postDelayed run on their own and never reach handleMessage, so
     * initData and checkPayStatus run only on a sent message.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initData();
            checkPayStatus();
        }
    };

    /**
     * Payload of the EnterPay response, null until it arrives, which is why both pay buttons
     * return early. It is read for broadcastList, title, userId, qrcode and memberList, whose
     * entries carry order, price, original_price, name and more.
     */
    private JSONObject data;

    /**
     * Index into memberList of the selected plan, 0 or 1; it starts at 0 to match the first plan
     * filled in on load, and picks the order id both pay buttons send.
     */
    private int memberType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_member);

        clickStatusChange(findViewById(R.id.backBtn));
        findViewById(R.id.backBtn).setOnClickListener(v -> {
            finish();
        });
        //kefu
        ImageView kefuBtn = findViewById(R.id.kefu_btn);
        clickStatusChange(kefuBtn);
        kefuBtn.setOnClickListener(v -> {
            findViewById(R.id.kefuBox).setVisibility(View.VISIBLE);
        });
        ImageView kefuClose = findViewById(R.id.closeBtn);
        clickStatusChange(kefuClose);
        kefuClose.setOnClickListener(v -> {
            // INVISIBLE rather than GONE, so the box keeps its layout space while hidden.
            findViewById(R.id.kefuBox).setVisibility(View.INVISIBLE);
        });

        // Fetches the page data; the callback only stores it and posts a message, leaving all view
        // work to mHandler.
        Nlu.getInstance().click(MemberActivity.this, "EnterPay", new JSONObject(), new NluCallback() {
            @Override
            public void onNluResponse(Call call, NluResponse response) {

                data = response.data;
                Log.i(TAG, data.toString());
                // The message carries nothing; its arrival alone triggers initData and polling.
                Message msg = new Message();
                msg.obj = null;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Nothing is retried here, so data stays null and both pay buttons keep doing
                // nothing.
                Log.e(TAG, e.toString());
            }

            @Override
            public onTtsListener onTtsEnd(Call call, NluResponse response) {
                return null;
            }
        });

        ImageView aliPay = findViewById(R.id.aliPayBtn);
        clickStatusChange(aliPay);
        aliPay.setOnClickListener(v -> {
            // Before the plans arrive there is no order to pay.
            if (data == null) {
                return;
            }
            MobclickAgent.onEvent(MemberActivity.this, "GoAliPay");
            loadingDialog = LoadingUtil.createLoadingDialog(MemberActivity.this, "支付宝支付...");
            JSONObject message = new JSONObject();
            try {
                message.put("pay_type", "alipay");
                // Reads the selected plan's order id: memberType 1 with memberList
                // [{order:11},{order:12}] sends order_id 12. If the read throws, the request still
                // goes out without order_id.
                message.put("order_id", data.getJSONArray("memberList").getJSONObject(memberType).getInt("order"));
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
            Nlu.getInstance().click(MemberActivity.this, "GetAppPayOrder", message, new NluCallback() {
                @Override
                public void onNluResponse(Call call, NluResponse response) {
                    // Shadows the field: this is the pay-order response, not the plan data.
                    JSONObject data = response.data;
                    try {
                        // A non-zero code closes the dialog and stops with no message to the user.
                        if (data.getInt("code") != 0) {
                            LoadingUtil.closeDialog(loadingDialog);
                            return;
                        }

                        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its
                        // result is not read; payment is confirmed by the checkPayStatus polling
                        // instead.
                        Runnable payRunnable = () -> {
                            PayTask alipay = new PayTask(MemberActivity.this);
                            String order;
                            try {
                                // For Alipay, order_info is a string passed straight to payV2.
                                order = data.getString("order_info");
                            } catch (JSONException e) {
                                Log.e(TAG, e.toString());
                                order = null;
                            }
                            alipay.payV2(order, true);
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                        // The dialog closes as soon as the thread starts, not when payment ends.
                        LoadingUtil.closeDialog(loadingDialog);

                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                }

                @Override
                public onTtsListener onTtsEnd(Call call, NluResponse response) {
                    return null;
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, e.toString());
                    LoadingUtil.closeDialog(loadingDialog);
                    ToastUtils.show(MemberActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_LONG);
                }
            });


        });

        ImageView wxPay = findViewById(R.id.wxPayBtn);
        clickStatusChange(wxPay);
        wxPay.setOnClickListener(v -> {
            if (data == null) {
                return;
            }
            MobclickAgent.onEvent(MemberActivity.this, "GoWXPay");
            loadingDialog = LoadingUtil.createLoadingDialog(MemberActivity.this, "微信支付...");
            JSONObject message = new JSONObject();
            try {
                message.put("pay_type", "wechat");
                // Same lookup as the Alipay button: the order of memberList[memberType].
                message.put("order_id", data.getJSONArray("memberList").getJSONObject(memberType).getInt("order"));
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
            Nlu.getInstance().click(MemberActivity.this, "GetAppPayOrder", message, new NluCallback() {
                @Override
                public void onNluResponse(Call call, NluResponse response) {
                    JSONObject data = response.data;
                    try {
                        if (data.getInt("code") != 0) {
                            LoadingUtil.closeDialog(loadingDialog);
                            return;
                        }
                        // Unlike Alipay, order_info here is an object whose fields fill the PayReq
                        // one to one.
                        JSONObject order_info = data.getJSONObject("order_info");
                        IWXAPI wxapi = WXAPIFactory.createWXAPI(MemberActivity.this, "YOUR_WECHAT_APP_ID");
                        // The app id is registered before sendReq so the request is tied to it.
                        wxapi.registerApp("YOUR_WECHAT_APP_ID");

                        PayReq request = new PayReq();
                        request.appId = order_info.getString("appid");
                        request.partnerId = order_info.getString("partnerid");
                        request.prepayId = order_info.getString("prepayid");
                        request.packageValue = order_info.getString("package");
                        request.nonceStr = order_info.getString("noncestr");
                        // PayReq takes strings, so the int timestamp is appended to an empty
                        // string: 123 becomes "123".
                        request.timeStamp = order_info.getInt("timestamp") + "";
                        request.sign = order_info.getString("sign");
                        // sendReq hands the request to the WeChat app and returns; completion is
                        // again detected by polling.
                        wxapi.sendReq(request);
                        LoadingUtil.closeDialog(loadingDialog);
                    } catch (JSONException e) {
                        Log.e(TAG, e.toString());
                    }
                }

                @Override
                public onTtsListener onTtsEnd(Call call, NluResponse response) {
                    return null;
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, e.toString());
                    LoadingUtil.closeDialog(loadingDialog);
                    ToastUtils.show(MemberActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_LONG);
                }
            });

        });

        // 点击购买说明
        clickStatusChange(findViewById(R.id.member_explain));
        // Opens the purchase notes page in WebViewActivity, passing config.memberExplainUrl as the
        // url extra.
        findViewById(R.id.member_explain).setOnClickListener(v -> {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", config.memberExplainUrl);
            startActivity(intent);
        });

    }


    /**
     * Fills the views from data and wires the two plan buttons. All steps share one try, so a
     * missing key or a memberList shorter than two stops at that point, leaving later views unset
     * and later listeners unregistered.
     */
    private void initData() {
        try {
            TextView broadcastText = findViewById(R.id.broadcastText);
            StringBuilder broadcastList = new StringBuilder();
            // Joins entries with six spaces, the last one included: ["a","b"] gives "a      b
            // ".
            for (int i = 0; i < data.getJSONArray("broadcastList").length(); i++) {
                broadcastList.append(data.getJSONArray("broadcastList").getString(i)).append("      ");
            }

            broadcastText.setText(broadcastList);
            broadcastText.setVisibility(View.VISIBLE);
            // Selection lets a marquee-ellipsized TextView scroll without having focus.
            broadcastText.setSelected(true);
            ((TextView) findViewById(R.id.title)).setText(data.getString("title"));
            ((TextView) findViewById(R.id.user_id)).setText(data.getInt("userId")+"");
            ImageView kefuWx = findViewById(R.id.kefuWx);
            Glide.with(this)
                    .load(data.getString("qrcode"))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(kefuWx);
            JSONArray memberList = data.getJSONArray("memberList");

            ((TextView) findViewById(R.id.member1_desc)).setText(memberList.getJSONObject(0).getString("desc"));
            ((TextView) findViewById(R.id.member1_name)).setText(memberList.getJSONObject(0).getString("name"));
            ((TextView) findViewById(R.id.member1_price)).setText("¥" + memberList.getJSONObject(0).getInt("price"));
            TextView member1_original_price = findViewById(R.id.member1_original_price);
            // Prices are ints shown after a ¥ sign, so original_price 99 gives "原价：¥99". The
            // strike-through flag is ORed in so the existing paint flags stay.
            member1_original_price.setText("原价：¥" + memberList.getJSONObject(0).getInt("original_price"));
            member1_original_price.setPaintFlags(member1_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            ((TextView) findViewById(R.id.member1_discount)).setText(memberList.getJSONObject(0).getString("discount"));

            RelativeLayout member1_btn = findViewById(R.id.member1_btn);
            clickStatusChange(member1_btn);
            // These listeners exist only after data has loaded; tapping the plan already selected
            // does nothing.
            member1_btn.setOnClickListener(v -> {
                if (memberType != 0) {
                    changeMemberType(0);
                }
            });

            ((TextView) findViewById(R.id.member2_desc)).setText(memberList.getJSONObject(1).getString("desc"));
            ((TextView) findViewById(R.id.member2_name)).setText(memberList.getJSONObject(1).getString("name"));
            ((TextView) findViewById(R.id.member2_price)).setText("¥" + memberList.getJSONObject(1).getInt("price"));
            TextView member2_original_price = findViewById(R.id.member2_original_price);
            member2_original_price.setText("原价：¥" + memberList.getJSONObject(1).getInt("original_price"));
            member2_original_price.setPaintFlags(member2_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            ((TextView) findViewById(R.id.member2_discount)).setText(memberList.getJSONObject(1).getString("discount"));
            RelativeLayout member2_btn = findViewById(R.id.member2_btn);
            clickStatusChange(member2_btn);
            member2_btn.setOnClickListener(v -> {
                if (memberType != 1) {
                    changeMemberType(1);
                }
            });

            // Fills the pay panel with plan 0. Since memberType is already 0, neither branch in
            // changeMemberType runs, so the arrow and backgrounds keep their layout defaults.
            changeMemberType(0);

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Posted to mHandler, so it runs on that looper after the current work. The arrow and
     * backgrounds change only when switching from the other plan, while the pay panel is refilled
     * for typeIndex on every call.
     */
    private void changeMemberType(Integer typeIndex) {
        mHandler.post(() -> {
            try {
                ImageView member1Bg = findViewById(R.id.member1_bg);
                ImageView member2Bg = findViewById(R.id.member2_bg);
                ImageView leftArrow = findViewById(R.id.leftArrow);
                RelativeLayout.LayoutParams leftArrowParams = (RelativeLayout.LayoutParams) leftArrow.getLayoutParams();
                // 选中1
                if (typeIndex == 0 && this.memberType == 1) {
                    // Multiplying before dividing keeps integer precision. With screenWidth 2048
                    // the arrow sits at left 636 and top 144; for plan 1 the top is 252 × 2048 /
                    // 1024 = 504.
                    leftArrowParams.setMargins(318 * screenWidth / 1024, 72 * screenWidth / 1024,0,0);

                    // member_bg_recharge marks the selected card and member_bg_normal the other
                    // one; the second branch swaps them.
                    Glide.with(this).load(getDrawable(R.drawable.member_bg_recharge))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(member1Bg);
                    Glide.with(this).load(getDrawable(R.drawable.member_bg_normal))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(member2Bg);
                }else if (typeIndex == 1 && this.memberType == 0) {
                    leftArrowParams.setMargins(318 * screenWidth / 1024, 252 * screenWidth / 1024,0,0);
                    Glide.with(this).load(getDrawable(R.drawable.member_bg_normal))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(member1Bg);
                    Glide.with(this).load(getDrawable(R.drawable.member_bg_recharge))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(member2Bg);
                }
                // Reapplying the params is what makes changed margins take effect.
                leftArrow.setLayoutParams(leftArrowParams);
                // typeIndex picks the plan shown in the pay panel: its name, prices, order number,
                // introduce text and the image at its code URL.
                JSONObject memberData = data.getJSONArray("memberList").getJSONObject(typeIndex);
                ((TextView) findViewById(R.id.pay_name)).setText(memberData.getString("name"));
                ((TextView) findViewById(R.id.pay_price)).setText("¥" + memberData.getInt("price"));
                TextView pay_original_price = findViewById(R.id.pay_original_price);
                pay_original_price.setText("原价：¥" + memberData.getInt("original_price"));
                pay_original_price.setPaintFlags(pay_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                ((TextView) findViewById(R.id.pay_order)).setText("订单号：" + memberData.getInt("order"));
                ((TextView) findViewById(R.id.pay_desc)).setText(memberData.getString("introduce"));
                ImageView pay_code = findViewById(R.id.pay_code);

                Glide.with(this)
                        .load(memberData.getString("code"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(pay_code);

                // Updated last, so the checks above compare with the previous choice. If any read
                // throws, memberType keeps its old value and the pay buttons keep using the old
                // plan.
                this.memberType = typeIndex;

            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        });
    }

    @Override
    protected boolean onNLUQuery(String text) {
        // Only these two phrases finish the activity, and they return false; any other text
        // returns true.
        switch (text) {
            case "返回":
            case "返回首页":
                this.finish();
                return false;
            default:
                return true;
        }
    }


    protected void checkPayStatus() {
        // Polls every 3000 ms. A response without memberInfo or a network failure schedules the
        // next check. A null response ends polling until onRestart starts it again.
        mHandler.postDelayed(() -> {
            // The activity may have been destroyed during the 3000 ms wait.
            if (isDestroyed())
                return;
            HttpConfig.getPayStatus(this, new NluCallback() {
                @Override
                public void onNluResponse(Call call, NluResponse response) {
                    if (response == null || response.data == null)
                        return;

                    Log.d(TAG, "checkPayStatus: " + response.data.toString());

                    // memberInfo is the only success signal: the stored VIP info is updated from
                    // this response and the page closes.
                    if (response.data.has("memberInfo")) {
                        TTS.speak(MemberActivity.this, "支付成功");
                        config.updateVipInfo(response.data);
                        MobclickAgent.onEvent(MemberActivity.this, "PaySuccess");
                        if (!isDestroyed())
                            finish();
                    } else {
                        // Each response or failure schedules exactly one next check, so a chain
                        // never holds more than one pending poll.
                        checkPayStatus();
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    checkPayStatus();
                }

                @Override
                public onTtsListener onTtsEnd(Call call, NluResponse response) {
                    return null;
                }
            });
        }, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "pause");
        if (this.mHandler != null) {
            // Clears every pending poll, posted changeMemberType task and queued message, so
            // polling stops while the page is paused.
            this.mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when coming back from the stopped state, not on first launch. It
        // resumes the polling that onPause cleared, while the first chain starts from
        // handleMessage.
        checkPayStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "destroy");
    }

    @Override
    public float getSizeInDp() {
        // 1024 is the width of the layout the sizes are designed against; with isBaseOnWidth true,
        // sizes scale with screen width.
        return 1024;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
