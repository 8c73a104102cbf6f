/*
 * Shows a full-width dialog at the bottom of the screen with the amount due and two tappable rows
 * for picking a payment method. The constructor only stores the context, listener and price text.
 * The views are inflated in init, which onCreate calls when the dialog is first shown. Each row
 * click reports a numeric code to PayTypeListener and then dismisses the dialog.
 */
package com.lormevo.jiuxiaovisa.mainview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.R;

/**
 * 描述：（选择支付类型 dialog）
 */

public class ChoosePayTypeDialog extends AlertDialog {

    LinearLayout ll_weixin,ll_zhifubao;
    Context context;
    PayTypeListener listener;
    String priceTitle;
    TextView tvPrice;
    public ChoosePayTypeDialog(Context context,PayTypeListener listener,String priceTitle) {
        super(context);
        this.context=context;
        this.listener=listener;
        this.priceTitle = priceTitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init(){

        View view= LayoutInflater.from(context).inflate(R.layout.dialog_choose_paytype,null);
        ll_weixin = (LinearLayout)view.findViewById(R.id.dialog_paytype_WX);
        ll_zhifubao = (LinearLayout)view.findViewById(R.id.dialog_paytype_ALI);
        tvPrice=(TextView)view.findViewById(R.id.dialog_paytype_tvprice);
        // priceTitle is appended as is, so "99.00" shows as "需支付   ￥99.00", and no number
        // formatting is done.
        tvPrice.setText("需支付   ￥"+priceTitle);

        setContentView(view);


        ll_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ll_weixin row reports code 2 and ll_zhifubao reports 1, matching the codes
                // listed on choosePayType.
                listener.choosePayType(2);
                ChoosePayTypeDialog.this.dismiss();
            }
        });

        ll_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.choosePayType(1);
                ChoosePayTypeDialog.this.dismiss();
            }
        });

        // The window is set up after setContentView: the width fills the screen, the height wraps
        // the content, and gravity pins the dialog to the bottom edge.
        Window dialogWindow = ChoosePayTypeDialog.this.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim_bottom); // 添加动画
        dialogWindow.setBackgroundDrawableResource(android.R.color.white);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);

    }

    public interface PayTypeListener{
        void choosePayType(int type);//1 支付宝 2 微信
    }
}
