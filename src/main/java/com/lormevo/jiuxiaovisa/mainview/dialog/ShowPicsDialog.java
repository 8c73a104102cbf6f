/*
 * Shows a full-screen pager of images for the given URLs, starting at the given page. Tapping a
 * page closes the dialog through the adapter's click callback.
 */
package com.lormevo.jiuxiaovisa.mainview.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.adapter.DialogViewPagerAdapter;

import java.util.List;

public class ShowPicsDialog extends AlertDialog {
    private Context context;
    private List<String> imageUrls;
    /**
     * Index of the page shown first; it is applied after the adapter is set.
     */
    private int position;
    ViewPager viewPager;
    DialogViewPagerAdapter adapter;

    public ShowPicsDialog(@NonNull Context context, List<String> imageUrls, int position) {
        super(context);
        this.context = context;
        this.imageUrls = imageUrls;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();

    }

    public void init() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_showpics, null);
        viewPager = (ViewPager) contentView.findViewById(R.id.dialogViewPager);

        // The adapter receives the dialog's dismiss as its tap action, so a tap on any image
        // closes the viewer.
        adapter = new DialogViewPagerAdapter(context, imageUrls, new DialogViewPagerAdapter.MyOnClickListener() {
            @Override
            public void myOnClick() {
                dismiss();
            }
        });
        viewPager.setAdapter(adapter);
        // setCurrentItem has to follow setAdapter, because without an adapter the pager has no
        // pages to move to.
        viewPager.setCurrentItem(position);
        setContentView(contentView);

        //重新设置弹出框布局参数
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.white);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width and height are set to the full display size in pixels, so the white background
        // covers the whole screen.
        lp.width = metrics.widthPixels; // 设置宽度
        lp.height = metrics.heightPixels;
        dialogWindow.setAttributes(lp);
    }
}
