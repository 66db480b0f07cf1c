// Stand-in for Umeng's analytics SDK (see UMConfigure): events are logged, and only once the
// SDK has been started, as the privacy terms require.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
        if (UMConfigure.isInit()) {
            Log.i("MobclickAgent", "event " + eventId);
        }
    }
}
