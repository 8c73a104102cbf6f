/*
 * Shows a text page titled "功能介绍" whose content comes from the server. onCreate binds the layout
 * and action bar, then requests the agreement with pId "2". The callback extracts the "Agreement"
 * string and posts it to handler, which sets it on the TextView, or posts code 2 for a failure
 * toast.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class IntroductionAty extends BaseAty {

    TextView tvIntroduction;

    /**
     * Code 1 carries the fetched text for tvIntroduction; code 2 shows the failure toast. It runs
     * on the looper of the thread that built the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String content = (String) msg.obj;
                    tvIntroduction.setText(content);
                    break;
                case 2:
                    Toast.makeText(IntroductionAty.this, "数据请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction_aty);
        // initView must come before initDataNet so that tvIntroduction is bound before the handler
        // can set its text.
        initView();
        initDataNet();
    }

    public void initView() {
        rl_actionbar = findViewById(R.id.introduction_actionbar);
        initActionbar(1, "功能介绍", -1, this);
        tvIntroduction = findViewById(R.id.introduction_content);
    }


    public void initDataNet() {
        //获取数据
        Map<String, String> map = new HashMap<>();
        map.put("pId", "2");
        okHttpManager.getAsynBackString("https://www.visa-app.example/app/selectAgreementByPid", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String jsonStr) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(jsonStr);
                // A null parse or a resultCode other than 1 posts code 2. A JSONException, such as
                // a missing Agreement key, is only printed and leaves the text view unchanged.
                if (resultEnity != null && resultEnity.getResultCode() == 1) {
                    try {
                        JSONObject object = new JSONObject(resultEnity.getData());
                        String str = (String) object.get("Agreement");
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = str;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        }, map);

    }
}
