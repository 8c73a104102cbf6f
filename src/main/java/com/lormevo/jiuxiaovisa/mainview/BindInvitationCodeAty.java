/*
 * Updates the signed-in user's phone number. onClick checks that the entry is non-empty and
 * exactly 11 characters; changePhoneNum then posts it with the stored user id, and the response
 * posts message 1 or 2 to the handler. On success the handler stores the new number under
 * "userPhone" and closes the screen. On failure it only shows a toast, so the user can edit the
 * number and retry.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.tools.SPUtils;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class BindInvitationCodeAty extends BaseAty implements View.OnClickListener {

    EditText etPhoneNum;
    Button btSave;
    /**
     * Set in onClick just before the request. On success the handler saves this field's current
     * value, not the argument passed to changePhoneNum.
     */
    String phoneNum;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://手机号修改成功
                    Toast.makeText(BindInvitationCodeAty.this, "修改成功！", Toast.LENGTH_SHORT).show();
                    // Saved before finish so the new number stays in preferences after this screen
                    // closes.
                    SPUtils.saveStringdata("userPhone", phoneNum);
                    finish();
                    break;
                case 2:
                    Toast.makeText(BindInvitationCodeAty.this, "修改失败！", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_invitation_code_aty);

        initView();
    }

    public void initView() {
        rl_actionbar = findViewById(R.id.bindInvitationCode_actionbar);
        initActionbar(1, "绑定手机号", -1, this);
        etPhoneNum = (EditText) findViewById(R.id.bindInvitationCode_et_phone);
        btSave = (Button) findViewById(R.id.bindInvitationCode_bt_save);
        btSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        phoneNum = etPhoneNum.getText().toString();
        if(TextUtils.isEmpty(phoneNum)){
            Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
        }else if(phoneNum.length() != 11){
            Toast.makeText(this, "手机号格式不正确！", Toast.LENGTH_SHORT).show();
        }else {
            changePhoneNum(phoneNum);
        }
    }

    public void changePhoneNum(String phoneNum) {
        Map<String, String> params = new HashMap<>();
        // Uses the stored user id, or "0" when none is saved.
        params.put("uId", SPUtils.getStringdata("uId", "0"));
        params.put("phoneNumber", phoneNum);
        okHttpManager.postAsynBackString("https://www.visaservice.example/app/bindingPhoneNumber", params, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String data) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(data);
                if (resultEnity != null && resultEnity.getResultCode() == 1) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        });
    }
}
