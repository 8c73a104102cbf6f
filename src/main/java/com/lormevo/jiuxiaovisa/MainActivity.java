package com.lormevo.jiuxiaovisa;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevo.jiuxiaovisa.adapter.ViewPagerFragmentAdapter;
import com.lormevo.jiuxiaovisa.base.NoScrollViewPager;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.mainview.CountryFragment;
import com.lormevo.jiuxiaovisa.mainview.HomeFragment;
import com.lormevo.jiuxiaovisa.mainview.LoginAty;
import com.lormevo.jiuxiaovisa.mainview.PersonalFragment;
import com.lormevo.jiuxiaovisa.tools.CheckVersionUtils;
import com.lormevo.jiuxiaovisa.tools.SPUtils;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView iv_home_bottom;
    public ImageView iv_country_bottom;
    public ImageView iv_personal_bottom;

    public TextView tv_home_bottom;
    public TextView tv_country_bottom;
    public TextView tv_personal_bottom;

    NoScrollViewPager mViewPager;

    public LinearLayout ll_bottom_country;
    public LinearLayout ll_bottom_home;
    public LinearLayout ll_bottom_personal;

    List<Fragment> mFragmentList = new ArrayList<Fragment>();


    ViewPagerFragmentAdapter mViewPagerFragmentAdapter;
    FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //设置透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // LAYOUT_FULLSCREEN with a transparent status bar lets the content draw behind the
            // status bar.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // The order matters. The fragment list must be filled before the adapter is built.
        // initView must assign mViewPager before initViewPager uses it.
        mFragmentManager = getSupportFragmentManager();
        initFragmetList();//初始化碎片
        mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(mFragmentManager, mFragmentList);
        initView();//初始化控件
        initViewPager();//初始化适配器

        CheckVersionUtils.getAgreementAndVision(1);

        // Any exception from the version check skips the update dialog. It does not stop startup.
        try {
            /*检测版本更新*/
            if (CheckVersionUtils.checkVersion(this)) {
                new AlertDialog.Builder(this)
                        .setTitle("检测到有新的版本，是否更新？")
                        .setPositiveButton("前往更新",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(
                                                "android.intent.action.VIEW");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setData(Uri.parse("market://details?id=com.lormevo.jiuxiaovisa"));
                                        // The market intent is launched only when a market package
                                        // name is returned. Otherwise the user is asked to install
                                        // one.
                                        String market = CheckVersionUtils.sellectMarket(MainActivity.this);
                                        if (!TextUtils.isEmpty(market)) {
                                            intent.setPackage(market);
                                            MainActivity.this.startActivity(intent);
                                        }else{
                                            Toast.makeText(MainActivity.this,"您需要安装应用宝或者其他类似应用市场",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                        .setNegativeButton("暂不更新",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* 自动登录 */
        String tokenStr = SPUtils.getStringdata("uId", "");
        // An empty value or "0" both mean logged out. The stored uId itself is sent as the token.
        if (TextUtils.isEmpty(tokenStr) || "0".equals(tokenStr)) {
            //未登录
        } else {
            checkToken(tokenStr);
        }

    }

    /**
     * 初始化碎片
     */
    public void initFragmetList() {
        CountryFragment fragment2 = new CountryFragment();
        HomeFragment fragment1 = new HomeFragment();
        PersonalFragment fragment3 = new PersonalFragment();
        // The pages are added as home, country, personal, whatever order they were created in.
        // onClick and toCountryFragment rely on indices 0, 1 and 2 matching this order.
        mFragmentList.add(fragment1);
        mFragmentList.add(fragment2);
        mFragmentList.add(fragment3);
    }

    /**
     * 初始化控件
     */
    public void initView() {

        mViewPager = (NoScrollViewPager) findViewById(R.id.ViewPagerLayout);
        // The limit of 4 is above the three pages, so every fragment is kept alive and not rebuilt
        // when switching tabs.
        mViewPager.setOffscreenPageLimit(4);

        iv_home_bottom = (ImageView) findViewById(R.id.iv_home_bottom);
        iv_country_bottom = (ImageView) findViewById(R.id.iv_country_bottom);
        iv_personal_bottom = (ImageView) findViewById(R.id.iv_personal_bottom);

        tv_home_bottom = (TextView) findViewById(R.id.tv_home_bottom);
        tv_country_bottom = (TextView) findViewById(R.id.tv_country_bottom);
        tv_personal_bottom = (TextView) findViewById(R.id.tv_personal_bottom);

        ll_bottom_home = (LinearLayout) findViewById(R.id.ll_bottom_home);
        ll_bottom_country = (LinearLayout) findViewById(R.id.ll_bottom_country);
        ll_bottom_personal = (LinearLayout) findViewById(R.id.ll_bottom_personal);

        //绑定点击监听器
        ll_bottom_home.setOnClickListener(this);
        ll_bottom_country.setOnClickListener(this);
        ll_bottom_personal.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //底部按钮
            case R.id.ll_bottom_home:
                mViewPager.setCurrentItem(0, false);
                updateBottomLinearLayoutSelect(true, false, false);
                break;
            case R.id.ll_bottom_country:
                mViewPager.setCurrentItem(1, false);
                updateBottomLinearLayoutSelect(false, true, false);
                break;
            case R.id.ll_bottom_personal:
                mViewPager.setCurrentItem(2, false);
                updateBottomLinearLayoutSelect(false, false, true);
                break;
        }
    }

    /**
     * 设置底部导航控件选中不选中
     */
    private void updateBottomLinearLayoutSelect(boolean one, boolean two, boolean three) {
        // The three flags map to home, country and personal. The callers always pass exactly one
        // true. Selected items are drawn in #449cff, the others in black.
        iv_home_bottom.setSelected(one);
        tv_home_bottom.setTextColor(Color.parseColor(one ? "#449cff" : "#000000"));
        iv_country_bottom.setSelected(two);
        tv_country_bottom.setTextColor(Color.parseColor(two ? "#449cff" : "#000000"));
        iv_personal_bottom.setSelected(three);
        tv_personal_bottom.setTextColor(Color.parseColor(three ? "#449cff" : "#000000"));
    }

    //设置适配器
    public void initViewPager() {
        mViewPager.setAdapter(mViewPagerFragmentAdapter);
        mViewPager.setCurrentItem(0, false);
        updateBottomLinearLayoutSelect(true, false, false);
    }

    //切换到国家视图
    public void toCountryFragment() {
        mViewPager.setCurrentItem(1, false);
        updateBottomLinearLayoutSelect(false, true, false);
    }

    /**
     * 检测token是否失效
     */
    public void checkToken(String token) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        okHttpManager.postAsynBackString("https://www.visa-service.example/app/autoLogin", map, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String sb) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(sb);
                if (resultEnity != null) {
                    // Only an explicit result code other than 1 clears the login and prompts
                    // again. An unparseable reply or a network failure just logs and keeps the
                    // stored login.
                    if (resultEnity.getResultCode() != 1) {
                        //失败
                        SPUtils.clearLoginInfo();
                        // The dialog is shown through meHandler, which was created on the main
                        // thread with the activity.
                        meHandler.sendEmptyMessage(1);
                    }
                } else {
                    Log.e("MainActivity","检测token是否失效，连接失败！");
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                Log.e("MainActivity","检测token是否失效，连接失败！");
            }
        });
    }

    private Handler meHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the screen is finished shows nothing: its window is gone.
            if (msg.what == 1 && !isFinishing() && !isDestroyed()) {
                showLoginDialog(MainActivity.this);
            }
        }
    };

    /*登录弹出框*/
    public void showLoginDialog(final Context context){
        // The dialog is always attached to this activity. The context argument is only used as the
        // intent's source class.
        new android.support.v7.app.AlertDialog.Builder(MainActivity.this)
                .setTitle("您的登录信息已过期，请重新登录！")
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setClass(context, LoginAty.class);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("暂不",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

}
