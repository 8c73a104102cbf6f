/*
 * Lets the user type a new applicant name and registers it with the server for the current user.
 * The OK click rejects an empty name and asks for confirmation when the name matches one of the
 * names passed in. It then calls addApplicant, which sends the request and reports the outcome
 * through MyDialogListener. The dialog is dismissed as soon as the request starts, so the listener
 * is called after it has closed, with a new ApplicantEnity on success or null on any failure.
 */
package com.lormevo.jiuxiaovisa.mainview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.ApplicantEnity;
import com.lormevo.jiuxiaovisa.tools.SPUtils;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 承载添加申请人的dialog
 * 和服务器进行交互
 */

public class NewApplicantDialog extends AlertDialog implements View.OnClickListener{
    Context context;
    /**
     * Existing applicant names, used only for the duplicate check. The array must not be null when
     * OK is clicked.
     */
    String[] namestrs;
    EditText et_name;
    MyDialogListener listener;

    public NewApplicantDialog(Context context, String[] names,MyDialogListener listener) {
        super(context);
        this.context=context;
        namestrs=names;
        this.listener=listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        init();
    }

    public void init(){
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_newapplicant,null);
        et_name=(EditText) view.findViewById(R.id.newapplicant_etname);
        Button btok=(Button) view.findViewById(R.id.newapplicant_btok);
        Button btno=(Button) view.findViewById(R.id.newapplicant_btno);
        btok.setOnClickListener(this);
        btno.setOnClickListener(this);
        setContentView(view);
        android.view.Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Full screen width with the height fitting the content, unlike the percentage-sized
        // dialogs.
        lp.width =dm.widthPixels; // 宽度
        lp.height =WindowManager.LayoutParams.WRAP_CONTENT  ; // 高度
        dialogWindow.setAttributes(lp);
        // Clearing this flag lets the soft keyboard come up for the name field.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.newapplicant_btok:
                String name=et_name.getText().toString();
                // Only empty text is rejected. A name made of spaces passes, because
                // TextUtils.isEmpty checks length only.
                if(TextUtils.isEmpty(name)){
                    Toast.makeText(context,"申请人姓名不能为空！",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Matching is exact and case-sensitive. The first match ends the loop and hands
                // the choice to a confirmation dialog, so nothing is added until the user answers.
                for(int i=0;i<namestrs.length;i++){
                    if(name.equals(namestrs[i])){
                        new AlertDialog.Builder(context).setMessage("列表中有相同的申请人，确认添加？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Confirming adds the duplicate name and closes the input
                                        // dialog. Cancelling closes it without adding.
                                        addApplicant(name);
                                        dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dismiss();
                                    }
                                })
                                .show();
                        return;
                    }
                }
                // With no match the request is sent and the dialog closed at once, without waiting
                // for the reply.
                addApplicant(name);
                dismiss();
                dismiss();
                break;
            case R.id.newapplicant_btno:
                // Cancel closes the dialog without calling the listener at all.
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 向服务器发送指令，添加成功将返回的ApplicantEnity对象通过借口回传给父函数
     * @param name
     */
    public void addApplicant(String name){
        Map<String,String> params=new HashMap<>();
        params.put("applicantName",name);
        // userId is read from stored preferences under "uId", with "0" as the fallback passed to
        // SPUtils.
        params.put("userId", SPUtils.getStringdata("uId","0"));
        okHttpManager.getAsynBackString("https://www.visaservice.example/app/addApplicantName",new myDataCallbackListener() {
            @Override
            public void requestSuccess(String s) {
                try {
                    // This reply is read directly rather than through JsonStrUtil. "resultCode"
                    // must be 1, and "data" must be a JSON object holding an integer
                    // "ApplicantId".
                    JSONObject json=new JSONObject(s);
                    int resultCode=(Integer)json.get("resultCode");
                    if(resultCode==1){
                        JSONObject json2=new JSONObject(json.get("data").toString());
                        int applicantId=(Integer)json2.get("ApplicantId");
                        ApplicantEnity applicantEnity=new ApplicantEnity(
                                applicantId,
                                name,
                                1,
                                null,
                                false);
                        // The new entity carries the id from the server and the name the user
                        // typed.
                        listener.addApplicant(applicantEnity);
                    }else{
                        // null tells the listener the add failed, whether from a result code other
                        // than 1, a parse error or a transport failure.
                        listener.addApplicant(null);
                    }
                } catch (JSONException e) {
                    listener.addApplicant(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                listener.addApplicant(null);
            }
        },params);

    }

    /**
     * Receives the added applicant, or null when it could not be added.
     */
    public interface MyDialogListener{
        void addApplicant(ApplicantEnity applicant);
    }
}
