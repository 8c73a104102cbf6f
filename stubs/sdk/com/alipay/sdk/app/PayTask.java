/*
 * Stand-in for Alipay's PayTask (a billing service's client, not used here): payV2 pays nothing and
 * answers {"resultStatus": "6001" (user cancelled), "result": "", "memo"}. Only a test may change
 * the answer, through setResultStatusForTest (e.g. "9000" = paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only. */
    public static void setResultStatusForTest(String status) {
        resultStatus = status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "9000".equals(resultStatus) ? "" : "用户取消");
        return result;
    }
}
