/*
 * Shows a paged list of goods for the country passed in the launching intent, filtered by a place
 * the user picks in a popup. initView wires the views: the scroll view fades the action bar in and
 * asks for the next page on reaching the bottom, the popup resets paging and reloads, and a list
 * tap opens the goods detail screen. getListDatasFromNet sends the current page request and parses
 * the response, then reports to the handler, which appends goods or shows a toast on the main
 * thread. pageIndex, mypid and goodlists are the shared state: pageIndex advances only after a
 * non-empty page, and choosing a new place clears the list and restarts at page 1.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.adapter.GoodsListAdapter;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.Country;
import com.lormevo.jiuxiaovisa.bean.GoodsEnity;
import com.lormevo.jiuxiaovisa.mainview.myview.CheckCityPopupWindow;
import com.lormevo.jiuxiaovisa.mainview.myview.MyListView;
import com.lormevo.jiuxiaovisa.mainview.myview.MyScrollView;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListAty extends BaseAty {
    MyListView good_listview;
    ImageView iv_goodspagecountry;
    TextView tv_selectType, tv_seletecity;
    GoodsListAdapter adapter;
    /**
     * Backing list shared with the adapter; it is only changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    List<GoodsEnity> goodlists = new ArrayList<GoodsEnity>();
    Country country;
    CheckCityPopupWindow mypopwindow;
    View waitView;
    /**
     * pageIndex is the 1-based page the next request asks for; pageitemnum is the row count sent
     * with every request.
     */
    private int pageIndex = 1, pageitemnum = 10;
    /**
     * Place id sent as pId; stays 0 until a place is chosen in the popup.
     */
    public int mypid = 0;
    MyScrollView myScrollView_goods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list_aty);
        // The country has to be present, because initView reads its name, image path, type and id
        // straight away.
        country = (Country) getIntent().getSerializableExtra("country");
        initView();
        initData();

    }

    public void initView() {
        rl_actionbar = findViewById(R.id.goodsaty_actionbar);
        // Starts fully transparent (alpha 00) so the blurred country image shows under the bar;
        // the scroll listener below makes it opaque.
        rl_actionbar.setBackgroundColor(Color.parseColor("#00ffffff"));
        initActionbar(1, country.getName(), 1, this);
        waitView = findViewById(R.id.goodsaty_progress);
        waitView.setVisibility(View.GONE);
        iv_goodspagecountry = (ImageView) findViewById(R.id.goodspage_iv_countrypage);
        // Blur radius 25, applied to the country header image loaded from the picture service by
        // its image path.
        RequestOptions options = new RequestOptions().transform(new BlurTransformation(25));
        Glide.with(this).load("https://www.shop-host.example/kaptcha/img?pictureId="
                + country.getImgpath()).apply(options).into(iv_goodspagecountry);

        myScrollView_goods = (MyScrollView) findViewById(R.id.goodsaty_scrollview);
        myScrollView_goods.setMyOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onMyScroll(int scrolly) {
                // Any offset above 0 makes the bar opaque blue; back at the top, the same blue
                // with alpha 00 makes it transparent again.
                if (scrolly > 0) {
                    rl_actionbar.setBackgroundColor(Color.parseColor("#449cff"));
                } else {
                    rl_actionbar.setBackgroundColor(Color.parseColor("#00449cff"));
                }

            }

        });
        myScrollView_goods.setScrollViewListener(new MyScrollView.IScrollChangedListener() {

            @Override
            public void onScrolledToBottom() {
                // Requests the page held in pageIndex for the current place; pageIndex only moves
                // once a non-empty page arrives, so after a failed load the next bottom scroll
                // asks for the same page.
                getListDatasFromNet(mypid);
            }
        });
        good_listview = (MyListView) findViewById(R.id.goodsaty_list_goods);
        adapter = new GoodsListAdapter(goodlists, this);
        good_listview.setAdapter(adapter);
        tv_seletecity = (TextView) findViewById(R.id.goodspage_tv_seleteCity);
        tv_selectType = (TextView) findViewById(R.id.goodspage_tv_seleteType);
        String[] tid = {"户籍所在地", "长期居住地", "护照签发地"};
        // tcType is 1-based: 1, 2 and 3 pick the first, second and third label, e.g. tcType 2
        // gives index 1; the same label also goes into the popup title.
        tv_selectType.setText(tid[country.getTcType() - 1]);
        mypopwindow = new CheckCityPopupWindow(GoodsListAty.this, new CheckCityPopupWindow.mycityCheckedListener() {
            @Override
            public void getSeletCity(String cityname, int pid) {
                tv_seletecity.setText("   |   " + cityname);
                // Choosing a place restarts paging at page 1 with an emptied list and a refreshed
                // adapter before fetching, so goods from the old place never mix with the new
                // ones.
                mypid = pid;
                pageIndex = 1;
                goodlists.clear();
                adapter.notifyDataSetChanged();
                getListDatasFromNet(mypid);
            }
        }, "选择申请人的" + tid[country.getTcType() - 1]);
        tv_seletecity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mypopwindow.showAtBottom(tv_seletecity);
            }

        });
        good_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Position indexes goodlists directly because the adapter is built on that same
                // list.
                intent.putExtra("goods", goodlists.get(position));
                intent.setClass(GoodsListAty.this, GoodsInfoAty.class);
                startActivity(intent);
            }
        });
    }

    public void initData() {
        getListDatasFromNet(mypid);
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there; network callbacks
     * post here instead of touching views. what 1 carries a page of goods, 2 a failed request and
     * 3 an empty page.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The progress view is hidden for every outcome, pairing with the show in
            // getListDatasFromNet.
            waitView.setVisibility(View.GONE);
            switch (msg.what) {
                case 1:
                    goodlists.addAll((Collection<? extends GoodsEnity>) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    Toast.makeText(GoodsListAty.this,"数据请求失败！",Toast.LENGTH_SHORT).show();
                    myScrollView_goods.loadFinish();
                    break;
                case 3:
                    Toast.makeText(GoodsListAty.this,"没有更多商品！",Toast.LENGTH_SHORT).show();
                    myScrollView_goods.loadFinish();
            }

        }
    };

    public void getListDatasFromNet(int pid) {
        // Request params are pId (place), cId (country), page and rows; with pageIndex 3 and 10
        // rows this asks for the third page of 10.
        Map<String, String> map = new HashMap<String, String>();
        map.put("pId", pid + "");
        map.put("cId", country.getCountryId() + "");
        map.put("page", pageIndex + "");
        map.put("rows", pageitemnum + "");
        waitView.setVisibility(View.VISIBLE);
        okHttpManager.getAsynBackString("https://www.shop-host.example/goods/selectGoodsLists", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String str) {
                Gson gson = new Gson();
                try {
                    String es, datastr;
                    JSONObject jsonary = new JSONObject(str);
                    // Only resultCode 1 with a non-empty data string delivers goods; other
                    // responses are reported as a failed request.
                    if (((Integer) jsonary.get("resultCode")).intValue() == 1) {
                        // data holds a JSON object as a string; its GoodsLists field is the goods
                        // array, which Gson turns into GoodsEnity objects.
                        es = jsonary.get("data").toString();
                        if (!TextUtils.isEmpty(es)) {
                            JSONObject obj = new JSONObject(es);
                            datastr = obj.get("GoodsLists").toString();
                            List<GoodsEnity> goodslist = gson.fromJson(datastr, new TypeToken<List<GoodsEnity>>() {
                            }.getType());
                            // An empty page marks the end of the list: it sends what 3 and leaves
                            // pageIndex unchanged.
                            if (goodslist.size() ==0) {
                                handler.sendEmptyMessage(3);
                            } else {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = goodslist;
                                handler.sendMessage(msg);
                                // Advance only after a page is delivered: after page 1 with 10
                                // items pageIndex becomes 2, which the next bottom scroll
                                // requests.
                                pageIndex++;
                            }
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is reported the same way as any other failed request.
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                // Network failures also report as what 2, which hides the progress view and shows
                // the failure toast.
                handler.sendEmptyMessage(2);
            }
        }, map);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
