/*
 * Changes the password after checking the old one: the phone field is prefilled from the stored
 * "userPhone", an eye icon toggles masking of all three password fields, and a link jumps to the
 * code-based reset screen. Submitting runs checkData, which validates the input locally and then
 * calls communication to post the phone number, the old password and both new entries. In the
 * callback, result code 1 sets isPass, and notification shows the server's message on the UI
 * thread and closes the screen once isPass is set.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.tools.CheckDatavalidity;
import com.lormevo.jiuxiaovisa.tools.SPUtils;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码，验证原密码
 */
public class ChangePwdByoldpwdAty extends BaseAty implements View.OnClickListener {

    ImageView iv_eyes;
    EditText et_phonenum;
    EditText et_oldpwd;
    EditText et_newpwd;
    EditText et_newpwdagain;
    TextView tv_forget;
    Button bt_submit;

    /**
     * True means the fields are masked, so the first eye click makes them readable.
     */
    boolean is_pwdcansee = true;//true:原来密码不可见
    /**
     * Written only by the network callback; notification reads it, and communication returns it.
     */
    boolean isPass = false; //密码验证结果；

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd_byoldpwd_aty);

        initView();
    }

    public void initView() {
        rl_actionbar = findViewById(R.id.changepwd2_actionbar);
        initActionbar(1,  "修改密码", -1, this);

        et_phonenum = (EditText) findViewById(R.id.changepwd2_et_phonenum);
        // When no phone is stored, the placeholder text fills the field and is what gets sent as
        // the phone number unless edited.
        String phonenum = SPUtils.getStringdata("userPhone", "当前用户未绑定手机号码");
        et_phonenum.setText(phonenum);

        et_oldpwd = (EditText) findViewById(R.id.changepwd2_et_oldpwd);
        et_newpwd = (EditText) findViewById(R.id.changepwd2_et_pwd);
        et_newpwdagain = (EditText) findViewById(R.id.changepwd2_et_pwdagain);
        tv_forget = (TextView) findViewById(R.id.changepwd2_tv_forget);
        tv_forget.setOnClickListener(this);

        iv_eyes = (ImageView) findViewById(R.id.changepwd2_iv_eyes);
        iv_eyes.setOnClickListener(this);
        bt_submit = (Button) findViewById(R.id.changepwd2_bt_submit);
        bt_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.changepwd2_iv_eyes: {
                //点击了眼睛
                if (is_pwdcansee) {
                    is_pwdcansee = false;
                    //可以看到密码
                    et_oldpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_newpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_newpwdagain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                    iv_eyes.setImageResource(R.drawable.eye_on);
                } else {
                    is_pwdcansee = true;
                    //不可以看到密码
                    et_oldpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_newpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_newpwdagain.setTransformationMethod(PasswordTransformationMethod.getInstance());

                    iv_eyes.setImageResource(R.drawable.eye_off);
                }

            }
            break;
            case R.id.changepwd2_bt_submit: {
                //点击了提交

                if (checkData(et_phonenum.getText().toString(),
                        et_oldpwd.getText().toString(),
                        et_newpwd.getText().toString(),
                        et_newpwdagain.getText().toString())) {
                    // Closes at once only when checkData returns true; otherwise closing is left
                    // to notification after a successful reply.
                    finish();
                }
            }
            break;
            case R.id.changepwd2_tv_forget: {
                //点击忘记密码
                Intent intent = new Intent();
                // Opens the reset-by-code screen and closes this one, so Back does not return
                // here.
                intent.setClass(ChangePwdByoldpwdAty.this, ChangePwdByIdentifyAty.class);
                startActivity(intent);
                finish();
            }
        }
    }

    public boolean checkData(String phoneNum, String oldPwd,
                             String pwd, String pwdAgain) {
        // Checks stop at the first failure, each with its own toast: any field empty, new entries
        // different, new length outside 8 to 16, then not letters and digits. For example,
        // "pass123" matches its confirmation but is rejected for length at 7 characters. The old
        // password and the phone number are not checked locally.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(pwdAgain) ||
                TextUtils.isEmpty(pwd)) {
            Toast.makeText(ChangePwdByoldpwdAty.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!pwd.equals(pwdAgain)) {
            Toast.makeText(ChangePwdByoldpwdAty.this, "两次密码输入不一致！", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (pwd.length() < 8 || pwd.length() > 16) {
            Toast.makeText(ChangePwdByoldpwdAty.this, "密码长度不规范！", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!CheckDatavalidity.isLetterDigit(pwd)) {
            Toast.makeText(ChangePwdByoldpwdAty.this, "密码需为字母数字的组合！", Toast.LENGTH_SHORT).show();
            return false;
        }

        return communication(phoneNum, oldPwd, pwd, pwdAgain);
    }

    public boolean communication(String phoneNum, String oldPwd,
                                 String pwd, String pwdAgain) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneNumber", phoneNum);
        map.put("oldPwd", oldPwd);
        map.put("newPwd1", pwd);
        map.put("newPwd2", pwdAgain);

        okHttpManager.postAsynBackString("https://app.example/app/updateUserPwd", map, new myDataCallbackListener() {
            @Override
            public void requestFailure(Request request, Exception e) {
                // A failed request shows a toast and leaves isPass unchanged, so the screen stays
                // open.
                notification("请求失败！");
                Log.e("ChangePwdByOldpwdAty", "请求失败！" + e);
            }

            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // resultCode must be a JSON integer and msg a string; a JSONException only
                    // prints the stack trace, so no toast appears.
                    int resultCode = (Integer)jsonObject.get("resultCode");
                    String msg = (String)jsonObject.get("msg");
                    // Only 1 sets isPass; any other code leaves it as it was and just shows the
                    // server's message.
                    if (resultCode == 1) {
                        isPass = true;
                    }

                    notification(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        return isPass;
    }

    public void notification(final String msg) {
        // runOnUiThread runs the toast and finish on the main thread, whichever thread the
        // callback uses.
        ChangePwdByoldpwdAty.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ChangePwdByoldpwdAty.this, msg, Toast.LENGTH_SHORT).show();
                // isPass is read when the runnable runs, so a reply with code 1 closes the screen
                // here.
                if (isPass) finish();
            }
        });
    }
}
