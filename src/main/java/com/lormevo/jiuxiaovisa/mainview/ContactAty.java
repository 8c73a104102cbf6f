/*
 * Loads the contact details shown on this screen. onCreate binds the three text views and then
 * starts an asynchronous GET. Its callback parses the reply and passes the result to the handler,
 * which is the only place the views are written. Message 1 carries a map with the three values;
 * message 2 means the request failed or the reply was not a success.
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

public class ContactAty extends BaseAty {
    TextView tvBusinessEmail, tvServiceEmail, tvServicePhone;
    /**
     * Created on the thread that builds the activity, so its messages run on the UI thread; the
     * network callback posts here instead of touching views itself.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // The keys read here must match the ones put into the map in initDataNet.
                    Map<String,String> data= (Map<String, String>) msg.obj;
                    tvBusinessEmail.setText(data.get("BusinessEmail"));
                    tvServiceEmail.setText(data.get("ServiceEmail"));
                    tvServicePhone.setText(data.get("ServicePhone"));
                    break;
                case 2:
                    Toast.makeText(ContactAty.this,"数据加载失败！",Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_aty);
        initView();
        // initView must run first, because the handler writes into the views it looks up.
        initDataNet();
    }
    public void initView(){
        rl_actionbar = findViewById(R.id.contact_actionbar);
        initActionbar(1, "联系我们", -1, this);
        tvBusinessEmail = (TextView) findViewById(R.id.contact_tv_businessmail);
        tvServiceEmail = (TextView) findViewById(R.id.contact_tv_servicemail);
        tvServicePhone = (TextView) findViewById(R.id.contact_tv_servicephone);

    }
    public void initDataNet(){
        okHttpManager.getAsynBackString("https://api.visa-app.example/app/contactUs", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                ResultEnity resultEnity=JsonStrUtil.jsonStr2Object(result);
                // A null parse result or any result code other than 1 is treated as a failure and
                // reported with message 2.
                if (resultEnity!=null && resultEnity.getResultCode()==1){
                    try {
                        JSONObject objdata=new JSONObject(resultEnity.getData());
                        Map<String,String> map=new HashMap<>();
                        map.put("BusinessEmail", (String) objdata.get("BusinessEmail"));
                        map.put("ServiceEmail", (String) objdata.get("ServiceEmail"));
                        map.put("ServicePhone", (String) objdata.get("ServicePhone"));
                        Message msg=new Message();
                        msg.what=1;
                        msg.obj=map;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        },null);
    }
}
