package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lormevo.jiuxiaovisa.MainActivity;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.mainview.dialog.MyStatementDialog;
import com.lormevo.jiuxiaovisa.tools.CheckDatavalidity;
import com.lormevo.jiuxiaovisa.tools.SPUtils;
import com.lormevo.jiuxiaovisa.tools.WXAPIUtils;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面可供选择：验证码登录与密码登录
 */
public class LoginAty extends BaseAty implements View.OnClickListener{
    /**************以下是组件定义*********************************/
    TextView tvLoginTitle;
    EditText etPhoneNumber;//手机号输入框
    EditText etValidateCode;//验证码输入框
    EditText etPassword;//密码输入框
    Button btLogin;//登录按钮
    Button btGetValidateCode;//获取验证码按钮
    ImageView ivEyes;//眼睛键，用于切换密码输入框内容的可见性
    TextView tvForgetPwd,tvRegist;//忘记密码、快速注册
    TextView tvAgreement, tvPrivacy,tvTips;//用户协议、隐私条款、登录进度提示
    TextView tvChooseType;//切换登录类型（验证码、密码）
    LinearLayout llGetValidateCode;//输入验证码布局(验证码登录时显示的布局)
    LinearLayout llForgetPwd,llShowTips;//忘记密码、短信验证码提示
    RelativeLayout rlGetPassword;//输入密码布局(密码登录时显示的布局)
    LinearLayout llotherlogintype;//包裹其它登录方式（微信、qq等）
    LinearLayout llotherloginpic;//包裹其它登录图标
    View waitView;//自定义等待界面(登录进度提示)

    CountDownTimer downTimer;//发送验证码倒计时60s
    ImageView ivWXlogin, ivQQlogin;//微信或qq授权登录

    /*********以下是变量定义****************/
    Intent intent;
    int from=0;//记录上一个页面的来源
    boolean isValidateCodeLogin = true;//标记登录类型
    /***********以下是消息处理************/
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Every message hides the wait view first, including codes not listed below.
            waitView.setVisibility(View.GONE);
            switch (msg.what){
                case 1://登录成功
                    Toast.makeText(LoginAty.this, "登录成功！", Toast.LENGTH_SHORT).show();
                    //保存登录信息
                    SPUtils.saveBooleandata("isLogin", true);
                    //登录成功后，把pushSign设置成别名
                    int alias = Integer.parseInt(SPUtils.getStringdata("pushSign", "0000000000").substring(0, 8));//取前8位
                    Log.e("dev-pushsign",SPUtils.getStringdata("pushSign","什么都没有"));
                    JPushInterface.setAlias(LoginAty.this.getApplicationContext(), alias,SPUtils.getStringdata("pushSign",null));
                    //其余界面之间的跳转——回传或跳转主界面
                    if(from==0){
                        // A fresh Intent is used here. The field intent is kept for the from == 1
                        // path.
                        Intent intent = new Intent();
                        intent.setClass(LoginAty.this,MainActivity.class);
                        startActivity(intent);
                    }else if(from==1){
                        // This uses the field intent, the one that started this activity, not a
                        // new Intent. onNewIntent never reassigns it, so the caller receives its
                        // own intent back with loginSucess set, under result code 1.
                        intent.putExtra("loginSucess", true);
                        setResult(1, intent);
                    }
                    // The activity finishes on success for every value of from. A value other than
                    // 0 or 1 just closes the page.
                    finish();
                    break;
                // Failure clears both secret fields and resets isLogin to false. The phone number
                // is kept.
                case 0://登录失败，提示原因
                    Toast.makeText(LoginAty.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    SPUtils.saveBooleandata("isLogin", false);
                    etPassword.setText("");//登录信息错误时，清空错误内容，便于下次输入
                    etValidateCode.setText("");
                    break;
                // Code 2 only comes from QQLogin. It shows a toast but leaves isLogin and the
                // input fields unchanged.
                case 2://QQ授权接口调用失败
                    Toast.makeText(LoginAty.this, "qq登录失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 3://验证码发送失败
                    Toast.makeText(LoginAty.this, "验证码发送失败！", Toast.LENGTH_SHORT).show();
                    break;
                // A login request that never reached the server leaves the fields as typed.
                case 4://网络异常
                    Toast.makeText(LoginAty.this, "网络异常，登录失败！", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

    /***********密码框显示与隐藏标志，验证码登录和密码登录的切换标志********************/
    boolean isPassword = false;//true:密码登录  false:短信登录
    /**
     * This only tracks the eye toggle. It is independent of which login mode is shown.
     */
    boolean isPasswordCansee = false;//true:显示  false:隐藏

    /***********QQ授权登录回调***************/
    //--------------------qq登录-------------------------
    // 将onComplete(Object o)中的object强转成json对象，得到openid，access_token这些数据
    // 设置到tencent实例后，通过qqToken构造UserInfo，获取用户信息并提交到自己的服务器
    private IUiListener iUiListener = new IUiListener() {
        //成功的回调
        @Override
        public void onComplete(Object o) {
            Log.e("qq登录回调成功！","success");
            JSONObject jsonObject = (JSONObject) o;

            //保存access token,openid
            final String openId = jsonObject.optString("openid");
            final String token = jsonObject.optString("access_token");
            // expires_time is what gets sent to this app's server. The Tencent SDK below receives
            // expires_in.
            final String expiresTime = jsonObject.optString("expires_time");//token过期时间

            //收到登录态票据后(授权成功），设置access token，openID到SDK中
            Tencent tencent = WXAPIUtils.regToQq(LoginAty.this);//工具类regToQq获得tencent实例
            QQToken qqToken = tencent.getQQToken();
            // openid and access_token must be set on the Tencent instance before UserInfo fetches
            // the profile, so the request is made for this user.
            tencent.setOpenId(jsonObject.optString("openid"));
            tencent.setAccessToken(jsonObject.optString("access_token"), jsonObject.optString("expires_in"));

            //获取登录用户信息
            UserInfo userInfo = new UserInfo(LoginAty.this, qqToken);
            IUiListener uiListener = new IUiListener() {
                //成功的回调
                @Override
                public void onComplete(Object o) {
                    JSONObject result = (JSONObject) o;
                    final String username = result.optString("nickname");
                    // figureurl_qq_2 is the QQ profile picture URL that is sent as headImg.
                    final String headImg = result.optString("figureurl_qq_2");

                    //构建qq登录接口需要的参数字典
                    Map<String,String> infoMap = new HashMap<>();
                    infoMap.put("openId",openId);
                    infoMap.put("nikeName",username);
                    infoMap.put("headImg",headImg);
                    infoMap.put("accessToken",token);
                    infoMap.put("expiresTime",expiresTime);

                    //向自己的服务器发送请求
                    QQLogin(infoMap);
                }

                //失败的回调
                @Override
                public void onError(UiError uiError) { }

                //取消的回调
                @Override
                public void onCancel() { }
            };
            userInfo.getUserInfo(uiListener);
        }

        //失败的回调
        @Override
        public void onError(UiError uiError) {
            Toast.makeText(LoginAty.this, "授权失败！", Toast.LENGTH_SHORT).show();
        }

        //取消的回调
        @Override
        public void onCancel() {
            Toast.makeText(LoginAty.this, "取消登录！", Toast.LENGTH_SHORT).show();
        }
    };


    /*********************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_aty);
        intent = getIntent();
        // When no "from" extra is given, from defaults to 1, so login returns a result to the
        // caller. Only an explicit 0 makes a successful login open MainActivity instead.
        from = intent.getIntExtra("from", 1);
        initView();
    }


    /*************************************************************************/
    //微信授权登录返回后执行onNewIntent(Intent intent)，获取返回码
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents marked with from == 100 are handled as a return from WeChat authorization.
        // Other new intents are ignored.
        if(intent.getIntExtra("from",-1)==100){
            // -100 marks a missing errCode. 0, -2 and -4 are the handled results; any other code
            // does nothing.
            int errorCode = intent.getIntExtra("errCode", -100);
            if(errorCode==-100){
                Log.e("LoginAty","没有返回errCode...");
            }else {
                switch (errorCode) {
                    case 0://授权成功
                        String code = intent.getStringExtra("code");
                        WXLogin(code);//传递到自己的服务器，获取用户数据信息，保存在本地
                        break;
                    case -2://用户取消
                        Toast.makeText(this, "取消授权", Toast.LENGTH_SHORT).show();
                        break;
                    case -4://用户拒绝
                        Toast.makeText(this, "拒绝授权", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    }

    public void initView() {
        tvLoginTitle = (TextView) findViewById(R.id.login_tv_title);
        etPhoneNumber = (EditText) findViewById(R.id.login_et_phonenum);
        etValidateCode = (EditText) findViewById(R.id.login_et_getValidateCode);
        etPassword = (EditText) findViewById(R.id.login_et_getPassword);
        // The password field starts masked, which matches isPasswordCansee being false.
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        waitView = findViewById(R.id.Login_progress);
        // The wait view stays hidden until a login request is actually sent.
        waitView.setVisibility(View.GONE);
        tvTips= (TextView) waitView.findViewById(R.id.waitTips);//显示正在登陆...
        tvTips.setText("正在登录...");

        tvAgreement = (TextView) findViewById(R.id.login_tv_agreement);
        tvAgreement.setOnClickListener(this);
        tvPrivacy = (TextView) findViewById(R.id.login_tv_privacy);
        tvPrivacy.setOnClickListener(this);
        tvForgetPwd = (TextView) findViewById(R.id.login_tv_forgetpwd);
        tvForgetPwd.setOnClickListener(this);
        tvChooseType = (TextView) findViewById(R.id.login_tv_choosetype);
        tvChooseType.setOnClickListener(this);
        tvRegist = (TextView) findViewById(R.id.login_tv_regist);
        tvRegist.setOnClickListener(this);

        btLogin = (Button) findViewById(R.id.login_bt_login);
        btLogin.setOnClickListener(this);
        btGetValidateCode=(Button)findViewById(R.id.login_bt_getValidateCode);
        btGetValidateCode.setOnClickListener(this);
        ivEyes = (ImageView) findViewById(R.id.login_iv_eyes);
        ivEyes.setOnClickListener(this);
        ivWXlogin = (ImageView) findViewById(R.id.login_iv_weixin);
        ivWXlogin.setOnClickListener(this);
        ivQQlogin = (ImageView) findViewById(R.id.login_iv_qq);
        ivQQlogin.setOnClickListener(this);

        llGetValidateCode = (LinearLayout) findViewById(R.id.login_ll_getValidateCode);
        rlGetPassword = (RelativeLayout) findViewById(R.id.login_rl_getpassword);
        llForgetPwd = (LinearLayout) findViewById(R.id.login_ll_tips2);
        llShowTips = (LinearLayout) findViewById(R.id.login_ll_tips1);
    //发送验证码倒计时
        downTimer = new CountDownTimer(60500, 1000) {
            @Override
            public void onTick(long l) {
                btGetValidateCode.setEnabled(false);
                btGetValidateCode.setClickable(false);
                btGetValidateCode.setText(l / 1000 + "秒后再试");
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


    //****************************************************************/
    @Override
    public void onClick(View view) {
        // This local intent shadows the field intent, so the field keeps the launching intent for
        // setResult.
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.login_iv_eyes://切换密码可见性
                if(isPasswordCansee){
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivEyes.setImageResource(R.drawable.eye_off);
                    isPasswordCansee = false;
                }else {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivEyes.setImageResource(R.drawable.eye_on);
                    isPasswordCansee=true;
                }
                break;
            case R.id.login_bt_login://点击按钮登录
                // Both branches pass their secret as the second argument. checkUserInfo decides
                // whether it is a 6-character code or a password by reading isValidateCodeLogin.
                if (isValidateCodeLogin) {//短信登陆
                    String tel=etPhoneNumber.getText().toString();
                    String code = etValidateCode.getText().toString();
                    checkUserInfo(tel,code);
                }else {//密码登陆
                    String tel=etPhoneNumber.getText().toString();
                    String pwd=etPassword.getText().toString();
                    checkUserInfo(tel,pwd);
                }
                break;
            case R.id.login_tv_forgetpwd://修改密码
                intent.setClass(LoginAty.this, ChangePwdByIdentifyAty.class);
                startActivity(intent);
                break;
            case R.id.login_tv_regist://注册账户
                intent.setClass(LoginAty.this, RegistAty.class);
                intent.putExtra("from",1);//区分上一页面是哪个界面
                startActivity(intent);
                break;
            case R.id.login_bt_getValidateCode:
                String tel=etPhoneNumber.getText().toString();
                // Same 11-character rule that checkUserInfo applies before login.
                if(TextUtils.isEmpty(tel)||tel.length()!=11){
                    Toast.makeText(this, "手机号格式错误！", Toast.LENGTH_SHORT).show();
                }else {
                    //发送验证码
                    downTimer.start();
                    // Sending a code takes two requests. First sendToken gets a token for this
                    // phone number, then sendCode posts that token together with the number.
                    getToken(tel);
                }
                break;
            case R.id.login_tv_choosetype://选择登陆方式
                // isPassword starts false, so the first tap switches to password login (type 2).
                // chooseLoginType keeps isValidateCodeLogin the opposite of isPassword.
                if (isPassword) {
                    chooseLoginType(1);
                }else {
                    chooseLoginType(2);
                }
                isPassword=!isPassword;
                break;
            case R.id.login_iv_weixin://微信授权登录
                WXAPIUtils.WXLogin(this);//调用微信登陆接口
                break;
            case R.id.login_iv_qq://qq授权登录
                WXAPIUtils.QQLogin(this,iUiListener);
                break;
            case R.id.login_tv_privacy://隐私条款
                // The clause text comes from SPUtils. If nothing is stored, the title string is
                // shown as the text.
                MyStatementDialog dialog = new MyStatementDialog(LoginAty.this, "隐私条款", SPUtils.getStringdata("privacyClause", "隐私条款"));
                dialog.show();
                break;
            case R.id.login_tv_agreement://用户协议
                MyStatementDialog dialog2 = new MyStatementDialog(LoginAty.this, "签证用户协议", SPUtils.getStringdata("userAgreement", "用户协议"));
                dialog2.show();
                break;
        }
    }

    //切换登陆方式
    public void chooseLoginType(int type){
        switch (type){
            case 1://验证码登陆
                tvLoginTitle.setText("短信验证码登录");
                tvChooseType.setText("账号密码登录");
                llGetValidateCode.setVisibility(View.VISIBLE);//显示请输入验证码
                rlGetPassword.setVisibility(View.GONE);//隐藏输入密码
                llForgetPwd.setVisibility(View.GONE);//隐藏忘记密码
                llShowTips.setVisibility(View.VISIBLE);//显示短信验证码提示
                // onClick reads this flag to choose which field and endpoint the login button
                // uses.
                isValidateCodeLogin = true;//True:验证码登录 False:密码登录
                break;
            case 2://密码登陆
                tvLoginTitle.setText("账号密码登录");
                tvChooseType.setText("短信验证码登录");
                llGetValidateCode.setVisibility(View.GONE);
                rlGetPassword.setVisibility(View.VISIBLE);
                llForgetPwd.setVisibility(View.VISIBLE);
                llShowTips.setVisibility(View.GONE);
                isValidateCodeLogin = false;
        }
    }



    //检测用户信息(手机号， 验证码或者密码) 并请求服务器，同时保存用户信息
    public boolean checkUserInfo(String phoneNumber, String code) {
        // Returns true only when a request was sent, not when login succeeded. The login result
        // arrives later through the handler. The phone check is on length only: the number must be
        // non-empty and exactly 11 characters.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
            Toast.makeText(this, "手机号格式错误！", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (isValidateCodeLogin){
                // A verification code must be exactly 6 characters.
                if (TextUtils.isEmpty(code) || code.length() != 6) {
                    Toast.makeText(this, "验证码错误！", Toast.LENGTH_SHORT).show();
                    return false;
                }else {
                    Map<String, String> infoParamMap = new HashMap<>();
                    infoParamMap.put("account", phoneNumber);
                    infoParamMap.put("code",code);
                    //post code to sever
                    waitView.setVisibility(View.VISIBLE);
                    okHttpManager.postAsynBackString("https://www.visa-app.example/app/userLoginByCode", infoParamMap, new myDataCallbackListener() {
                            @Override
                            public void requestSuccess(String back) {
                                try {
                                    JSONObject jsonobject = new JSONObject(back);
                                    //分解返回信息并保存
                                    int resultCode = (int) jsonobject.get("resultCode");
                                    if (resultCode == 1) {
                                        JSONObject jsonobject1 = new JSONObject(jsonobject.get("data").toString());
                                        String uId = (String) jsonobject1.get("UserId");//用户id展示--用于接口验证
                                        String nickName = (String) jsonobject1.get("UserNikeName");//用户昵称
                                        String userHeadImg = (String) jsonobject1.get("UserHeadImg");
                                        String userEmail = (String) jsonobject1.get("Email");
                                        String userPhone = (String) jsonobject1.get("UserPhone");
                                        String pushSign= (String) jsonobject1.get("pushSign");

                                        SPUtils.saveStringdata("nickName", nickName);
                                        SPUtils.saveStringdata("userHeadImg", userHeadImg);
                                        SPUtils.saveStringdata("userEmail", userEmail);
                                        SPUtils.saveStringdata("uId", uId);
                                        SPUtils.saveStringdata("userPhone", userPhone);
                                        // pushSign must be saved before the message is sent,
                                        // because the success branch of the handler reads it back
                                        // from SPUtils to set the push alias.
                                        SPUtils.saveStringdata("pushSign",pushSign);
                                    }
                                    String msg = (String) jsonobject.get("msg");
                                    final Message message = new Message();
                                    message.obj = msg;
                                    message.what = resultCode;
                                    handler.sendMessage(message);
                                }catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void requestFailure(Request request, Exception e) {
                                handler.sendEmptyMessage(4);
                            }
                        });

                }
            }else {
                // A password must be 8 to 16 characters long and pass
                // CheckDatavalidity.isLetterDigit.
                if (TextUtils.isEmpty(code) || !CheckDatavalidity.isLetterDigit(code) || code.length() < 8 || code.length() > 16) {
                    Toast.makeText(this, "密码格式错误！", Toast.LENGTH_SHORT).show();
                    return false;
                }else {
                    Map<String, String> infoParamMap = new HashMap<>();
                    infoParamMap.put("account", phoneNumber);
                    infoParamMap.put("pwd",code);
                    //post password to sever
                    waitView.setVisibility(View.VISIBLE);
                    okHttpManager.postAsynBackString("https://www.visa-app.example/app/userLoginByAccount", infoParamMap, new myDataCallbackListener() {
                        @Override
                        public void requestSuccess(String back) {
                            try {
                                JSONObject jsonobject = new JSONObject(back);
                                //分解返回信息并保存
                                int resultCode = (int) jsonobject.get("resultCode");
                                if (resultCode == 1) {
                                    JSONObject jsonobject1 = new JSONObject(jsonobject.get("data").toString());
                                    String uId = (String) jsonobject1.get("UserId");//用户id展示--用于接口验证
                                    String nickName = (String) jsonobject1.get("UserNikeName");//用户昵称
                                    String userHeadImg = (String) jsonobject1.get("UserHeadImg");
                                    String userEmail = (String) jsonobject1.get("Email");
                                    String userPhone = (String) jsonobject1.get("UserPhone");
                                    String pushSign = (String) jsonobject1.get("pushSign");

                                    SPUtils.saveStringdata("nickName", nickName);
                                    SPUtils.saveStringdata("userHeadImg", userHeadImg);
                                    SPUtils.saveStringdata("userEmail", userEmail);
                                    SPUtils.saveStringdata("uId", uId);
                                    SPUtils.saveStringdata("userPhone", userPhone);
                                    SPUtils.saveStringdata("pushSign",pushSign);
                                }
                                String msg = (String) jsonobject.get("msg");
                                final Message message = new Message();
                                message.obj = msg;
                                message.what = resultCode;
                                handler.sendMessage(message);
                            }catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void requestFailure(Request request, Exception e) {
                            handler.sendEmptyMessage(4);
                        }
                    });

                }
            }
        }
        return true;
    }


    /*****************************发送验证码接口************************************/
    public void sendCode(final String tel, String token){
        Map<String,String> infoMap = new HashMap<>();
        infoMap.put("phoneNumber",tel);
        infoMap.put("token",token);
        // "code" is sent as the fixed value "1".
        infoMap.put("code","1");
        okHttpManager.postAsynBackString("https://www.visa-app.example/app/sendVerifyNumber", infoMap, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String back) {
                ResultEnity resultEnity= JsonStrUtil.jsonStr2Object(back);
                if(resultEnity==null||resultEnity.getResultCode()!=1){
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(3);
            }
        });
    }

    /********************通过手机号获取token****************************/
    public void getToken(final String phoneNum){
        Map<String,String> infoMap = new HashMap<>();
        infoMap.put("code",phoneNum);
        okHttpManager.postAsynBackString("https://www.visa-app.example/app/sendToken", infoMap, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String back) {
                ResultEnity resultEnity= JsonStrUtil.jsonStr2Object(back);
                if(resultEnity!=null){
                    if(resultEnity.getResultCode()==1){//获取token成功
                        String token = resultEnity.getData();
                        try {
                            JSONObject jsonobject1 = new JSONObject(token);
                            // The token is the "Token" field inside the JSON string held in data.
                            // It is passed straight on to sendCode, which is what sends the
                            // verification request.
                            String tk= jsonobject1.get("Token").toString();
                            sendCode(phoneNum,tk);
                        }catch (JSONException e){
                            e.printStackTrace();
                            handler.sendEmptyMessage(3);
                        }
                        return;
                    }
                }
                handler.sendEmptyMessage(3);
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(3);
            }
        });
    }


    //***************************微信登录------服务器部分************************************/
    public void WXLogin(String code_wx){
        waitView.setVisibility(View.VISIBLE);
        //微信接口需要的参数
        Map<String,String> infoMap = new HashMap<>();
        // The code returned by WeChat authorization is exchanged on this app's server for the user
        // data.
        infoMap.put("code",code_wx);
        okHttpManager.postAsynBackString("https://www.visa-app.example/app/wxLogin", infoMap, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String back) {
                try {
                    JSONObject jsonobject = new JSONObject(back);
                    int resultCode = (int) jsonobject.get("resultCode");
                    if(resultCode==1){
                        JSONObject jsonobject1 = new JSONObject(jsonobject.get("data").toString());
                        String uId= (String) jsonobject1.get("UserId");//用户id展示--用于接口验证
                        String nickName = (String) jsonobject1.get("UserNikeName");//用户昵称
                        String userHeadImg = (String) jsonobject1.get("UserHeadImg");
                        String userEmail= (String) jsonobject1.get("Email");
                        String userPhone= (String) jsonobject1.get("UserPhone");
                        String pushSign = (String) jsonobject1.get("pushSign");

                        SPUtils.saveStringdata("nickName",nickName);
                        SPUtils.saveStringdata("userHeadImg",userHeadImg);
                        SPUtils.saveStringdata("userEmail",userEmail);
                        SPUtils.saveStringdata("uId",uId);
                        SPUtils.saveStringdata("userPhone", userPhone);
                        SPUtils.saveStringdata("pushSign", pushSign);
                    }
                    String msg = (String) jsonobject.get("msg");
                    final Message message = new Message();
                    message.obj=msg;
                    message.what=resultCode;
                    handler.sendMessage(message);

                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(4);
            }
        });

    }

    /**********************************QQ授权登录******************/
    public void QQLogin(Map<String,String> map){
        //map-->openId,nikeName,headImg等，向自己的服务器发送请求
        waitView.setVisibility(View.VISIBLE);//长时间网络请求，qq登录验证
        okHttpManager.postAsynBackString("https://www.visa-app.example/app/qqLogin", map, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String back) {
                ResultEnity resultEnity= JsonStrUtil.jsonStr2Object(back);
                try {
                    // A null parse result and a non-1 resultCode both count as QQ login failure
                    // (message 2).
                    if(resultEnity!=null && resultEnity.getResultCode()==1){//登录成功
                        // Here the user data comes from ResultEnity.getData(). The other login
                        // paths read the raw "data" field instead.
                        JSONObject jsonobject = new JSONObject(resultEnity.getData());
                        String uId= (String) jsonobject.get("UserId");//用户id展示--用于接口验证
                        String nickName = (String) jsonobject.get("UserNikeName");//用户昵称
                        String userHeadImg = (String) jsonobject.get("UserHeadImg");
                        String userEmail= (String) jsonobject.get("Email");
                        String userPhone= (String) jsonobject.get("UserPhone");
                        String pushSign = (String) jsonobject.get("pushSign");

                        SPUtils.saveStringdata("nickName",nickName);
                        SPUtils.saveStringdata("userHeadImg",userHeadImg);
                        SPUtils.saveStringdata("userEmail",userEmail);
                        SPUtils.saveStringdata("uId",uId);
                        SPUtils.saveStringdata("userPhone", userPhone);
                        SPUtils.saveStringdata("pushSign", pushSign);
                        // QQ success sends no msg.obj. The handler's success branch does not read
                        // it.
                        handler.sendEmptyMessage(1);//登陆成功

                    }else{
                        handler.sendEmptyMessage(2);//返回为空或者qq授权登录接口调用错误

                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);//网络错误
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        //qq登录：授权后的回调
        Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching the button after the activity is gone.
        // Setting it to null makes the check in onFinish skip.
        if (downTimer != null){
            downTimer.cancel();
            downTimer = null;
        }
    }




}
