/*
 * Stand-in for the QQ open SDK's UserInfo (no QQ server here): getUserInfo answers, on the main
 * thread, the profile the stand-in gives the signed-in openid: {"ret":0, "nickname",
 * "figureurl_qq_2"}; without a valid session it answers onError.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!token.isSessionValid()) {
                    listener.onError(new UiError(100030, "session invalid", null));
                    return;
                }
                String openId = token.getOpenId();
                JSONObject json = new JSONObject();
                try {
                    json.put("ret", 0);
                    json.put("nickname", "QQ用户" + openId.substring(0, Math.min(4, openId.length())));
                    json.put("figureurl_qq_2", "http://qq.example/head/" + openId + ".png");
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(json);
            }
        });
    }
}
