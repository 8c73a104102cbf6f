/*
 * Popup holding a vertical list of two text items. Each item closes the popup and starts its own
 * intent: one opens the question screen, the other opens the dialler with the service number
 * filled in. showAtBottom places the list under an anchor view.
 */
package com.lormevo.jiuxiaovisa.mainview.myview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.mainview.QuestionAty;

/**
 * Small help menu shown below the action bar's right icon: common questions and the service
 * phone.
 */
public class HelpPopupWindow extends PopupWindow {
    private Context context;

    public HelpPopupWindow(Context context) {
        super(context);
        this.context = context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        addItem(layout, "常见问题", new Intent(context, QuestionAty.class));
        addItem(layout, "客服电话", new Intent(Intent.ACTION_DIAL, Uri.parse("tel:010-5550100")));
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus, outside touches and a transparent background drawable together let a tap outside
        // the popup or the back key close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void addItem(LinearLayout layout, String text, final Intent intent) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.parseColor("#333333"));
        // Twelve dp converted to pixels. The horizontal padding is twice the vertical padding.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the intent starts, so the popup does not stay open over the
                // screen being left.
                dismiss();
                context.startActivity(intent);
            }
        });
        layout.addView(tv);
    }

    /**
     * 显示在锚点View下方
     */
    public void showAtBottom(View anchor) {
        // Placed with its top-left corner at the anchor's bottom-left corner, which is the default
        // offset for showAsDropDown.
        showAsDropDown(anchor);
    }
}
