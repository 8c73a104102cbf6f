/*
 * Sends fire-and-forget form posts through okHttpManager.
 */
package com.lormevo.jiuxiaovisa.tools.communication;

import com.lormevo.jiuxiaovisa.tools.SPUtils;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Requests whose answer nobody waits for.
 */
public class CommonRequest {
    /**
     * Collects (type 0), shares (1) or uncollects (2) question aqId for the signed-in user.
     */
    public static void sendNotification(int aqId, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("aqId", aqId + "");
        map.put("type", type + "");
        // Sends user id "0" when no "uId" is stored.
        map.put("uId", SPUtils.getStringdata("uId", "0"));
        // Both callbacks are empty, so the reply and any failure are dropped.
        okHttpManager.postAsynBackString("https://www.visa-app.example/answerQuestions/clickCollectOrShare", map, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String body) {
            }

            @Override
            public void requestFailure(Request request, Exception e) {
            }
        });
    }
}
