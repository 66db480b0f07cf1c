// Stand-in for Umeng's analytics SDK. Its AAR is served, but its classes fail the JVM's bytecode
// verifier under Robolectric ("Expecting a stackmap frame"), so it can't load here. This one keeps
// what the app reports and sends it nowhere.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        Log.i("UMConfigure", "analytics started for channel " + channel);
    }

    public static boolean isInit() {
        return appKey != null;
    }
}
