/*
 * Bottom sheet with two buttons that report a photo source choice to the listener as an integer
 * and then close the dialog.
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
import android.widget.Button;

import com.lormevo.jiuxiaovisa.R;

public class TakepicTypeDialog extends AlertDialog {
    Context context;
    Button bt_take;
    Button bt_select;
    TypeListener listener;
    /**
     * Receives 1 for the takepic_photograph button and 0 for the takepic_select button.
     */
    public interface TypeListener{
        public void chooseType(int type);
    }
    public TakepicTypeDialog(@NonNull Context context,TypeListener listener) {
        super(context);
        this.context = context;
        this.listener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        init();

    }
    public void init(){
        View contentView = LayoutInflater.from(context).inflate(R.layout.takepictype_layout, null);
        bt_take=(Button) contentView.findViewById(R.id.takepic_photograph);
        bt_select=(Button) contentView.findViewById(R.id.takepic_select);
        // The buttons are looked up on the inflated view, so they exist before setContentView and
        // can be wired after it.
        setContentView(contentView);

        bt_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is notified before dismiss, so it runs while the dialog is still
                // showing.
                listener.chooseType(1);
                dismiss();
            }
        });

        bt_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.chooseType(0);
                dismiss();
            }
        });

        //重新设置弹出框布局参数
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim_bottom); //设置窗口弹出动画
        dialogWindow.setBackgroundDrawableResource(android.R.color.white);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Fills the screen width, sizes the height to the two buttons, and anchors the sheet to
        // the bottom.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);//底部弹出
    }
}
