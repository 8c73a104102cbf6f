/*
 * Drives ObtainMaterialsAty under Robolectric and checks what reaches the database that db()
 * exposes. Every test opens the screen with the same applicant (aId 4, goods 1001, people type 3).
 * Each test then works the sections through their views, spinners and picker dialogs, and reads
 * the stored rows back. The helpers wrap the repeated gestures: saved and save click a section's
 * button and wait or idle the main looper, pickDate and pickPlace drive the dialogs through
 * ShadowDialog, and part reads one part of the applicantInfo row for aId 4. The first test depends
 * on its step order, since each save feeds later assertions and the second open reads back what
 * the first one stored.
 */
package com.lormevo.jiuxiaovisa.mainview.materials;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.lormevo.jiuxiaovisa.AppTest;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.ApplicantEnity;
import com.lormevo.jiuxiaovisa.mainview.SignatureAty;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The generic applicant form, as StartAtyUtils opens it for 赵敏 (type 3) on the US goods 1001. */
public class ObtainMaterialsAtyTest extends AppTest {

    @Test
    public void sectionsLoadAreEditedWithPickersSavedAndLabelsFollow() {
        ObtainMaterialsAty a = open(0);
        // The base label reads 已完成 before any edit, so a surname is already stored for aId 4; the
        // other three sections start out empty.
        waitFor(() -> "已完成".equals(text(a, R.id.tv_fillin_baseinfo)));
        assertEquals("赵敏", text(a, R.id.actionbar_title));
        for (int id : new int[]{R.id.tv_fillin_passport, R.id.tv_fillin_homeinfo, R.id.tv_fillin_travelinfo}) {
            assertEquals("未完成", text(a, id));
        }
        // Base: loads the stored names and birthday; the birthplace comes from its picker.
        click(a, R.id.ll_fillin_baseinfo);
        // The section loads its data after the click, so the test waits for the stored surname to
        // appear before reading any field.
        waitFor(() -> "赵".equals(text(a, R.id.baseinfo_et_surname)));
        assertEquals("敏", text(a, R.id.baseinfo_et_firstname));
        assertEquals("1988-12-12", text(a, R.id.baseinfo_tv_birthday));
        // Chinese names fill their pinyin initials.
        type(a, R.id.baseinfo_et_beforename, "赵小敏");
        // Typing 赵小敏 fills the pinyin field with its initials Z, X and M.
        assertEquals("ZXM", text(a, R.id.baseinfo_et_beforenameP));
        // Three picker levels give province, city and district, stored as one space-joined string
        // (checked below).
        pickPlace(a, R.id.baseinfo_tv_birthplace, 3);
        ((Spinner) a.findViewById(R.id.baseinfo_marry_spinner)).setSelection(2);
        saved(a, R.id.baseinfo_btsave, R.id.tv_fillin_baseinfo);
        JsonObject info = info();
        assertEquals("北京市 北京市 东城区", info.get("birthplace").getAsString());
        // The screen posts no cId, so this per-country key is stored under @0, and spinner index 2
        // is stored as the string "2".
        assertEquals("2", info.get("maritalStatus@0").getAsString());
        // The initials typed above are stored under forenameEnglish, the name the base section
        // reads back.
        assertEquals("ZXM", info.get("forenameEnglish").getAsString());
        // Passport.
        click(a, R.id.ll_fillin_passport);
        settle();
        type(a, R.id.passport_et_number, "E55667788");
        ((Spinner) a.findViewById(R.id.passport_type_spinner)).setSelection(3);
        // The place of issue uses a one-level picker, so only the province is stored.
        pickPlace(a, R.id.passport_tv_address, 1);
        // pickDate takes a one-based month: 6 here means June, and the stored value is 2018-06-01.
        pickDate(a, R.id.passport_tv_firsttime, 2018, 6, 1);
        pickDate(a, R.id.passport_tv_validitytime, 2028, 5, 31);
        type(a, R.id.passport_et_office, "公安部出入境管理局");
        saved(a, R.id.passport_btsave, R.id.tv_fillin_passport);
        info = info();
        assertEquals("E55667788", info.get("passportNumber").getAsString());
        // Passport type index 3 is stored as "3" under @0, like the marital status above.
        assertEquals("3", info.get("passportType@0").getAsString());
        assertEquals("北京市", info.get("placeOfIssue").getAsString());
        assertEquals("2018-06-01", info.get("dateOfIssue").getAsString());
        // Home and work.
        click(a, R.id.ll_fillin_homeinfo);
        settle();
        pickPlace(a, R.id.familyinfo_tv_address1, 3);
        type(a, R.id.familyinfo_et_detailsaddress1, "东直门大街1号");
        type(a, R.id.familyinfo_et_sosname, "赵强");
        saved(a, R.id.familyinfo_btsave, R.id.tv_fillin_homeinfo);
        info = info();
        assertEquals("东直门大街1号", info.get("homeAddress").getAsString());
        // The untouched work field is still posted, as "". A missing key would make get() return
        // null and getAsString() throw.
        assertEquals("", info.get("workPcc").getAsString());
        // Travel: the stay is counted from the two picked dates.
        click(a, R.id.ll_fillin_travelinfo);
        settle();
        ((Spinner) a.findViewById(R.id.travelinfo_sp_aim)).setSelection(2);
        pickDate(a, R.id.travelinfo_tv_entertime, 2019, 5, 1);
        pickDate(a, R.id.travelinfo_tv_leavetime, 2019, 5, 8);
        // 2019-05-01 to 2019-05-08 is 7 days, shown as soon as the second date is picked, before
        // any save.
        assertEquals("7 天(不可编辑)", text(a, R.id.travelinfo_tv_staytime));
        saved(a, R.id.travelinfo_btsave, R.id.tv_fillin_travelinfo);
        // The travel section is stored in applicantVisa, not applicantInfo; the first row for aId
        // 4 is read.
        JsonObject visa = db().rows("applicantVisa", r -> r.get("aId").getAsInt() == 4).get(0);
        // The purpose is stored as the spinner's text, unlike the index stored for the marital
        // status.
        assertEquals("商务", visa.get("visitPurpose").getAsString());
        assertEquals("2019-05-08", visa.get("returnTime").getAsString());
        assertEquals("7", visa.get("stayTime").getAsString());
        // Upload tab: only the rows the goods need for this type; each opens its screen.
        click(a, R.id.obtainmaterials_rb_upload);
        // Which upload rows show follows the materials listed for goods 1001 and people type 3:
        // the marriage card is needed here and the student card is not.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_upload_marrycard).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_upload_studentcard).getVisibility());
        assertEquals("未完成", text(a, R.id.tv_upload_marrycard));
        click(a, R.id.ll_upload_passport);
        Intent next = nextStarted(a);
        assertEquals(GetPassportPicAty.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("passport", 0));
        // aId, type and goodsId pass through unchanged from the ApplicantEnity built in open.
        assertEquals(4, next.getIntExtra("aId", 0));
        assertEquals(3, next.getIntExtra("type", 0));
        assertEquals(1001, next.getIntExtra("goodsId", 0));
        click(a, R.id.fillin_bt_signature);
        next = nextStarted(a);
        assertEquals(SignatureAty.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("aId", 0));
        // The form opened again loads what was saved.
        ObtainMaterialsAty b = open(0);
        click(b, R.id.ll_fillin_passport);
        waitFor(() -> "E55667788".equals(text(b, R.id.passport_et_number)));
        // The stored "3" selects spinner index 3 again, whose item is 普通.
        assertEquals("普通", ((Spinner) b.findViewById(R.id.passport_type_spinner)).getSelectedItem());
        click(b, R.id.ll_fillin_travelinfo);
        waitFor(() -> "2019-05-01".equals(text(b, R.id.travelinfo_tv_entertime)));
        assertEquals("商务", ((Spinner) b.findViewById(R.id.travelinfo_sp_aim)).getSelectedItem());
        // The stay is worked out again on load from the two stored dates.
        assertEquals("7 天(不可编辑)", text(b, R.id.travelinfo_tv_staytime));
    }

    @Test
    public void backgroundAndOtherRefuseIncompleteAnswers() {
        ObtainMaterialsAty a = open(0);
        waitFor(() -> "未完成".equals(text(a, R.id.tv_fillin_backdrop)));
        click(a, R.id.ll_fillin_backdrop);
        LinearLayout back = a.findViewById(R.id.sub_fillin_backdrop);
        // The section is ready once it holds three children; the loops below treat the first two
        // as question rows.
        waitFor(() -> back.getChildCount() == 3);
        save(back);
        // With nothing answered, the save is refused with a toast.
        assertEquals("请完善信息！", ShadowToast.getTextOfLatestToast());
        // 是 needs a reason.
        back.getChildAt(0).findViewById(R.id.backdrop_rbyes).performClick();
        ((RadioButton) back.getChildAt(1).findViewById(R.id.backdrop_rbno)).performClick();
        // The toast is reset so the next check sees only a toast from this save, not the one left
        // over from the last refusal.
        ShadowToast.reset();
        save(back);
        assertEquals("请完善信息！", ShadowToast.getTextOfLatestToast());
        // A refused save posts nothing, so the answers part is still empty.
        assertEquals(0, answers().size());
        ((EditText) back.getChildAt(0).findViewById(R.id.backdrop_etreason)).setText("2015年逾期三天");
        save(back);
        waitFor(() -> "已完成".equals(text(a, R.id.tv_fillin_backdrop)));
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        JsonObject answers = answers();
        assertEquals(2, answers.size());
        // 是 with its reason is stored as "1*reason". Exactly one answer has that form; the other
        // holds the 否 answer. The message argument prints every answer if the count is wrong.
        assertEquals(answers.toString(), 1, answers.entrySet().stream().filter(e -> e.getValue().getAsString().equals("1*2015年逾期三天")).count());

        click(a, R.id.ll_fillin_otherinfo);
        LinearLayout other = a.findViewById(R.id.sub_fillin_otherinfo);
        waitFor(() -> other.getChildCount() == 3);
        ShadowToast.reset();
        save(other);
        assertEquals("请完善信息！", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 2; i++) {
            View item = other.getChildAt(i);
            // Only a row that has a name field gets one; the other row is a spinner row.
            if (item.findViewById(R.id.otherinfo_item1namevalue) != null) {
                ((EditText) item.findViewById(R.id.otherinfo_item1namevalue)).setText("John Smith");
            }
        }
        ShadowToast.reset();
        save(other);
        assertEquals("请完善信息！", ShadowToast.getTextOfLatestToast());
        // Still refused: the two stored answers are the background ones, and nothing from this
        // section was posted.
        assertEquals(2, answers().size());
        for (int i = 0; i < 2; i++) {
            Spinner s = other.getChildAt(i).findViewById(R.id.otherinfo_item2spinner);
            // Selection 2 is stored as its text, 1次, which is checked below.
            if (s != null) s.setSelection(2);
        }
        save(other);
        waitFor(() -> "已完成".equals(text(a, R.id.tv_fillin_otherinfo)));
        // Both sections write to the same answers part, keyed by item, so these keys sit beside
        // the background answers.
        assertEquals("John Smith", answers().get("usContact").getAsString());
        assertEquals("1次", answers().get("usVisits").getAsString());
    }

    @Test
    public void travelDatesOutOfOrderAreFlagged() {
        ObtainMaterialsAty a = open(0);
        click(a, R.id.ll_fillin_travelinfo);
        settle();
        pickDate(a, R.id.travelinfo_tv_entertime, 2019, 5, 8);
        // A leave date before the entry date is refused with a toast, and the stay shows --
        // instead of a number.
        pickDate(a, R.id.travelinfo_tv_leavetime, 2019, 5, 1);
        assertEquals("离境日期不能早于入境日期！", ShadowToast.getTextOfLatestToast());
        assertEquals("-- 天(不可编辑)", text(a, R.id.travelinfo_tv_staytime));
        // The order check also runs when the entry date is moved past the leave date.
        pickDate(a, R.id.travelinfo_tv_entertime, 2019, 5, 9);
        assertEquals("入境日期不能晚于离境日期！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fromTheApplicantListBackgroundAndOtherAreHidden() {
        // from 1 means the screen was opened from the applicant list, which hides background and
        // other info but keeps the other sections.
        ObtainMaterialsAty a = open(1);
        assertEquals(View.GONE, a.findViewById(R.id.ll_fillin_backdrop).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_fillin_otherinfo).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_fillin_travelinfo).getVisibility());
    }

    /**
     * aId 4 is the id that every db() lookup here uses; goodsId 1001 and type 3 decide the upload
     * rows. from 0 shows all sections and 1 hides two of them.
     */
    private static ObtainMaterialsAty open(int from) {
        ApplicantEnity applicant = new ApplicantEnity(4, "赵敏", 3, "", false);
        applicant.setGoodsId(1001);
        applicant.setcId(10);
        applicant.setSikId(10);
        return start(ObtainMaterialsAty.class, new Intent().putExtra("applicant", applicant).putExtra("from", from));
    }

    private static JsonObject part(String name) {
        JsonObject row = db().find("applicantInfo", "aId", "4");
        // A missing row or part gives an empty object, so size() checks read 0 instead of
        // throwing; unlike the server, this creates nothing.
        return row != null && row.has(name) ? row.getAsJsonObject(name) : new JsonObject();
    }

    private static JsonObject info() {
        return part("info");
    }

    private static JsonObject answers() {
        return part("answers");
    }

    /** Saves a section: "保存成功!", the sections fold and its label turns 已完成. */
    private static void saved(Activity a, int saveId, int labelId) {
        // Reset so showedToast matches only a toast raised by this click.
        ShadowToast.reset();
        click(a, saveId);
        waitFor(() -> ShadowToast.showedToast("保存成功!"));
        // The label is waited for separately, as it changes only after the save succeeds.
        waitFor(() -> "已完成".equals(text(a, labelId)));
    }

    private static void save(ViewGroup section) {
        // Both questionnaire sections use the otherinfo_btsave id. Searching inside the section
        // finds its own button, not the first one in the activity.
        section.findViewById(R.id.otherinfo_btsave).performClick();
        // Idling runs what the click posted, so a refusal toast is shown before the caller checks
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void pickDate(Activity a, int id, int y, int m, int d) {
        click(a, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so m - 1 turns June's 6 into 5.
        dialog.updateDate(y, m - 1, d);
        // The positive button fires the screen's date listener, and idling lets its label and stay
        // updates run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the first province (city, district) in the place picker's dialogs. */
    private static void pickPlace(Activity a, int id, int levels) {
        click(a, id);
        for (int i = 0; i < levels; i++) {
            // Each level opens a new dialog, so the latest dialog is always the current level.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // Index 0 picks the first entry of the list at this level.
            dialog.getListView().performItemClick(null, 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // No dialog is left open after the last pick, which shows the field's picker has exactly
        // levels levels.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
