/*
 * Lists the countries of one area page by page. The area title and the ccid come from the starting
 * intent. getDataFromNet requests page pageIndex with pageitemnum rows, and the same call serves
 * every later page the paging list asks for. Its callback sends message 1 for a non-empty page, 3
 * for an empty page and 2 for any error. The handler appends, warns or reports, and calls
 * loadFinish in each of these cases so the list can load again. A tapped row opens GoodsListAty
 * with that country.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.adapter.CountryListViewAdapter1;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.Country;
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

public class CountryListAty extends BaseAty implements AdapterView.OnItemClickListener{
    PagingListView listView;
    CountryListViewAdapter1 adapter1;
    /**
     * The adapter is given this same list instance, so appending to it in the handler and calling
     * notifyDataSetChanged is enough to show a new page.
     */
    List<Country> list = new ArrayList<>();
    String ccid="0";
    private int pageIndex=1;//当前页，随着加载而改变
    private int pageitemnum=10;
    Handler handler=new Handler(){//异步获取数据
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    List<Country> countryList= (List<Country>) msg.obj;
                    list.addAll(countryList);
                    adapter1.notifyDataSetChanged();
                    listView.loadFinish();
                    break;
                case 2:
                    Toast.makeText(CountryListAty.this,"数据请求失败！",Toast.LENGTH_SHORT).show();
                    listView.loadFinish();
                    break;
                case 3:
                    Toast.makeText(CountryListAty.this,"没有更多数据了！",Toast.LENGTH_SHORT).show();
                    listView.loadFinish();
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_list_aty);
        initView();
        initData();
    }
    public void initView(){
        listView = (PagingListView) findViewById(R.id.zhouliebiao_countrylist);
        adapter1 = new CountryListViewAdapter1(list,this);
        listView.setAdapter(adapter1);
        listView.setOnItemClickListener(this);

        rl_actionbar = findViewById(R.id.country_list_actionbar);
        initActionbar(1,getIntent().getStringExtra("area"),1,this);

        // ccid is read here, before initData, which is where the first request uses it.
        ccid = getIntent().getStringExtra("ccid");
    }
    public void initData(){
        getDataFromNet();
        // The first page is requested directly; later pages come from the paging list's refresh
        // callback, each using the current pageIndex.
        listView.setOnRefreshListener(new PagingListView.OnRefreshListener() {
            @Override
            public void RefeshData() {
                getDataFromNet();
            }
        });
    }

    public void getDataFromNet(){
        Map<String,String> map=new HashMap<>();
        map.put("ccId",ccid);
        // pageIndex starts at 1 and only advances after a non-empty page, so a failed or empty
        // request asks for the same page the next time.
        map.put("page",pageIndex+"");
        map.put("rows",pageitemnum+"");
        okHttpManager.getAsynBackString("https://api.visa-app.example/region/selectCountryByContinentId", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                Gson gson=new Gson();
                try {
                    JSONObject respobj=new JSONObject(result);
                    int resultCode= (int) respobj.get("resultCode");
                    if (resultCode==1){
                        String dataStr=respobj.get("data").toString();
                        // An empty data string counts as a failed request, not as the end of the
                        // list.
                        if (!TextUtils.isEmpty(dataStr)){
                            JSONObject dataObj=new JSONObject(dataStr);
                            String CountryList=dataObj.get("CountryList").toString();
                            List<Country> countryList=gson.fromJson(CountryList,new TypeToken<List<Country>>(){}.getType());
                            if (countryList.size()==0){
                                handler.sendEmptyMessage(3);
                            }else {
                                Message msg=new Message();
                                msg.what=1;
                                msg.obj=countryList;
                                handler.sendMessage(msg);
                                // The increment runs on the callback's thread after the page is
                                // posted; for example, once pages 1 and 2 have arrived, the next
                                // request asks for page 3.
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
        },map);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent();
        intent.setClass(this, GoodsListAty.class);
        // i is used directly as an index into list, the same list the adapter shows.
        intent.putExtra("country",list.get(i));
        startActivity(intent);
    }
}
