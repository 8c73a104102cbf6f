package com.lormevo.jiuxiaovisa.mainview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.adapter.EvaluatelistAdapter;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.EvaluateEnity;
import com.lormevo.jiuxiaovisa.mainview.myview.PagingListView;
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
 * 该Activity为用户评价列表界面
 */
public class EvaluateListAty extends BaseAty {
    PagingListView listview;
    EvaluatelistAdapter adapter;
    List<EvaluateEnity> dataList = new ArrayList<>();
    /**
     * Next page to request, starting at 1 with 10 rows per page. It advances only after a
     * non-empty page. An empty page or a failed request makes the next refresh ask for the same
     * page again.
     */
    int pageIndex = 1;
    int pageitemnum = 10;
    int goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_list_aty);
        // Defaults to 0 when the extra is missing.
        goodsId = getIntent().getIntExtra("goodsId",0);
        initView();
        initData();
    }

    public void initView() {
        rl_actionbar = findViewById(R.id.evaluateaty_actionbar);
        initActionbar(1, "用户评价", -1, this);
        listview = (PagingListView) findViewById(R.id.evaluateaty_listview);
        // The adapter holds dataList itself, so pages are appended in place rather than replacing
        // the list.
        adapter = new EvaluatelistAdapter(dataList,this);
        listview.setAdapter(adapter);
    }

    public void initData() {
        getDataFromNet();
        // The first page is requested before the refresh listener is set. Each later refresh
        // fetches the page that pageIndex points to.
        listview.setOnRefreshListener(new PagingListView.OnRefreshListener() {
            @Override
            public void RefeshData() {
                getDataFromNet();
            }
        });
    }

    public void getDataFromNet() {
        Map<String, String> param = new HashMap<>();
        param.put("goodsId", goodsId+"");
        param.put("page", pageIndex+"");
        param.put("rows", pageitemnum+"");
        okHttpManager.getAsynBackString("https://www.visa-service.example/goods/selectGoodsCommentByGid", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                Gson gson = new Gson();
                try {
                    JSONObject object = new JSONObject(result);
                    int resultCode = (int) object.get("resultCode");
                    // Only resultCode 1 with non-empty data delivers comments; anything else is
                    // reported as a failed request. The comment list is read from data.GoodsCommentLists.
                    if(resultCode == 1){
                        String data = object.get("data").toString();
                        if(!TextUtils.isEmpty(data)){
                            JSONObject object1 = new JSONObject(data);
                            String list = object1.get("GoodsCommentLists").toString();
                            List<EvaluateEnity> list1 = gson.fromJson(list, new TypeToken<List<EvaluateEnity>>(){}.getType());
                            if(list1.size() == 0){
                                handler.sendEmptyMessage(3);
                            }else {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = list1;
                                handler.sendMessage(msg);
                                pageIndex++;
                            }
                        }else {
                            handler.sendEmptyMessage(2);
                        }
                    }else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        }, param);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Every case calls loadFinish so the list leaves its loading state.
            switch (msg.what){
                case 1:
                    List<EvaluateEnity> list = (List<EvaluateEnity>) msg.obj;
                    dataList.addAll(list);
                    adapter.notifyDataSetChanged();
                    listview.loadFinish();
                    break;
                case 2:
                    Toast.makeText(EvaluateListAty.this, "数据请求失败！", Toast.LENGTH_SHORT).show();
                    listview.loadFinish();
                    break;
                case 3:
                    Toast.makeText(EvaluateListAty.this, "没有更多评价信息！", Toast.LENGTH_SHORT).show();
                    listview.loadFinish();
                    break;
            }
        }
    };

}
