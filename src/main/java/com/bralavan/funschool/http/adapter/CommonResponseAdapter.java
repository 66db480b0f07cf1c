/*
 * Turns a finished OkHttp response into an NluResponse without ever throwing: any failure is
 * logged and the fields filled so far are kept. Fields are read in order, so a failure part-way
 * leaves the later ones at their defaults.
 */
package com.bralavan.funschool.http.adapter;

import android.util.Log;

import com.bralavan.funschool.http.NluResponse;
import com.bralavan.funschool.http.model.User;
import com.bralavan.funschool.media.TtsModel;
import com.google.gson.Gson;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the server's reply, {"data":{...},"tts":[{"type":"text"|"url","value":...}],"uri":"",
 * "jumpAfterTts":false,"openMic":false,"end":false,"page":"","requestId":"","user":{...}}, into an
 * NluResponse. Every key may be missing; data is never null, so an unreadable reply gives {}.
 */
public class CommonResponseAdapter {
    private static final String TAG = "CommonResponseAdapter";

    public static NluResponse handle(Response response) {
        NluResponse nluResponse = new NluResponse();
        // Set before the body is read, so even a failed read returns an empty data object.
        nluResponse.data = new JSONObject();
        // Try-with-resources closes the response on every path.
        try (Response resp = response) {
            // A body that is not a JSON object throws here, and the catch returns a response with
            // nothing filled but data.
            JSONObject body = new JSONObject(resp.body().string());
            JSONObject data = body.optJSONObject("data");
            if (data != null) {
                nluResponse.data = data;
            }
            JSONArray tts = body.optJSONArray("tts");
            if (tts != null) {
                nluResponse.tts = new ArrayList<>();
                for (int i = 0; i < tts.length(); i++) {
                    TtsModel model = new TtsModel();
                    // Unlike the opt reads, getString throws on an item without a type or value;
                    // reading ends there, the items before it stay in tts, and uri and everything
                    // after keep their defaults.
                    model.type = tts.getJSONObject(i).getString("type");
                    model.value = tts.getJSONObject(i).getString("value");
                    nluResponse.tts.add(model);
                }
            }
            nluResponse.uri = body.optString("uri", "");
            // Missing booleans read as false.
            nluResponse.jumpAfterTts = body.optBoolean("jumpAfterTts");
            nluResponse.openMic = body.optBoolean("openMic");
            nluResponse.end = body.optBoolean("end");
            nluResponse.page = body.optString("page", "");
            nluResponse.requestId = body.optString("requestId", "");
            JSONObject user = body.optJSONObject("user");
            if (user != null) {
                // Gson fills User by field name, so only id and nickname are taken.
                nluResponse.user = new Gson().fromJson(user.toString(), User.class);
            }
        } catch (Exception e) {
            Log.e(TAG, "unreadable reply", e);
        }
        return nluResponse;
    }
}
