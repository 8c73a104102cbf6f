package com.lormevo.jiuxiaovisa.mainview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormevo.jiuxiaovisa.AppTest;
import com.lormevo.jiuxiaovisa.MainActivity;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.mainview.dialog.MyStatementDialog;
import com.lormevo.jiuxiaovisa.tools.SPUtils;
import com.lormevo.jiuxiaovisa.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in four ways, the login checks, and FirstPageAty. */
public class LoginTest extends AppTest {

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** How many times the app asked the stand-in for path. */
    static int sent(String path) {
        synchronized (db()) {
            return Collections.frequency(db().requests, path);
        }
    }

    static void toastOn(Activity a, int id, String message) {
        ShadowToast.reset();
        click(a, id);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** The code the stand-in "texted" to phone for purpose, once it has. */
    static String smsCode(String phone, String purpose) {
        waitFor(() -> code(phone, purpose) != null);
        return code(phone, purpose);
    }

    private static String code(String phone, String purpose) {
        synchronized (db()) {
            return db().values.get("sms:" + phone + ":" + purpose);
        }
    }

    private static String alias() {
        return JPushInterface.getAlias(RuntimeEnvironment.getApplication());
    }

    private static void assertLoggedIn(String uId, String nick) {
        assertTrue(SPUtils.getBooleandata("isLogin", false));
        assertEquals(uId, SPUtils.getStringdata("uId", ""));
        assertEquals(nick, SPUtils.getStringdata("nickName", ""));
    }

    @Test
    public void smsCodeLoginFromGuideStoresUserSetsAliasAndOpensMain() {
        LoginAty a = start(LoginAty.class, new Intent().putExtra("from", 0));
        type(a, R.id.login_et_phonenum, PHONE);
        click(a, R.id.login_bt_getValidateCode);
        assertEquals("60秒后再试", text(a, R.id.login_bt_getValidateCode));
        type(a, R.id.login_et_getValidateCode, smsCode(PHONE, "1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", text(a, R.id.login_bt_getValidateCode));
        click(a, R.id.login_bt_login);
        assertEquals(View.VISIBLE, a.findViewById(R.id.Login_progress).getVisibility());
        waitForToast("登录成功！");
        assertLoggedIn("1", "小九");
        assertEquals(PHONE, SPUtils.getStringdata("userPhone", ""));
        assertEquals("img-head1", SPUtils.getStringdata("userHeadImg", ""));
        assertEquals("10000001", alias());
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void passwordLoginAskedByPersonalTabReturnsThereWithTheName() {
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.ll_bottom_personal);
        assertEquals("登录/注册", text(main, R.id.custom_name));
        click(main, R.id.custom_name);
        Intent ask = nextStarted(main);
        assertEquals(1, ask.getIntExtra("from", -1));
        LoginAty a = start(LoginAty.class, ask);
        click(a, R.id.login_tv_choosetype);
        assertEquals("账号密码登录", text(a, R.id.login_tv_title));
        type(a, R.id.login_et_phonenum, PHONE);
        type(a, R.id.login_et_getPassword, PASSWORD);
        click(a, R.id.login_bt_login);
        waitFor(a::isFinishing);
        assertLoggedIn("1", "小九");
        assertEquals("10000001", alias());
        assertEquals(1, shadowOf(a).getResultCode());
        Intent back = shadowOf(a).getResultIntent();
        assertTrue(back.getBooleanExtra("loginSucess", false));
        shadowOf(main).receiveResult(ask, 1, back);
        assertEquals("小九", text(main, R.id.custom_name));
    }

    /** WeChat's answer to the app's SendAuth.Req, sent through the SDK's channel as WeChat sends it. */
    private static Intent weChatAnswer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "visa_app_login";
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        Application app = RuntimeEnvironment.getApplication();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = b;
        args.launchMode = 0;
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        shadowOf(app).clearNextStartedActivities();
        assertTrue(MMessageActV2.send(weChat, args));
        Intent toEntry = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), toEntry.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, toEntry).setup().get();
        assertTrue(entry.isFinishing());
        return nextStarted(entry);
    }

    @Test
    public void weChatAnswerGoesThroughEntryToLoginWhichLogsInThroughBackend() {
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), LoginAty.class).putExtra("from", 1);
        ActivityController<LoginAty> c = Robolectric.buildActivity(LoginAty.class, ask).setup();
        LoginAty a = c.get();
        click(a, R.id.login_iv_weixin);
        c.newIntent(weChatAnswer(-2, null));
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        c.newIntent(weChatAnswer(-4, null));
        assertEquals("拒绝授权", ShadowToast.getTextOfLatestToast());
        Browsing.offline(() -> c.newIntent(weChatAnswer(0, "wx-code-6")));
        assertEquals("网络异常，登录失败！", ShadowToast.getTextOfLatestToast());
        assertTrue(!a.isFinishing());
        Intent back = weChatAnswer(0, "wx-code-7");
        assertEquals(100, back.getIntExtra("from", -1));
        c.newIntent(back);
        waitFor(a::isFinishing);
        JsonObject u = db().find("users", "WxOpenId", "wx-code-7");
        String id = u.get("UserId").getAsString();
        assertLoggedIn(id, u.get("UserNikeName").getAsString());
        assertEquals(u.get("pushSign").getAsString(), alias());
        assertEquals(1, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("loginSucess", false));
    }

    @Test
    public void qqLoginSendsQqProfileToBackendAndOpensMain() {
        LoginAty a = start(LoginAty.class, new Intent().putExtra("from", 0));
        click(a, R.id.login_iv_qq);
        waitForToast("登录成功！");
        JsonObject u = db().rows("users", r -> !r.get("QqOpenId").getAsString().isEmpty()).get(0);
        assertTrue(u.get("UserNikeName").getAsString().startsWith("QQ用户"));
        assertLoggedIn(u.get("UserId").getAsString(), u.get("UserNikeName").getAsString());
        assertEquals(u.get("UserHeadImg").getAsString(), SPUtils.getStringdata("userHeadImg", ""));
        assertEquals(u.get("pushSign").getAsString(), alias());
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void loginChecksShowTheirMessageAndSendNothingAndARefusalClearsTheSecret() {
        LoginAty a = start(LoginAty.class, new Intent());
        type(a, R.id.login_et_phonenum, "1380000000");
        toastOn(a, R.id.login_bt_getValidateCode, "手机号格式错误！");
        toastOn(a, R.id.login_bt_login, "手机号格式错误！");
        type(a, R.id.login_et_phonenum, PHONE);
        type(a, R.id.login_et_getValidateCode, "12345");
        toastOn(a, R.id.login_bt_login, "验证码错误！");
        type(a, R.id.login_et_getValidateCode, "123456");
        Browsing.offline(() -> click(a, R.id.login_bt_login));
        assertEquals("网络异常，登录失败！", ShadowToast.getTextOfLatestToast());
        click(a, R.id.login_tv_choosetype);
        type(a, R.id.login_et_getPassword, "abcdefgh");
        toastOn(a, R.id.login_bt_login, "密码格式错误！");
        type(a, R.id.login_et_getPassword, "abc1234");
        toastOn(a, R.id.login_bt_login, "密码格式错误！");
        assertEquals(View.GONE, a.findViewById(R.id.Login_progress).getVisibility());
        type(a, R.id.login_et_getPassword, "abc99999");
        Browsing.offline(() -> click(a, R.id.login_bt_login));
        assertEquals("网络异常，登录失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.Login_progress).getVisibility());
        assertEquals("abc99999", text(a, R.id.login_et_getPassword));
        click(a, R.id.login_bt_login);
        waitForToast("账号或密码错误");
        assertEquals("", text(a, R.id.login_et_getPassword));
        assertEquals(View.GONE, a.findViewById(R.id.Login_progress).getVisibility());
        assertTrue(!SPUtils.getBooleandata("isLogin", true) && !a.isFinishing());
        assertEquals(1, sent("app/userLoginByAccount"));
        assertEquals(0, sent("app/userLoginByCode") + sent("app/sendToken"));
    }

    @Test
    public void agreementAndPrivacyShowTheTextsFetchedAtStart() {
        waitFor(() -> !SPUtils.getStringdata("privacyClause", "").isEmpty());
        LoginAty a = start(LoginAty.class, new Intent());
        click(a, R.id.login_tv_agreement);
        MyStatementDialog d = (MyStatementDialog) ShadowDialog.getLatestDialog();
        assertEquals("签证用户协议", ((TextView) d.findViewById(R.id.dialog_title)).getText().toString());
        assertTrue(((TextView) d.findViewById(R.id.dialog_message)).getText().toString().startsWith("用户协议："));
        d.findViewById(R.id.dialog_ok).performClick();
        assertTrue(!d.isShowing());
        click(a, R.id.login_tv_privacy);
        d = (MyStatementDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) d.findViewById(R.id.dialog_message)).getText().toString().startsWith("隐私条款："));
    }

    @Test
    public void firstPageOpensLoginRegisterOrMain() {
        FirstPageAty f = start(FirstPageAty.class, new Intent());
        click(f, R.id.firstpage_bt_login);
        Intent i = nextStarted(f);
        assertEquals(LoginAty.class.getName(), i.getComponent().getClassName());
        assertEquals(-1, i.getIntExtra("from", -1));
        click(f, R.id.firstpage_bt_regist);
        i = nextStarted(f);
        assertEquals(RegistAty.class.getName(), i.getComponent().getClassName());
        assertEquals(0, i.getIntExtra("from", -1));
        click(f, R.id.firstpage_tv_nologin);
        assertEquals(MainActivity.class.getName(), nextStarted(f).getComponent().getClassName());
        assertTrue(f.isFinishing());
    }
}
