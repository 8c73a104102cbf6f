/*
 * Bottom sheet offering one of two fixed option lists, picked by paytype. It lets the user tick
 * several options and returns them as one comma-separated string when the confirm button is
 * pressed. The adapter's select and cancel callbacks build up the backdatas string, and the
 * confirm handler trims it and passes it on.
 */
package com.lormevo.jiuxiaovisa.mainview.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.adapter.spainpaytypeAdapter;
import com.lormevo.jiuxiaovisa.mainview.myview.PagingListView;

import java.util.ArrayList;
import java.util.List;

public class SpainSelectPaytypeDialog extends AlertDialog {
    Context context;
    Backlistener backlistener;
    /**
     * 1 selects the first option list and 2 the second. Any other value leaves the list empty.
     */
    int paytype;
    private List<String> content1 = new ArrayList<>();
    private List<String> content2 = new ArrayList<>();
    /**
     * Each chosen option is stored with a trailing comma, in the order it was selected.
     */
    private String backdatas="";
    public SpainSelectPaytypeDialog(Context context, Backlistener backlistener,int paytype) {
        super(context);
        this.context = context;
        this.backlistener = backlistener;
        this.paytype=paytype;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init(){
        content1.add("现金");
        content1.add("旅行支票");
        content1.add("信用卡");
        content1.add("预缴住宿");
        content1.add("预缴交通");

        content2.add("现金");
        content2.add("提供住宿");
        content2.add("支付旅程期间所有开支");
        content2.add("预缴交通");
        content2.add("其他");

        View contentView = LayoutInflater.from(context).inflate(R.layout.spainselectpaytype_layout, null);
        PagingListView listView=(PagingListView)contentView.findViewById(R.id.dialog_paytype);
        List<String> datas=new ArrayList<>();
        // The two checks are separate ifs, but since paytype holds one value at most one of them
        // adds items.
        if (paytype==1){
            datas.addAll(content1);
        }
        if (paytype==2){
            datas.addAll(content2);
        }
        spainpaytypeAdapter adapter=new spainpaytypeAdapter(context, datas, new spainpaytypeAdapter.SelectListener() {
            @Override
            public void selectItem(int position) {
                // Appends the option plus a comma. For example, selecting A and then B gives
                // "A,B,".
                backdatas=backdatas+datas.get(position)+",";
            }

            @Override
            public void cancelItem(int position) {
                String text=datas.get(position);
                // Removes the option together with its comma. With "A,B,", cancelling A leaves
                // "B,".
                backdatas=backdatas.replace(text+",","");
            }
        });
        listView.setAdapter(adapter);

        Button btsure=(Button)contentView.findViewById(R.id.dialog_surepaytype);
        btsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the final comma, so "A,B," is returned as "A,B", and no selection is
                // returned as an empty string. The listener is called before dismiss.
                backlistener.backDatas(TextUtils.isEmpty(backdatas)?"":backdatas.substring(0,backdatas.length()-1));
                dismiss();
            }
        });

        setContentView(contentView);

        //重新设置弹出框布局参数
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim_bottom); //设置窗口弹出动画
        dialogWindow.setBackgroundDrawableResource(android.R.color.white);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        lp.width = metrics.widthPixels; // 设置宽度
        // Full width and 60% of the screen height, anchored to the bottom.
        lp.height = (int) (0.6 * metrics.heightPixels);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);//底部弹出
    }

    public interface Backlistener{
        public void backDatas(String datas);
    }
}
