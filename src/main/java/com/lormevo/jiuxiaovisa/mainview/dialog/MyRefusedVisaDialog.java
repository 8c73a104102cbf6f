/*
 * Shows one order's refusal reason in a fixed-size dialog. onCreate builds the view with a preset
 * title and an empty body, then asks the server for the reason for the stored order id. The
 * network callback never touches views. It posts a message to the dialog's Handler instead: what=1
 * carries the reason text into the body, and what=2 shows a sync-failure toast. The Handler is
 * created along with the dialog, so it handles messages on that thread's looper, where updating
 * views is allowed.
 */
package com.lormevo.jiuxiaovisa.mainview.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 显示拒签原因的弹出窗
 */
public class MyRefusedVisaDialog extends AlertDialog {
    private Context context;
    private String title="拒签原因";
    private String content="";
    /**
     * Kept as a field because the Handler fills it in after the response arrives. It is only set
     * once init has run.
     */
    private TextView tv_statement;
    private String orderId;

    public MyRefusedVisaDialog(@NonNull Context context, String orderId){
        super(context);
        this.context=context;
        this.orderId=orderId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // init must run before getDataNet so that tv_statement exists before any reply can reach
        // the Handler.
        init();
        getDataNet();
    }

    public void init(){
        View view= LayoutInflater.from(context).inflate(R.layout.statement_dialog_layout,null);
        setContentView(view);
        TextView tv_title= (TextView) view.findViewById(R.id.dialog_title);
        tv_statement=(TextView) view.findViewById(R.id.dialog_message);
        TextView tv_ok=(TextView) view.findViewById(R.id.dialog_ok);
        tv_title.setText(title);
        // content is still empty here, so the body starts blank until message 1 arrives.
        tv_statement.setText(content);
        tv_ok.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }
        );
        android.view.Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Size is a share of the screen. On a 1080x1920 display the window is 1004 by 1536 pixels,
        // since the int cast truncates 1004.4.
        lp.width =(int)(dm.widthPixels * 0.93); // 宽度
        lp.height =(int)(dm.heightPixels * 0.80)  ; // 高度
        dialogWindow.setAttributes(lp);
    }

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The cast expects the "RejectReason" value to be a JSON string.
                    content= (String) msg.obj;
                    tv_statement.setText(content);
                    break;
                case 2:
                    Toast.makeText(context,"数据同步失败！",Toast.LENGTH_SHORT).show();
                    break;
                default:break;
            }
        }
    };

    public void getDataNet(){
        Map<String,String> params=new HashMap<>();
        params.put("orderId",orderId);
        okHttpManager.getAsynBackString("https://www.visaservice.example/app/selectRejectReason", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String s) {
                // Success needs a parsed result with resultCode 1, whose data field is itself a
                // JSON object string holding the reason.
                ResultEnity res= JsonStrUtil.jsonStr2Object(s);
                if(res!=null&&res.getResultCode()==1){
                    try {
                        JSONObject json=new JSONObject(res.getData());
                        Message message=new Message();
                        message.what=1;
                        message.obj=json.get("RejectReason");
                        handler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }
                }else{
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                // Transport failures share message 2, so the user sees one toast for every kind of
                // failure.
                handler.sendEmptyMessage(2);
            }
        },params);
    }
}
