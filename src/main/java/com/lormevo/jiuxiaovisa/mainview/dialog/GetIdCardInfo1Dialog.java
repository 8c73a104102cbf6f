/*
 * Lets the user check and edit identity-card fields before they are handed back to the caller. The
 * constructor keeps the caller's mapData. init, run from onCreate, fills five EditTexts from its
 * name, sex, birth, num and address entries. The confirm button builds a fresh map under different
 * keys (monicker, sex, birthdate, idNumber, aIdaddress) and passes it to BackListener. The birth
 * date enters the form as yyyyMMdd and leaves as yyyy-MM-dd.
 */
package com.lormevo.jiuxiaovisa.mainview.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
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
 * 描述：（身份证信息获取弹出窗口1）
 */

public class GetIdCardInfo1Dialog extends AlertDialog implements View.OnClickListener{
    Context context;
    EditText etName;
    EditText etSex;
    EditText etBirth;
    EditText etCardNum;
    EditText etAddress;
    Button btSure;
    Map<String,String> mapData;
    BackListener listener;
    public GetIdCardInfo1Dialog(@NonNull Context context
            , Map<String,String> mapData, BackListener listener) {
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
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_idcardinfo1,null);

        etName=(EditText)view.findViewById(R.id.idcardinfoName);
        etSex=(EditText)view.findViewById(R.id.idcardinfoSex);
        etBirth=(EditText)view.findViewById(R.id.idcardinfoBirth);
        etCardNum=(EditText)view.findViewById(R.id.idcardinfoCardNum);
        etAddress=(EditText)view.findViewById(R.id.idcardinfoAddress);
        btSure=(Button)view.findViewById(R.id.idcardinfoSure);
        btSure.setOnClickListener(this);

        etName.setText(mapData.get("name"));
        etSex.setText(mapData.get("sex"));
        // The birth entry is shown only when it is exactly eight characters, as in "19900101". Any
        // other length leaves the field blank.
        etBirth.setText(mapData.get("birth").length()==8?mapData.get("birth"):"");
        etCardNum.setText(mapData.get("num"));
        etAddress.setText(mapData.get("address"));

        setContentView(view);
        Window dialogWindow=getWindow();
        WindowManager.LayoutParams lp=dialogWindow.getAttributes();
        // The width is the full screen width in pixels, so on a 1080-pixel-wide display the dialog
        // is 1080 wide, and the height wraps the form.
        lp.width=context.getResources().getDisplayMetrics().widthPixels;
        lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // AlertDialog windows can carry FLAG_ALT_FOCUSABLE_IM, which keeps the soft keyboard from
        // serving EditTexts added through setContentView. Clearing it lets the user type into the
        // fields.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }


    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.idcardinfoSure){
            Map<String,String> map = new HashMap<>();
            map.put("monicker",etName.getText().toString());
            map.put("sex", etSex.getText().toString());
            String birthdate =etBirth.getText().toString();//出生日期 20160808
            StringBuilder builder = new StringBuilder("");
            // Reformats yyyyMMdd as yyyy-MM-dd, so "20160808" becomes "2016-08-08". A field
            // shorter than six characters yields an empty birthdate.
            if(!TextUtils.isEmpty(birthdate) && birthdate.length() >= 6) {
                // A field of exactly six characters leaves the day empty, so "199001" becomes
                // "1990-01-".
                builder.append(birthdate.substring(0, 4)).append("-")
                        .append(birthdate.substring(4, 6)).append("-")
                        .append(birthdate.substring(6));
            }
            map.put("birthdate",builder.toString());
            map.put("idNumber",etCardNum.getText().toString());
            map.put("aIdaddress",etAddress.getText().toString());
            // The listener receives the newly built map, never mapData itself, and the dialog
            // closes only after the callback returns.
            listener.BackData(map);
            this.dismiss();
        }
    }

    public interface  BackListener{
        void BackData(Map<String,String> map);
    }

}
