/*
 * Dialog that shows one head picture, and tapping the picture closes it. The view is built in
 * onCreate, so the picture source stored by the constructor is read when the dialog is created,
 * not when it is constructed.
 */
package com.lormevo.jiuxiaovisa.mainview.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.base.MyConstant;

/**
 * Description: 查看大头像的弹出窗
 */
public class MyHeadViewDialog extends AlertDialog {
    /**
     * headImg is a full URL (QQ/WeChat logins) or a picture id; empty shows the logo.
     */
    private Context mContext;
    private String headImg;

    public MyHeadViewDialog(@NonNull Context context, String headImg) {
        super(context);
        mContext = context;
        this.headImg = headImg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_headview, null);
        setContentView(view);
        ImageView iv_head = (ImageView) view.findViewById(R.id.dialog_headview_img);
        // Both null and an empty string take this branch, so no network load is started.
        if (TextUtils.isEmpty(headImg)) {
            iv_head.setImageResource(R.drawable.logo);
        } else {
            // A value starting with "http" is used as it is. Anything else is appended to the
            // common picture base, so an id abc becomes COMM_PIC_URL followed by abc. The logo
            // shows until the load finishes.
            String url = headImg.startsWith("http") ? headImg : MyConstant.COMM_PIC_URL + headImg;
            Glide.with(mContext).load(url).placeholder(R.drawable.logo).into(iv_head);
        }
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
