/*
 * Wraps the WeChat and QQ SDKs for web-page sharing and login. Each call builds a fresh IWXAPI
 * (registered with the app id) or Tencent instance instead of keeping one, so these methods carry
 * no state between calls. Results come back through the SDKs' own callbacks or the IUiListener
 * passed in.
 */
package com.lormevo.jiuxiaovisa.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.lormevo.jiuxiaovisa.R;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.Map;

public class WXAPIUtils {
    public static IWXAPI regToWx(Context mContext){
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        return api;
    }
    public static Tencent regToQq(Context mContext){
        return Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
    }
    /**
     * target 1 maps to WeChat scene 0 and target 2 to scene 1; any other target keeps the default
     * of 0. The link, title and description are read from the map keys shareUrl, title and
     * description.
     */
    public static void shareToWX(int target, Context mContext, Map<String,String> map){
        int mTargetScene=0;
        switch (target){
            case 1:
                mTargetScene= 0;// 0：会话 1：朋友圈 2：收藏
                break;
            case 2:
                mTargetScene= 1;// 0：会话 1：朋友圈 2：收藏
                break;

        }
        WXWebpageObject webpageObj = new WXWebpageObject();
        webpageObj.webpageUrl = map.get("shareUrl");
        WXMediaMessage msg = new WXMediaMessage(webpageObj);
        msg.description =map.get("description");
        msg.title = map.get("title");

        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_mini);
        // The decoded logo is scaled to a 200 × 200 thumbnail before it is attached to the
        // message.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
        msg.setThumbImage(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Prefixing the current time gives each request its own transaction string.
        req.transaction = "ap" + System.currentTimeMillis();
        req.message = msg;
        req.scene = mTargetScene;
        WXAPIUtils.regToWx(mContext).sendReq(req);
    }
    /**
     * Shares the same map keys to QQ as a default-type share with a fixed image URL; the listener
     * receives the outcome.
     */
    public static void shareToQQ(Activity mActivity, IUiListener listener, Map<String,String> map){
        Bundle bundle = new Bundle();
        Tencent tencent = WXAPIUtils.regToQq(mActivity);
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, map.get("title"));
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY,map.get("description") );
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://www.visaservice.example/kaptcha/img?pictureId=");
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, map.get("shareUrl"));
        tencent.shareToQQ(mActivity, bundle, listener);
    }
    public static void WXLogin(Context mContext){
        IWXAPI api = regToWx(mContext);
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for access to the user's profile. WeChat returns the state string
        // unchanged in its response, so the reply handler can match it to this request.
        req.scope = "snsapi_userinfo";
        req.state = "visa_app_login";
        api.sendReq(req);
    }
    /**
     * Starts a QQ login with scope "all" only when the new Tencent instance has no valid session.
     * Otherwise nothing happens and the listener is not called.
     */
    public static void QQLogin(Activity mActivity,IUiListener listener){
        Tencent tencent = regToQq(mActivity);
        if (!tencent.isSessionValid()) {
            tencent.login(mActivity, "all", listener);
        }
    }
}
