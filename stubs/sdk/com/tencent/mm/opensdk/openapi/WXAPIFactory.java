// Stand-in for the WeChat open SDK (billing; see PayReq). WeChat is looked for on the device; no
// request ever reaches it from here, so nothing is paid.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    Log.i("WXAPIFactory", "WeChat is not installed");
                    return false;
                }
            }

            @Override
            public boolean sendReq(PayReq req) {
                Log.i("WXAPIFactory", "payment " + req.prepayId + " not sent: no WeChat pay here");
                return false;
            }
        };
    }
}
