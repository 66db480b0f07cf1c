/*
 * Builds the JSON request the app sends to its dialogue backend and posts it with OkHttp, keeping
 * all conversation state in one shared instance. Callers set identity and skill fields through
 * chained setters, then call click, voice or launch. Each of these stores an event description in
 * eventIssuedContext and sets utterance; buildParams combines these with the configured fields
 * into one body, and request posts it asynchronously to an HttpResponseCallback. The fields
 * persist between calls, so the next buildParams call sends whatever event and utterance were set
 * last, and all callers share them.
 */
package com.bralavan.funschool.http;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.bralavan.funschool.config.config;
import com.bralavan.funschool.http.contract.NluCallback;
import com.walkud.rom.checker.Rom;
import com.walkud.rom.checker.RomIdentifier;

import java.util.Date;
import java.util.Objects;
import java.util.UUID;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Nlu {
    protected static final Nlu INSTANCE = new Nlu();

    protected String endPoint = "";
    protected String sdkVersion = "3.0";
    protected String appVersion = "1.0";
    protected String appPackage = "";
    protected String appOpenId = "";

    protected Integer botId = 0;
    protected Integer domainId = 0;
    protected Integer skillId = 0;
    protected String skillName = "";
    protected Integer intentId = 0;
    protected String intentName = "Default";

    protected String deviceUUID = "";
    protected String deviceOpenId = "";
    /**
     * Set to true by launch and cleared by buildParams, so only the first request after a launch
     * is marked as a new session.
     */
    protected Boolean newSession = false;
    protected String userOpenId = "";
    protected Integer orgId = 12;
    protected  String city = "";
    protected String userUnionId = "";
    protected String deviceUnionId = "";
    protected String utterance = "";
    /**
     * Static and created once per process. It is used as both sessionId and skillSessionId until
     * refreshSessionId replaces it.
     */
    protected static String sessionId = UUID.randomUUID().toString();
    private static String systemVersion = "";
    protected String eventIssuedContext = "";
    /**
     * Recreated by every buildParams call and sent as the x-requested-id header, so the header
     * matches the body built just before it.
     */
    private String requestId = "";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static Nlu getInstance() {
        return INSTANCE;
    }

    /**
     * Builds the device description once and caches it; an empty cached value means it is not
     * built yet. Spaces in the manufacturer and model become underscores, so "Some Brand" becomes
     * "Some_Brand". Values passed to setSystemVersion are used instead, and setting "" makes the
     * next call rebuild it.
     */
    private static String getSystemVersion() {
        if (systemVersion.equals("")) {
            Rom rom = RomIdentifier.getRom();
            systemVersion = "Rom$" + rom.name()
                    + "RomV$" + rom.getVersionCode()
                    + "RomVC$" + rom.getVersionName()
                    + "F$" + Build.MANUFACTURER.replaceAll(" ", "_")
                    + "M$" + Build.MODEL.replaceAll(" ", "_")
                    + "C" + Build.VERSION.CODENAME
                    + "R" + Build.VERSION.RELEASE
                    + "S" + Build.VERSION.SDK_INT;
        }

        return systemVersion;
    }
    private Nlu() {
    }

    public void setSystemVersion(String systemVersion) {
        Nlu.systemVersion = systemVersion;
    }

    /**
     * Serialises the current state into the request body. Because it assigns a new requestId and
     * clears newSession, each body must come from a fresh call. On any JSON error it logs and
     * returns an empty string.
     */
    protected String buildParams() {
        try {
            JSONObject params = new JSONObject();
            // The context object is included only after setContext has been given a non-null
            // value.
            if (context != null) {
                params.put("context", context);
            }
            JSONObject app = new JSONObject();
            app.put("sdkVersion", sdkVersion);
            app.put("openId", appOpenId);
            app.put("appVersion", appVersion);
            app.put("osVersion", getSystemVersion());
            app.put("appPackage", appPackage);
            params.put("app", app);
            Date date = new Date();
            params.put("sessionId", sessionId);
            params.put("utterance", utterance);
            params.put("timestamp", date.getTime());
            params.put("botId", botId);
            params.put("domainId", domainId);
            params.put("skillId", skillId);
            params.put("skillName", skillName);
            params.put("intentId", intentId);
            params.put("intentName", intentName);
            params.put("slotEntities", new JSONArray());
            requestId = UUID.randomUUID().toString();
            params.put("requestId", requestId);
            JSONObject device = new JSONObject();
            device.put("uuid", deviceUUID);
            device.put("deviceOpenId", deviceOpenId);
            params.put("device", device);
            JSONObject session = new JSONObject();
            session.put("newSession", newSession);
            newSession = false;
            session.put("skillSessionId", sessionId);
            params.put("skillSession", session);

            JSONObject coinContext = new JSONObject();
            // The fixed nluDimConf entry is added unless eventIssuedContext is exactly "{}". It is
            // added when eventIssuedContext is still the initial empty string.
            if (!Objects.equals(eventIssuedContext, "{}")) {
                coinContext.put("nluDimConf", "{\"ProductForField\":\"general\",\"ProductScreen\":\"screen\",\"ProductUsageScene\":\"home\",\"autoAgeGender\":false,\"ProductForAge\":\"adult\"}");
            }
            params.put("coinContext", coinContext);

            JSONObject requestData = new JSONObject();
            requestData.put("eventIssuedContext", eventIssuedContext);
            requestData.put("userOpenId", userOpenId);
            requestData.put("deviceOpenId", deviceOpenId);
            requestData.put("city", city);
            // The user and device union id lists each hold one entry tagged with orgId (default
            // 12). They are sent as JSON text strings, not as nested arrays.
            JSONArray userUnionIds = new JSONArray();
            JSONObject userUnionId = new JSONObject();
            userUnionId.put("organizationId", this.orgId);
            userUnionId.put("unionId", this.userUnionId);
            userUnionIds.put(0, userUnionId);
            requestData.put("userUnionIds", userUnionIds.toString());
            JSONArray deviceUnionIds = new JSONArray();
            JSONObject deviceUnionId = new JSONObject();
            deviceUnionId.put("organizationId", orgId);
            deviceUnionId.put("unionId", this.deviceUnionId);
            deviceUnionIds.put(0, deviceUnionId);
            requestData.put("deviceUnionIds", deviceUnionIds.toString());
            params.put("requestData", requestData);
            return params.toString();
        } catch (Exception e) {
            Log.e("build params error", e.getMessage(), e);
        }

        return "";
    }

    private JSONObject context = null;
    /**
     * Sends a widget click event. The caller's data object gets an "action" key set to widgetName,
     * and the same object appears as both target.dataset and eventDetail.data. A JSON error logs
     * and returns without sending, so the callback never runs.
     */
    public void click(Context ctx, String widgetName , JSONObject data, NluCallback httpCallback) {
        utterance = "EventIssued";
        try {
            JSONObject eventIssued = new JSONObject();
            JSONObject eventDetail = new JSONObject();
            JSONObject target = new JSONObject();
            target.put("attributes", "{}");
            target.put("tagName", "div");
            data.put("action", widgetName);
            target.put("dataset", data);
            eventDetail.put("target", target);
            eventDetail.put("timestamp", 0);
            eventDetail.put("data", data);
            eventDetail.put("type", "$userEvent");
            eventIssued.put("coinEventNs", "ScreenScene");
            eventIssued.put("coinEventName", "UserEvent");
            eventIssued.put("eventDetail", eventDetail);

            eventIssuedContext = eventIssued.toString();

            this.request(buildParams(), new HttpResponseCallback(ctx, httpCallback));
        } catch (Exception e) {
            Log.e("build params error", e.getMessage(), e);
            return;
        }

    }

    /**
     * Blocking version of click that returns the raw OkHttp Response. It returns null if building
     * the event or the call fails; on Android a network call on the main thread throws, which also
     * ends in null.
     */
    public Response clickSync(Context ctx, String widgetName, JSONObject data) {
        utterance = "EventIssued";
        try {
            JSONObject eventIssued = new JSONObject();
            JSONObject eventDetail = new JSONObject();
            JSONObject target = new JSONObject();
            target.put("attributes", "{}");
            target.put("tagName", "div");
            data.put("action", widgetName);
            target.put("dataset", data);
            eventDetail.put("target", target);
            eventDetail.put("timestamp", 0);
            eventDetail.put("data", data);
            eventDetail.put("type", "$userEvent");
            eventIssued.put("coinEventNs", "ScreenScene");
            eventIssued.put("coinEventName", "UserEvent");
            eventIssued.put("eventDetail", eventDetail);

            eventIssuedContext = eventIssued.toString();

            return this.requestSync(buildParams());
        } catch (Exception e) {
            Log.e("build params error", e.getMessage(), e);
            return null;
        }
    }

    /**
     * Unlike request, this sends the request even when config.token is empty.
     */
    public Response requestSync(String body) {
        RequestBody req = RequestBody.create(body, JSON);
        OkHttpClient client = new OkHttpClient();
        String userAgent = getUserAgent();
        Request request = new Request.Builder()
                .url(config.apiUrl(endPoint) + "?app=1&uid=true")
                .header("x-requested-id", requestId)
                .header("user-agent", userAgent)
                .header("token", config.token)
                .post(req)
                .build();
        try {
            return client.newCall(request).execute();
        } catch (Exception e) {
            Log.e("request params error", e.getMessage(), e);
            return null;
        }

    }

    /**
     * Sends a spoken or typed utterance as a direct skill call. The current skillId is put into
     * the event, so skillId 42 gives "skillId":"42".
     */
    public void voice(Context ctx, String utterance, NluCallback httpCallback) {
        this.utterance = utterance;
        eventIssuedContext = "{\"coinEventNs\":\"DirectNlu\",\"coinEventName\":\"SkillInvoke\",\"eventDetail\":{\"skillId\":\"$SKILLID\"}}";
        eventIssuedContext = eventIssuedContext.replace("$SKILLID", skillId.toString());
        this.request(buildParams(), new HttpResponseCallback(ctx, httpCallback));
    }
    public void launch(Context ctx, String utterance, NluCallback httpCallback) {
        this.newSession = true;
        voice(ctx, utterance, httpCallback);
    }

    /**
     * Starts a new session by sending "打开" followed by skillName as the utterance.
     */
    public void launch(Context ctx, NluCallback httpCallback) {
        this.newSession = true;
        voice(ctx, "打开" + skillName, httpCallback);
    }

    /**
     * Posts the body asynchronously; the callback runs on an OkHttp worker thread. If config.token
     * is empty it logs the body and returns, and the callback is never called.
     */
    protected void request(String body, Callback callback) {
        Log.i("httpsRequest", body);

        if(Objects.equals(config.token, "")) {
            return;
        }

        RequestBody req = RequestBody.create(body, JSON);
        OkHttpClient client = new OkHttpClient();
        String userAgent = getUserAgent();

        Request request = new Request.Builder()
                .url(config.apiUrl(endPoint) + "?app=1&uid=true")
                .header("x-requested-id", requestId)
                .header("user-agent", userAgent)
                .header("token", config.token)
                .post(req)
                .build();

        client.newCall(request).enqueue(callback);
    }
    /**
     * Builds a click event like click does but posts it to a fixed funPark address instead of
     * endPoint. If building the event fails, it still sends, carrying the previous
     * eventIssuedContext. It has no empty-token check.
     */
    public void requestFunPark(Context ctx, String widgetName, JSONObject data, NluCallback httpCallback) {
        utterance = "EventIssued";

        try {
            JSONObject eventIssued = new JSONObject();
            JSONObject eventDetail = new JSONObject();
            JSONObject target = new JSONObject();
            target.put("attributes", "{}");
            target.put("tagName", "div");
            data.put("action", widgetName);
            target.put("dataset", data);
            eventDetail.put("target", target);
            eventDetail.put("timestamp", 0);
            eventDetail.put("data", data);
            eventDetail.put("type", "$userEvent");
            eventIssued.put("coinEventNs", "ScreenScene");
            eventIssued.put("coinEventName", "UserEvent");
            eventIssued.put("eventDetail", eventDetail);

            eventIssuedContext = eventIssued.toString();

        } catch (Exception e) {
            Log.e("build params error", e.getMessage(), e);
        }
        String body = buildParams();
        Log.i("httpsRequest", body);
        RequestBody req = RequestBody.create(body, JSON);
        OkHttpClient client = new OkHttpClient();
        String userAgent = getUserAgent();
        Request request = new Request.Builder()
                .url(config.apiUrl("https://www.service.example/api/skills/tmall/funParkApp?uid=true"))
                .header("x-requested-id", requestId)
                .header("user-agent", userAgent)
                .header("token", config.token)
                .post(req)
                .build();

        client.newCall(request).enqueue(new HttpResponseCallback(ctx, httpCallback));

    }

    /**
     * Sets the object sent under "context" in later requests. Passing null removes it.
     */
    public Nlu setContext(JSONObject context) {
        this.context = context;
        return this;
    }


    public Nlu setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }
    public Nlu setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }
    public Nlu setAppPackage(String appPackage) {
        this.appPackage = appPackage;
        return this;
    }
    public Nlu setAppOpenId(String appOpenId) {
        this.appOpenId = appOpenId;
        return this;
    }

    public Nlu setSkillName(String skillName) {
        this.skillName = skillName;
        return this;
    }

    public String getSkillName() {
        return this.skillName;
    }
    public Nlu setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
        return this;
    }
    public Nlu setDeviceOpenId(String deviceOpenId) {
        this.deviceOpenId = deviceOpenId;
        return this;
    }
    public Nlu setUserOpenId(String userOpenId) {
        this.userOpenId = userOpenId;
        return this;
    }
    public Nlu setOrgId(Integer orgId) {
        this.orgId = orgId;
        return this;
    }
    public Nlu setCity(String city) {
        this.city = city;
        return this;
    }
    public Nlu setUserUnionId(String userUnionId) {
        this.userUnionId = userUnionId;
        return this;
    }

    public Nlu setDeviceUnionId(String deviceUnionId) {
        this.deviceUnionId = deviceUnionId;
        return this;
    }

    private final Handler mHandler = new Handler();
    private int retryNumber = 0;

    public Nlu setEndpoint(String endpoint) {
        this.endPoint = endpoint;
        return this;
    }

    public Nlu setSkillId(Integer skillId) {
        this.skillId = skillId;
        return this;
    }

    public Nlu setIntentId(Integer intentId) {
        this.intentId = intentId;
        return this;
    }

    public Nlu setIntentName(String intentName) {
        this.intentName = intentName;
        return this;
    }

    /**
     * The system description, SDK version, package and app version, joined with spaces and
     * followed by a fixed client tag, form the user-agent header.
     */
    public String getUserAgent() {
        return getSystemVersion() + " " + sdkVersion + " " + appPackage + " " + appVersion + " okhttp 4.10.0";
    }

    /**
     * Replaces the static session id, which changes both sessionId and skillSessionId in later
     * requests.
     */
    public void refreshSessionId() {
        sessionId = UUID.randomUUID().toString();
    }
}
