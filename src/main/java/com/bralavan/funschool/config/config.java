/*
 * Holds the app's shared settings and session state as mutable statics: login token, privacy
 * consent, membership details, play-time counters and per-exercise speech switches. Screens write
 * them through the setters or updateVipInfo and read the fields directly, so a reader sees
 * whatever value was written last. apiUrl and ttsUrl pass request addresses through at, which puts
 * a configured server in front of the path when one is set.
 */
package com.bralavan.funschool.config;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class config {
    private static final String TAG = "config";
    public final static String ALIGENIE_SECRET_KEY = "YOUR_ALIGENIE_SECRET_KEY";
    public final static Integer SKILL_ID = 93907;
    public final static Integer INTENT_ID = 104438;
    public static Integer SESSION_ID = 0;
    /**
     * Starts at 300 and changes only when a reply passed to updateVipInfo carries an appAlive
     * value.
     */
    public static Integer APP_ALIVE_SECONDS = 300;
    public static String privacyUrl = "https://www.vendor.example/terms/funschool-privacy.html";
    public static String memberExplainUrl = "https://www.vendor.example/terms/funschool-member.html";
    public static String token = "";
    public static boolean agreePrivacy = false;
    public static String PACKAGE_NAME = "";
    public static String APP_SCHEME = "";
    /**
     * Where the app's API and the TTS service are reached. Empty keeps every address as the code
     * gives it; a base such as "http://127.0.0.1:8080" takes the place of its scheme and host.
     */
    public static String apiServer = "";
    /**
     * Follows the same rule as apiServer and is applied by ttsUrl.
     */
    public static String ttsServer = "";

    // 会员信息
    public static boolean isVip = false;
    public static String memberTitle = "";
    public static String vipExpireAt = "";
    public static String vipWXCode = "";
    public static String vipQQCode = "";

    // 可玩时长
    public static long remainingTime = 0;
    public static long startTimestamp = 0;
    public static int studyStatus = 0;

    public static boolean canPlay = true;

    /**
     * Stays null until setUserInfo is called.
     */
    public static JSONObject userInfo = null;

    public static boolean playWriteWordTTS = false;
    public static boolean playWriteNumberTTS = false;
    public static boolean playWriteCNumberTTS = false;
    public static boolean playWriteHanZiTTS = false;

    public static String apiUrl(String url) {
        return at(apiServer, url);
    }

    public static String ttsUrl(String url) {
        return at(ttsServer, url);
    }

    /**
     * The pattern removes only a leading http or https scheme plus host and keeps the path and
     * query. An address without that prefix is appended whole, so "/v1/x" becomes server +
     * "/v1/x". A null server throws on isEmpty.
     */
    private static String at(String server, String url) {
        return server.isEmpty() ? url : server + url.replaceFirst("^https?://[^/]+", "");
    }

    public static void setCanPlay(boolean canPlay) {
        config.canPlay = canPlay;
    }

    public static void setStudyStatus(int studyStatus) {
        config.studyStatus = studyStatus;
    }

    public static void setStartTimestamp(long startTimestamp) {
        config.startTimestamp = startTimestamp;
    }

    /**
     * 设置剩余的可使用时间
     */
    public static void setRemainingTime(long remainingTime) {
        config.remainingTime = remainingTime;
    }

    /**
     * memberInfo and appAlive are optional, but wxCode and qqCode are read on every call. A
     * missing key throws JSONException, which is only logged, and any fields assigned before that
     * point keep their new values. Inside memberInfo, a missing title likewise leaves expire and
     * is_VIP unchanged.
     */
    public static void updateVipInfo(JSONObject data) {
        try {
            if (data.has("memberInfo")) {
                JSONObject memberInfo = data.getJSONObject("memberInfo");
                config.memberTitle =  memberInfo.getString("title");
                config.vipExpireAt = memberInfo.getString("expire");
                config.isVip = memberInfo.getBoolean("is_VIP");
            }
            if (data.has("appAlive")) {
                APP_ALIVE_SECONDS = data.getInt("appAlive");
            }
            vipWXCode = data.getString("wxCode");
            vipQQCode = data.getString("qqCode");
        } catch (JSONException e) {
            Log.d(TAG, "update vip info failed", e);
        }
    }

    /**
     * Clears only the membership fields. APP_ALIVE_SECONDS and the two code strings keep their
     * last values.
     */
    public static void resetVipInfo() {
        config.memberTitle = "";
        config.vipExpireAt = "";
        config.isVip = false;
    }

    public static void setUserInfo(JSONObject userInfo) {
        config.userInfo = userInfo;
    }

    public static void setToken (String token) {
        config.token = token;
    }

    public static void setAgreePrivacy(boolean agreePrivacy) {
        config.agreePrivacy = agreePrivacy;
    }
}
