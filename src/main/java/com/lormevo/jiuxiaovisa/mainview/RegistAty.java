/*
 * Registers a user with a phone number, an SMS verification code and a password entered twice.
 * Getting a code takes two requests: getToken posts the phone number and pulls a Token from the
 * reply's data, then sendCode requests the SMS. Meanwhile a 60-second CountDownTimer locks the
 * code button. Registering runs checkData, which checks the fields in a fixed order and posts them
 * only if all pass. Every asynchronous result reaches the user through handler, keyed on arg1: 1
 * shows a toast and closes the screen, while 0 only shows a toast.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.mainview.dialog.MyStatementDialog;
import com.lormevo.jiuxiaovisa.tools.CheckDatavalidity;
import com.lormevo.jiuxiaovisa.tools.SPUtils;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistAty extends BaseAty implements View.OnClickListener{

    EditText etPhoneNumber,etValidateCode,etPwdone,etPwdtwo;
    Button btGetValidateCode,btRegist;
    ImageView ivEyes;
    TextView tvAgreement,tvPrivacy,tvLogin;

    /**
     * Tracks which transformation both password fields currently use; the eye icon toggles it.
     */
    boolean isPasswordCansee=false;

    /**
     * Created once in initView and reused for each code request; onDestroy cancels it and sets it
     * to null.
     */
    CountDownTimer downTimer;
    /**
     * When the extra is missing it defaults to 0; only the value 1 makes the login link simply
     * close this screen.
     */
    int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_aty);
        from=getIntent().getIntExtra("from",0);

        initView();

    }

    public void initView(){
        tvLogin= (TextView) findViewById(R.id.regist_tv_login);
        tvLogin.setOnClickListener(this);

        etPhoneNumber= (EditText) findViewById(R.id.regist_et_phonenum);
        etValidateCode= (EditText) findViewById(R.id.regist_et_getValidateCode);
        etPwdone= (EditText) findViewById(R.id.regist_et_getPassword1);
        etPwdtwo= (EditText) findViewById(R.id.regist_et_getPassword2);
        // Both password fields start masked, matching isPasswordCansee starting as false.
        etPwdone.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etPwdtwo.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ivEyes= (ImageView) findViewById(R.id.regist_iv_pwdeyes);
        ivEyes.setOnClickListener(this);

        btGetValidateCode= (Button) findViewById(R.id.regist_bt_getValidateCode);
        btGetValidateCode.setOnClickListener(this);
        tvAgreement= (TextView) findViewById(R.id.regist_tv_agreement);
        tvAgreement.setOnClickListener(this);
        tvPrivacy= (TextView) findViewById(R.id.regist_tv_privacy);
        tvPrivacy.setOnClickListener(this);
        btRegist= (Button) findViewById(R.id.regist_bt_regist);
        btRegist.setOnClickListener(this);
        //点击获取验证码
        downTimer=new CountDownTimer(60500,1000) {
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
                // The null check covers the case where onDestroy has already cleared the field.
                if(downTimer!=null)downTimer.cancel();
            }
        };

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.regist_bt_getValidateCode:
                String phonenum=etPhoneNumber.getText().toString();
                // Only emptiness and a length of 11 are checked, not the content. For example, a
                // 10-character number gets the toast and no request is sent.
                if (!TextUtils.isEmpty(phonenum) && phonenum.length()==11){
                    // The timer starts before getToken, so the button stays locked even if the
                    // token or SMS request later fails.
                    downTimer.start();
                    getToken(phonenum);
                }else{
                    Toast.makeText(this,"手机号格式错误！",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.regist_iv_pwdeyes:
                // One click switches both fields and the icon together, so the two fields never
                // differ in visibility.
                if (!isPasswordCansee){
                    etPwdone.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etPwdtwo.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivEyes.setImageResource(R.drawable.eye_on);
                    isPasswordCansee=true;
                }else{
                    etPwdone.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPwdtwo.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivEyes.setImageResource(R.drawable.eye_off);
                    isPasswordCansee=false;
                }
                break;
            case R.id.regist_tv_agreement:
                // The statement text comes from shared preferences under "userAgreement", falling
                // back to a fixed default.
                new MyStatementDialog(this,"签证用户协议", SPUtils.getStringdata("userAgreement","用户协议")).show();
                break;
            case R.id.regist_tv_login:
                if (from==1)finish();
                else {
                    Intent intent=new Intent(this,LoginAty.class);
                    startActivity(intent);
                    finish();
                }

                break;
            case R.id.regist_tv_privacy:
                new MyStatementDialog(this,"隐私条款",SPUtils.getStringdata("privacyClause","隐私条款")).show();
                break;
            case R.id.regist_bt_regist:
                String phone=etPhoneNumber.getText().toString();
                String validateCode=etValidateCode.getText().toString();
                String pwdone=etPwdone.getText().toString();
                String pwdtwo=etPwdtwo.getText().toString();
                // The return value of checkData is ignored here; its toasts are the only feedback
                // for invalid input.
                checkData(phone,validateCode,pwdone,pwdtwo);
                break;
        }
    }



    //判断数据有效性
    public boolean checkData(String phonenum,String validateCode,String pwdone,String pwdtwo){
        // Checks run in this order: phone, code, both passwords present, password format,
        // passwords match. The first failure shows its toast and returns false. For example, an
        // 11-character phone with code "12345" stops at the code-length check. A return of true
        // means only that the request was sent, not that registration succeeded.
        if (!TextUtils.isEmpty(phonenum) && phonenum.length()==11){
            if (!TextUtils.isEmpty(validateCode) && validateCode.length()==6){
                if (!TextUtils.isEmpty(pwdone) && !TextUtils.isEmpty(pwdtwo)){
                    // The password must pass CheckDatavalidity.isLetterDigit and be 8 to 16
                    // characters long, inclusive.
                    if (CheckDatavalidity.isLetterDigit(pwdone) && pwdone.length()>=8 && pwdone.length()<=16){
                        if (pwdone.equals(pwdtwo)){

                            //提交注册信息
                            Map<String,String> map=new HashMap<>();
                            map.put("phoneNumber",phonenum);
                            map.put("verifyNumber",validateCode);
                            // Both password copies are sent, even though they have already been
                            // compared locally.
                            map.put("longPasswordOne",pwdone);
                            map.put("longPasswordTwo",pwdtwo);
                            okHttpManager.postAsynBackString("https://api.visa-service.example/app/addUser/", map, new myDataCallbackListener() {
                                @Override
                                public void requestFailure(Request request, Exception e) {
                                    // A connection failure is reported with arg1 0, so handler
                                    // only shows a toast.
                                    Message message=new Message();
                                    message.arg1=0;
                                    message.obj="连接失败！\n"+e.getMessage();
                                    handler.sendMessage(message);

                                }
                                @Override
                                public void requestSuccess(String str) {
                                    JSONObject jsonObject=null;
                                    final Message message=new Message();
                                    int arg=0;
                                    String msg="";
                                    try {
                                         jsonObject=new JSONObject(str);
                                         // resultCode must be a JSON integer and msg a JSON
                                         // string; other types throw ClassCastException, which the
                                         // catch below does not cover.
                                         arg= (int) jsonObject.get("resultCode");
                                         msg= (String) jsonObject.get("msg");
                                         // The server's resultCode goes straight into arg1, and
                                         // handler acts on 1 and 0.
                                         message.arg1=arg;
                                         message.obj=msg;
                                         handler.sendMessage(message);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // A reply that is not valid JSON, or lacks one of the
                                        // keys, reports a generic failure instead of the server's
                                        // message.
                                        showFailure("注册失败，请稍后重试！");
                                    }
                                }
                            });

                            return true;
                        }else{
                            Toast.makeText(this,"两次密码输入不一致！",Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }else{
                        Toast.makeText(this,"密码格式不正确！",Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }else{
                    Toast.makeText(this,"密码不能为空！",Toast.LENGTH_SHORT).show();
                    return false;
                }
            }else{
                Toast.makeText(this,"验证码格式错误！",Toast.LENGTH_SHORT).show();
                return false;
            }
        }else{
            Toast.makeText(this,"手机号格式错误！",Toast.LENGTH_SHORT).show();
            return false;
        }

    }


    /**
     * Built on the activity's thread, so the toasts and finish run there; obj always holds the
     * text to show.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Code 1 means a successful registration and closes the screen. Code 0 covers the
            // failure paths built by showFailure and by the connection-failure callback.
            switch (msg.arg1){
                case 1:
                    String s1= (String) msg.obj;
                    Toast.makeText(RegistAty.this,s1,Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 0:
                    String s= (String) msg.obj;
                    Toast.makeText(RegistAty.this,s,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    //获取验证码方法
    public void sendCode(String phone,String token){
        // Second step of getting a code, called only from getToken with the Token it received.
        // code is fixed at "0".
        Map<String,String> map=new HashMap<>();
        map.put("phoneNumber",phone);
        map.put("token",token);
        map.put("code","0");
        okHttpManager.postAsynBackString("https://api.visa-service.example/app/sendVerifyNumber", map, new myDataCallbackListener() {
            @Override
            public void requestFailure(Request request, Exception e) {
                showFailure("连接失败！\n"+e.getMessage());
            }
            @Override
            public void requestSuccess(String str) {
                ResultEnity enity=JsonStrUtil.jsonStr2Object(str);
                // Only failures are reported; a successful send produces no message, and the
                // running countdown is the only sign.
                if (enity==null || enity.getResultCode()!=1){
                    showFailure("验证码发送失败！");
                }
            }
        });
    }

    /**
     * Wraps the text in an arg1 0 message, so any callback can post a toast-only failure through
     * handler.
     */
    private void showFailure(String text){
        Message message=new Message();
        message.arg1=0;
        message.obj=text;
        handler.sendMessage(message);
    }

    //获取token方法
    public void getToken(final String phoneNum){
        // First request of the code chain; the phone number is sent under the key "code".
        Map<String,String> map=new HashMap<>();
        map.put("code",phoneNum);
        okHttpManager.postAsynBackString("https://api.visa-service.example/app/sendToken", map, new myDataCallbackListener() {
            @Override
            public void requestFailure(Request request, Exception e) {
                showFailure("连接失败！\n"+e.getMessage());
            }

            @Override
            public void requestSuccess(String str) {
                ResultEnity enity=JsonStrUtil.jsonStr2Object(str);
                if (enity!=null && enity.getResultCode()==1){
                    // data is parsed as a JSON object, and its "Token" field is passed to
                    // sendCode, so sendCode runs only after a successful token reply.
                    String result= enity.getData();
                    try {
                        JSONObject jsonObject=new JSONObject(result);
                        String token=jsonObject.get("Token").toString();
                        sendCode(phoneNum,token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing Token or malformed data ends the chain here, with the same
                        // failure text as a rejected reply.
                        showFailure("验证码发送失败！");
                    }
                } else {
                    showFailure("验证码发送失败！");
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching the button after the activity is gone.
        if (downTimer!=null){
            downTimer.cancel();
            downTimer=null;
        }
    }
}
