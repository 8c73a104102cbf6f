/*
 * Lets the user review the validity period and issuing authority read from an identity card, then
 * returns them through BackListener. init, called from onCreate, joins mapData's start_date and
 * end_date with a hyphen into one field and shows issue in another. On confirm, the field is split
 * back into the same start_date and end_date keys. The window gets full screen width, wrapped
 * height and keyboard access in the same way as GetIdCardInfo1Dialog.
 */
package com.lormevo.jiuxiaovisa.mainview.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.lormevo.jiuxiaovisa.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：（身份证信息获取弹出窗口2）
 */

public class GetIdCardInfo2Dialog extends AlertDialog implements View.OnClickListener {
    Context context;
    EditText etValidity;
    EditText etIssue;
    Button btsure;
    Map<String,String> mapData;
    BackListener listener;
    public GetIdCardInfo2Dialog(@NonNull Context context
            , Map<String,String> mapData,BackListener listener) {
        super(context);
        this.context=context;
        this.mapData=mapData;
        this.listener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init(){
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_idcardinfo2,null);

        etValidity=(EditText)view.findViewById(R.id.idcardinfoValidityDate);
        etIssue=(EditText)view.findViewById(R.id.idcardinfoIssue);

        btsure=(Button)view.findViewById(R.id.idcardinfoSure);
        btsure.setOnClickListener(this);

        // With start_date "20160808" and end_date "20360808", the field shows "20160808-20360808".
        etValidity.setText(mapData.get("start_date")+"-"+mapData.get("end_date"));
        etIssue.setText(mapData.get("issue"));

        setContentView(view);
        Window dialogWindow=getWindow();
        WindowManager.LayoutParams lp=dialogWindow.getAttributes();
        lp.width=context.getResources().getDisplayMetrics().widthPixels;
        lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }


    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.idcardinfoSure){
            Map<String,String> map = new HashMap<>();
            String[] strings = new String[3];
            //有效期以"-"分隔起止日期
            String startDate = etValidity.getText().toString();
            if(startDate!=null){
                // Only the first two pieces are used. "20160808-20360808" gives those two dates.
                // An empty field splits to [""], so both keys get "". A date typed with its own
                // hyphens, such as "2016-08-08", puts "2016" and "08" into the two keys.
                strings=startDate.split("-");
            }
            map.put("start_date",strings.length>0?strings[0]:"");
            map.put("end_date",strings.length>1?strings[1]:"");
            map.put("issue", etIssue.getText().toString());
            listener.BackData(map);
            this.dismiss();
        }
    }


    public interface  BackListener{
        void BackData(Map<String,String> map);
    }
}
