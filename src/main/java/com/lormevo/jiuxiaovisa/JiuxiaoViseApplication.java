/*
 * Application subclass that, when the process starts, keeps a static reference to itself, creates
 * the cache database helper, installs a StrictMode VM policy and starts asynchronous requests.
 * These requests fill shared preferences with the ad image path, the country list, three agreement
 * texts and, when logged in, the user profile. Each request goes through
 * okHttpManager.getAsynBackString with a myDataCallbackListener, and JsonStrUtil.jsonStr2Object
 * turns the reply into a ResultEnity; only result code 1 leads to a save. The country list and
 * some failures go through the shared handler, which saves the list or shows a toast, while the
 * other requests save straight from their callbacks. The requests start in sequence but run
 * independently, so the order in which they finish is not fixed.
 */
package com.lormevo.jiuxiaovisa;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.mainview.LoginAty;
import com.lormevo.jiuxiaovisa.sqlitedb.DBOpenHelper;
import com.lormevo.jiuxiaovisa.tools.SPUtils;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class JiuxiaoViseApplication extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null until the framework has called onCreate.
     */
    private static JiuxiaoViseApplication jiuxiaoViseApplication;

    //用于存放缓存数据的数据库
    public static DBOpenHelper dbOpenHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else runs, so getInstance works for any code triggered from the
        // rest of onCreate.
        jiuxiaoViseApplication = this;
        dbOpenHelper = new DBOpenHelper(this);
        /** 修改android面android.os.FileUriExposedException: file:// Android的异
         *  常
         * file://不能在Android的API 24中掉用,
         * 强制执行 StrictMode like this..
         * */

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        /**
        各项初始化——
         │
         │
         └── 1.获取广告页图片地址
         └── 1.获取国家Country列表
         └── 2.获取版本信息
         └── 3.获取使用条款
         └── 4.获取隐私条款
        */

        //1.获取广告页图片地址
        getAdPicpath();
        //1.获取国家Country列表
        getCountryList();
        //2.获取版本信息
        getAgreementAndVision(1);
        //3.获取使用条款
        getAgreementAndVision(4);
        //4.获取隐私条款
        getAgreementAndVision(5);

        //如果已登录，更新用户信息
        getUserInfoNet();
    }

    /**
     * Static, so callers can reach the application object without holding a Context.
     */
    public static JiuxiaoViseApplication getInstance() {
        return jiuxiaoViseApplication;
    }

    //启动登录页面
    public static void toLoginPage(Context context) {
        // Explicit intent to LoginAty carrying the integer extra "from" set to 1; the caller's
        // context starts it.
        Intent intent = new Intent();
        intent.putExtra("from", 1);
        intent.setClass(context, LoginAty.class);
        context.startActivity(intent);
    }

   /**
    * 1.获取国家Country列表
    */
    public void getCountryList() {
        // The trailing null means no query parameters are sent.
        okHttpManager.getAsynBackString("https://www.visa-service.example/region/selectAllCountry", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String sb) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(sb);
                // A reply that cannot be parsed is treated like a network failure: message 2 makes
                // the handler show the country-list toast.
                if (resultEnity == null){
                    handler.sendEmptyMessage(2);
                }else {
                    // Any other result code, or empty data, ends here with no toast and no save.
                    if (resultEnity.getResultCode() == 1 && !TextUtils.isEmpty(resultEnity.getData())){
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(resultEnity.getData());
                            // CountryList is kept as raw JSON text and passed as message 1, which
                            // the handler stores under "countryData"; a missing key throws
                            // JSONException, which is only printed.
                            String countryList = jsonObject.get("CountryList").toString();
                            Message message = new Message();
                            message.obj = countryList;
                            message.what = 1;
                            handler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        },null);
    }

    /**
     * 2.获取版本信息、使用条款或隐私条款
     */
    public void getAgreementAndVision(final int pId) {
        // pId is sent as a string parameter and also chooses the preference key in the switch
        // below.
        Map<String,String> map = new HashMap<>();
        map.put("pId",pId+"");
        okHttpManager.getAsynBackString("https://www.visa-service.example/app/selectAgreementByPid", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String sb) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(sb);
                // Unlike the country request, an unparseable reply or a code other than 1 ends
                // here without any message.
                if (resultEnity != null){
                    if (resultEnity.getResultCode() == 1){
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(resultEnity.getData());
                            String agreement = (String) jsonObject.get("Agreement");
                            // 1 saves to "vision", 4 to "userAgreement", 5 to "privacyClause"; any
                            // other pId is fetched but nothing is saved.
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
                                default:
                                    break;
                            }
                        } catch ( JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                // Each failing call sends its own message 3, so if all three agreement requests
                // fail the toast is queued three times.
                handler.sendEmptyMessage(3);
            }
        }, map);
    }

    /**
     * 获取网络用户信息（如果登录）
     */
    public void getUserInfoNet(){
        // Nothing is requested unless the stored isLogin flag is true; userId falls back to "0" if
        // uId was never saved.
        boolean isLogin = SPUtils.getBooleandata("isLogin", false);
        if (isLogin) {
            String userId = SPUtils.getStringdata("uId", "0");
            Map<String, String> map = new HashMap<>();
            map.put("userId",userId);
            okHttpManager.getAsynBackString("https://www.visa-service.example/app/selectUserInfoByPhone", new myDataCallbackListener() {
                @Override
                public void requestSuccess(String sb) {
                    ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(sb);
                    if (resultEnity != null) {
                        if (resultEnity.getResultCode() == 1) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultEnity.getData());
                                // UserInfo holds nested JSON, so its text is parsed a second time
                                // before its fields are read.
                                String userInfo = jsonObject.get("UserInfo").toString();
                                JSONObject objectContent= new JSONObject(userInfo);
                                // The saves run in order: if Email is missing, the image and
                                // nickname are already stored when getString throws.
                                SPUtils.saveStringdata("userHeadImg",objectContent.getString("UserImg"));
                                SPUtils.saveStringdata("nickName",objectContent.getString("UserNikeName"));
                                SPUtils.saveStringdata("userEmail",objectContent.getString("Email"));

                            } catch ( JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                @Override
                public void requestFailure(Request request, Exception e) {
                    // On failure the previously stored profile values stay as they were.
                    Log.e("Application","用户信息获取失败！");
                }
            }, map);
        }
    }

    /**
     * 获取广告页图片地址
     */
    public void getAdPicpath(){
        okHttpManager.getAsynBackString("https://www.visa-service.example/app/getBeenAdpic", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String sb) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(sb);
                if (resultEnity != null){
                    if (resultEnity.getResultCode() == 1){
                        JSONObject jsonObject;
                        String adPic;
                        try {
                            jsonObject = new JSONObject(resultEnity.getData());
                            adPic = jsonObject.getString("adpic");
                            // Saved only when the code is 1 and an adpic field is present;
                            // otherwise any earlier path stays.
                            SPUtils.saveStringdata("adPicPath",adPic);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Failures are ignored, so the last saved ad path is kept.
            @Override
            public void requestFailure(Request request, Exception e) {
            }
        },null);
    }



    //初始化结果回调handler
    private Handler handler = new Handler() {
        // Created with the application on the main thread, so the no-argument constructor binds it
        // to the main Looper; the toasts therefore run on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1: //国家列表Country获取成功
                    // msg.obj holds the CountryList JSON text sent by getCountryList.
                    SPUtils.saveStringdata("countryData", (String) msg.obj);
                    break;
                case 2: //国家列表Country信息获取失败
                    Toast.makeText(getApplicationContext(),"国家列表信息获取失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 3: //版本信息、使用条款或隐私条款获取失败
                    Toast.makeText(getApplicationContext(),"部分数据获取失败！", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

}
