/*
 * Drives the settings screen and the screens it opens through Robolectric, with the user put into
 * a logged-in state by signedIn at the start of each test. Each test starts an activity, taps
 * views, and hands results back through shadowOf(...).receiveResult the way the system would. It
 * then checks toasts, shared preferences and the rows in db(). Server calls are asynchronous, so
 * the tests wait on waitFor and waitForToast, and sent counts the requests made to an endpoint.
 * Because of this, the order of taps, results and waits matters.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormevo.jiuxiaovisa.AppTest;
import com.lormevo.jiuxiaovisa.MainActivity;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.mainview.dialog.MyHeadViewDialog;
import com.lormevo.jiuxiaovisa.tools.SPUtils;
import com.lormevo.jiuxiaovisa.zxing.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;

import static com.lormevo.jiuxiaovisa.mainview.LoginTest.sent;
import static com.lormevo.jiuxiaovisa.mainview.LoginTest.toastOn;
import static com.lormevo.jiuxiaovisa.mainview.LoginTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen and what it opens, and the avatar. */
public class SettingTest extends AppTest {

    /** The seeded user logged in, with what LoginAty stores and the alias it sets. */
    private static void signedIn() {
        // logIn supplies the login itself; the nickname, email and head-image preferences and the
        // push alias are what the settings screen and the log-out path read, so every test starts
        // from the state a real login leaves.
        logIn();
        SPUtils.saveStringdata("nickName", "小九");
        SPUtils.saveStringdata("userEmail", "user1@example.com");
        SPUtils.saveStringdata("userHeadImg", "img-head1");
        JPushInterface.setAlias(RuntimeEnvironment.getApplication(), 10000001, "10000001");
    }

    /**
     * The seeded user's row as the db holds it now, read after a save to prove the change reached
     * the backend and not only the preferences.
     */
    private static JsonObject user1() {
        return db().find("users", "UserId", "1");
    }

    /**
     * Taps the row, fails unless the started intent names the expected class, then starts that
     * class from the same intent so any extras it carries reach the new screen.
     */
    private static <T extends Activity> T open(Activity from, int row, Class<T> type) {
        click(from, row);
        Intent i = nextStarted(from);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return start(type, i);
    }

    @Test
    public void settingsShowTheAccountAndLogOutRefreshesThePersonalTab() {
        signedIn();
        MainActivity main = start(MainActivity.class, new Intent());
        // The personal tab's name comes from the nickName preference that signedIn wrote.
        click(main, R.id.ll_bottom_personal);
        assertEquals("小九", text(main, R.id.custom_name));
        click(main, R.id.ll_custom_setting);
        Intent ask = nextStarted(main);
        SettingAty s = start(SettingAty.class, ask);
        assertEquals("小九", text(s, R.id.settingaty_tv_nickname));
        // Phone and email are masked by one rule: characters 0 to 2 and everything from index 7 on
        // are kept, and 3 to 6 become ****. For the 11-digit phone this leaves 3 + 4 digits, and
        // for the 17-character email it leaves 3 + 10 characters.
        assertEquals("138****0000", text(s, R.id.settingaty_tv_bindphone));
        assertEquals("use****xample.com", text(s, R.id.settingaty_tv_bindemail));
        click(s, R.id.settingaty_bt_exit);
        // The log-out confirmation is an AlertDialog, and its message is read through the
        // framework id android.R.id.message.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出当前账号？", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work is posted, so the looper is idled before the activity state
        // is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(s.isFinishing());
        assertNull(JPushInterface.getAlias(s));
        // The default passed is true, so reading false proves the flag was written. uId is reset
        // to "0".
        assertFalse(SPUtils.getBooleandata("isLogin", true));
        assertEquals("0", SPUtils.getStringdata("uId", ""));
        // SettingAty finishes with result code 2. Delivering that code to MainActivity for the
        // original request is what makes the personal tab fall back to the login/register label.
        assertEquals(2, shadowOf(s).getResultCode());
        shadowOf(main).receiveResult(ask, 2, null);
        assertEquals("登录/注册", text(main, R.id.custom_name));
        // A new settings screen opened after log-out shows the not-set email text, and its exit
        // button only toasts that nobody is logged in.
        SettingAty again = start(SettingAty.class, new Intent());
        assertEquals("暂未设置", text(again, R.id.settingaty_tv_bindemail));
        toastOn(again, R.id.settingaty_bt_exit, "您还没有登录！");
    }

    @Test
    public void avatarFromCameraOrGalleryGoesThroughSystemCropAndIsUploaded() throws Exception {
        signedIn();
        SettingAty s = start(SettingAty.class, new Intent());
        click(s, R.id.settingaty_ll_headview);
        // With storage removed, the camera option only toasts and starts nothing. The state is
        // mounted again before the next attempt.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ShadowDialog.getLatestDialog().findViewById(R.id.takepic_photograph).performClick();
        assertEquals("sdcard不可用", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(s, R.id.settingaty_ll_headview);
        ShadowDialog.getLatestDialog().findViewById(R.id.takepic_photograph).performClick();
        Intent camera = nextStarted(s);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to the Uri passed as EXTRA_OUTPUT, and the crop intent built
        // afterwards must point at that same Uri.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A cancelled capture only toasts. An OK result with null data still leads to the crop
        // step, because the photo sits at the output Uri.
        shadowOf(s).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals("取消拍照", ShadowToast.getTextOfLatestToast());
        shadowOf(s).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = nextStarted(s);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo, crop.getData());
        // The crop asks for 200 pixels of width, matching the 200x200 image written below.
        assertEquals(200, crop.getIntExtra("outputX", 0));
        File cropped = new File(s.getCacheDir(), "cropped.jpg");
        // A new TYPE_INT_RGB image has every pixel zero, so the JPEG is black, which is what the
        // display check below looks for.
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "jpg", cropped);
        shadowOf(s).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cropped)));
        // The crop result carries a file Uri; the upload runs asynchronously, so the test waits
        // for the success toast.
        waitForToast("保存成功！");
        // The saved head-image id must equal the user row's UserHeadImg and must key the exact
        // bytes of the cropped file in db().pictures.
        String id = SPUtils.getStringdata("userHeadImg", "");
        assertEquals(id, user1().get("UserHeadImg").getAsString());
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), db().pictures.get(id));
        // Shown as the stand-in serves it back (the cropped picture is black).
        ImageView head = s.findViewById(R.id.settingaty_iv_headiv);
        // Polls until the ImageView holds a bitmap whose centre pixel is black. A non-bitmap
        // drawable counts as not loaded yet.
        waitFor(() -> {
            Bitmap shown = head.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) head.getDrawable()).getBitmap() : null;
            return shown != null && shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == Color.BLACK;
        });
        click(s, R.id.settingaty_ll_headview);
        // The gallery option starts ACTION_PICK, and the picked content Uri becomes the data of
        // the next crop intent unchanged.
        ShadowDialog.getLatestDialog().findViewById(R.id.takepic_select).performClick();
        Intent pick = nextStarted(s);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, nextStarted(s).getData());
    }

    @Test
    public void nicknameIsCheckedSavedAndShown() {
        signedIn();
        ChangeNickAty c = open(start(SettingAty.class, new Intent()), R.id.settingaty_ll_nickname, ChangeNickAty.class);
        // The edit field opens filled with the current nickname.
        assertEquals("小九", text(c, R.id.changeNick_et_name));
        type(c, R.id.changeNick_et_name, "");
        // An empty nickname is refused by a toast before any request is sent.
        toastOn(c, R.id.changeNick_bt_save, "昵称不能为空！");
        type(c, R.id.changeNick_et_name, "九霄");
        click(c, R.id.changeNick_bt_save);
        waitForToast("修改成功！");
        assertTrue(c.isFinishing());
        assertEquals("九霄", user1().get("UserNikeName").getAsString());
        // Exactly one update request was counted, which shows that the empty attempt sent none.
        assertEquals(1, sent("app/updateUserinfoById"));
        assertEquals("九霄", text(start(SettingAty.class, new Intent()), R.id.settingaty_tv_nickname));
        // Pointing uId at a user the backend does not have makes the update fail, and the nickName
        // preference must keep the last saved value.
        SPUtils.saveStringdata("uId", "999");
        ChangeNickAty refused = start(ChangeNickAty.class, new Intent());
        type(refused, R.id.changeNick_et_name, "九天");
        click(refused, R.id.changeNick_bt_save);
        waitForToast("修改失败！");
        assertEquals("九霄", SPUtils.getStringdata("nickName", ""));
    }

    @Test
    public void emailIsCheckedSavedAndShownMasked() {
        signedIn();
        ChangeEmailAty c = open(start(SettingAty.class, new Intent()), R.id.settingaty_ll_email, ChangeEmailAty.class);
        type(c, R.id.changeEmail_et_name, "");
        toastOn(c, R.id.changeEmail_bt_save, "邮箱不能为空！");
        type(c, R.id.changeEmail_et_name, "nine@example.org");
        click(c, R.id.changeEmail_bt_save);
        waitForToast("修改成功！");
        assertTrue(c.isFinishing());
        assertEquals("nine@example.org", user1().get("Email").getAsString());
        assertEquals(1, sent("app/updateUserinfoById"));
        // The new 16-character email goes through the same masking, keeping characters 0 to 2 and
        // 7 to 15.
        assertEquals("nin****ample.org", text(start(SettingAty.class, new Intent()), R.id.settingaty_tv_bindemail));
    }

    @Test
    public void bindPhoneChecksTheNumberAndSavesWhatTheServerTakes() {
        signedIn();
        BindInvitationCodeAty b = open(start(SettingAty.class, new Intent()), R.id.settingaty_ll_bindphonenum, BindInvitationCodeAty.class);
        assertEquals("绑定手机号", b.tv_actionbar_title.getText().toString());
        // The checks run in a fixed order: empty first, then format (a seven-digit number fails),
        // and only then the server.
        toastOn(b, R.id.bindInvitationCode_bt_save, "手机号不能为空！");
        type(b, R.id.bindInvitationCode_et_phone, "1390000");
        toastOn(b, R.id.bindInvitationCode_bt_save, "手机号格式不正确！");
        type(b, R.id.bindInvitationCode_et_phone, "13900000000");
        click(b, R.id.bindInvitationCode_bt_save);
        // The server refuses the first well-formed number, and userPhone stays at PHONE.
        waitForToast("修改失败！");
        assertEquals(PHONE, SPUtils.getStringdata("userPhone", ""));
        type(b, R.id.bindInvitationCode_et_phone, "13700000001");
        click(b, R.id.bindInvitationCode_bt_save);
        waitForToast("修改成功！");
        assertTrue(b.isFinishing());
        assertEquals("13700000001", SPUtils.getStringdata("userPhone", ""));
        assertEquals("13700000001", user1().get("UserPhone").getAsString());
        // Two requests were counted, the refused one and the accepted one; the two local checks
        // sent nothing.
        assertEquals(2, sent("app/bindingPhoneNumber"));
    }

    @Test
    public void invitationCodeScannedByCaptureIsBound() {
        signedIn();
        SettingAty s = start(SettingAty.class, new Intent());
        click(s, R.id.settingaty_ll_invitation_code);
        Intent scan = nextStarted(s);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // A cancelled scan sends no request, as the count of one below confirms.
        shadowOf(s).receiveResult(scan, Activity.RESULT_CANCELED, null);
        // The scanner's text arrives in the codedContent extra and is saved as the user's
        // AgencyCode.
        shadowOf(s).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "AG-0042"));
        waitForToast("验证成功！");
        assertEquals("AG-0042", user1().get("AgencyCode").getAsString());
        assertEquals(1, sent("app/updateUserinfoById"));
    }

    @Test
    public void feedbackTakesAPhotoAndNeedsText() {
        signedIn();
        // Storage is mounted because the camera option checks it before starting the camera.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FeedBackAty f = open(start(SettingAty.class, new Intent()), R.id.settingaty_ll_feedback, FeedBackAty.class);
        click(f, R.id.feedback_iv2);
        ShadowDialog.getLatestDialog().findViewById(R.id.takepic_photograph).performClick();
        Intent camera = nextStarted(f);
        Bitmap thumb = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // In the feedback screen the camera result carries a thumbnail Bitmap in the data extra,
        // and the test checks that this same Bitmap is shown in the tapped ImageView.
        shadowOf(f).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", thumb));
        assertEquals(thumb, ((BitmapDrawable) ((ImageView) f.findViewById(R.id.feedback_iv2)).getDrawable()).getBitmap());
        // A photo without text is refused. Ticking a category and typing text lets the submit
        // through, and the screen closes.
        toastOn(f, R.id.feedback_bt_submit, "请输入反馈意见！");
        click(f, R.id.feedback_cb_function);
        type(f, R.id.feedback_et_content, "希望增加更多国家");
        toastOn(f, R.id.feedback_bt_submit, "提交成功！");
        assertTrue(f.isFinishing());
    }

    @Test
    public void aShortEmailIsShownAsStored() {
        signedIn();
        SPUtils.saveStringdata("userEmail", "a@b.cn");
        SettingAty s = start(SettingAty.class, new Intent());
        // A six-character email is too short for the masking and is shown as stored.
        assertEquals("a@b.cn", text(s, R.id.settingaty_tv_bindemail));
    }

    @Test
    public void aboutShowsVersionAndOpensContactIntroductionAndQualification() {
        signedIn();
        // The db edit is made while holding db()'s monitor, so it does not interleave with other
        // code that locks on it.
        synchronized (db()) {
            db().find("agreements", "pId", "1").addProperty("Agreement", "1.1");
        }
        AboutAty a = open(start(SettingAty.class, new Intent()), R.id.settingaty_ll_about, AboutAty.class);
        // The version text comes from the Agreement field of the pId 1 row, so the value set above
        // is what must appear.
        waitFor(() -> "1.1".equals(text(a, R.id.about_version)));
        ContactAty c = open(a, R.id.about_ll_callus, ContactAty.class);
        waitFor(() -> "400-000-0000".equals(text(c, R.id.contact_tv_servicephone)));
        assertEquals("service@example.com", text(c, R.id.contact_tv_servicemail));
        assertEquals("business@example.com", text(c, R.id.contact_tv_businessmail));
        IntroductionAty i = open(a, R.id.about_ll_function, IntroductionAty.class);
        waitFor(() -> text(i, R.id.introduction_content).startsWith("在线办理各国签证"));
        QualificationAty q = open(a, R.id.about_ll_version, QualificationAty.class);
        // The qualification list fills asynchronously, and the test waits until its adapter has
        // three rows.
        waitFor(() -> ((ListView) q.findViewById(R.id.showMaptitudeListView)).getAdapter().getCount() == 3);
        synchronized (db()) {
            // With the pId 2 row removed, opening the introduction screen again fails to load and
            // shows the data-request failure toast.
            db().remove("agreements", r -> r.get("pId").getAsInt() == 2);
        }
        open(a, R.id.about_ll_function, IntroductionAty.class);
        waitForToast("数据请求失败！");
    }

    @Test
    public void tappingTheAvatarShowsItLargeUntilTappedAgain() {
        signedIn();
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.ll_bottom_personal);
        // Tapping the avatar on the personal tab opens a MyHeadViewDialog, and tapping the image
        // inside it dismisses the dialog.
        click(main, R.id.iv_custom_headimg);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof MyHeadViewDialog && d.isShowing());
        d.findViewById(R.id.dialog_headview_img).performClick();
        assertFalse(d.isShowing());
    }
}
