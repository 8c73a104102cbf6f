/*
 * Resets the password of an account identified by phone number, without the old password.
 * Requesting a code validates the 11-character number, starts a button lockout and chains two
 * requests: getToken fetches a token for the number, and only if that succeeds does sendCode ask
 * the server to send a verification code. Submitting runs checkData, which calls SubmitData on
 * valid input to post the number, the code and both passwords. Every network outcome reaches the
 * UI as a Message on handler, with arg1 as the status and obj as the text to show.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.tools.CheckDatavalidity;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码，通过手机号验证等方式
 */
public class ChangePwdByIdentifyAty extends BaseAty implements View.OnClickListener {

    EditText etPhonenum;
    EditText etGetValidateCode;
    EditText etPwdOne;
    EditText etPwdTwo;
    ImageView ivPwdEyes;
    Button btGetValidateCode;
    Button btSubmit;

    /**
     * Created in initView and started on each code request; cancelled and cleared in onDestroy so
     * it cannot tick on a destroyed screen.
     */
    CountDownTimer downTimer;
    /**
     * Starts false, matching the masking applied to both fields in initView; the eye icon flips
     * it.
     */
    boolean isPasswordCansee = false;//密码是否需要显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd_by_identify_aty);

        initView();
    }

    public void initView() {
        etPhonenum = (EditText) findViewById(R.id.changepwd1_et_phonenum);
        etGetValidateCode = (EditText) findViewById(R.id.changepwd1_et_getValidateCode);
        etPwdOne = (EditText) findViewById(R.id.changepwd1_et_getPassword1);
        etPwdTwo = (EditText) findViewById(R.id.changepwd1_et_getPassword2);
        etPwdOne.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etPwdTwo.setTransformationMethod(PasswordTransformationMethod.getInstance());

        ivPwdEyes = (ImageView) findViewById(R.id.changepwd1_iv_eyes);
        ivPwdEyes.setOnClickListener(this);
        btGetValidateCode = (Button) findViewById(R.id.changepwd1_bt_getValidateCode);
        btGetValidateCode.setOnClickListener(this);
        btSubmit = (Button) findViewById(R.id.changepwd1_bt_next);
        btSubmit.setOnClickListener(this);

        //设置actionbar
        rl_actionbar = findViewById(R.id.changepwd1_actionbar);
        initActionbar(1,  "修改密码", -1, this);

        // With 60500 ms in total and 1000 ms ticks, the first tick at about 60500 ms shows 60
        // through integer division, and later ticks count down from there; the button stays
        // disabled until onFinish restores it.
        downTimer = new CountDownTimer(60500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btGetValidateCode.setEnabled(false);
                btGetValidateCode.setClickable(false);
                btGetValidateCode.setText(millisUntilFinished / 1000 + "秒后再试");
            }

            @Override
            public void onFinish() {
                btGetValidateCode.setText("重新获取");
                btGetValidateCode.setEnabled(true);
                btGetValidateCode.setClickable(true);
                if (downTimer != null) {
                    downTimer.cancel();
                }
            }
        };
    }

    /**
     * Dispatches on arg1, not what: 0 shows obj as an error, and 1 shows obj and closes.
     * SubmitData copies the server's resultCode into arg1, so any other code is received but shows
     * nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0:
                    //失败
                    Toast.makeText(ChangePwdByIdentifyAty.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    //成功
                    Toast.makeText(ChangePwdByIdentifyAty.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        String phoneNum;
        switch (view.getId()) {
            case R.id.changepwd1_bt_getValidateCode:

                phoneNum = etPhonenum.getText().toString();
                // Only the length is checked: exactly 11 characters, with no digit check, so a
                // 10-character entry is refused.
                if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
                    Toast.makeText(ChangePwdByIdentifyAty.this, "手机号格式错误！", Toast.LENGTH_SHORT).show();
                    break;
                }

                // The timer starts before the token request, so the button stays locked even if a
                // later request fails.
                downTimer.start();
                getToken(phoneNum);
                break;
            // checkData's return value is ignored here; invalid input has already been reported by
            // its own toast.
            case R.id.changepwd1_bt_next:
                //检验数据
                checkData(etPhonenum.getText().toString(),
                        etGetValidateCode.getText().toString(),
                        etPwdOne.getText().toString(),
                        etPwdTwo.getText().toString());
                break;
            // Toggles both password fields together between masked and readable and swaps the eye
            // icon to match the new state.
            case R.id.changepwd1_iv_eyes:
                //显示密码

                if (isPasswordCansee) {
                    etPwdOne.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPwdTwo.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivPwdEyes.setImageResource(R.drawable.eye_off);
                    isPasswordCansee = false;
                } else {
                    etPwdOne.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etPwdTwo.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivPwdEyes.setImageResource(R.drawable.eye_on);
                    isPasswordCansee = true;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops further onTick calls from touching the button after the activity is
        // gone.
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
    }

    //检验数据
    public boolean checkData(String phoneNum, String validateCode,
                             String password1, String password2) {
        // Checks run in this order and stop at the first failure, each with its own toast: phone
        // of 11 characters, code of exactly 6, both passwords present, password1 of letters and
        // digits with 8 to 16 characters, then password2 equal to password1. For example,
        // "abcd1234" confirmed as "abcd1235" passes the format check and is rejected only as a
        // mismatch. A true return means the request was sent, not that the reset succeeded.
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
            Toast.makeText(ChangePwdByIdentifyAty.this, "手机号格式错误！", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(validateCode) || validateCode.length() != 6) {
            Toast.makeText(ChangePwdByIdentifyAty.this, "验证码格式错误！", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(password1) || TextUtils.isEmpty(password2)) {
            Toast.makeText(ChangePwdByIdentifyAty.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        //在8至16位之间
        //由数字、字母组成
        if (CheckDatavalidity.isLetterDigit(password1)
                && password1.length() >= 8 && password1.length() <= 16) {

            if (!password1.equals(password2)) {
                Toast.makeText(ChangePwdByIdentifyAty.this, "两次密码输入不一致！", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(ChangePwdByIdentifyAty.this, "密码格式不正确！", Toast.LENGTH_SHORT).show();
            return false;
        }

        //提交数据到服务器
        SubmitData(phoneNum, validateCode, password1, password2);

        return true;
    }

    //向服务器提交数据
    public void SubmitData(String phoneNum, String validateCode,
                           String password1, String password2) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneNumber", phoneNum);
        map.put("code", validateCode);
        map.put("newPwd1", password1);
        map.put("newPwd2", password2);

        okHttpManager.postAsynBackString("https://app.example/app/updateUserPwdByCode", map, new myDataCallbackListener() {
            @Override
            public void requestFailure(Request request, Exception e) {
                Message msg = new Message();
                msg.arg1 = 0;
                msg.obj = "连接失败！\n" + e.getMessage();
                handler.sendMessage(msg);
            }

            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // resultCode must be a JSON integer and msg a string; a missing key throws
                    // JSONException, which ends in the parse-failure message.
                    int resultCode = (Integer)jsonObject.get("resultCode");
                    String msgText = (String)jsonObject.get("msg");

                    Message msg = new Message();
                    msg.obj = msgText;
                    // The server's code becomes arg1 directly, so 1 closes the screen and 0 shows
                    // msg as an error.
                    msg.arg1 = resultCode;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showFailure("数据解析失败！");
                }
            }
        });
    }

    /**
     * Shared failure path for every request here: arg1 0 makes handler show the text without
     * closing the screen.
     */
    private void showFailure(String text) {
        Message msg = new Message();
        msg.arg1 = 0;
        msg.obj = text;
        handler.sendMessage(msg);
    }

    /**
     * Second step of a code request, called only from getToken with the token it received; here
     * the "code" field carries the fixed value "2" rather than a verification code.
     */
    public void sendCode(String phoneNum, String token) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneNumber", phoneNum);
        map.put("token", token);
        map.put("code", "2");

        okHttpManager.postAsynBackString("https://app.example/app/sendVerifyNumber", map, new myDataCallbackListener() {
            @Override
            public void requestFailure(Request request, Exception e) {
                showFailure("连接失败！\n" + e.getMessage());
            }

            @Override
            public void requestSuccess(String result) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(result);
                // A successful send posts nothing; the user waits for the code while the button
                // counts down.
                if (resultEnity == null || resultEnity.getResultCode() != 1) {
                    showFailure("验证码发送失败！");
                }
            }
        });
    }

    public void getToken(final String phoneNum) {
        Map<String, String> map = new HashMap<>();
        // For this endpoint the phone number is sent under the key "code".
        map.put("code", phoneNum);

        okHttpManager.postAsynBackString("https://app.example/app/sendToken", map, new myDataCallbackListener() {
            @Override
            public void requestFailure(Request request, Exception e) {
                showFailure("连接失败！\n" + e.getMessage());
            }

            @Override
            public void requestSuccess(String result) {

                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(result);
                if (resultEnity == null || resultEnity.getResultCode() != 1) {
                    showFailure("验证码发送失败！");
                    return;
                }

                // data is itself a JSON string whose "Token" member is passed on to sendCode; a
                // missing member or unparsable data gives the same send-failure message.
                String tokenJson = resultEnity.getData();
                try {
                    JSONObject jsonObject = new JSONObject(tokenJson);
                    String token = jsonObject.get("Token").toString();
                    sendCode(phoneNum, token);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showFailure("验证码发送失败！");
                }
            }
        });
    }
}
