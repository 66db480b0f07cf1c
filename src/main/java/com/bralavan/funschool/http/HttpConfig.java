/*
 * Thin static wrappers that send home, rank, payment and payment-status requests through the
 * shared Nlu instance.
 */
package com.bralavan.funschool.http;

import android.content.Context;

import com.bralavan.funschool.http.contract.NluCallback;

import org.json.JSONObject;

public class HttpConfig {
    public static void getHomeData(Context context, NluCallback httpCallback) {
        Nlu.getInstance().launch(context, httpCallback);
    }

    /**
     * Each of these posts a widget click event with the given action name and an empty data
     * object.
     */
    public static void getRankData(Context context, NluCallback httpCallback) {
        Nlu.getInstance().click(context, "Rank", new JSONObject(), httpCallback);
    }
    public static void getPayData(Context context, NluCallback httpCallback) {
        Nlu.getInstance().click(context, "EnterPay", new JSONObject(), httpCallback);
    }
    public static void getPayStatus(Context context, NluCallback httpCallback) {
        Nlu.getInstance().click(context, "PullPayStatus", new JSONObject(), httpCallback);
    }
}
