/*
 * Registration screen that takes a phone number, a password typed twice and a six-character
 * verification code, then posts them to the server to create an account. Tapping the code link
 * validates the phone number, starts a 60-second countdown that locks the link, and asks the
 * server to send a code. The register button stays disabled until the agreement box is checked.
 * Register input passes through checkData, whose network callback reports through the handler,
 * which shows the outcome and leaves according to the "from" extra read in onCreate.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.mainview.dialog.MyStatementDialog;
import com.lormevo.jiuxiaovisa.tools.CheckDatavalidity;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistAty1 extends BaseAty implements View.OnClickListener{

    EditText et_phonenum;
    EditText et_pwd;
    EditText et_pwdagain;
    EditText et_identify;
    ImageView iv_eyes;
    Button bt_regist;
    TextView tv_getidentify;
    TextView tv_agreement;
    CheckBox cb_agree;
    /**
     * True while the password fields are masked; each eye tap flips it along with both fields'
     * display.
     */
    boolean is_pwd_cansee=true;
    CountDownTimer downTimer;
    /**
     * Read once in onCreate with default 0, so a caller that sends no extra gets the login-screen
     * route.
     */
    int from;    //来源页面标记：1 注册成功后直接关闭，0 注册成功后跳转登录页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_aty1);
        from=getIntent().getIntExtra("from",0);
        initView();
    }

    public void initView(){
        et_phonenum=findViewById(R.id.regist_et_phonenum);
        et_pwd=findViewById(R.id.regist_et_password);
        et_pwdagain=findViewById(R.id.regist_et_pwdagain);
        et_identify=findViewById(R.id.regist_et_identify);
        iv_eyes=findViewById(R.id.regist_iv_eyes);
        iv_eyes.setOnClickListener(this);
        bt_regist=findViewById(R.id.regist_bt_regist);
        // Starts disabled so registration cannot be sent before the agreement checkbox is ticked;
        // the checkbox listener below then mirrors its checked state onto the button.
        bt_regist.setEnabled(false);
        bt_regist.setOnClickListener(this);
        cb_agree=findViewById(R.id.regist_cb_isagree);
        cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                bt_regist.setEnabled(b);
            }
        });
        tv_getidentify=findViewById(R.id.regist_tv_getidentify);
        tv_getidentify.setOnClickListener(this);
        tv_agreement=findViewById(R.id.regist_tv_useragreement);
        tv_agreement.setOnClickListener(this);
        // The extra 500 ms makes the first tick read 60 rather than 59: 60500/1000 = 60 by integer
        // division, so the label counts 60s, 59s, … before onFinish restores the resend text.
        downTimer=new CountDownTimer(60500,1000) {
            @Override
            public void onTick(long l) {
                // Disabling on every tick keeps the link locked for the whole countdown, so
                // repeated taps cannot request more codes.
                tv_getidentify.setEnabled(false);
                tv_getidentify.setClickable(false);
                tv_getidentify.setText(l/1000+"s");
                tv_getidentify.setTextSize(16);
                tv_getidentify.setTextColor(Color.parseColor("#a6a6a6"));
            }

            @Override
            public void onFinish() {
                tv_getidentify.setText("重新发送");
                tv_getidentify.setTextSize(12);
                tv_getidentify.setTextColor(Color.parseColor("#fc430a"));
                tv_getidentify.setEnabled(true);
                tv_getidentify.setClickable(true);
                if(downTimer!=null){
                    downTimer.cancel();
                }
            }
        };
    }

    /**
     * Turns the server result into UI on the thread that created the handler: arg1 carries the
     * server's resultCode and obj its message. Only codes 0 and 1 are handled, so any other code
     * shows nothing.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1){
                case 0:     //失败
                    Toast.makeText(RegistAty1.this, (String) msg.obj,Toast.LENGTH_SHORT).show();
                    break;
                case 1:     //成功
                    Toast.makeText(RegistAty1.this,"注册成功！",Toast.LENGTH_SHORT).show();
                    // from == 1 just closes this screen, returning to the caller; from == 0 opens
                    // the login screen first. Any other value leaves the user here after the
                    // toast.
                    if(from==1){
                        finish();
                    }else if(from==0){
                        startActivity(new Intent(RegistAty1.this,LoginAty.class));
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.regist_tv_useragreement:  //用户协议
                new MyStatementDialog(this,"签证用户协议","此部分显示协议条款").show();
                break;
            case R.id.regist_iv_eyes:   //是否可见密码
                if(is_pwd_cansee){
                    //密码可见
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_pwdagain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_eyes.setImageResource(R.drawable.eye_on);
                    is_pwd_cansee=false;
                }else{
                    //密码不可见
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_pwdagain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_eyes.setImageResource(R.drawable.eye_off);
                    is_pwd_cansee=true;
                }
                break;
            case R.id.regist_tv_getidentify:    //获取验证码
                String phoneNum=et_phonenum.getText().toString();
                // Same phone rule as checkData: non-empty, exactly 11 characters, and accepted by
                // CheckDatavalidity.isNumber. An invalid number returns before the countdown
                // starts.
                if(TextUtils.isEmpty(phoneNum)||!(phoneNum.length()==11)||!CheckDatavalidity.isNumber(phoneNum)){
                    Toast.makeText(this,"手机号格式错误！",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The countdown starts before the request and does not depend on its outcome; both
                // callbacks below ignore the response.
                downTimer.start();
                Map<String,String> params=new HashMap<>();
                params.put("phoneNumber",phoneNum);
                // The string "0" is sent as the code parameter of this request.
                params.put("code","0");
                okHttpManager.postAsynBackString("https://www.visa-app.example/app/sendVerifyNumber/", params, new myDataCallbackListener() {
                    @Override
                    public void requestSuccess(String resultxml) {

                    }

                    @Override
                    public void requestFailure(Request request, Exception e) {

                    }
                });
                break;
            case R.id.regist_bt_regist:     //注册
                String phonenum=et_phonenum.getText().toString();
                String pwd=et_pwd.getText().toString();
                String pwdagain=et_pwdagain.getText().toString();
                String identify=et_identify.getText().toString();
                // Register-button path; checkData does both the validation and the sending.
                checkData(phonenum,pwd,pwdagain,identify);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick calls from writing to this activity's views after it is
        // destroyed.
        if(downTimer!=null){
            downTimer.cancel();
            downTimer=null;
        }
    }

    /**
     * Checks the input in a fixed order and shows the toast for the first rule broken: phone
     * format, both passwords filled, code exactly 6 characters, passwords equal, length 8–16, then
     * CheckDatavalidity.isLetterDigit. For example "abc1234" fails the length rule even when both
     * fields match. Returns true once the request is sent, not once registration succeeds; the
     * result arrives later through the handler.
     */
    public boolean checkData(String mobile,String password1,String password2,String identify){

        if(TextUtils.isEmpty(mobile)||!(mobile.length()==11)||!CheckDatavalidity.isNumber(mobile)){
            Toast.makeText(RegistAty1.this,"手机号格式错误！",Toast.LENGTH_SHORT).show();
            return false;
        }
        if(TextUtils.isEmpty(password1)||TextUtils.isEmpty(password2)){
            Toast.makeText(RegistAty1.this,"密码不能为空！",Toast.LENGTH_SHORT).show();
            return false;
        }
        if(TextUtils.isEmpty(identify)||!(identify.length()==6)){
            Toast.makeText(RegistAty1.this,"验证码格式错误！",Toast.LENGTH_SHORT).show();
            return false;
        }
        if(!password1.equals(password2)){
            Toast.makeText(RegistAty1.this,"两次密码输入不一致！",Toast.LENGTH_SHORT).show();
            return false;
        }
        if(password1.length()<8||password1.length()>16){
            Toast.makeText(RegistAty1.this,"密码长度不规范！",Toast.LENGTH_SHORT).show();
            return false;
        }
        if(!CheckDatavalidity.isLetterDigit(password1)){
            Toast.makeText(RegistAty1.this,"密码需为字母数字的组合！",Toast.LENGTH_SHORT).show();
            return false;
        }
        Map<String,String> params=new HashMap<>();
        params.put("phoneNumber",mobile);
        params.put("longPasswordOne",password1);
        params.put("longPasswordTwo",password2);
        params.put("verifyNumber",identify);
        // Both password copies are sent, even though equality was already checked here.
        okHttpManager.postAsynBackString("https://www.visa-app.example/app/addUser/",params, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String resultxml) {
                try{
                    JSONObject object=new JSONObject(resultxml);
                    // resultCode becomes the handler's arg1, so the server's 1 and 0 choose the
                    // success and failure branches.
                    int resultCode= (int) object.get("resultCode");
                    String msg=(String) object.get("msg");
                    Message message=new Message();
                    message.obj=msg;
                    message.arg1=resultCode;
                    handler.sendMessage(message);
                }catch (JSONException e){
                    e.printStackTrace();
                    Message message=new Message();
                    message.obj="注册失败，请稍后重试！";
                    message.arg1=0;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                // A network failure also routes through the handler with code 0, keeping all UI
                // changes on the handler's thread.
                Message message=new Message();
                message.obj="网络异常，注册失败！";
                message.arg1=0;
                handler.sendMessage(message);
            }
        });
        return true;
    }

}
