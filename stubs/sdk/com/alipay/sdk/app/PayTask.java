// Stand-in for Alipay's PayTask (billing; no registry here serves it). No Alipay is on this
// device, so every payment comes back unpaid and nothing is charged.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Both arguments are ignored and no payment screen opens, so real Alipay's success status
     * "9000" never appears here.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "unpaid");
        result.put("memo", "Alipay is not available on this device");
        result.put("result", "");
        return result;
    }
}
