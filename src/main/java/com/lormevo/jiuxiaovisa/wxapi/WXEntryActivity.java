/*
 * Receives WeChat's callbacks. Each intent that starts or reaches this activity goes to the WeChat
 * API, which calls back onReq or onResp, and an intent the API cannot handle closes the activity
 * at once. Only an authorization response is forwarded, to LoginAty with its error code and auth
 * code, and every callback ends by finishing.
 */
package com.lormevo.jiuxiaovisa.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lormevo.jiuxiaovisa.mainview.LoginAty;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat calls this with its answer to a login or a share. A login answer goes on to LoginAty
 * (onNewIntent, from=100); a share answer just ends here.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() in step with the latest delivery instead
        // of the one that created the activity.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            Intent intent = new Intent(this, LoginAty.class);
            // With CLEAR_TOP plus SINGLE_TOP, a LoginAty already in the task is brought forward
            // and gets these extras in onNewIntent; no second copy is created.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", 100);
            intent.putExtra("errCode", resp.errCode);
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
            startActivity(intent);
        }
        finish();
    }
}
