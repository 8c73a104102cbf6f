/*
 * Displays the logistics history of one order in a list dialog. onCreate runs init first, so the
 * list view and its adapter over logisticsinfos exist, then getDataNet sends an asynchronous
 * request with the orderId. The response callback parses the result and posts either the decoded
 * LogisticsInfoEnity list (message 1) or a failure code (message 2) to handler. handler reverses
 * the list, flags its first entry and replaces the adapter's data, or shows a sync-failure toast.
 * logisticsinfos is the one list the adapter reads, so it is cleared and refilled in place, never
 * replaced.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.adapter.LogisticsInfoAdapter;
import com.lormevo.jiuxiaovisa.bean.LogisticsInfoEnity;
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

/**
 * 描述：（物流信息 dialog）
 */

public class MyLogisticsInfoDialog extends AlertDialog {

    private Context context;
    private ListView listView;
    private String title = "物流信息";
    private String orderId;
    List<LogisticsInfoEnity> logisticsinfos=new ArrayList<>();
    LogisticsInfoAdapter logisticsInfoAdapter;

    public MyLogisticsInfoDialog(@NonNull Context context,String orderId) {
        super(context);
        this.context=context;
        this.orderId = orderId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // getDataNet must follow init, because handler calls notifyDataSetChanged on
        // logisticsInfoAdapter, which init creates.
        getDataNet();
    }

    public void init(){
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_schedule_layout,null);
        setContentView(view);
        TextView tvTitle = (TextView)view.findViewById(R.id.dialog_title);
        listView = (ListView)view.findViewById(R.id.scheduleListView);

        logisticsInfoAdapter = new LogisticsInfoAdapter(context,logisticsinfos);
        listView.setAdapter(logisticsInfoAdapter);
        TextView btSure=(TextView)view.findViewById(R.id.dialog_ok);

        tvTitle.setText(title);

        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLogisticsInfoDialog.this.dismiss();
            }
        });

        Window dialogWindow=getWindow();
        WindowManager.LayoutParams lp=dialogWindow.getAttributes();
        DisplayMetrics dm=context.getResources().getDisplayMetrics();
        // The dialog takes 93% of the screen width and 80% of its height, truncated to int, so a
        // 1080x1920 display gives 1004 x 1536 pixels.
        lp.width= (int) (dm.widthPixels*0.93);
        lp.height= (int) (dm.heightPixels*0.8);
        dialogWindow.setAttributes(lp);

    }

    public void getDataNet(){
        String path = "https://visa-service.example/app/selectLogisticsInfo";
        Map<String,String> map = new HashMap<>();
        // orderId is the only request parameter, and the result comes back as a raw string that is
        // parsed below.
        map.put("orderId",orderId);
        okHttpManager.getAsynBackString(path, new myDataCallbackListener(){
            @Override
            public void requestSuccess(String result) {
                ResultEnity resultEnity=JsonStrUtil.jsonStr2Object(result);
                if(resultEnity!=null){
                    // Result code 1 means success. Any other code, an unparsable result or a
                    // request failure shows the sync-failure toast (message 2), and so does a
                    // JSONException, with no change to the list.
                    if(resultEnity.getResultCode()==1){
                        try {
                            // The data field is itself a JSON string. Its LogisticsInfo value is
                            // serialised again and read by Gson as a list. A missing LogisticsInfo
                            // key makes get throw JSONException.
                            JSONObject jsonObject =new JSONObject(resultEnity.getData());
                            Object jsonObject1 =  jsonObject.get("LogisticsInfo");
                            Gson gson = new Gson() ;
                            List<LogisticsInfoEnity> schedulemanageEnities = gson.fromJson(jsonObject1.toString() , new TypeToken<List<LogisticsInfoEnity>>() {}.getType()) ;
                            // The list travels in message.obj, so the adapter's data is only
                            // touched inside handleMessage.
                            Message message = new Message();
                            message.what=1;
                            message.obj = schedulemanageEnities;
                            handler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(2);
                        }
                    }else {
                        handler.sendEmptyMessage(2);
                    }
                }else {
                    handler.sendEmptyMessage(2);
                }
            }
            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        },map);
    }


    /**
     * The handler is created with the dialog, so it uses the Looper of the constructing thread.
     * Both request outcomes reach the views only through here.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    List<LogisticsInfoEnity> background = (List<LogisticsInfoEnity>) msg.obj;
                    //倒序后首条为最新记录
                    background = dataFormat(background);
                    if(!background.isEmpty()) {
                        // Only the first entry after reversal is flagged. An empty response leaves
                        // nothing flagged and an empty list.
                        background.get(0).setFirstFlag(true);
                    }
                    logisticsinfos.clear();
                    logisticsinfos.addAll(background);
                    logisticsInfoAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    Toast.makeText(context, "数据同步失败！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Returns a new list in reverse order and leaves the input untouched, so [A, B, C] becomes [C,
     * B, A]. Null or empty input gives a new empty list, which is why handleMessage can call
     * isEmpty without a null check.
     */
    public List<LogisticsInfoEnity> dataFormat(List<LogisticsInfoEnity> pathPoints){
        List<LogisticsInfoEnity> rePathPoints = new ArrayList<>();
        if(pathPoints==null||pathPoints.size()==0){
            return rePathPoints;
        }
        for(int i=pathPoints.size()-1;i>=0; i--){
            rePathPoints.add(pathPoints.get(i));
        }
        return  rePathPoints;
    }
}
