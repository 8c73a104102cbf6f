/* Stand-in for the QQ open SDK's QQToken: the session (openid, access token, expiry) of one app id. */
package com.tencent.connect.auth;

import android.text.TextUtils;

public class QQToken {
    private String openId;
    private String accessToken;
    private long expiresAt; //ms

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * expiresIn is in seconds from now; a value that is not a number gives an expired session.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        try {
            expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        } catch (NumberFormatException e) {
            expiresAt = 0;
        }
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() < expiresAt;
    }
}
