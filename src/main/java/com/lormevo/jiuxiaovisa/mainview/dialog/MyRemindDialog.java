/*
 * Reminder dialog whose layout is inflated in onCreate. The constructor only stores the context
 * and the text for that step, and the single OK view closes the dialog.
 */
package com.lormevo.jiuxiaovisa.mainview.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.R;

/**
 * Description: 提醒的弹出窗
 */
public class MyRemindDialog extends AlertDialog {
    /**
     * Shows the given message, or the built-in notice when it is empty, with one closing button.
     */
    private Context mContext;
    private String message;

    public MyRemindDialog(@NonNull Context context, String message) {
        super(context);
        mContext = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_remind, null);
        setContentView(view);
        TextView tv_message = (TextView) view.findViewById(R.id.dialog_remind_message);
        TextView tv_ok = (TextView) view.findViewById(R.id.dialog_remind_ok);
        // With null or empty text, the TextView keeps the text set in the layout, which is the
        // built-in notice.
        if (!TextUtils.isEmpty(message)) {
            tv_message.setText(message);
        }
        // Tapping OK only dismisses the dialog. Nothing is reported back to the code that showed
        // it.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
