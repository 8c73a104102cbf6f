/*
 * Keeps WXEntryActivity's intent handling but replaces onResp. Only a payment response is
 * forwarded, to FirmOrderAty with a message and the raw errCode, and login responses arriving here
 * are not forwarded. The activity finishes after every response.
 */
package com.lormevo.jiuxiaovisa.wxapi;

import android.content.Intent;

import com.lormevo.jiuxiaovisa.mainview.FirmOrderAty;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat calls this with the outcome of a payment; it goes on to FirmOrderAty (onNewIntent,
 * from=1, "result" message, int "code" = errCode).
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String result;
            // Any errCode besides OK and user-cancel falls to the failure message, but
            // FirmOrderAty still receives the exact code.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                result = "支付成功";
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                result = "支付已取消";
            } else {
                result = "支付失败";
            }
            Intent intent = new Intent(this, FirmOrderAty.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", 1);
            intent.putExtra("result", result);
            intent.putExtra("code", resp.errCode);
            startActivity(intent);
        }
        finish();
    }
}
