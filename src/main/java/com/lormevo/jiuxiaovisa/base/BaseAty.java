/*
 * Base activity that, on creation, draws content behind a transparent status bar on Lollipop and
 * later and registers itself with the shared ActivityManager. It also wires a custom action bar
 * through initActionbar. A subclass must assign rl_actionbar before calling initActionbar, or the
 * call does nothing. Passing -1 for leftImg or rightImg hides that icon, and an empty title hides
 * the text.
 */
package com.lormevo.jiuxiaovisa.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.mainview.myview.HelpPopupWindow;
import com.lormevo.jiuxiaovisa.tools.ActivityManager;

/**
 * 所有activity的父类
 *
 */
public class BaseAty extends AppCompatActivity {

    /**
     * Filled only by initActionbar and null until it has run with a non-null rl_actionbar.
     */
    public ImageView iv_actionbar_left;//左图标
    public ImageView iv_actionbar_right;//右图标
    public TextView tv_actionbar_title;//中间文字


    /**
     * The left icon finishes the passed activity, and the right icon opens a HelpPopupWindow
     * anchored to itself.
     */
    public void initActionbar(int leftImg, String content, int rightImg, final Activity activity) {
        // Both checks must pass; if either is null, nothing is looked up and the fields stay null.
        if (rl_actionbar != null&& activity!=null) {
            iv_actionbar_left = rl_actionbar.findViewById(R.id.actionbar_left);
            iv_actionbar_right = rl_actionbar.findViewById(R.id.actionbar_right);
            tv_actionbar_title = rl_actionbar.findViewById(R.id.actionbar_title);

            if (leftImg == -1) {
                iv_actionbar_left.setVisibility(View.INVISIBLE);
            } else {
                iv_actionbar_left.setVisibility(View.VISIBLE);
                iv_actionbar_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
            }
            if (rightImg == -1) {
                iv_actionbar_right.setVisibility(View.INVISIBLE);
            } else {
                iv_actionbar_right.setVisibility(View.VISIBLE);
                iv_actionbar_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        HelpPopupWindow helpPopupWindow = new HelpPopupWindow(activity);
                        helpPopupWindow.showAtBottom(iv_actionbar_right);
                    }
                });
            }
            // An empty title or a null content hides the view instead of showing blank text.
            if (TextUtils.isEmpty(content)) {
                tv_actionbar_title.setVisibility(View.INVISIBLE);
            } else {
                tv_actionbar_title.setVisibility(View.VISIBLE);
                    tv_actionbar_title.setText(content);
            }
        }
    }

    /**
     * Root view of the action bar that initActionbar searches for its three child ids.
     */
    public View rl_actionbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

//      透明状态栏：SYSTEM_UI_FLAG_LAYOUT_STABLE 和 SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN实现
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // Lets the layout extend under the status bar, so screens must leave their own top
            // padding.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // setStatusBarColor needs API 21, which is why the version check wraps this block.
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        ActivityManager.getInstance().addActivity(this);
    }

}
