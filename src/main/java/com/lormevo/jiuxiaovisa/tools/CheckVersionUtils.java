/*
 * Helpers for update prompts, app-store lookup and agreement texts. checkVersion compares the
 * installed version name with the value stored under "vision", which getAgreementAndVision writes
 * when called with pId 1. So checkVersion can only report a difference after that server reply has
 * reached its callback and been saved. sellectMarket finds an installed store package to open.
 */
package com.lormevo.jiuxiaovisa.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionUtils {
    /**
     * Returns true only when a value has been stored (anything but the default "0") and it differs
     * from the installed versionName. Any difference counts, so an older stored value also returns
     * true. Exceptions from getPackageInfo pass to the caller through the throws clause.
     */
    public static boolean checkVersion(Context mContext) throws Exception {
        String local=(String)SPUtils.getStringdata("vision","0");
        PackageManager manager = mContext.getPackageManager();
        PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
        String version = info.versionName; // 版本名
        if(!"0".equals(local)&&!version.equals(local)){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Returns the package name of the first app-market activity whose package is in the list
     * below, in the order PackageManager resolves them. The list's own order does not set
     * priority. Returns an empty string when nothing matches.
     */
    public static String sellectMarket(Context context){
        String checkName = "";
        List<String> broads = new ArrayList<String>();
        broads.add("com.tencent.android.qqdownloader");
        broads.add("com.qihoo.appstore");
        broads.add("com.baidu.appsearch");
        broads.add("com.xiaomi.market");
        broads.add("com.huawei.appmarket");
        broads.add("com.oppo.market");
        broads.add("com.bbk.appstore");
        broads.add("com.meizu.mstore");
        broads.add("com.lenovo.leos.appstore");
        broads.add("com.sogou.androidtool");
        broads.add("com.yingyonghui.market");
        broads.add("com.UCMobile");
        broads.add("com.wandoujia.phoenix2");
        broads.add("com.dragon.android.pandaspace");

        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        // ACTION_MAIN with CATEGORY_APP_MARKET matches the entry activities of installed app-store
        // apps.
        intent.addCategory(Intent.CATEGORY_APP_MARKET);
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);

        for (int i=0, size = resolveInfoList.size(); i < size; i++) {
            ResolveInfo resolveInfo = resolveInfoList.get(i);
            if (broads.contains(resolveInfo.activityInfo.packageName)) {
                checkName = resolveInfo.activityInfo.packageName;
                return checkName;
            }
        }
        return checkName;
    }
    /**
     * Requests the text for pId and stores the reply's "Agreement" field under a key chosen by
     * pId: 1 goes to "vision", 4 to "userAgreement" and 5 to "privacyClause". Any other pId is
     * parsed but not stored.
     */
    public static void getAgreementAndVision(final int pId){
        Map<String,String> map =new HashMap<>();
        map.put("pId",pId+"");
        okHttpManager.getAsynBackString("https://www.visaservice.example/app/selectAgreementByPid", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String str) {
                ResultEnity enity = JsonStrUtil.jsonStr2Object(str);
                // Only a parsed reply with result code 1 is used. A null parse result, any other
                // code, or a request failure leaves the stored values unchanged.
                if(enity!=null){
                    if(enity.getResultCode()==1){
                        JSONObject json = null;
                        try {
                            // The data field is itself a JSON string, parsed a second time here. A
                            // parse error is printed and nothing is saved.
                            json = new JSONObject(enity.getData());
                            String agreement=(String)json.get("Agreement");
                            switch (pId){
                                case 1:
                                    SPUtils.saveStringdata("vision",agreement);
                                    break;
                                case 4:
                                    SPUtils.saveStringdata("userAgreement",agreement);
                                    break;
                                case 5:
                                    SPUtils.saveStringdata("privacyClause",agreement);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {

            }
        },map);
    }
}
