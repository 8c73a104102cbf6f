/*
 * Shows passport data for the user to check and edit, then returns it under different field names.
 * init, run from onCreate, fills six EditTexts from mapData (passport_no, type, issue_place,
 * issue_date, expiry_date, authority) and shows each date only when it is exactly eight
 * characters. On confirm, onClick copies the edited fields and converts both dates from yyyyMMdd
 * to yyyy-MM-dd. It adds name_cn and name from mapData unedited, passes the map to BackListener
 * and dismisses the dialog.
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
 * 描述：（护照信息获取弹出窗口）
 */

public class GetPassportInfoDialog extends AlertDialog implements View.OnClickListener{
    Context context;
    EditText etNum,etType,etIssuePlace,etIssueDate,etExpiryDate,etAuthority;
    Button btSure;
    BackListener listener;
    Map<String,String> mapData;
    public GetPassportInfoDialog(@NonNull Context context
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
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_passportinfo,null);

        etNum=(EditText)view.findViewById(R.id.passportinfoNum);
        etType=(EditText)view.findViewById(R.id.passportinfoType);
        etIssuePlace=(EditText)view.findViewById(R.id.passportinfoIssuePlace);
        etIssueDate=(EditText)view.findViewById(R.id.passportinfoIssueDate);
        etExpiryDate=(EditText)view.findViewById(R.id.passportinfoExpiryDate);
        etAuthority=(EditText)view.findViewById(R.id.passportinfoAuthority);

        btSure=(Button)view.findViewById(R.id.passportinfoBtSure);
        btSure.setOnClickListener(this);

        etNum.setText(mapData.get("passport_no"));
        etType.setText(mapData.get("type"));
        etIssuePlace.setText(mapData.get("issue_place"));
        // A date such as "20160808" is shown, and one of any other length is blanked.
        etIssueDate.setText(mapData.get("issue_date").length()==8?mapData.get("issue_date"):"");
        etExpiryDate.setText(mapData.get("expiry_date").length()==8?mapData.get("expiry_date"):"");
        etAuthority.setText(mapData.get("authority"));

        setContentView(view);
        Window dialogWindow=getWindow();
        WindowManager.LayoutParams lp=dialogWindow.getAttributes();
        lp.width=context.getResources().getDisplayMetrics().widthPixels;
        lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard serve these EditTexts, as in the
        // identity-card dialogs, and the window spans the full screen width.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.passportinfoBtSure){
            Map map = new HashMap<String,String>();
            // The two name entries have no EditText on this form, so they are forwarded from
            // mapData exactly as received.
            map.put("monicker", mapData.get("name_cn"));
            map.put("monickerEngLish", mapData.get("name"));
            map.put("passportNumber", etNum.getText().toString());
            map.put("passportType", etType.getText().toString());
            map.put("placeOfIssue", etIssuePlace.getText().toString());
            String issueDate =etIssueDate.getText().toString();//发证日期 20160808
            StringBuilder builder = new StringBuilder("");
            // An issue date of "20160808" becomes "2016-08-08". An empty field, or one under six
            // characters, yields an empty dateOfIssue, and exactly six characters such as "201608"
            // give "2016-08-".
            if(!TextUtils.isEmpty(issueDate) && issueDate.length() >= 6) {
                builder.append(issueDate.substring(0, 4)).append("-")
                        .append(issueDate.substring(4, 6)).append("-")
                        .append(issueDate.substring(6));
            }
            map.put("dateOfIssue", builder.toString());
            String expiryDate =etExpiryDate.getText().toString();//失效日期  20160808
            StringBuilder builder2 = new StringBuilder("");
            // The expiry date goes through the same conversion and is stored as passportValidity,
            // so "20260807" becomes "2026-08-07".
            if(!TextUtils.isEmpty(expiryDate) && expiryDate.length() >= 6) {
                builder2.append(expiryDate.substring(0, 4)).append("-")
                        .append(expiryDate.substring(4, 6)).append("-")
                        .append(expiryDate.substring(6));
            }
            map.put("passportValidity",builder2.toString());
            map.put("grantOrgan", etAuthority.getText().toString());
            // The listener gets a fresh map, and mapData itself is never written to here.
            listener.BackData(map);
            this.dismiss();
        }

    }

    public interface BackListener{
        void BackData(Map<String,String> map);
    }


}
