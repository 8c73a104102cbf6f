/*
 * Shows a caller-supplied title and statement in a dialog closed by its OK button. Nothing is
 * fetched: the two strings given to the constructor are set once in init, which onCreate calls.
 */
package com.lormevo.jiuxiaovisa.mainview.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.R;

/**
 * Description: 常用声明的弹出窗
 */
public class MyStatementDialog extends AlertDialog {
    private Context mContext;
    private String title;
    private String statement;

    public MyStatementDialog(@NonNull Context context, String title, String statement){
        super(context);
        mContext=context;
        this.title=title;
        this.statement=statement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        init();
    }

    public void init(){
        // Shares its layout with the refusal-reason dialog, so that layout must keep the
        // dialog_title, dialog_message and dialog_ok ids.
        View view= LayoutInflater.from(mContext).inflate(R.layout.statement_dialog_layout,null);
        setContentView(view);
        TextView tv_title= (TextView) view.findViewById(R.id.dialog_title);
        TextView tv_statement=(TextView) view.findViewById(R.id.dialog_message);
        TextView tv_ok=(TextView) view.findViewById(R.id.dialog_ok);
        tv_title.setText(title);
        tv_statement.setText(statement);
        tv_ok.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // OK only closes the dialog. No result goes back to the caller.
                        dismiss();
                    }
                }
        );
        android.view.Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Width and height are shares of the screen. A 1080x1920 display gives a 1004 by 1536
        // pixel window after the int cast truncates.
        lp.width =(int)(dm.widthPixels * 0.93); // 宽度
        lp.height =(int)(dm.heightPixels * 0.80)  ; // 高度
        dialogWindow.setAttributes(lp);
    }
}
