/*
 * Lists the user's saved mailing addresses in pages and, when opened with from set to 0, returns
 * the tapped address to the caller. onResume resets pageIndex to 1 and reloads, so the list
 * refreshes whenever the screen returns, for example after an address is added through bt_add.
 * Each request reports to the shared handler with the requested page number in arg1. From that
 * number the handler decides whether to replace or append and whether to show the empty-state text
 * tv_nohave.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.adapter.AddressAdapter;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.AddressEnity;
import com.lormevo.jiuxiaovisa.mainview.myview.PagingListView;
import com.lormevo.jiuxiaovisa.tools.SPUtils;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveAddressAty extends BaseAty implements AdapterView.OnItemClickListener {

    PagingListView address_listview;
    AddressAdapter adapter;
    TextView tv_nohave;
    Button bt_add;
    View waitView;
    /**
     * Backing list shared with the adapter; the handler is its only writer.
     */
    List<AddressEnity> lists = new ArrayList<>();
    private int pageIndex = 1;
    private int pageitemnum = 10;
    /**
     * Defaults to 1 when the extra is absent; with any value but 0, tapping an address does
     * nothing.
     */
    int from = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_address_aty);
        from = getIntent().getIntExtra("from", 1);//0表示选择地址后返回结果
        initView();
    }


    public void initView() {
        rl_actionbar = findViewById(R.id.address_actionbar);
        initActionbar(1, "地址管理", -1, this);
        waitView = findViewById(R.id.address_progress);
        waitView.setVisibility(View.GONE);
        address_listview = (PagingListView) findViewById(R.id.address_listview);
        adapter = new AddressAdapter(lists, this);
        address_listview.setAdapter(adapter);
        address_listview.setOnItemClickListener(this);
        TextView textView=new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0,20,0,0);
        textView.setText("出签后，我们会将相关材料邮寄回该地址");
        // Adds the text as a footer row below the addresses.
        address_listview.addFooterView(textView);
        tv_nohave = (TextView) findViewById(R.id.address_tv_nohave);
        bt_add = (Button) findViewById(R.id.address_bt_add);
        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opened without expecting a result; the new address appears because onResume
                // reloads page 1 when this screen returns.
                intent.putExtra("from", 1);//表示添加地址
                intent.setClass(ReceiveAddressAty.this, ReceiveAddressInfoAty.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Called from each onResume, so the refresh listener is set again every time and the latest
     * one replaces the earlier.
     */
    public void initData() {
        waitView.setVisibility(View.VISIBLE);
        getAddresslistNet();
        address_listview.setOnRefreshListener(new PagingListView.OnRefreshListener() {
            @Override
            public void RefeshData() {
                getAddresslistNet();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (from == 0) {//返回选中的地址
            Intent intent = new Intent();
            intent.putExtra("address", (AddressEnity) adapter.getItem(position));
            // The caller must check for result code 101 to read the chosen address.
            setResult(101, intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting before initData makes the request page 1, which the handler treats as a full
        // replacement instead of an append.
        pageIndex = 1;
        initData();
    }

    public void getAddresslistNet() {
        // Shown here as well as in initData, so paging refreshes also show the overlay.
        waitView.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("uId", SPUtils.getStringdata("uId", "0"));
        params.put("rows", pageitemnum + "");
        params.put("page", pageIndex + "");
        // Same response shape as the Q&A list: resultCode 1, then data.SiteList. Other codes,
        // empty data or a JSONException send message 2.
        okHttpManager.getAsynBackString("https://www.app-service.example/app/selectOrderAddress", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                Gson gson = new Gson();
                try {
                    JSONObject js = new JSONObject(result);
                    int code = (Integer) js.get("resultCode");
                    if (code == 1) {
                        String data = js.get("data").toString();
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject dataObject = new JSONObject(data);
                            List<AddressEnity> list = gson.fromJson(dataObject.get("SiteList").toString(), new TypeToken<List<AddressEnity>>() {
                            }.getType());
                            if (list.size() == 0) {
                                // arg1 carries the page that came back empty. E.g. an empty page 1
                                // has arg1 1, and the handler clears the list.
                                handler.obtainMessage(3, pageIndex, 0).sendToTarget();
                            } else {
                                Message msg = new Message();
                                msg.what = 1;
                                // pageIndex is read before the increment below, so arg1 is the
                                // page this response answers.
                                msg.arg1 = pageIndex;
                                msg.obj = list;
                                handler.sendMessage(msg);
                                pageIndex++;
                            }
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    } else {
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
        }, params);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every outcome hides the overlay and, through loadFinish in each case, ends the
            // list's loading state.
            waitView.setVisibility(View.GONE);
            switch (msg.what) {
                case 1:
                    // Page 1 replaces the whole list; later pages are appended to it.
                    if (msg.arg1 == 1) {
                        lists.clear();
                    }
                    lists.addAll((Collection<? extends AddressEnity>) msg.obj);
                    adapter.notifyDataSetChanged();
                    // The empty-state text follows the list's size after the append.
                    if (lists.size() > 0) {
                        tv_nohave.setVisibility(View.INVISIBLE);
                    } else {
                        tv_nohave.setVisibility(View.VISIBLE);
                    }
                    address_listview.loadFinish();
                    break;
                case 2:
                    Toast.makeText(ReceiveAddressAty.this, "数据请求失败！", Toast.LENGTH_SHORT).show();
                    // A failure leaves the current addresses and pageIndex as they were.
                    address_listview.loadFinish();
                    break;
                // An empty later page leaves the current list as it was; an empty first page
                // clears it and shows tv_nohave. Both end the paging load.
                case 3:
                    if (msg.arg1 == 1) {
                        lists.clear();
                        adapter.notifyDataSetChanged();
                        tv_nohave.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(ReceiveAddressAty.this, "没有更多地址！", Toast.LENGTH_SHORT).show();
                    address_listview.loadFinish();
                    break;
            }
        }
    };
}
