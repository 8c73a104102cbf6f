/*
 * Shows the signed-in user's orders as a paged list and lets a row be deleted, cancelled or
 * confirmed. Each page is fetched asynchronously with the stored user id, page number and row
 * count. The network callbacks turn every outcome into a numbered message for the handler, which
 * then changes the shared order list and adapter on the main thread. onResume calls initData,
 * which resets to page 1, clears the list and fetches again, while the list view's refresh
 * listener fetches whatever page pageIndex points to. Status changes all post to one endpoint with
 * a status code, and handler codes 4 and 5 trigger a full reload.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.adapter.OrderListAdapter;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.OrderEnity;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.mainview.myview.PagingListView;
import com.lormevo.jiuxiaovisa.tools.SPUtils;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @descripe:订单列表
 */

public class OrderListAty extends BaseAty implements OrderListAdapter.backListener{
    PagingListView orderListview;
    /**
     * Backing list handed to the adapter at construction; the handler appends pages to it,
     * deleteOrder removes rows by index and initData clears it, each followed by
     * notifyDataSetChanged where the adapter must redraw.
     */
    List<OrderEnity> orderDatas=new ArrayList<>();
    OrderListAdapter adapter;

    /**
     * Page to request next, starting at 1. It is advanced only after a non-empty page arrives, so
     * after pages 1 and 2 load it holds 3, and an empty or failed reply leaves it unchanged for
     * the next refresh.
     */
    private int pageIndex;//请求的页码
    private int pageitemnum;//每页条数
    /**
     * Made visible when a list request starts and hidden at the top of handleMessage, whatever the
     * message code.
     */
    View waitView;   //进度条view
    TextView tvTips;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list_aty);
        initView();

    }

    /**
     * Binds the action bar, progress view and list, and attaches the adapter to orderDatas; no
     * data is requested here because onResume does that.
     */
    public void initView() {
        rl_actionbar=findViewById(R.id.orderlistaty_actionbar);
        initActionbar(1,"我的订单",-1,this);
        waitView=findViewById(R.id.orderlistProgress);
        tvTips=waitView.findViewById(R.id.waitTips);
        tvTips.setVisibility(View.GONE);

        orderListview=findViewById(R.id.orderlist_listview);
        adapter=new OrderListAdapter(orderDatas,this,this);
        orderListview.setAdapter(adapter);

    }

    /**
     * Resets paging to page 1 with 10 rows, empties the list, starts the first request and
     * installs the refresh listener. It runs from onResume and from handler codes 4 and 5.
     */
    public void initData(){
        pageIndex =1;
        pageitemnum =10;
        orderDatas.clear();
        initDataNet();
        orderListview.setOnRefreshListener(new PagingListView.OnRefreshListener() {
            @Override
            public void RefeshData() {
                initDataNet();
            }
        });

    }

    /**
     * Sends the page request, then routes the reply: a failure, an unparsable body or a result
     * code other than 1 sends 2, an empty page sends 3, and a non-empty page is sent as code 1
     * with the parsed list.
     */
    public void initDataNet(){
        waitView.setVisibility(View.VISIBLE);
        tvTips.setText("加载中...");

        Map<String,String> map=new HashMap<>();
        // The user id comes from shared preferences and falls back to "0" when none is stored.
        map.put("userId", SPUtils.getStringdata("uId","0"));
        map.put("page",""+ pageIndex);
        map.put("rows",""+ pageitemnum);

        okHttpManager.getAsynBackString("https://www.app-service.example/app/selectOrderListsByUid", new myDataCallbackListener() {
            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void requestSuccess(String string) {
                ResultEnity resultEnity= JsonStrUtil.jsonStr2Object(string);
                if(resultEnity!=null){
                    if(resultEnity.getResultCode()==1){
                        try {
                            JSONObject jsonObject=new JSONObject(resultEnity.getData());
                            // The order array sits under "OrderListsInfo" in the data object and
                            // is turned back into a string so Gson can parse it; the TypeToken
                            // subclass captures List<OrderEnity>, which a plain class literal
                            // cannot express because of generic erasure.
                            String listData=jsonObject.get("OrderListsInfo").toString();
                            Gson gson=new Gson();
                            Type type=new TypeToken<List<OrderEnity>>(){}.getType();
                            List<OrderEnity> curList=gson.fromJson(listData,type);
                            if(curList.size()==0){
                                handler.sendEmptyMessage(3);
                            }else{
                                Message message=new Message();
                                message.what=1;
                                message.obj=curList;
                                handler.sendMessage(message);
                                pageIndex++;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        handler.sendEmptyMessage(2);
                    }
                }else{
                    handler.sendEmptyMessage(2);
                }


            }
        },map);
    }


    /**
     * Created with the no-argument constructor during activity construction, so it runs on the
     * main thread and is the only place the list, adapter and views are touched. Codes: 1 append a
     * page, 2 request failed, 3 no more orders, 4 and 5 reload, 6 show the server's message, 7
     * network error.
     */
    private Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            waitView.setVisibility(View.GONE);
            switch (msg.what){
                case 1:
                    List<OrderEnity> curList = (List<OrderEnity>)msg.obj;
                    orderDatas.addAll(curList);
                    adapter.notifyDataSetChanged();
                    // The three list-fetch outcomes (1, 2 and 3) each call loadFinish on the list
                    // view; the status-change codes do not.
                    orderListview.loadFinish();
                    break;
                case 2:
                    Toast.makeText(OrderListAty.this,"数据请求失败！",Toast.LENGTH_SHORT).show();
                    orderListview.loadFinish();
                    break;
                case 3:
                    Toast.makeText(OrderListAty.this,"没有更多订单！",Toast.LENGTH_SHORT).show();
                    orderListview.loadFinish();
                    break;
                case 4:
                     // Code 4 follows a successful confirm, and code 5 follows a successful cancel
                     // or a failed delete; both rebuild the list from page 1.
                     initData();
                    break;
                case 5:
                    initData();
                    break;
                case 6:
                    String showMsg=(String)msg.obj;
                    Toast.makeText(OrderListAty.this,showMsg,Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    Toast.makeText(OrderListAty.this,"网络连接错误!",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Reads the order before removing it, because removal shifts later indices. The row disappears
     * locally at once, before the server answers: deleting index 2 of 5 rows leaves 4. If the
     * server refuses or can't be reached, the callbacks send 5 and the reload restores the
     * server's state.
     */
    @Override
    public void deleteOrder(int curIndex) {
        deleteOrder(orderDatas.get(curIndex));
        orderDatas.remove(curIndex);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void sureOrder(String orderId) {
           makeSureOrder(orderId);
    }

    /**
     * Only looks up the order; the list changes when the server accepts the cancel and code 5
     * reloads it.
     */
    @Override
    public void cancelOrder(int curIndex) {
        OrderEnity curOrder=orderDatas.get(curIndex);
        cancelOrder(curOrder);
    }


    /**
     * Posts status "5". Success sends 5 to reload, a refusal sends 6 carrying the server's
     * message, and a failed request or unparsable body sends 7. The message text is attached in
     * both parsed cases but only code 6 reads it.
     */
    public void cancelOrder(OrderEnity order){
        Map<String,String> map=new HashMap<>();
        map.put("userId", SPUtils.getStringdata("uId","0"));
        map.put("orderId",order.getOrderId());
        map.put("orderStat","5");  //0 删除  1 确认  5 取消
        okHttpManager.postAsynBackString("https://www.app-service.example/app/setOrderStat", map, new myDataCallbackListener() {
            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(7);
            }

            @Override
            public void requestSuccess(String string) {
                ResultEnity result=JsonStrUtil.jsonStr2Object(string);
                if(result!=null){
                    Message msg=new Message();
                    msg.obj=result.getMsg();
                    if(result.getResultCode()==1){
                        msg.what=5;
                    }else{
                        msg.what=6;
                    }
                    handler.sendMessage(msg);
                }else{
                    handler.sendEmptyMessage(7);
                }
            }
        });
    }

    /**
     * Posts status "0" for a row the caller has already removed. Success sends nothing, since the
     * list already matches. Each failure sends an error toast followed by 5, and the handler
     * processes them in that order, so the reload comes after the message.
     */
    public void deleteOrder(OrderEnity order){
        Map<String,String> map=new HashMap<>();
        map.put("userId",SPUtils.getStringdata("uId","0"));
        map.put("orderId",order.getOrderId());
        map.put("orderStat","0");  //0 删除  1 确认  5 取消
        okHttpManager.postAsynBackString("https://www.app-service.example/app/setOrderStat", map, new myDataCallbackListener() {
            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(7);
                handler.sendEmptyMessage(5);
            }

            @Override
            public void requestSuccess(String string) {
                ResultEnity result=JsonStrUtil.jsonStr2Object(string);
                if(result==null){
                    handler.sendEmptyMessage(7);
                    handler.sendEmptyMessage(5);
                }else if(result.getResultCode()!=1){
                    Message msg=new Message();
                    msg.what=6;
                    msg.obj=result.getMsg();
                    handler.sendMessage(msg);
                    handler.sendEmptyMessage(5);
                }
            }
        });

    }


    /**
     * Posts status "1"; the list stays as it is until a successful reply sends code 4, and a
     * failed request or unparsable body sends 7.
     */
    public void makeSureOrder(String orderId){
        Map<String,String> map=new HashMap<>();
        map.put("userId",SPUtils.getStringdata("uId","0"));
        map.put("orderId",orderId);
        map.put("orderStat","1");  //0 删除  1 确认  5 取消
        okHttpManager.postAsynBackString("https://www.app-service.example/app/setOrderStat", map, new myDataCallbackListener() {
            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(7);
            }
            @Override
            public void requestSuccess(String string) {
                // A successful confirm triggers a reload; a refusal shows the server's message.
                ResultEnity result=JsonStrUtil.jsonStr2Object(string);
                if(result==null){
                    handler.sendEmptyMessage(7);
                }else if(result.getResultCode()==1){
                    handler.sendEmptyMessage(4);
                }else{
                    Message msg=new Message();
                    msg.what=6;
                    msg.obj=result.getMsg();
                    handler.sendMessage(msg);
                }
            }
        });
    }


    /**
     * Reloads from scratch each time the activity comes to the foreground, including right after
     * onCreate, so order states changed on other screens are shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
