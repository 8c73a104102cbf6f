/*
 * Bottom sheet with three tappable rows, each passing a fixed integer share type to the listener
 * and then closing the dialog. initView, called from onCreate, inflates the layout, wires the rows
 * and then resizes the window.
 */
package com.lormevo.jiuxiaovisa.mainview.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lormevo.jiuxiaovisa.R;

public class ShareTypeDialog extends AlertDialog {
    Context context;
    TypeListener typeListener;
    LinearLayout llWXHY;
    LinearLayout llWXPYQ;
    LinearLayout llQQHY;

    /**
     * Receives 1 for the dialog_sharetype_WXHY row, 2 for dialog_sharetype_WXPYQ and 3 for
     * dialog_sharetype_QQHY.
     */
    public interface TypeListener{
        public void chooseType(int type);
    }

    public ShareTypeDialog(@NonNull Context context, TypeListener typeListener) {
        super(context);
        this.context = context;
        this.typeListener = typeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_choose_sharetype, null);
        llWXHY = (LinearLayout) contentView.findViewById(R.id.dialog_sharetype_WXHY);
        llQQHY = (LinearLayout) contentView.findViewById(R.id.dialog_sharetype_QQHY);
        llWXPYQ = (LinearLayout) contentView.findViewById(R.id.dialog_sharetype_WXPYQ);
        setContentView(contentView);

        llWXHY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called before dismiss, so the chosen type reaches the caller
                // even though the dialog closes straight away.
                typeListener.chooseType(1);
                dismiss();
            }
        });

        llQQHY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typeListener.chooseType(3);
                dismiss();
            }
        });

        llWXPYQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typeListener.chooseType(2);
                dismiss();
            }
        });
        //重新设置弹出框布局参数
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim_bottom); //设置窗口弹出动画
        dialogWindow.setBackgroundDrawableResource(android.R.color.white);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // MATCH_PARENT fills the screen width, while WRAP_CONTENT keeps the height to the three
        // rows.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);//底部弹出
    }
}
