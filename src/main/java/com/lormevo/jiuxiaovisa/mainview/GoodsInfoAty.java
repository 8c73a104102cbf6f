/*
 * Shows a goods detail screen started with a serialized GoodsEnity under the "goods" extra, then
 * fetches the full details and a list of needs entries from the server. Both requests go through
 * okHttpManager callbacks that post Message objects to the shared handler. On message 1 the
 * handler fills the detail views through initViewAgain, on 3 it refills goodsneeds behind the list
 * adapter, and on 2 it shows a failure toast. Five type rows in the list header choose the pType
 * value sent by the needs request, and the rows stay unclickable while that request runs. The
 * bottom bar leads to ordering, login, favorite, dialing, sharing and evaluations, and reads login
 * state from SPUtils.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.adapter.GoodsNeedsListAdapter;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.GoodsEnity;
import com.lormevo.jiuxiaovisa.bean.GoodsNeedsEnity;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.mainview.dialog.ShareTypeDialog;
import com.lormevo.jiuxiaovisa.mainview.myview.HelpPopupWindow;
import com.lormevo.jiuxiaovisa.mainview.myview.MyListView;
import com.lormevo.jiuxiaovisa.mainview.myview.MyScrollView;
import com.lormevo.jiuxiaovisa.tools.SPUtils;
import com.lormevo.jiuxiaovisa.tools.WXAPIUtils;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsInfoAty extends BaseAty implements View.OnClickListener {
    MyScrollView myScrollView;
    //调整模块
    RadioGroup rg_checkinfotype;
    RadioButton rb_needs;
    RadioButton rb_baseinfo;
    MyListView listView;
    RelativeLayout rl_needs;
    GoodsNeedsListAdapter listadapter;
    //客服
    LinearLayout ll_service;
    //收藏
    LinearLayout ll_favorite;
    ImageView iv_favorite;
    //分享
    LinearLayout ll_share;
    //处理
    Button bt_hanlde;
    //对象
    GoodsEnity goods;
    /**
     * Header view inflated by initListHeadView that holds the five type rows. It is added to
     * listView as a header, so it scrolls together with the needs entries.
     */
    View type_view;
    View waitView;
    TextView tv_actionbartitle;
    TextView tv_goods_title;
    TextView tv_goods_content;
    TextView tv_goods_price;
    TextView tv_goods_youxiaoqi;
    TextView tv_goods_staytime;
    TextView tv_goods_durationtime;
    TextView tv_goods_entrynum;
    TextView tv_signrate;
    TextView tv_evaluatenum;
    TextView tv_evaluate;
    TextView tv_serviceinfo;
    TextView tv_servicearea;
    TextView tv_servicetips;
    ImageView iv_serviceprocess;
    LinearLayout ll_typezaizhi;
    LinearLayout ll_typeertong;
    LinearLayout ll_typexuesheng;
    LinearLayout ll_typeziyou;
    LinearLayout ll_typetuixiu;
    ImageView iv_typezaizhi;
    TextView tv_typezaizhi;
    ImageView iv_typeertong;
    TextView tv_typeertong;
    ImageView iv_typexuesheng;
    TextView tv_typexuesheng;
    ImageView iv_typeziyou;
    TextView tv_typeziyou;
    ImageView iv_typetuixiu;
    TextView tv_typetuixiu;
    /**
     * The list instance the adapter holds. Handler case 3 clears and refills this same object
     * rather than assigning a new list, so the adapter keeps seeing the current data.
     */
    List<GoodsNeedsEnity> goodsneeds = new ArrayList();

    /**
     * Local favorite flag. initViewAgain sets it from getIsCollect, and each logged-in click on
     * the favorite area flips it before the request is sent.
     */
    boolean isFavorite = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView looks up views. initView must run before
        // initData, because the request callbacks and the handler write to views found in
        // initView.
        setContentView(R.layout.activity_goods_info_aty);
        // This is null when the extra is absent, and then initData sends no request at all.
        goods = (GoodsEnity) getIntent().getSerializableExtra("goods");
        initView();
        initData();
    }

    public void initView() {
        rl_actionbar = findViewById(R.id.goodsinfoaty_actionbar);
        // Eight hex digits are read as AARRGGBB, so alpha 00 makes the bar start fully transparent
        // over the content. The scroll listener below switches it to the opaque form of the same
        // color.
        rl_actionbar.setBackgroundColor(Color.parseColor("#00449cff"));
        ImageView iv_actionbarleft = (ImageView) rl_actionbar.findViewById(R.id.actionbar_left);
        iv_actionbarleft.setOnClickListener(this);
        tv_actionbartitle = (TextView) rl_actionbar.findViewById(R.id.actionbar_title);
        tv_actionbartitle.setText("--- ---");
        tv_actionbartitle.setVisibility(View.INVISIBLE);
        final ImageView iv_actionbarright = (ImageView) rl_actionbar.findViewById(R.id.actionbar_right);
        iv_actionbarright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpPopupWindow helpPopupWindow = new HelpPopupWindow(GoodsInfoAty.this);
                helpPopupWindow.showAtBottom(iv_actionbarright);
            }
        });
        waitView = (View) findViewById(R.id.goodsinfoaty_progress);
        // Stays hidden until getDataFromNet shows it. The handler hides it on any message, so a
        // needs reply (what 3) that arrives first hides it too.
        waitView.setVisibility(View.GONE);
        tv_goods_title = (TextView) findViewById(R.id.goodsinfoaty_tv_title1);
        tv_goods_content = (TextView) findViewById(R.id.goodsinfoaty_tv_title2);
        tv_goods_price = (TextView) findViewById(R.id.goodsinfoaty_tv_title3);
        tv_goods_youxiaoqi = (TextView) findViewById(R.id.goodsinfoaty_tv_youxiaoqi);
        tv_goods_staytime = (TextView) findViewById(R.id.goodsinfoaty_tv_staytime);
        tv_goods_durationtime = (TextView) findViewById(R.id.goodsinfoaty_tv_durationtime);
        tv_goods_entrynum = (TextView) findViewById(R.id.goodsinfoaty_tv_entrynum);
        tv_signrate = (TextView) findViewById(R.id.goodsinfoaty_tv_signrate);
        tv_evaluatenum = (TextView) findViewById(R.id.goodsinfoaty_tv_evaluatenum);
        tv_evaluatenum.setOnClickListener(this);
        tv_evaluate = (TextView) findViewById(R.id.goodsinfoaty_tv_evaluate);
        tv_evaluate.setOnClickListener(this);
        tv_serviceinfo = (TextView) findViewById(R.id.goodsinfo_baseinfo_tv_serviceinfo1);
        tv_servicearea = (TextView) findViewById(R.id.goodsinfo_baseinfo_tv_servicearea1);
        tv_servicetips = (TextView) findViewById(R.id.goodsinfo_baseinfo_tv_servicetips1);
        iv_serviceprocess = (ImageView) findViewById(R.id.goodsinfo_baseinfo_iv_process1);
        rg_checkinfotype = (RadioGroup) findViewById(R.id.goodsinfoaty_rg_checkinfotype);
        rb_needs = (RadioButton) findViewById(R.id.goodsinfoaty_rb_needs);
        rb_baseinfo = (RadioButton) findViewById(R.id.goodsinfoaty_rb_baseinfo);
        ll_service = (LinearLayout) findViewById(R.id.goodsinfoaty_ll_service);
        ll_service.setOnClickListener(this);
        ll_favorite = (LinearLayout) findViewById(R.id.goodsinfoaty_ll_favorite);
        iv_favorite = (ImageView) findViewById(R.id.goodsinfoaty_iv_favorite);
        ll_favorite.setOnClickListener(this);
        ll_share = (LinearLayout) findViewById(R.id.goodsinfoaty_ll_share);
        ll_share.setOnClickListener(this);
        bt_hanlde = (Button) findViewById(R.id.goodsinfoaty_bt_hanlde);
        bt_hanlde.setOnClickListener(this);

        listView = (MyListView) findViewById(R.id.goodsinfoaty_myListview);
        rl_needs = (RelativeLayout) findViewById(R.id.goodsinfoaty_rl_needs);
        // Starts hidden because the needs tab is the one shown first. The radio group listener
        // swaps it with listView.
        rl_needs.setVisibility(View.GONE);
        //myScrollview 处理
        myScrollView = (MyScrollView) findViewById(R.id.goodsinfoaty_myscrollview);
        myScrollView.setMyOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onMyScroll(int scrollY) {
                // Any offset above 0 gives an opaque bar with the title visible, and returning to
                // 0 restores the transparent bar with the title hidden. For example, scrollY 1 is
                // opaque and scrollY 0 is transparent.
                if (scrollY > 0) {
                    rl_actionbar.setBackgroundColor(Color.parseColor("#449cff"));
                    tv_actionbartitle.setVisibility(View.VISIBLE);
                } else {
                    rl_actionbar.setBackgroundColor(Color.parseColor("#00449cff"));
                    tv_actionbartitle.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Must run before updateCheckstate and addHeaderView, because both use the views this call
        // creates.
        initListHeadView();
        // The first row is highlighted at start, which matches the type 2 request sent by
        // initData.
        updateCheckstate(true, false, false, false, false);
        listView.addHeaderView(type_view);
        listadapter = new GoodsNeedsListAdapter(goodsneeds, GoodsInfoAty.this);
        listView.setAdapter(listadapter);

        rg_checkinfotype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch shows one of listView and rl_needs and hides the other. It also sets
                // the background and text color of both buttons, so only the checked tab is
                // highlighted.
                switch (checkedId) {
                    case R.id.goodsinfoaty_rb_needs:
                        rl_needs.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        rb_needs.setBackgroundResource(R.drawable.checkbtbg_s);
                        rb_needs.setTextColor(Color.parseColor("#fc430a"));
                        rb_baseinfo.setBackgroundResource(R.drawable.checkbtbg_n);
                        rb_baseinfo.setTextColor(Color.parseColor("#000000"));
                        break;
                    case R.id.goodsinfoaty_rb_baseinfo:
                        rl_needs.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        rb_needs.setBackgroundResource(R.drawable.checkbtbg_n);
                        rb_needs.setTextColor(Color.parseColor("#000000"));
                        rb_baseinfo.setBackgroundResource(R.drawable.checkbtbg_s);
                        rb_baseinfo.setTextColor(Color.parseColor("#fc430a"));
                        break;
                }
            }
        });
    }

    public void initData() {
        // Both requests are sent at once and their replies may come back in either order. Each
        // reply updates a separate part of the screen through the handler.
        if (goods != null) {
            //获取Good详细内容
            getDataFromNet(goods.getGoodsId());
            //获取需求预案
            getNeedDataFromNet(goods.getGoodsId(), 2);
        }
    }

    /**
     * Called only from handler case 1 with the goods parsed from the server reply. It also sets
     * the action bar title that the scroll listener reveals.
     */
    public void initViewAgain(GoodsEnity goods) {
        tv_actionbartitle.setText(goods.getGoodsTitle());
        tv_goods_title.setText(goods.getGoodsTitle());
        tv_goods_content.setText(goods.getGoodsName());
        tv_goods_price.setText("￥ " + goods.getGoodsPrice());
        tv_goods_youxiaoqi.setText(goods.getValidityTime());
        tv_goods_staytime.setText(goods.getStayTime());
        tv_goods_durationtime.setText(goods.getDuration());
        tv_goods_entrynum.setText(goods.getEntries());
        tv_signrate.setText(goods.getSuccessRate());
        tv_evaluatenum.setText("评价(" + goods.getCommentNumber() + ")");
        int starnum = goods.getStarNumber();

        StringBuilder stars = new StringBuilder();
        // Example: a star number of 3 gives "★★★". Zero or a negative number leaves the text
        // empty, because the loop body never runs.
        for (int i = 0; i < starnum; i++) {
            stars.append("★");
        }
        tv_evaluate.setText(stars.toString());

        // A collect value of 0 gives true and the filled favorite_s icon. Any other value gives
        // false and favorite_n, and later clicks flip from this state.
        isFavorite = goods.getIsCollect() == 0;
        if (goods.getIsCollect() == 0) {
            iv_favorite.setImageResource(R.drawable.favorite_s);
        } else {
            iv_favorite.setImageResource(R.drawable.favorite_n);
        }

        tv_serviceinfo.setText(goods.getServiceInfo());
        tv_servicearea.setText(goods.getServiceArea());
        tv_servicetips.setText(goods.getServiceNotice());
        // The image is loaded only when the picture id is non-empty. Otherwise iv_serviceprocess
        // keeps whatever it showed before.
        if (!TextUtils.isEmpty(goods.getServicePicture()))
            Glide.with(getApplicationContext())
                    .load("https://visa-shop.example/kaptcha/img?pictureId=" + goods.getServicePicture())
                    .into(iv_serviceprocess);
    }

    /**
     * Switches all five type rows together. getNeedDataFromNet turns them off so that no second
     * type can be requested while one is in flight.
     */
    public void setTypeClickable(boolean enabled) {
        ll_typezaizhi.setClickable(enabled);
        ll_typeertong.setClickable(enabled);
        ll_typexuesheng.setClickable(enabled);
        ll_typeziyou.setClickable(enabled);
        ll_typetuixiu.setClickable(enabled);
    }

    public void initListHeadView() {
        type_view = LayoutInflater.from(this).inflate(R.layout.goodsneeds_cktype, null);

        iv_typezaizhi = (ImageView) type_view.findViewById(R.id.goodsneeds_cktype_iv_zaizhi);
        iv_typeertong = (ImageView) type_view.findViewById(R.id.goodsneeds_cktype_iv_ertong);
        iv_typexuesheng = (ImageView) type_view.findViewById(R.id.goodsneeds_cktype_iv_xuesheng);
        iv_typeziyou = (ImageView) type_view.findViewById(R.id.goodsneeds_cktype_iv_ziyou);
        iv_typetuixiu = (ImageView) type_view.findViewById(R.id.goodsneeds_cktype_iv_tuixiu);

        tv_typezaizhi = (TextView) type_view.findViewById(R.id.goodsneeds_cktype_tv_zaizhi);
        tv_typeertong = (TextView) type_view.findViewById(R.id.goodsneeds_cktype_tv_ertong);
        tv_typexuesheng = (TextView) type_view.findViewById(R.id.goodsneeds_cktype_tv_xuesheng);
        tv_typeziyou = (TextView) type_view.findViewById(R.id.goodsneeds_cktype_tv_ziyou);
        tv_typetuixiu = (TextView) type_view.findViewById(R.id.goodsneeds_cktype_tv_tuixiu);

        ll_typezaizhi = (LinearLayout) type_view.findViewById(R.id.goodsneeds_cktype_ll_zaizhi);
        // All five rows send their clicks to this activity's onClick, where each one selects its
        // own type.
        ll_typezaizhi.setOnClickListener(this);
        ll_typeertong = (LinearLayout) type_view.findViewById(R.id.goodsneeds_cktype_ll_ertong);
        ll_typeertong.setOnClickListener(this);
        ll_typexuesheng = (LinearLayout) type_view.findViewById(R.id.goodsneeds_cktype_ll_xuesheng);
        ll_typexuesheng.setOnClickListener(this);
        ll_typeziyou = (LinearLayout) type_view.findViewById(R.id.goodsneeds_cktype_ll_ziyou);
        ll_typeziyou.setOnClickListener(this);
        ll_typetuixiu = (LinearLayout) type_view.findViewById(R.id.goodsneeds_cktype_ll_tuixiu);
        ll_typetuixiu.setOnClickListener(this);
    }

    //响应事件
    @Override
    public void onClick(View v) {
        // One Intent serves whichever branch starts an activity. Login state is read once per
        // click from SPUtils, with false as the default.
        Intent intent = new Intent();
        boolean isLogin = SPUtils.getBooleandata("isLogin", false);
        switch (v.getId()) {
            case R.id.actionbar_left:
                finish();
                break;
            // Each type row highlights only itself and requests needs with its own pType. The rows
            // send 2, 5, 1, 3 and 4, in the order they appear below.
            case R.id.goodsneeds_cktype_ll_zaizhi:
                updateCheckstate(true, false, false, false, false);
                getNeedDataFromNet(goods.getGoodsId(), 2);
                break;
            case R.id.goodsneeds_cktype_ll_ertong:
                updateCheckstate(false, true, false, false, false);
                getNeedDataFromNet(goods.getGoodsId(), 5);
                break;
            case R.id.goodsneeds_cktype_ll_xuesheng:
                updateCheckstate(false, false, true, false, false);
                getNeedDataFromNet(goods.getGoodsId(), 1);
                break;
            case R.id.goodsneeds_cktype_ll_ziyou:
                updateCheckstate(false, false, false, true, false);
                getNeedDataFromNet(goods.getGoodsId(), 3);

                break;
            case R.id.goodsneeds_cktype_ll_tuixiu:
                updateCheckstate(false, false, false, false, true);
                getNeedDataFromNet(goods.getGoodsId(), 4);
                break;
            case R.id.goodsinfoaty_bt_hanlde:
                // When logged in, the current goods goes to CreatOrderAty. That is the server copy
                // once message 1 has arrived, and the intent copy before that. When not logged in,
                // LoginAty opens with from set to 1.
                if (isLogin) {
                    intent.setClass(this, CreatOrderAty.class);
                    intent.putExtra("goods", goods);
                    startActivity(intent);
                } else {
                    intent.setClass(this, LoginAty.class);
                    intent.putExtra("from", 1);
                    startActivity(intent);
                }
                break;
            case R.id.goodsinfoaty_ll_service:
                // The dialog title shows the number. ACTION_DIAL only opens the dialer with the
                // number filled in and does not place the call.
                new AlertDialog.Builder(this)
                        .setTitle("010-5550100")
                        .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:010-5550100"));
                                startActivity(intent);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.goodsinfoaty_ll_favorite:
                // The flag and the icon change at once, before the server answers. Both callbacks
                // of isFavorite are empty, so nothing changes them back afterwards. When not
                // logged in, the flag stays as it is and the login screen opens.
                if (isLogin) {
                    isFavorite = !isFavorite;
                    if (isFavorite) {
                        isFavorite(true);
                        iv_favorite.setImageResource(R.drawable.favorite_s);
                    } else {
                        isFavorite(false);
                        iv_favorite.setImageResource(R.drawable.favorite_n);
                    }
                } else {
                    intent.setClass(this, LoginAty.class);
                    intent.putExtra("from", 1);
                    startActivity(intent);
                }
                break;
            case R.id.goodsinfoaty_ll_share:
                ShareTypeDialog shareDialog = new ShareTypeDialog(GoodsInfoAty.this, new ShareTypeDialog.TypeListener() {
                    @Override
                    public void chooseType(int type) {
                        // Types 1 and 2 pass straight to shareToWX. Type 3 registers with regToQq
                        // before shareToQQ, and the outcome reaches iUiListener. Any other type
                        // does nothing. Title and description come from the text views, so before
                        // details arrive they hold the layout's text.
                        switch (type) {
                            case 1:
                            case 2:
                                Map<String, String> datainfo = new HashMap<String, String>();
                                datainfo.put("shareUrl", "https://visa-shop.example/app/shareGoodsInfo?goodsId=" + goods.getGoodsId());
                                datainfo.put("title", tv_goods_title.getText().toString());
                                datainfo.put("description", tv_goods_content.getText().toString());
                                WXAPIUtils.shareToWX(type, GoodsInfoAty.this, datainfo);
                                break;
                            case 3:
                                WXAPIUtils.regToQq(GoodsInfoAty.this);
                                Map<String, String> datainfo2 = new HashMap<String, String>();
                                datainfo2.put("title", tv_goods_title.getText().toString());
                                datainfo2.put("description", tv_goods_content.getText().toString());
                                datainfo2.put("shareUrl", "https://visa-shop.example/app/shareGoodsInfo?goodsId=" + goods.getGoodsId());
                                WXAPIUtils.shareToQQ(GoodsInfoAty.this, iUiListener, datainfo2);
                                break;
                        }
                    }
                });
                shareDialog.show();
                break;
            case R.id.goodsinfoaty_tv_evaluate:
            case R.id.goodsinfoaty_tv_evaluatenum:
                // The stars and the count both open the evaluation list for this goodsId.
                intent.setClass(this, EvaluateListAty.class);
                intent.putExtra("goodsId", goods.getGoodsId());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    //更新展示界面
    public void updateCheckstate(boolean check1, boolean check2, boolean check3, boolean check4, boolean check5) {
        // Each flag sets the icon's selected state and the label color. Every caller in this class
        // passes exactly one true, so exactly one row is highlighted.
        iv_typezaizhi.setSelected(check1);
        tv_typezaizhi.setTextColor(Color.parseColor((check1 ? "#fc430a" : "#000000")));
        iv_typeertong.setSelected(check2);
        tv_typeertong.setTextColor(Color.parseColor((check2 ? "#fc430a" : "#000000")));
        iv_typexuesheng.setSelected(check3);
        tv_typexuesheng.setTextColor(Color.parseColor((check3 ? "#fc430a" : "#000000")));
        iv_typeziyou.setSelected(check4);
        tv_typeziyou.setTextColor(Color.parseColor((check4 ? "#fc430a" : "#000000")));
        iv_typetuixiu.setSelected(check5);
        tv_typetuixiu.setTextColor(Color.parseColor((check5 ? "#fc430a" : "#000000")));
    }

    //获取商品详细数据
    public void getDataFromNet(int goodsId) {
        boolean isLogin = SPUtils.getBooleandata("isLogin", false);
        // The user id is "0" when not logged in, and also when no uId is stored.
        String userId = isLogin ? SPUtils.getStringdata("uId", "0") : "0";
        Map<String, String> dataInfo = new HashMap<String, String>();
        dataInfo.put("goodsId", goodsId + "");
        dataInfo.put("userId", userId);
        dataInfo.put("type", "2");
        // Shown before the request starts. The handler hides it again on the first message of any
        // kind.
        waitView.setVisibility(View.VISIBLE);
        okHttpManager.getAsynBackString("https://visa-shop.example/goods/selectGoodsInfoByGid", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String info) {
                ResultEnity resultinfo = JsonStrUtil.jsonStr2Object(info);
                if (resultinfo == null) {
                    handler.sendEmptyMessage(2);
                } else {
                    // Only result code 1 with non-empty data delivers the details. Anything else is
                    // reported as a failed request.
                    if (resultinfo.getResultCode() == 1) {
                        String data = resultinfo.getData();
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                JSONObject reader = new JSONObject(data);
                                // The details are nested under the "GoodsInfo" key of the data
                                // string. A missing key throws JSONException, reported as a
                                // failed request.
                                String goodsinfo = reader.get("GoodsInfo").toString();
                                // The nested JSON string is parsed into a GoodsEnity. It is passed
                                // as msg.obj with what 1, so the views are updated from the
                                // handler and not from this callback.
                                GoodsEnity goods = new Gson().fromJson(goodsinfo, new TypeToken<GoodsEnity>() {
                                }.getType());
                                Message msg = new Message();
                                msg.obj = goods;
                                msg.what = 1;
                                handler.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(2);
                            }
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        }, dataInfo);
    }


    //获取商品需求预案数据;
    public void getNeedDataFromNet(int goodsId, int type) {
        // Disabled before the request is sent. The failure branches below send message 2 and
        // success sends message 3, and both of those re-enable the rows.
        setTypeClickable(false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("giId", goodsId + "");
        params.put("pType", type + "");
        okHttpManager.getAsynBackString("https://visa-shop.example/goods/selectPtypeInfo", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String info) {
                ResultEnity resultinfo = JsonStrUtil.jsonStr2Object(info);
                if (resultinfo == null) {
                    handler.sendEmptyMessage(2);
                } else {
                    if (resultinfo.getResultCode() == 1) {
                        String data = resultinfo.getData();
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                JSONObject reader = new JSONObject(data);
                                // The entries sit under the "PInfo" key as a JSON array. They are
                                // parsed into a list and reordered by formatData before being
                                // handed to the handler as what 3.
                                String needinfo = reader.get("PInfo").toString();
                                List<GoodsNeedsEnity> needs = new Gson().fromJson(needinfo, new TypeToken<List<GoodsNeedsEnity>>() {
                                }.getType());
                                //处理数据填充;
                                List<GoodsNeedsEnity> needsdata = formatData(needs);
                                Message msg = new Message();
                                msg.obj = needsdata;
                                msg.what = 3;
                                handler.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(2);
                            }
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        }, params);
    }

    //是否添加收藏
    public void isFavorite(boolean isFav) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("goodsId", goods.getGoodsId() + "");
        params.put("userId", SPUtils.getStringdata("uId", "0"));
        // The code is "0" when adding a favorite and "1" when removing one. The user id falls back
        // to "0" when no uId is stored.
        params.put("code", isFav ? "0" : "1");
        okHttpManager.postAsynBackString("https://visa-shop.example/goods/goodsIsCollect", params, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
            }

            @Override
            public void requestFailure(Request request, Exception e) {
            }
        });
    }

    //对需求预案进行处理
    public List<GoodsNeedsEnity> formatData(List<GoodsNeedsEnity> needs) {
        // Keeps entries whose isUse is "1", then those whose isUse is "2", each group in its
        // original order. Any other value, null included, is dropped. Example: isUse values 2, 1,
        // 3, 1 come out as the two "1" entries followed by the "2" entry, and the "3" entry is
        // gone.
        List<GoodsNeedsEnity> needs1 = new ArrayList<GoodsNeedsEnity>();
        List<GoodsNeedsEnity> needs2 = new ArrayList<GoodsNeedsEnity>();
        for (GoodsNeedsEnity need : needs) {
            String isuse = need.getIsUse();
            if ("1".equals(isuse)) {
                needs1.add(need);
            } else if ("2".equals(isuse)) {
                needs2.add(need);
            }
        }
        needs1.addAll(needs2);
        return needs1;
    }

    //处理返回
    Handler handler = new Handler() {
        // Created in a field initializer while the activity is built, so the no-argument Handler
        // binds to that thread's looper. Message handling and view updates therefore happen there.
        @Override
        public void handleMessage(Message msg) {
            waitView.setVisibility(View.GONE);
            switch (msg.what) {
                case 1:
                    // Replaces the intent copy, so later order, share and evaluation clicks use
                    // the server's data.
                    goods = (GoodsEnity) msg.obj;
                    initViewAgain(goods);
                    break;
                case 2:
                    Toast.makeText(GoodsInfoAty.this, "数据请求失败！", Toast.LENGTH_SHORT).show();
                    // Only messages 2 and 3 re-enable the type rows that getNeedDataFromNet
                    // disabled.
                    setTypeClickable(true);
                    break;
                case 3:
                    // Clear and addAll keep the adapter's list reference, and notifyDataSetChanged
                    // then redraws the rows.
                    goodsneeds.clear();
                    goodsneeds.addAll((Collection<? extends GoodsNeedsEnity>) msg.obj);
                    listadapter.notifyDataSetChanged();
                    setTypeClickable(true);
                    break;
            }
        }
    };

    /**
     * Passed to shareToQQ and to Tencent.onActivityResultData, so the Tencent SDK reports the
     * share outcome here. Each of the three outcomes shows its own toast.
     */
    private IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            Toast.makeText(GoodsInfoAty.this, "分享成功！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(GoodsInfoAty.this, "分享失败！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(GoodsInfoAty.this, "取消分享！", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Forwards every activity result to the Tencent SDK, which delivers a QQ share result to
        // iUiListener.
        Tencent.onActivityResultData(requestCode, resultCode
                , data, iUiListener);
    }

    @Override
    protected void onDestroy() {
        // Only calls super. Requests still in flight can post to the handler after this point.
        super.onDestroy();
    }
}
