/*
 * Start screen that either walks a first-time user through guide pages or shows a welcome image
 * with a short countdown before opening the main screen. onCreate picks the path from the stored
 * isFirstUse flag, then writes it false so every later launch takes the countdown path. The guide
 * path pages through four images and a final page with login, register and no-login buttons,
 * tracking the current page with five dots. The countdown path runs a one-second TimerTask for the
 * skip label alongside a delayed Runnable that opens MainActivity after three seconds; the skip
 * button removes that Runnable and onDestroy stops both. On API 23 and later it also asks for
 * location permissions.
 */
package com.lormevo.jiuxiaovisa.mainview;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS;
import static android.Manifest.permission.INTERNET;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.lormevo.jiuxiaovisa.MainActivity;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.adapter.GuidePageAdapter;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.tools.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GuidePageAty extends BaseAty implements View.OnClickListener {
    /**
     * One dot per guide page, five in all, filled by initDots; only set on the first-use path.
     */
    private ImageView[] dots;
    private List<View> viewList = new ArrayList<View>();
    ViewPager guidepage_vp;
    View view3;
    RelativeLayout rl_welcome;
    ImageView ivWelcome;
    TextView tv_next;
    /**
     * Seconds left on the skip label, counted down from 3 by the timer task.
     */
    int recLen = 3;
    Timer timer=new Timer();
    /**
     * Created on the main thread, so the delayed runnable runs there and can start an activity.
     */
    private Handler handler=new Handler();
    /**
     * Kept so the skip button and onDestroy can remove the pending launch.
     */
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page_aty);
        rl_welcome = (RelativeLayout) findViewById(R.id.guidepage_welcome);
        ivWelcome = (ImageView) findViewById(R.id.ivWelcome);
        // An empty stored ad path falls back to the bundled welcome drawable; otherwise the image
        // is loaded from the picture service by that path.
        String path=SPUtils.getStringdata("adPicPath", "");
        Glide.with(this).load(TextUtils.isEmpty(path)?(Object) R.drawable.welcome:(Object) ("https://www.shop-host.example/kaptcha/img?pictureId="+ path)).into(ivWelcome);
        tv_next = (TextView) findViewById(R.id.guidepage_tv_next);
        // Default true means a fresh install shows the guide pages; the flag is written false
        // right after, so the next launch shows the countdown.
        if (SPUtils.getBooleandata("isFirstUse", true)) {
            initView1();
        } else {
            initView2();
        }
        SPUtils.saveBooleandata("isFirstUse", false);
        // Runtime permission checks exist only from API 23, so older versions skip the request.
        if (Build.VERSION.SDK_INT >= 23) {
            showContacts();
        }
        JPushInterface.init(this);
    }
    //第一次打开加载引导页
    public void initView1() {
        // The welcome image layout is hidden so the pager shows instead.
        rl_welcome.setVisibility(View.GONE);
        initDots();
        guidepage_vp = (ViewPager) findViewById(R.id.guidepage_vp);
        //添加引导页
        ImageView image1 = new ImageView(this);
        ImageView image2 = new ImageView(this);
        ImageView image3 = new ImageView(this);
        ImageView image4 = new ImageView(this);
        image1.setBackgroundResource(R.drawable.guide1);
        image2.setBackgroundResource(R.drawable.guide2);
        image3.setBackgroundResource(R.drawable.guide3);
        image4.setBackgroundResource(R.drawable.guide4);
        view3 = LayoutInflater.from(this).inflate(R.layout.guidepage_view3, null);
        Button bt_login = (Button) view3.findViewById(R.id.guidepage_bt_login);
        Button bt_regist = (Button) view3.findViewById(R.id.guidepage_bt_regist);
        // This local tv_next is the guide's no-login button, separate from the tv_next field used
        // by the countdown.
        TextView tv_next = (TextView) view3.findViewById(R.id.guidepage_tv_nologin);
        bt_login.setOnClickListener(this);
        bt_regist.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        viewList.add(image1);
        viewList.add(image2);
        viewList.add(image3);
        viewList.add(image4);
        // Five pages in this order, matching the five dots; view3 is last so its buttons end the
        // guide.
        viewList.add(view3);
        guidepage_vp.setAdapter(new GuidePageAdapter(viewList));
        guidepage_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Highlights only the dot whose index equals the selected page, e.g. page 4
                // (view3) fills dots[4] and clears the other four.
                for (int j = 0; j < dots.length; j++) {
                    if (i == j) {
                        dots[j].setImageResource(R.drawable.dot_s);
                    } else {
                        dots[j].setImageResource(R.drawable.dot_n);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });

    }
//已用过的引导页倒计时进入主页
    public void initView2() {
        tv_next.setOnClickListener(this);
        // First tick after 1 s, then every 1 s on the timer thread; the task itself hops to the UI
        // thread to touch the label.
        timer.schedule(task, 1000,1000);
        // The launch fires at 3000 ms, the same moment as the third tick, when the label reads 0s.
        handler.postDelayed(runnable=new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(GuidePageAty.this, MainActivity.class);
                startActivity(intent);
                GuidePageAty.this.finish();

            }
        }, 3000);

    }


    public void initDots() {
        dots = new ImageView[5];
        dots[0] = (ImageView) findViewById(R.id.guidepage_dot1);
        dots[1] = (ImageView) findViewById(R.id.guidepage_dot2);
        dots[2] = (ImageView) findViewById(R.id.guidepage_dot3);
        dots[3] = (ImageView) findViewById(R.id.guidepage_dot4);
        dots[4] = (ImageView) findViewById(R.id.guidepage_dot5);
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent();
        switch (v.getId()) {
            case R.id.guidepage_bt_login:
                it.setClass(this, LoginAty.class);
                it.putExtra("from", 0);
                startActivity(it);
                // The guide closes behind login and register, so back from those screens does not
                // return here.
                finish();
                break;
            case R.id.guidepage_bt_regist:
                it.setClass(this, RegistAty.class);
                it.putExtra("from", 0);
                startActivity(it);
                finish();
                break;
            case R.id.guidepage_tv_nologin:
                it.setClass(this, MainActivity.class);
                startActivity(it);
                finish();
                break;
            case R.id.guidepage_tv_next:
                it.setClass(this, MainActivity.class);
                startActivity(it);
                finish();
                // Removing the delayed launch stops it from opening MainActivity a second time
                // after this tap has already opened it.
                if(runnable!=null){
                    handler.removeCallbacks(runnable);
                }
                break;

            default:
                break;
        }
    }

    public void showContacts() {
        // If any of the four is not granted, a toast is shown and the location permissions are
        // requested with code 100, the code onRequestPermissionsResult checks.
        if (ActivityCompat.checkSelfPermission(this, INTERNET) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, ACCESS_LOCATION_EXTRA_COMMANDS) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), "没有权限,请手动开启定位权限", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[]{ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, ACCESS_LOCATION_EXTRA_COMMANDS}, 100);
        }
    }

    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Trace from recLen 3: ticks at 1, 2 and 3 s show 2s, 1s and 0s; the fourth
                    // tick sets -1, cancels the timer and hides the label.
                    recLen--;
                    tv_next.setText("跳过 "+recLen+"s");
                    if (recLen < 0) {
                        timer.cancel();
                        tv_next.setVisibility(View.GONE);
                    }
                }
            });
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // an interrupted request delivers empty results
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), "获取位置权限失败，请手动开启", Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops both the countdown and the pending launch so neither runs after the activity is
        // destroyed.
        timer.cancel();
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }
}
