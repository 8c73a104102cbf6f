/*
 * Shows an order's four-step progress as a list. initData builds the steps, all unfinished, and
 * init binds them to a ScheduleAdapter. getDataNet then asks the server for the order's current
 * step. The reply reaches the Handler as message what=1 carrying the step number, which updateData
 * uses to mark steps finished before the adapter is told to redraw; what=2 shows a failure toast.
 * The three calls in onCreate must stay in this order, because the adapter needs the list and the
 * Handler needs the adapter.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.adapter.ScheduleAdapter;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.bean.ScheduleEnity;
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
 * Description: 显示订单进度的弹出窗
 */
public class MyScheduleDialog extends AlertDialog{
    private Context context;
    /**
     * The one list given to the adapter and changed by the Handler. updateData edits its entries
     * in place.
     */
    private List<ScheduleEnity> schedules;
    private ListView listView;
    private ScheduleAdapter adapter;
    private String orderId;

    public MyScheduleDialog(@NonNull Context context, String orderId){
        super(context);
        this.context=context;
        this.orderId=orderId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // initData has to come first, or ScheduleAdapter would be built with a null list.
        initData();
        init();
        getDataNet();
    }

    public void init(){
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_schedule_layout,null);
        setContentView(view);
        listView=(ListView) view.findViewById(R.id.scheduleListView);
        adapter=new ScheduleAdapter(schedules,context);
        listView.setAdapter(adapter);
        TextView tv_ok=(TextView) view.findViewById(R.id.dialog_ok);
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
        // On a 1080x1920 screen this gives a 1004 by 1536 pixel window.
        lp.width =(int)(dm.widthPixels * 0.93); // 宽度
        lp.height =(int)(dm.heightPixels * 0.80)  ; // 高度
        dialogWindow.setAttributes(lp);
    }

    /**
     * Builds the fixed step order: accepted, document review, submitted to the embassy, visa
     * issued. A server step number counts along this order from the first entry.
     */
    public void initData(){
        schedules=new ArrayList<>();
        ScheduleEnity sche1=new ScheduleEnity("已受理","支付完成，向用户发送邮寄清单",0,0);
        ScheduleEnity sche2=new ScheduleEnity("资料审核","接收资料，资料专员审核",0,0);
        ScheduleEnity sche3=new ScheduleEnity("送签","审核通过，送入大使馆",0,0);
        ScheduleEnity sche4=new ScheduleEnity("出签","使馆出签，安排顺丰派件",0,0);
        schedules.add(sche1);
        schedules.add(sche2);
        schedules.add(sche3);
        schedules.add(sche4);
    }

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is the boxed Integer that getDataNet put in the message.
                    int schedule=(int)msg.obj;
                    // updateData returns the same list it was given, so the field still points at
                    // the list passed to ScheduleAdapter.
                    schedules=updateData(schedules,schedule);
                    // Copies the entries out and back into the same list, so contents and order
                    // end up unchanged before the redraw.
                    List<ScheduleEnity> schedules2=new ArrayList<>();
                    schedules2.addAll(schedules);
                    schedules.clear();
                    schedules.addAll(schedules2);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    // Sent for a bad result code, unparsable data or a transport failure. The
                    // steps then stay as initData left them.
                    Toast.makeText(context,"数据同步失败！",Toast.LENGTH_SHORT).show();
                    break;
                default:break;
            }
        }
    };

    public void getDataNet(){
        Map<String,String> params=new HashMap<>();
        params.put("orderId",orderId);
        okHttpManager.getAsynBackString("https://www.visaservice.example/app/selectOrderSchedule", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String s) {
                // Success means resultCode 1, then data parsed as a JSON object whose "Type" value
                // is the step number. Any other outcome sends message 2.
                ResultEnity res= JsonStrUtil.jsonStr2Object(s);
                if(res!=null&&res.getResultCode()==1){
                    try {
                        JSONObject json=new JSONObject(res.getData());
                        int schedule= (int)json.get("Type");
                        Message message=new Message();
                        message.what=1;
                        message.obj=schedule;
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
                handler.sendEmptyMessage(2);
            }
        },params);
    }

    //修改数据list
    public List<ScheduleEnity> updateData(List<ScheduleEnity> schedules,int pos){
        // Marks the first pos steps finished and leaves the rest alone. For example, pos 2 sets
        // isFinish to 1 on the accepted and review steps only. A pos outside 1 to 4, such as 0 or
        // 5, changes nothing. Flags are never reset to 0, and either way the same list comes back.
        if(pos<=4&&pos>=1){
            for(int i=0;i<pos;i++){
                schedules.get(i).setIsFinish(1);
            }
            return schedules;
        }else {
            return schedules;
        }
    }
}
