/*
 * Shows the applicants of one order, lets the user open each one to fill in their details, and
 * moves on to order confirmation once all are complete. The order id comes from the launching
 * intent and is posted to the server. The reply's ApplicantList is parsed and passed through a
 * Handler into applicantEnities, the same list the adapter displays. initView must run before the
 * first fetch because the fetch shows waitView. The next button tells the server the order is
 * complete and opens the confirmation screen.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.adapter.ApplicantListAdapter2;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.ApplicantEnity;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.tools.StartAtyUtils;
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

public class FinishApplicantInfo  extends BaseAty implements View.OnClickListener {

    View waitView;
    TextView tv_ordernum;
    ListView applicant_listview;
    Button bt_next;
    ApplicantListAdapter2 adapter;
    List<ApplicantEnity> applicantEnities = new ArrayList<>();

    String orderID = "";

    /**
     * Built as a field initializer with no Looper, so it is bound to the thread that creates the
     * activity. Network callbacks send their results here, so the shared list and the adapter are
     * changed on that thread. A message with what 1 carries the parsed applicant list, and what 2
     * signals any kind of failure.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Hidden for every message, so a failed load also clears the progress view.
            waitView.setVisibility(View.GONE);
            switch (msg.what){
                case 1:
                    // The list is cleared and refilled in place rather than replaced, because the
                    // adapter holds a reference to this same list instance.
                    applicantEnities.clear();
                    applicantEnities.addAll((List<ApplicantEnity>)msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    Toast.makeText(FinishApplicantInfo.this,"申请人信息获取失败！",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_applicant_info);

        Intent intent = getIntent();
        // If the extra is absent, orderID becomes null and that null is both shown and sent as the
        // request parameter.
        orderID = intent.getStringExtra("orderId");

        initView();
        getApplicantsByOrderId(orderID);
    }

    public void initView(){
        rl_actionbar = findViewById(R.id.finish_info_actionbar);

        initActionbar(1,"资料完善",-1,this);

        waitView = findViewById(R.id.finishapplicantinfo_progress);
        waitView.setVisibility(View.GONE);
        bt_next = ((Button) findViewById(R.id.finishapplicantinfo_btnext));
        tv_ordernum = ((TextView) findViewById(R.id.finish_info_tv_ordernum));
        tv_ordernum.setText(orderID);
        applicant_listview = ((ListView) findViewById(R.id.finish_info_listview));
        adapter = new ApplicantListAdapter2(this,applicantEnities);
        applicant_listview.setAdapter(adapter);
        bt_next.setOnClickListener(this);
        applicant_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's applicant and its cId are handed to the detail screen, along with a
                // fixed 0 argument.
                ApplicantEnity applicantEnity = (ApplicantEnity)adapter.getItem(position);
                int cid = applicantEnity.getcId();
                StartAtyUtils.startInformationAty(FinishApplicantInfo.this,cid,0,applicantEnity);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.finishapplicantinfo_btnext:
                // An empty list is rejected here, so the next step needs at least one
                // applicant.
                if(!applicantEnities.isEmpty() && checkIsFull(applicantEnities)){
                    //资料全部完善，通知网站端
                    sendNotification(orderID);
                    //转订单确认页面
                    Intent intent = new Intent();
                    // sendNotification only starts an asynchronous request, so this screen opens
                    // without waiting for the server's reply.
                    intent.putExtra("orderId",orderID);
                    intent.setClass(FinishApplicantInfo.this,FirmOrderAty.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(FinishApplicantInfo.this,"申请人资料不全，不能进行下一步操作！",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return to the foreground, so the list reloads
        // after the user comes back from a detail screen.
        getApplicantsByOrderId(orderID);
    }

    /**
     * 通知网站端该订单下申请人资料已全部完善
     */
    public void sendNotification(String orderId){
        Map<String,String> params = new HashMap<>();
        params.put("orderId",orderId);
        okHttpManager.postAsynBackString("https://api.visa-service.example/app/updateOrderSucceed", params, new myDataCallbackListener() {
            @Override
            public void requestFailure(Request request, Exception e) {

            }

            @Override
            public void requestSuccess(String result) {

            }
        });

    }

    /**
     * 根据订单号获取所有申请人
     */
    public void getApplicantsByOrderId(String orderId){
        // Stays visible until the handler receives a success or failure message.
        waitView.setVisibility(View.VISIBLE);
        Map<String,String> params = new HashMap<>();
        params.put("orderId",orderId);
        okHttpManager.postAsynBackString("https://api.visa-service.example/app/isTrueOrderApplicant", params, new myDataCallbackListener() {
            @Override
            public void requestFailure(Request request, Exception e) {
                FinishApplicantInfo.this.handler.sendEmptyMessage(2);
            }

            @Override
            public void requestSuccess(String result) {
                // A reply counts as success only if it parses, has result code 1 and has non-empty
                // data; anything else sends message 2.
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(result);
                if(resultEnity == null){
                    FinishApplicantInfo.this.handler.sendEmptyMessage(2);
                }else if(resultEnity.getResultCode() == 1 && !TextUtils.isEmpty(resultEnity.getData())){

                    try {
                        JSONObject dataObj = new JSONObject(resultEnity.getData());
                        // dataObj.get throws JSONException when the ApplicantList key is missing,
                        // which lands in the catch block and reports failure.
                        List<ApplicantEnity> applicants = new Gson().fromJson(dataObj.get("ApplicantList").toString(),new TypeToken<List<ApplicantEnity>>(){}.getType());
                        Message msg = new Message();
                        msg.obj = applicants;
                        msg.what = 1;
                        FinishApplicantInfo.this.handler.sendMessage(msg);

                    } catch (JSONException e) {
                        FinishApplicantInfo.this.handler.sendEmptyMessage(2);
                        e.printStackTrace();
                    }
                }else{
                    FinishApplicantInfo.this.handler.sendEmptyMessage(2);
                }
            }
        });

    }

    /**
     * 检查申请人资料是否全部完善，getIsFull()为2表示未完善
     */
    public boolean checkIsFull(List<ApplicantEnity> applicants){
        // Only an isFull value of exactly 2 marks an applicant as incomplete, and every other
        // value passes. For example, values [1, 2] return false at the second applicant, while [1,
        // 3] return true. An empty list returns true, which is why onClick checks for emptiness
        // separately.
        for(ApplicantEnity applicant:applicants){
            if(applicant.getIsFull()==2){
                return false;
            }
        }
        return true;
    }

}
