/*
 * Drives the registration, forgotten-password, change-password and set-password screens with typed
 * input against the test backend. Each test types entries chosen to trip one validation at a time,
 * in the order that screen checks them, using LoginTest's type and toastOn. It then completes the
 * flow with a code from smsCode. Afterwards password reads the stored password back from the users
 * table, and sent counts the calls to each endpoint, so input refused locally can be shown never
 * to have reached the server.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;

import com.lormevo.jiuxiaovisa.AppTest;
import com.lormevo.jiuxiaovisa.R;

import org.junit.Test;

import static com.lormevo.jiuxiaovisa.mainview.LoginTest.sent;
import static com.lormevo.jiuxiaovisa.mainview.LoginTest.smsCode;
import static com.lormevo.jiuxiaovisa.mainview.LoginTest.toastOn;
import static com.lormevo.jiuxiaovisa.mainview.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Registering, resetting and changing the password, with their checks; RegistAty1, SetPwdFirstAty, SetnewPwdAty. */
public class PasswordTest extends AppTest {
    /**
     * A number with no account yet; PHONE already has one, so registering PHONE is refused with
     * "该手机号已注册".
     */
    private static final String NEW_PHONE = "13700000000";

    /**
     * Reads the Password field of the users row with this phone, holding db()'s lock while it
     * does.
     */
    private static String password(String phone) {
        synchronized (db()) {
            return db().find("users", "UserPhone", phone).get("Password").getAsString();
        }
    }

    @Test
    public void registerFromLoginWithSmsCodeAfterItsChecks() {
        LoginAty login = start(LoginAty.class, new Intent());
        click(login, R.id.login_tv_regist);
        Intent i = nextStarted(login);
        assertEquals(1, i.getIntExtra("from", -1));
        RegistAty r = start(RegistAty.class, i);
        // Ten digits fail the phone format check, on both the code button and the register button.
        type(r, R.id.regist_et_phonenum, "1370000000");
        toastOn(r, R.id.regist_bt_getValidateCode, "手机号格式错误！");
        toastOn(r, R.id.regist_bt_regist, "手机号格式错误！");
        type(r, R.id.regist_et_phonenum, PHONE);
        // A five-digit code fails its format check; six digits pass the local check.
        type(r, R.id.regist_et_getValidateCode, "12345");
        toastOn(r, R.id.regist_bt_regist, "验证码格式错误！");
        type(r, R.id.regist_et_getValidateCode, "123456");
        toastOn(r, R.id.regist_bt_regist, "密码不能为空！");
        // Eight letters with no digit fail the password format; "abc12345" then passes it.
        type(r, R.id.regist_et_getPassword1, "abcdefgh");
        type(r, R.id.regist_et_getPassword2, "abcdefgh");
        toastOn(r, R.id.regist_bt_regist, "密码格式不正确！");
        type(r, R.id.regist_et_getPassword1, "abc12345");
        toastOn(r, R.id.regist_bt_regist, "两次密码输入不一致！");
        type(r, R.id.regist_et_getPassword2, "abc12345");
        // Every local check passes, but PHONE is taken: the server refuses, a toast shows and the
        // screen stays open.
        click(r, R.id.regist_bt_regist);
        waitForToast("该手机号已注册");
        assertFalse(r.isFinishing());
        type(r, R.id.regist_et_phonenum, NEW_PHONE);
        // A code is requested for the new number before registering with it.
        click(r, R.id.regist_bt_getValidateCode);
        type(r, R.id.regist_et_getValidateCode, smsCode(NEW_PHONE, "0"));
        click(r, R.id.regist_bt_regist);
        waitForToast("注册成功");
        assertTrue(r.isFinishing());
        assertEquals("abc12345", password(NEW_PHONE));
        // Two addUser calls, the refused PHONE attempt and the successful one, but only one
        // sendToken, because the first code request was stopped locally by the bad format.
        assertEquals(2, sent("app/addUser"));
        assertEquals(1, sent("app/sendToken"));
        // Opened from login ("from" 1), the login link starts nothing; opened with "from" 0, it
        // starts LoginAty.
        click(r, R.id.regist_tv_login);
        assertEquals(null, shadowOf(r).getNextStartedActivity());
        RegistAty fromGuide = start(RegistAty.class, new Intent().putExtra("from", 0));
        click(fromGuide, R.id.regist_tv_login);
        assertEquals(LoginAty.class.getName(), nextStarted(fromGuide).getComponent().getClassName());
    }

    @Test
    public void registerOnTheAgreeingScreenAfterItsChecks() {
        RegistAty1 r = start(RegistAty1.class, new Intent());
        // The register button stays disabled until the agreement box is ticked.
        assertFalse(r.findViewById(R.id.regist_bt_regist).isEnabled());
        click(r, R.id.regist_cb_isagree);
        // Eleven characters, but one is a letter, so the format check still fails.
        type(r, R.id.regist_et_phonenum, "1370000000a");
        toastOn(r, R.id.regist_tv_getidentify, "手机号格式错误！");
        toastOn(r, R.id.regist_bt_regist, "手机号格式错误！");
        type(r, R.id.regist_et_phonenum, NEW_PHONE);
        // Unlike RegistAty, this screen checks the empty password before the code, and the code
        // before the mismatch.
        toastOn(r, R.id.regist_bt_regist, "密码不能为空！");
        type(r, R.id.regist_et_password, "abc123");
        type(r, R.id.regist_et_pwdagain, "abc124");
        toastOn(r, R.id.regist_bt_regist, "验证码格式错误！");
        type(r, R.id.regist_et_identify, "123456");
        toastOn(r, R.id.regist_bt_regist, "两次密码输入不一致！");
        type(r, R.id.regist_et_pwdagain, "abc123");
        // Six characters fail the length rule; eight letters then pass length but fail the
        // letters-and-digits rule.
        toastOn(r, R.id.regist_bt_regist, "密码长度不规范！");
        type(r, R.id.regist_et_password, "abcdefgh");
        type(r, R.id.regist_et_pwdagain, "abcdefgh");
        toastOn(r, R.id.regist_bt_regist, "密码需为字母数字的组合！");
        click(r, R.id.regist_tv_getidentify);
        type(r, R.id.regist_et_identify, smsCode(NEW_PHONE, "0"));
        type(r, R.id.regist_et_password, "abc12345");
        type(r, R.id.regist_et_pwdagain, "abc12345");
        click(r, R.id.regist_bt_regist);
        waitForToast("注册成功！");
        assertEquals(LoginAty.class.getName(), nextStarted(r).getComponent().getClassName());
        assertTrue(r.isFinishing());
        assertEquals("abc12345", password(NEW_PHONE));
        // Both counts are non-negative, so a product of 1 means each endpoint was called exactly
        // once.
        assertEquals(1, sent("app/addUser") * sent("app/sendVerifyNumber"));
    }

    @Test
    public void resetForgottenPasswordBySmsAfterItsChecks() {
        LoginAty login = start(LoginAty.class, new Intent());
        click(login, R.id.login_tv_forgetpwd);
        ChangePwdByIdentifyAty c = start(ChangePwdByIdentifyAty.class, nextStarted(login));
        // With the phone field still empty, both buttons report a format error.
        toastOn(c, R.id.changepwd1_bt_getValidateCode, "手机号格式错误！");
        toastOn(c, R.id.changepwd1_bt_next, "手机号格式错误！");
        type(c, R.id.changepwd1_et_phonenum, PHONE);
        toastOn(c, R.id.changepwd1_bt_next, "验证码格式错误！");
        type(c, R.id.changepwd1_et_getValidateCode, "123456");
        toastOn(c, R.id.changepwd1_bt_next, "密码不能为空！");
        // Seven characters fail the format; eight, mixing letters and digits, pass.
        type(c, R.id.changepwd1_et_getPassword1, "xyz9876");
        type(c, R.id.changepwd1_et_getPassword2, "xyz9876");
        toastOn(c, R.id.changepwd1_bt_next, "密码格式不正确！");
        type(c, R.id.changepwd1_et_getPassword1, "xyz98765");
        toastOn(c, R.id.changepwd1_bt_next, "两次密码输入不一致！");
        // No reset request has been sent while the local checks were failing.
        assertEquals(0, sent("app/updateUserPwdByCode"));
        type(c, R.id.changepwd1_et_getPassword2, "xyz98765");
        click(c, R.id.changepwd1_bt_getValidateCode);
        // Requesting a code turns the button into a 60-second countdown.
        assertEquals("60秒后再试", text(c, R.id.changepwd1_bt_getValidateCode));
        type(c, R.id.changepwd1_et_getValidateCode, smsCode(PHONE, "2"));
        click(c, R.id.changepwd1_bt_next);
        waitForToast("密码重置成功");
        assertTrue(c.isFinishing());
        assertEquals("xyz98765", password(PHONE));
        // A product of 1: exactly one reset call and one code request.
        assertEquals(1, sent("app/updateUserPwdByCode") * sent("app/sendToken"));
    }

    @Test
    public void changePasswordWithTheOldOneClosesOnlyAfterTheServerAgrees() {
        logIn();
        SettingAty s = start(SettingAty.class, new Intent());
        click(s, R.id.settingaty_ll_changepwd);
        ChangePwdByoldpwdAty c = start(ChangePwdByoldpwdAty.class, nextStarted(s));
        // The phone field is filled in from the logged-in account.
        assertEquals(PHONE, text(c, R.id.changepwd2_et_phonenum));
        toastOn(c, R.id.changepwd2_bt_submit, "密码不能为空！");
        type(c, R.id.changepwd2_et_oldpwd, "abc00000");
        // Here the mismatch is checked before length, so entries of 7 and 8 characters report the
        // mismatch first.
        type(c, R.id.changepwd2_et_pwd, "new1234");
        type(c, R.id.changepwd2_et_pwdagain, "new12345");
        toastOn(c, R.id.changepwd2_bt_submit, "两次密码输入不一致！");
        type(c, R.id.changepwd2_et_pwd, "new1234");
        type(c, R.id.changepwd2_et_pwdagain, "new1234");
        toastOn(c, R.id.changepwd2_bt_submit, "密码长度不规范！");
        type(c, R.id.changepwd2_et_pwd, "newnewnew");
        type(c, R.id.changepwd2_et_pwdagain, "newnewnew");
        toastOn(c, R.id.changepwd2_bt_submit, "密码需为字母数字的组合！");
        type(c, R.id.changepwd2_et_pwd, "new12345");
        type(c, R.id.changepwd2_et_pwdagain, "new12345");
        click(c, R.id.changepwd2_bt_submit);
        // The old password is wrong: the server refuses and the screen stays open.
        waitForToast("原密码错误");
        assertFalse(c.isFinishing());
        type(c, R.id.changepwd2_et_oldpwd, PASSWORD);
        click(c, R.id.changepwd2_bt_submit);
        waitForToast("密码修改成功");
        assertTrue(c.isFinishing());
        assertEquals("new12345", password(PHONE));
        // Two calls: the refused one and the accepted one.
        assertEquals(2, sent("app/updateUserPwd"));
        // Started without extras; the forgot link opens the SMS reset screen and closes this one.
        ChangePwdByoldpwdAty forgot = start(ChangePwdByoldpwdAty.class, new Intent());
        click(forgot, R.id.changepwd2_tv_forget);
        assertEquals(ChangePwdByIdentifyAty.class.getName(), nextStarted(forgot).getComponent().getClassName());
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void setPasswordScreensCheckLocallyAndSave() {
        SetPwdFirstAty f = start(SetPwdFirstAty.class, new Intent());
        // These two screens ask for no old password or code; saving toasts "保存成功！" and finishes at
        // once, with no request awaited.
        toastOn(f, R.id.setpwd_bt_save, "密码不能为空！");
        type(f, R.id.setpwd_et_getPassword1, "abc12345");
        // The format toast comes before the mismatch toast, although only the second entry, eight
        // letters, breaks the rule.
        type(f, R.id.setpwd_et_getPassword2, "abcdefgh");
        toastOn(f, R.id.setpwd_bt_save, "密码格式不正确！");
        type(f, R.id.setpwd_et_getPassword2, "abc12346");
        toastOn(f, R.id.setpwd_bt_save, "两次密码不一致！");
        type(f, R.id.setpwd_et_getPassword2, "abc12345");
        toastOn(f, R.id.setpwd_bt_save, "保存成功！");
        assertTrue(f.isFinishing());
        SetnewPwdAty n = start(SetnewPwdAty.class, new Intent());
        toastOn(n, R.id.setnewpwd_bt_save, "密码不能为空！");
        // Seven characters fail the format here too.
        type(n, R.id.setnewpwd_et_getPassword1, "abc1234");
        type(n, R.id.setnewpwd_et_getPassword2, "abc1234");
        toastOn(n, R.id.setnewpwd_bt_save, "密码格式不正确！");
        type(n, R.id.setnewpwd_et_getPassword1, "abc12345");
        type(n, R.id.setnewpwd_et_getPassword2, "abc12346");
        toastOn(n, R.id.setnewpwd_bt_save, "两次密码不一致！");
        type(n, R.id.setnewpwd_et_getPassword1, "abc12345");
        type(n, R.id.setnewpwd_et_getPassword2, "abc12345");
        toastOn(n, R.id.setnewpwd_bt_save, "保存成功！");
        assertTrue(n.isFinishing());
    }
}
