package com.lormevo.jiuxiaovisa.mainview.materials;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormevo.jiuxiaovisa.AppTest;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.module.idcardcamera.camera.CameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The applicant's pictures, from the camera (a device) or the gallery and the system's crop (other apps). */
public class MaterialPicturesTest extends AppTest {

    @Before
    public void sdcardMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void passportFromGalleryIsRecognisedFilledInUploadedAndSaved() throws IOException {
        GetPassportPicAty a = start(GetPassportPicAty.class, extras(2, 1).putExtra("passport", 1));
        waitFor(() -> text(a, R.id.getpassportpic_tv2).startsWith("有效期六个月以上"));
        assertEquals("护照首页", text(a, R.id.actionbar_title));
        choose(a, R.id.getpassportpic_addpic, false);
        pickAndCrop(a);
        // The OCR stand-in recognises nothing: the user types the fields in.
        Dialog d = dialogWith(R.id.passportinfoNum);
        type(d, R.id.passportinfoNum, "E87654321");
        type(d, R.id.passportinfoType, "P");
        type(d, R.id.passportinfoIssueDate, "20170301");
        type(d, R.id.passportinfoExpiryDate, "20270228");
        d.findViewById(R.id.passportinfoBtSure).performClick();
        waitForToast("图片上传成功！");
        JsonObject info = part(2, "info");
        assertEquals("E87654321", info.get("passportNumber").getAsString());
        assertEquals("3", info.get("passportType@0").getAsString());
        assertEquals("2017-03-01", info.get("dateOfIssue").getAsString());
        assertEquals("2027-02-28", info.get("passportValidity").getAsString());
        click(a, R.id.getpassportpic_btsave);
        waitForToast("保存成功！");
        assertTrue(a.isFinishing());
        assertTrue(db().pictures.containsKey(part(2, "pics").get("P101").getAsString()));
    }

    @Test
    public void mainApplicantPassportShotIsKept() throws IOException {
        GetPassportPicAty a = start(GetPassportPicAty.class, extras(4, 5).putExtra("passport", 2));
        assertEquals("主申请人护照首页", text(a, R.id.actionbar_title));
        choose(a, R.id.getpassportpic_addpic, true);
        shoot(a, 4);
        Dialog d = dialogWith(R.id.passportinfoNum);
        type(d, R.id.passportinfoNum, "E11112222");
        d.findViewById(R.id.passportinfoBtSure).performClick();
        waitForToast("图片上传成功！");
        click(a, R.id.getpassportpic_btsave);
        waitForToast("保存成功！");
        assertTrue(db().pictures.containsKey(part(4, "pics").get("P104").getAsString()));
    }

    @Test
    public void idCardFrontAndBackAreRecognisedFilledInAndSaved() throws IOException {
        GetIdcardPicAty a = start(GetIdcardPicAty.class, extras(2, 1));
        waitFor(() -> text(a, R.id.getidcardpic_tv5).equals("身份证正反面各一张，四角完整。"));
        choose(a, R.id.getidcardpic_addpic1, true);
        shoot(a, 1);
        Dialog d = dialogWith(R.id.idcardinfoName);
        type(d, R.id.idcardinfoName, "李四");
        type(d, R.id.idcardinfoSex, "男");
        type(d, R.id.idcardinfoBirth, "20000909");
        type(d, R.id.idcardinfoCardNum, "310101200009091234");
        type(d, R.id.idcardinfoAddress, "上海市浦东新区世纪大道100号");
        d.findViewById(R.id.idcardinfoSure).performClick();
        waitForToast("图片上传成功！");
        JsonObject info = part(2, "info");
        assertEquals("1", info.get("sex@0").getAsString());
        assertEquals("2000-09-09", info.get("birthdate").getAsString());
        assertEquals("310101200009091234", info.get("idCode").getAsString());
        String front = newestPicture();
        ShadowToast.reset();
        choose(a, R.id.getidcardpic_addpic2, false);
        pickAndCrop(a);
        d = dialogWith(R.id.idcardinfoValidityDate);
        // The dialog shows the validity as "start-end"; with nothing recognised the user types it so.
        assertEquals("-", ((TextView) d.findViewById(R.id.idcardinfoValidityDate)).getText().toString());
        type(d, R.id.idcardinfoValidityDate, "20170301-20370301");
        type(d, R.id.idcardinfoIssue, "上海市公安局浦东分局");
        d.findViewById(R.id.idcardinfoSure).performClick();
        waitForToast("图片上传成功！");
        String back = newestPicture();
        click(a, R.id.getidcardpic_btsave);
        waitForToast("保存成功！");
        assertEquals("1:" + front + ",2:" + back + ",", part(2, "pics").get("P103").getAsString());
    }

    @Test
    public void idCardBackConfirmedAsShownAndShortBirthdateUpload() throws IOException {
        GetIdcardPicAty a = start(GetIdcardPicAty.class, extras(2, 1));
        waitFor(() -> text(a, R.id.getidcardpic_tv5).equals("身份证正反面各一张，四角完整。"));
        choose(a, R.id.getidcardpic_addpic2, false);
        pickAndCrop(a);
        Dialog d = dialogWith(R.id.idcardinfoValidityDate);
        d.findViewById(R.id.idcardinfoSure).performClick();
        waitForToast("图片上传成功！");
        ShadowToast.reset();
        choose(a, R.id.getidcardpic_addpic1, true);
        shoot(a, 1);
        d = dialogWith(R.id.idcardinfoName);
        type(d, R.id.idcardinfoBirth, "2000");
        d.findViewById(R.id.idcardinfoSure).performClick();
        waitForToast("图片上传成功！");
        assertEquals("", part(2, "info").get("birthdate").getAsString());
    }

    @Test
    public void idPhotoShotIsTurnedUploadedAndSaved() throws IOException {
        GetHeadPicAty a = start(GetHeadPicAty.class, extras(4, 3));
        waitFor(() -> text(a, R.id.getheadpic_tv2).startsWith("近六个月内白底彩色证件照"));
        choose(a, R.id.getheadpic_addpic, true);
        shoot(a, 3);
        waitForToast("图片上传成功！");
        click(a, R.id.getheadpic_btsave);
        waitForToast("保存成功！");
        assertTrue(a.isFinishing());
        assertEquals(newestPicture(), part(4, "pics").get("P100").getAsString());
    }

    @Test
    public void maritalStatusWithCertificateIsSaved() throws IOException {
        GetMarryCardPicAty a = start(GetMarryCardPicAty.class, extras(4, 3));
        waitFor(() -> text(a, R.id.getmarrycardpic_tv4).startsWith("选择婚姻状况"));
        waitFor(() -> a.savePath != null); // the stored value ("" here) has loaded
        assertEquals(View.GONE, a.findViewById(R.id.getmarrycardpic_rl).getVisibility());
        click(a, R.id.getmarrycardpic_rbyihun);
        assertEquals(View.VISIBLE, a.findViewById(R.id.getmarrycardpic_rl).getVisibility());
        assertEquals("结婚证明", text(a, R.id.getmarrycardpic_tv2));
        choose(a, R.id.getmarrycardpic_ivadd, false);
        File cropped = pickAndCrop(a);
        waitForToast("图片上传成功！");
        assertTrue("the cropped certificate stays in shared storage", !cropped.exists());
        ShadowToast.reset();
        // The user retakes the certificate: the new picture replaces the first.
        choose(a, R.id.getmarrycardpic_ivadd, true);
        shoot(a, 0);
        waitForToast("图片上传成功！");
        click(a, R.id.getmarrycardpic_btsave);
        waitFor(a::isFinishing);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("2:" + newestPicture(), part(4, "pics").get("P105").getAsString());
        assertEquals("2", part(4, "info").get("maritalStatus@0").getAsString());
    }

    @Test
    public void storedMaritalStatusKeepsItsCertificateOrIsChangedWithoutOne() {
        GetMarryCardPicAty a = start(GetMarryCardPicAty.class, extras(1, 2));
        waitFor(() -> ((android.widget.RadioButton) a.findViewById(R.id.getmarrycardpic_rbyihun)).isChecked());
        click(a, R.id.getmarrycardpic_btsave);
        waitFor(a::isFinishing);
        assertEquals("2:img-a1-marry", part(1, "pics").get("P105").getAsString());
        GetMarryCardPicAty b = start(GetMarryCardPicAty.class, extras(1, 2));
        waitFor(() -> ((android.widget.RadioButton) b.findViewById(R.id.getmarrycardpic_rbyihun)).isChecked());
        click(b, R.id.getmarrycardpic_rbweihun);
        assertEquals(View.GONE, b.findViewById(R.id.getmarrycardpic_rl).getVisibility());
        click(b, R.id.getmarrycardpic_btsave);
        waitFor(b::isFinishing);
        assertEquals("1:", part(1, "pics").get("P105").getAsString());
        assertEquals("1", part(1, "info").get("maritalStatus@0").getAsString());
    }

    /** Each other document from the camera; the grids take two pictures (camera, gallery) and lose the first. */
    @Test
    public void otherDocumentsAreUploadedAndSaved() throws IOException {
        Object[][] screens = {
                {GetHouseholdBookPicAty.class, "P102", R.id.gethouseholdbookpic_gridview, R.id.gethouseholdbookpic_btsave},
                {GetRetireCardPicAty.class, "P106", R.id.getretirecardpic_addpic, R.id.getretirecardpic_btsave},
                {GetStudentCardPicAty.class, "P107", R.id.getstudentcardpic_gridview, R.id.getstudentcardpic_btsave},
                {GetBirthCardPicAty.class, "P108", R.id.getbirthcardpic_addpic, R.id.getbirthcardpic_btsave},
                {GetAssetsPicAty.class, "P109", R.id.getassetspic_gridview, R.id.getassetspic_btsave},
                {GetItineraryAty.class, "P110", R.id.getitinerarypic_ivadd, R.id.getitinerarypic_btsave},
                {GetRelationCertifyAty.class, "P111", R.id.getrelationcertify_gridview, R.id.getrelationcertify_btsave},
                {GetAdditionalDataAty.class, "P112", R.id.getaddtionaldata_gridview, R.id.getaddtionaldata_btsave}};
        for (Object[] s : screens) {
            ShadowToast.reset();
            Activity a = start((Class<? extends Activity>) s[0], extras(4, 3));
            settle();
            View add = a.findViewById((int) s[2]);
            String expected;
            if (add instanceof GridView) {
                GridView grid = (GridView) add;
                addToGrid(a, grid, true);
                addToGrid(a, grid, false);
                expected = grid.getAdapter().getItem(1) + ",";
                layout();
                grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
                AlertDialog d = (AlertDialog) dialogShowing("确定要删除此张照片？");
                d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(2, grid.getAdapter().getCount());
            } else {
                File cropped = null;
                if (s[0] == GetItineraryAty.class) {
                    click(a, (int) s[2]);
                    shoot(a, 0);
                } else if (s[0] == GetBirthCardPicAty.class) {
                    choose(a, (int) s[2], false);
                    cropped = pickAndCrop(a);
                } else {
                    choose(a, (int) s[2], true);
                    shoot(a, 0);
                }
                waitForToast("图片上传成功！");
                assertTrue("the cropped certificate stays in shared storage", cropped == null || !cropped.exists());
                expected = newestPicture();
            }
            click(a, (int) s[3]);
            waitForToast("保存成功！");
            assertTrue(a.isFinishing());
            assertEquals(s[1].toString(), expected, part(4, "pics").get(s[1].toString()).getAsString());
        }
    }

    /** Saving with no picture is refused on every screen, and nothing is sent. */
    @Test
    public void savingWithoutPictureIsRefused() {
        Object[][] screens = {
                {GetHeadPicAty.class, R.id.getheadpic_btsave}, {GetPassportPicAty.class, R.id.getpassportpic_btsave},
                {GetIdcardPicAty.class, R.id.getidcardpic_btsave}, {GetMarryCardPicAty.class, R.id.getmarrycardpic_btsave},
                {GetHouseholdBookPicAty.class, R.id.gethouseholdbookpic_btsave}, {GetRetireCardPicAty.class, R.id.getretirecardpic_btsave},
                {GetStudentCardPicAty.class, R.id.getstudentcardpic_btsave}, {GetBirthCardPicAty.class, R.id.getbirthcardpic_btsave},
                {GetAssetsPicAty.class, R.id.getassetspic_btsave}, {GetItineraryAty.class, R.id.getitinerarypic_btsave},
                {GetRelationCertifyAty.class, R.id.getrelationcertify_btsave}, {GetAdditionalDataAty.class, R.id.getaddtionaldata_btsave}};
        for (Object[] s : screens) {
            ShadowToast.reset();
            Activity a = start((Class<? extends Activity>) s[0], extras(4, 3).putExtra("passport", 1));
            settle();
            click(a, (int) s[1]);
            assertEquals(s[0].toString(), "没有图片信息！", ShadowToast.getTextOfLatestToast());
            assertTrue(!a.isFinishing());
        }
        assertEquals(0, part(4, "pics").size());
    }

    private static Intent extras(int aId, int type) {
        return new Intent().putExtra("aId", aId).putExtra("type", type).putExtra("goodsId", 0);
    }

    private static JsonObject part(int aId, String name) {
        JsonObject row = db().find("applicantInfo", "aId", "" + aId);
        return row != null && row.has(name) ? row.getAsJsonObject(name) : new JsonObject();
    }

    private static String newestPicture() {
        int max = 0;
        for (String id : db().pictures.keySet()) max = Math.max(max, Integer.parseInt(id));
        return "" + max;
    }

    /** Taps the add view and picks 拍照 (camera) or 从相册选择 in the source dialog. */
    private static void choose(Activity a, int addId, boolean camera) {
        click(a, addId);
        ShadowDialog.getLatestDialog().findViewById(camera ? R.id.takepic_photograph : R.id.takepic_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void addToGrid(Activity a, GridView grid, boolean camera) throws IOException {
        int n = grid.getAdapter().getCount();
        layout();
        int last = grid.getChildCount() - 1;
        grid.performItemClick(grid.getChildAt(last), last, last);
        ShadowDialog.getLatestDialog().findViewById(camera ? R.id.takepic_photograph : R.id.takepic_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File cropped = null;
        if (camera) {
            shoot(a, 0);
        } else {
            cropped = pickAndCrop(a);
        }
        waitFor(() -> grid.getAdapter().getCount() == n + 1);
        assertTrue("the cropped document stays in shared storage", cropped == null || !cropped.exists());
    }

    /** The device's camera: CameraActivity (of that type) answers 18 with the JPEG it took. */
    private static void shoot(Activity a, int type) throws IOException {
        Intent camera = nextStarted(a);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(type, camera.getIntExtra("take_type", -1));
        File shot = jpeg(new File(a.getExternalFilesDir(null), "camera_" + type + ".jpg"));
        shadowOf(a).receiveResult(camera, 18, new Intent().putExtra("image_path", shot.getPath()));
    }

    /** The gallery answers a picture's content Uri; the crop app writes its output file (/sdcard/… on the device) and answers OK. */
    private static File pickAndCrop(Activity a) throws IOException {
        Intent pick = nextStarted(a);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = nextStarted(a);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picture, crop.getData());
        Uri out = crop.getParcelableExtra("output");
        File cropped = jpeg(new File(Environment.getExternalStorageDirectory(), out.getPath().replaceFirst("^/sdcard/", "")));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(out));
        return cropped;
    }

    private static File jpeg(File file) throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    private static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    private static Dialog dialogWith(int id) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog dialogShowing(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(text, d.isShowing() && shows(d.getWindow().getDecorView(), text));
        return d;
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void type(Dialog d, int id, String s) {
        ((EditText) d.findViewById(id)).setText(s);
    }
}
