// Stand-in (no registry serves this library): Alipay's PayTask, a billing stand-in written from the app's callers.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Payment that never completes: every order is answered as not paid (resultStatus 6001). */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Called off the main thread; returns at once. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }
}
