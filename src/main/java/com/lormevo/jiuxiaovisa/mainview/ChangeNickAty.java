/*
 * Lets the user change the nickname: the field starts with the locally stored "nickName", and
 * saving refuses an empty value. changeNickName posts the user id and the new name to the same
 * profile update endpoint used for email. Unlike the email screen, the local copy is written
 * inside the network callback as soon as the server answers with result code 1, and only then is
 * message 1 posted so handler can toast and close. Any failure posts 2 and keeps the screen open.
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
 * 更改昵称;
 */
public class ChangeNickAty extends BaseAty {

    EditText et_nickname;
    Button bt_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nick_aty);

        initView();
    }

    public void initView() {
        rl_actionbar = findViewById(R.id.changeNick_actionbar);
        initActionbar(1,  "昵称", -1, this);

        et_nickname = (EditText) findViewById(R.id.changeNick_et_name);
        // Blank when no nickname has been stored locally.
        et_nickname.setText(SPUtils.getStringdata("nickName", ""));
        bt_save = (Button) findViewById(R.id.changeNick_bt_save);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nickName = et_nickname.getText().toString();
                // Only emptiness is rejected; there is no length or character check before
                // sending.
                if (TextUtils.isEmpty(nickName)) {
                    Toast.makeText(ChangeNickAty.this, "昵称不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }

                //向服务器通信
                changeNickName(nickName);
            }
        });
    }

    /**
     * Built with the activity on the main thread, so the toasts and finish run there; case 1 needs
     * no saving because the callback already stored the name.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //成功
                    Toast.makeText(ChangeNickAty.this, "修改成功！", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 2:
                    //更改失败
                    Toast.makeText(ChangeNickAty.this, "修改失败！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    //修改昵称
    public void changeNickName(final String nickName) {
        Map<String, String> map = new HashMap<>();
        // Falls back to "0" when no user id is stored.
        map.put("id", SPUtils.getStringdata("uId", "0"));
        // The server field name is "nikeName".
        map.put("nikeName", nickName);

        okHttpManager.postAsynBackString("https://app.example/app/updateUserinfoById", map, new myDataCallbackListener() {
            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void requestSuccess(String result) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(result);

                // A null result means the body could not be parsed; it and any result code other
                // than 1 are reported as failure without touching local storage.
                if(resultEnity != null && resultEnity.getResultCode()==1) {
                    //保存昵称到本地
                    SPUtils.saveStringdata("nickName", nickName);
                    handler.sendEmptyMessage(1);
                } else
                    handler.sendEmptyMessage(2);
            }
        });
    }
}
