package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormevo.jiuxiaovisa.MainActivity;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.adapter.HomeGridViewAdapter;
import com.lormevo.jiuxiaovisa.adapter.ViewPagerHomeheadAdapter;
import com.lormevo.jiuxiaovisa.bean.ADEnity;
import com.lormevo.jiuxiaovisa.bean.Country;
import com.lormevo.jiuxiaovisa.bean.HeadVPEnity;
import com.lormevo.jiuxiaovisa.bean.QuestionEnity;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.mainview.dialog.MyRemindDialog;
import com.lormevo.jiuxiaovisa.mainview.myview.HomeGridView;
import com.lormevo.jiuxiaovisa.mainview.myview.MyScrollView;
import com.lormevo.jiuxiaovisa.mainview.myview.TextViewAD;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.HomeheadViewpagerListener;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab with an auto-cycling image header, a rotating prompt line, continent shortcuts and a
 * hot-country grid. Network callbacks hand their results to the handler, which updates the views.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    public final String TAG = "HomeFragment";

    View mView;
    TextView tv_search;
    RelativeLayout rl_actionbar;

    MyScrollView scrollview;
    //头部viewpager
    ViewPager vp11;
    List<String> imgList = new ArrayList<>();//头部viewpager图片
    ViewPagerHomeheadAdapter headadapter;
    Timer timer;//viewpager轮播
    TextViewAD myview_ad;//广告语
    List<ADEnity> ad_list = new ArrayList<>();//广告语数据

    //中部五大洲点击功能
    LinearLayout home_Asia, home_America, home_Oceania, home_Europe, home_Africa;//五大洲
    TextView tv_home_official;//官方办理
    TextView tv_home_private;//代办

    //热门国家
    HomeGridView homegridview;
    HomeGridViewAdapter homeGridViewAdapter;
    List<Country> countries = new ArrayList<Country>();

    boolean b1 = false, b2 = false, b3 = false;//网络接口

    /**
     * Network callbacks post here so that lists, adapters and views are only touched in
     * handleMessage. what: 1 = countries, 2 = error toast, 3 = header images, 4 = prompt lines.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the fragment has left its activity has nothing to show on.
            if (getContext() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    //国家列表
                    countries.clear();
                    countries.addAll((List<Country>) msg.obj);
                    homeGridViewAdapter.notifyDataSetChanged();//刷新数据
                    break;
                case 2:
                    Toast.makeText(getContext(), "服务器异常！", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    //得到导览图轮播列表
                    imgList.clear();
                    imgList.addAll((List<String>) msg.obj);
                    initVPdata(imgList);
                    break;
                case 4:
                    //得到广告语列表
                    ad_list.addAll((List<ADEnity>) msg.obj);
                    myview_ad.setmTexts(ad_list);
                    break;
                default:
                    break;
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //加载布局
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first: it creates homeGridViewAdapter and myview_ad, which the handler
        // uses once the requests from initData answer.
        initView();
        initData();
    }

    public void initView() {
        tv_search = (TextView) mView.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        rl_actionbar = (RelativeLayout) mView.findViewById(R.id.rl_actionbar);
        //自定义scrollview
        scrollview = (MyScrollView) mView.findViewById(R.id.homescrollview);
        //滚动监听
        scrollview.setMyOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onMyScroll(int l) {
                // At the top (l <= 0) the bar gets the same blue with alpha 00, which is fully
                // transparent. Once scrolled it turns opaque.
                if (l > 0)
                    rl_actionbar.setBackgroundColor(Color.parseColor("#449cff"));
                else
                    rl_actionbar.setBackgroundColor(Color.parseColor("#00449cff"));
            }
        });
        //头部viewpager
        vp11 = (ViewPager) mView.findViewById(R.id.vp_homeheader);
        //头部广告语
        myview_ad = (TextViewAD) mView.findViewById(R.id.mytv_ad);
        // At this point the list is still empty. The prompts arrive later through what 4.
        myview_ad.setmTexts(ad_list);
        myview_ad.setOnClickListener(this);

        //中部五大洲点击功能
        home_Asia = (LinearLayout) mView.findViewById(R.id.home_Asia);
        home_Asia.setOnClickListener(this);
        home_America = (LinearLayout) mView.findViewById(R.id.home_America);
        home_America.setOnClickListener(this);
        home_Oceania = (LinearLayout) mView.findViewById(R.id.home_Oceania);
        home_Oceania.setOnClickListener(this);
        home_Europe = (LinearLayout) mView.findViewById(R.id.home_Europe);
        home_Europe.setOnClickListener(this);
        home_Africa = (LinearLayout) mView.findViewById(R.id.home_Africa);
        home_Africa.setOnClickListener(this);
        //官方办理
        tv_home_official = mView.findViewById(R.id.tv_home_official);
        tv_home_official.setOnClickListener(this);
        //代办
        tv_home_private = mView.findViewById(R.id.tv_home_private);
        tv_home_private.setOnClickListener(this);

        //热门国家
        homegridview = (HomeGridView) mView.findViewById(R.id.homeGridView);
        homeGridViewAdapter = new HomeGridViewAdapter(getContext(), countries);
        homegridview.setAdapter(homeGridViewAdapter);
        homegridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getContext(), GoodsListAty.class);
                // Grid positions match indexes in countries, so the tapped Country object is
                // passed on.
                intent.putExtra("country", countries.get(position));
                startActivity(intent);
            }
        });
    }

    public void initVPdata(final List<String> imgList) {
        headadapter = new ViewPagerHomeheadAdapter(getContext(), imgList, new HomeheadViewpagerListener() {
            @Override
            public void ImgClick(int position) {

            }
        });
        // Keeps up to six pages on each side of the current one built, so the header images are
        // not reloaded while cycling.
        vp11.setOffscreenPageLimit(6);
        vp11.setAdapter(headadapter);
        //从第二个开始，不希望第一个就是0这个位置，因为0实际对应的就是第一个无限循环的图片
        vp11.setCurrentItem(1);
        vp11.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages 1..N show the N real images, and pages 0 and N+1 are wrap copies. Landing
                // on a copy jumps without animation to the matching real page, so swiping never
                // reaches an end.
                if (position < 1) { //首位之前，跳转到末尾（N）
                    position = imgList.size();
                    vp11.setCurrentItem(position, false);
                } else if (position > imgList.size()) { //末位之后，跳转到首位（1）
                    vp11.setCurrentItem(1, false); //false:不显示跳转过程的动画
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The timer is created only once. Later calls reuse it, and each tick reads headadapter
        // again, so it follows whichever adapter is current.
        if (timer == null) {
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer's thread only posts the tick: the pager is moved on the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //让它自己实现轮播效果
                            int count = headadapter.getCount();
                            // Assumes count = N + 2. With N = 3 (count 5), pages 2 -> 3 are animated, and
                            // from page 3 the next value is 3 % 3 + 1 = 1, an instant jump back to the
                            // first image. count must be above 2, or the modulus divides by zero.
                            int i = (vp11.getCurrentItem() % (count - 2)) + 1;
                            if (i == 1) {
                                vp11.setCurrentItem(1, false);//保证跳转永不间断
                            } else {
                                vp11.setCurrentItem(i, true);
                            }
                        }
                    });
                }
            };
            // First advance after 2 s, then one every 3 s.
            timer.schedule(timerTask, 2000, 3000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The slides stop with the fragment; a new fragment starts its own timer.
        if (timer != null) {
            timer.cancel();
        }
    }

    public void initData() {
        //获取头部viewpager的数据
        okHttpManager.getAsynBackString("https://www.visa-app.example/app/selectHomeSlideshow", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String jsonStr) {
                // b1, b2 and b3 record only that the matching request has finished, whether it
                // succeeded or not.
                b1 = true;
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(jsonStr);
                // Any result code other than 1 shows the server-error toast. A JSONException from
                // a malformed body is only logged.
                if (resultEnity != null && resultEnity.getResultCode() == 1) {
                    try {
                        JSONObject object = new JSONObject(resultEnity.getData());
                        String str = object.get("SlideshowList").toString();
                        Gson gson = new Gson();
                        List<HeadVPEnity> list1 = gson.fromJson(str, new TypeToken<List<HeadVPEnity>>() {
                        }.getType());
                        List<String> list11 = new ArrayList<>();
                        for (HeadVPEnity enity : list1) {
                            //imgaddress
                            list11.add("https://www.visa-app.example/kaptcha/img?pictureId=" + enity.getImgUrl());
                        }
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = list11;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                b1 = true;
                handler.sendEmptyMessage(2);
            }
        }, null);

        //首页广告语内容
        ADEnity adEnity = new ADEnity(">>>", "申请签证办理流程？", null);
        ad_list.add(adEnity);
        okHttpManager.getAsynBackString("https://www.visa-app.example/answerQuestions/home", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String jsonStr) {
                b2 = true;
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(jsonStr);
                // A missing body, a code other than 1 or empty data all show the error toast. Each
                // question title becomes a prompt line with an empty prefix.
                if (resultEnity != null && resultEnity.getResultCode() == 1 && !TextUtils.isEmpty(resultEnity.getData())) {
                    List<ADEnity> listAD = new ArrayList<>();
                    try {
                        JSONObject object = new JSONObject(resultEnity.getData());
                        String str = object.get("AnswerQuestionsList").toString();
                        Gson gson = new Gson();
                        List<QuestionEnity> list2 = gson.fromJson(str, new TypeToken<List<QuestionEnity>>() {
                        }.getType());
                        for (QuestionEnity enity : list2) {
                            listAD.add(new ADEnity("", enity.getAqTitle(), null));
                        }
                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = listAD;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    handler.sendEmptyMessage(2);
                }


            }

            @Override
            public void requestFailure(Request request, Exception e) {
                b2 = true;
                handler.sendEmptyMessage(2);
            }
        }, null);

        //热门国家
        okHttpManager.getAsynBackString("https://www.visa-app.example/region/selectHotCountry", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String jsonStr) {
                b3 = true;
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(jsonStr);
                // Only a null result shows the toast. A code other than 1 or empty data leaves the
                // grid unchanged and shows nothing.
                if (resultEnity == null) {
                    handler.sendEmptyMessage(2);
                } else if (resultEnity.getResultCode() == 1 && !TextUtils.isEmpty(resultEnity.getData())) {
                    try {
                        JSONObject object = new JSONObject(resultEnity.getData());
                        String str = object.get("CountryList").toString();
                        Gson gson = new Gson();
                        List<Country> list3 = gson.fromJson(str, new TypeToken<List<Country>>() {
                        }.getType());
                        Message msg = new Message();
                        msg.obj = list3;
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                // A failed hot-country request only sets its flag, with no toast.
                b3 = true;
            }
        }, null);

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_search:
                intent.setClass(getContext(), SearchAty.class);
                startActivity(intent);
                break;
            case R.id.mytv_ad:
                //广告语
                intent.setClass(getContext(), QuestionAty.class);
                startActivity(intent);
                break;
            //亚洲
            case R.id.home_Asia:
                intent.setClass(getContext(), CountryListAty.class);
                // Each continent passes a display name and a ccid string. CountryListAty reads
                // both extras.
                intent.putExtra("area", "亚洲");
                intent.putExtra("ccid", "6");
                startActivity(intent);
                break;
            //美洲
            case R.id.home_America:
                intent.setClass(getContext(), CountryListAty.class);
                intent.putExtra("area", "美洲");
                intent.putExtra("ccid", "7");
                startActivity(intent);
                break;
            //大洋洲
            case R.id.home_Oceania:
                intent.setClass(getContext(), CountryListAty.class);
                intent.putExtra("area", "大洋洲");
                intent.putExtra("ccid", "4");
                startActivity(intent);
                break;
            //欧洲
            case R.id.home_Europe:
                intent.setClass(getContext(), CountryListAty.class);
                intent.putExtra("area", "欧洲");
                intent.putExtra("ccid", "8");
                startActivity(intent);
                break;
            //非洲
            case R.id.home_Africa:
                intent.setClass(getContext(), CountryListAty.class);
                intent.putExtra("area", "非洲");
                intent.putExtra("ccid", "9");
                startActivity(intent);
                break;
            //官方办理
            case R.id.tv_home_official:
                new MyRemindDialog(getContext(), "").show();
                break;
            //代办
            case R.id.tv_home_private:
                // The cast is valid only while the host activity is MainActivity. getContext is
                // null once the fragment is detached, and that case is skipped.
                MainActivity activity = (MainActivity) getContext();
                if (activity != null) {
                    activity.toCountryFragment();
                }
                break;
            default:
                break;
        }

    }

    public void loadFinish(boolean b) {
    }
}
