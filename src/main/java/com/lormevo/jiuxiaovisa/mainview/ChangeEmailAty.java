/*
 * Lets the signed-in user change the email address on the profile. The field is prefilled from the
 * locally stored "userEmail", and the save button refuses an empty entry. changeEmail posts the
 * stored user id and the new address to the profile update endpoint. The network callback only
 * posts message code 1 or 2 to handler, which shows the toast and, on success, writes the
 * submitted address back to local storage before closing.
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

/**
 * 更改电子邮箱
 */
public class ChangeEmailAty extends BaseAty {

    EditText etEmail;
    Button btSave;

    /**
     * Last address submitted from the save button; handler reads it after the request returns, so
     * it must be set before changeEmail is called.
     */
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email_aty);

        initView();
    }

    public void initView() {
        rl_actionbar = findViewById(R.id.changeEmail_actionbar);
        initActionbar(1,  "电子邮箱", -1, this);

        etEmail = (EditText) findViewById(R.id.changeEmail_et_name);
        btSave = (Button) findViewById(R.id.changeEmail_bt_save);

        // The empty default leaves the field blank when no address has been stored yet.
        etEmail.setText(SPUtils.getStringdata("userEmail", ""));
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                email = etEmail.getText().toString();
                // Only emptiness is checked; any other text, whitespace included, is sent as
                // entered.
                if (TextUtils.isEmpty(email)) {
                    Toast.makeText(ChangeEmailAty.this, "邮箱不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }

                changeEmail(email);
            }
        });
    }

    /**
     * Created while the activity is constructed, so messages are handled on the main thread; what
     * 1 means the server accepted the change, and 2 means the request failed or was rejected.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The local copy is updated only on this path, so a failed request leaves the
                // stored address unchanged; the screen then closes.
                case 1:
                    //成功
                    Toast.makeText(ChangeEmailAty.this, "修改成功！", Toast.LENGTH_SHORT).show();

                    //保存邮箱
                    SPUtils.saveStringdata("userEmail", email);
                    finish();
                    break;
                case 2:
                    //更改失败
                    Toast.makeText(ChangeEmailAty.this, "修改失败！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    //修改邮箱
    public void changeEmail(String email) {
        Map<String, String> map = new HashMap<>();
        // A missing stored id is sent as "0".
        map.put("id", SPUtils.getStringdata("uId", "0"));
        map.put("email", email);

        okHttpManager.postAsynBackString("https://app.example/app/updateUserinfoById", map, new myDataCallbackListener() {
            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void requestSuccess(String result) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(result);

                // A null result means the body could not be parsed; it is reported the same way as
                // any result code other than 1.
                if(resultEnity != null && resultEnity.getResultCode()==1)
                    handler.sendEmptyMessage(1);
                else
                    handler.sendEmptyMessage(2);
            }
        });
    }
}
