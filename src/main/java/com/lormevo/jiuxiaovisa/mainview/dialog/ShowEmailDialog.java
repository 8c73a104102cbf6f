/*
 * Asks for an email address, prefilled from stored preferences, and then asks the server to mail a
 * template for a given item and template type to it. On OK, a non-empty address leads to
 * listener.sending(), closing the dialog and an async request. The request's outcome later arrives
 * as finish() or failure(). Cancel only closes the dialog.
 */
package com.lormevo.jiuxiaovisa.mainview.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.tools.SPUtils;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ShowEmailDialog extends AlertDialog implements View.OnClickListener {
    Context context;
    dialogListener listener;
    EditText etEmail;
    Button btNo;
    Button btOk;
    /**
     * Sent unchanged as the giId request parameter.
     */
    String giId;
    /**
     * Sent unchanged as the templateType request parameter.
     */
    String type;

    /**
     * For each accepted OK tap, sending() comes first and then exactly one of finish() or
     * failure(). Both of the last two are called from the network callback after the dialog is
     * already gone.
     */
    public interface dialogListener {
        public void finish();

        public void sending();

        public void failure();
    }

    public ShowEmailDialog(@NonNull Context context, dialogListener listener, String giId, String type) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.giId = giId;
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_showemail, null);
        etEmail = (EditText) contentView.findViewById(R.id.showEmail_etname);
        // Prefills the stored "userEmail" value, which falls back to an empty field.
        etEmail.setText(SPUtils.getStringdata("userEmail", ""));
        btOk = (Button) contentView.findViewById(R.id.showEmail_btok);
        btOk.setOnClickListener(this);
        btNo = (Button) contentView.findViewById(R.id.showEmail_btno);
        btNo.setOnClickListener(this);
        setContentView(contentView);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        lp.width = metrics.widthPixels; // 设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditText, which an
        // AlertDialog window would otherwise stop.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.showEmail_btok:
                String email = etEmail.getText().toString();
                // The only check is for an empty field; any other text, whether or not it looks
                // like an address, is sent to the server.
                if (TextUtils.isEmpty(email)) {
                    Toast.makeText(context, "邮箱地址不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The order matters: the caller is told sending starts before the dialog closes,
                // and the request starts last. Any result is therefore handled by the listener,
                // not by this dialog.
                listener.sending();
                dismiss();
                sendEmail(email);
                break;
            case R.id.showEmail_btno:
                dismiss();
                break;
        }
    }

    //发送邮件
    public void sendEmail(String email) {
        Map<String, String> map = new HashMap<>();
        map.put("giId", giId);
        map.put("receiveEmail", email);
        map.put("templateType", type);
        okHttpManager.getAsynBackString("https://visa-app.example/goods/sendTestifyTemplate", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String response) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(response);
                // A response that fails to parse yields null and is reported as a failure, as is
                // any result code other than 1.
                if (resultEnity != null && resultEnity.getResultCode() == 1) {//发送成功
                    listener.finish();
                } else {
                    listener.failure();
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                listener.failure();
            }
        }, map);
    }

}
