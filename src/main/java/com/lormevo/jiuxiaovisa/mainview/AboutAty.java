/*
 * Shows the about screen. Five tappable items open dialogs or other activities, and a version text
 * view is filled first from a stored preference and then from a server response. onCreate builds
 * the views before it starts the request, because the response handler writes into tvVision. The
 * network callback never touches views itself; it posts message 1 with the fetched string, or
 * message 2 on failure, and the handler applies it.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.mainview.dialog.MyStatementDialog;
import com.lormevo.jiuxiaovisa.tools.SPUtils;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutAty extends BaseAty implements View.OnClickListener{
    LinearLayout ll_callus, ll_funcation, ll_version;
    TextView tvVision, tvPrivacy, tvAgreement;

    /**
     * Message 1 carries the fetched string in obj and replaces the text in tvVision. Message 2
     * only shows a failure toast and leaves the stored value on screen.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://数据获取成功
                    String jinroduce = (String) msg.obj;
                    tvVision.setText(jinroduce);
                    break;
                case 2://数据获取失败
                    Toast.makeText(AboutAty.this, "数据请求失败！", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_aty);

        initView();
        initDataNet();
    }

    public void initView() {
        rl_actionbar = findViewById(R.id.about_actionbar);
        initActionbar(1, "关于签证", -1, this);
        tvAgreement = (TextView) findViewById(R.id.about_agreement);
        tvAgreement.setOnClickListener(this);
        tvPrivacy = (TextView) findViewById(R.id.about_privacy);
        tvPrivacy.setOnClickListener(this);
        ll_version = (LinearLayout) findViewById(R.id.about_ll_version);
        ll_version.setOnClickListener(this);
        ll_funcation = (LinearLayout) findViewById(R.id.about_ll_function);
        ll_funcation.setOnClickListener(this);
        ll_callus = (LinearLayout) findViewById(R.id.about_ll_callus);
        ll_callus.setOnClickListener(this);
        tvVision = (TextView) findViewById(R.id.about_version);
        // Shows the saved "vision" preference, or "1.0" when none is stored, until the request in
        // initDataNet answers.
        tvVision.setText(SPUtils.getStringdata("vision", "1.0"));
    }

    /**
     * Requests the record with pId 1. When resultCode is 1 it reads the "Agreement" string from
     * the nested data JSON. A null result or any other code posts message 2. A malformed data
     * payload is only logged, so no message is sent and the view keeps its stored text.
     */
    public void initDataNet(){
        Map<String, String> params = new HashMap<>();
        params.put("pId", "1");
        okHttpManager.getAsynBackString("https://www.visaservice.example/app/selectAgreementByPid", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String data) {
                ResultEnity resultEnity=JsonStrUtil.jsonStr2Object(data);
                if(resultEnity!=null&&resultEnity.getResultCode()==1){
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(resultEnity.getData());
                        String jinroduce = (String)jsonObject.get("Agreement");
                        Message msg = new Message();
                        msg.what=1;
                        msg.obj = jinroduce;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        }, params);
    }

    @Override
    public void onClick(View v) {
        // One Intent serves the three navigation cases; only its target class changes.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.about_agreement:
                // The dialog text comes from the "userAgreement" preference and falls back to the
                // default text given here when nothing is stored. The privacy case below works the
                // same way with "privacyClause".
                new MyStatementDialog(this, "签证用户协议", SPUtils.getStringdata("userAgreement", "用户协议")).show();
                break;
            case R.id.about_ll_callus:
                intent.setClass(this, ContactAty.class);
                this.startActivity(intent);
                break;
            case R.id.about_ll_function:
                intent.setClass(this, IntroductionAty.class);
                this.startActivity(intent);
                break;
            case R.id.about_ll_version:
                intent.setClass(this, QualificationAty.class);
                this.startActivity(intent);
                break;
            case R.id.about_privacy:
                new MyStatementDialog(this, "隐私条款", SPUtils.getStringdata("privacyClause", "隐私条款")).show();
                break;
        }
    }
}
