/*
 * Robolectric tests for creating an order in CreatOrderAty and for the applicant-materials screens
 * that follow, run against the fake server in db(). pickDate() and openPicker() carry a
 * CreatOrderAty through its required date and applicant dialogs. The goods id passed in decides
 * where a successful submit leads: goods 201 goes straight to FirmOrderAty, while goods 4401 goes
 * to FinishApplicantInfo. Later tests open FinishApplicantInfo directly with an order id and
 * follow its rows to the country forms or to ObtainMaterialsAty. Server data is edited under
 * db()'s lock to force a failed create or to mark applicants as complete.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.lormevo.jiuxiaovisa.AppTest;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.GoodsEnity;
import com.lormevo.jiuxiaovisa.mainview.materials.FormIndia;
import com.lormevo.jiuxiaovisa.mainview.materials.FormPhilippines;
import com.lormevo.jiuxiaovisa.mainview.materials.FormSKorea;
import com.lormevo.jiuxiaovisa.mainview.materials.FormSingapore;
import com.lormevo.jiuxiaovisa.mainview.materials.FormSpain;
import com.lormevo.jiuxiaovisa.mainview.materials.GetAssetsPicAty;
import com.lormevo.jiuxiaovisa.mainview.materials.GetItineraryAty;
import com.lormevo.jiuxiaovisa.mainview.materials.GetMarryCardPicAty;
import com.lormevo.jiuxiaovisa.mainview.materials.ObtainMaterialsAty;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.lormevo.jiuxiaovisa.mainview.OrderTests.answer;
import static com.lormevo.jiuxiaovisa.mainview.OrderTests.order;
import static com.lormevo.jiuxiaovisa.mainview.OrderTests.row;
import static com.lormevo.jiuxiaovisa.mainview.OrderTests.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderCreateTest extends AppTest {

    /**
     * DatePicker months are zero-based, so updateDate(2030, 4, 20) is shown as "2030-05-20".
     */
    private static Dialog pickDate(CreatOrderAty a) {
        click(a, R.id.creatOrder_ll_getdate);
        Dialog date = dialog();
        ((DatePicker) date.findViewById(R.id.dialog_selectdate_picker)).updateDate(2030, 4, 20);
        OrderTests.click(date, R.id.dialog_selectdate_ok);
        return date;
    }

    /** Opens the applicant picker from the list's "添加申请人" footer once its first page is in. */
    private static ListView openPicker(CreatOrderAty a) {
        ListView list = a.findViewById(R.id.creatOrder_listview);
        // The footer is built through the adapter's getView for the last position and clicked
        // directly. The picker then loads the account's four existing applicants.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        ListView people = dialog().findViewById(R.id.dialog_applicantlist);
        waitFor(() -> people.getCount() == 4);
        return people;
    }

    /** Date and applicants are required; a chosen and a new applicant, each with its type, go into the order. */
    @Test
    public void createOrderForChosenAndNewApplicants() {
        logIn();
        CreatOrderAty a = start(CreatOrderAty.class, new Intent().putExtra("goods", new GoodsEnity(201)));
        click(a, R.id.creatOrder_bt_submit);
        assertEquals("请选择预计出行日期", ShadowToast.getTextOfLatestToast());
        pickDate(a);
        assertEquals("2030-05-20", text(a, R.id.creatOrder_tv_getdate));
        click(a, R.id.creatOrder_bt_submit);
        assertEquals("请添加申请人", ShadowToast.getTextOfLatestToast());

        ListView people = openPicker(a);
        Dialog pick = dialog();
        // The first two checkboxes select 张三 and 李四.
        row(people, 0).findViewById(R.id.dialog_listitem_checkbox).performClick();
        row(people, 1).findViewById(R.id.dialog_listitem_checkbox).performClick();
        OrderTests.click(pick, R.id.dialog_new_applicant);
        Dialog name = dialog();
        // An empty name is refused with a toast and no applicant is created.
        OrderTests.click(name, R.id.newapplicant_btok);
        assertEquals("申请人姓名不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.newapplicant_etname)).setText("李四");
        OrderTests.click(name, R.id.newapplicant_btok);
        // Entering 李四 again asks whether to add a duplicate. The negative answer leaves the
        // server's applicants table at five rows, with nothing added.
        assertTrue(shows(dialog(), "列表中有相同的申请人，确认添加？"));
        answer(Dialog.BUTTON_NEGATIVE);
        assertEquals(5, db().table("applicants").size());
        // A new name is saved to the server and shows up as a fifth picker row, which is then
        // checked.
        OrderTests.click(pick, R.id.dialog_new_applicant);
        name = dialog();
        ((EditText) name.findViewById(R.id.newapplicant_etname)).setText("小明");
        OrderTests.click(name, R.id.newapplicant_btok);
        waitFor(() -> people.getCount() == 5);
        row(people, 4).findViewById(R.id.dialog_listitem_checkbox).performClick();
        OrderTests.click(pick, R.id.dialog_add_applicant);

        // 张三, 李四, 小明: drop 李四, make 小明 退休人员; 张三 keeps his type (在职人员) through the redraw.
        ListView list = a.findViewById(R.id.creatOrder_listview);
        // Deleting 李四 moves 小明 up to row 1. In these tests spinner index n is stored as type n+1,
        // so index 3 gives 小明 type 4 and index 1 gives 在职人员, type 2.
        row(list, 1).findViewById(R.id.item_ordercreat_ivdelete).performClick();
        assertTrue(shows(dialog(), "删除该申请人？"));
        answer(Dialog.BUTTON_POSITIVE);
        ((Spinner) row(list, 1).findViewById(R.id.item_ordercreat_spinner)).setSelection(3);
        // Row 0 must keep 张三's type after the list redraws from the delete and the spinner change.
        assertEquals("在职人员", ((Spinner) row(list, 0).findViewById(R.id.item_ordercreat_spinner)).getSelectedItem());

        click(a, R.id.creatOrder_bt_submit);
        waitForToast("订单创建成功！");
        Intent next = nextStarted(a);
        assertEquals(FirmOrderAty.class.getName(), next.getComponent().getClassName());
        // Only applicants still listed are sent, each with its id, name and type: 张三 is id 1, and
        // the newly created 小明 is id 6.
        JsonObject o = order(db(), next.getStringExtra("orderId"));
        assertEquals("2030-05-20", o.get("GoingOutTime").getAsString());
        assertEquals("[{\"ApplicantId\":1,\"ApplicantName\":\"张三\",\"ApplicantPeopleType\":2},"
                + "{\"ApplicantId\":6,\"ApplicantName\":\"小明\",\"ApplicantPeopleType\":4}]", o.get("Applicants").toString());
        assertTrue(a.isFinishing());
    }

    /** A refusal keeps the screen; an order needing materials opens FinishApplicantInfo. */
    @Test
    public void refusedOrderStaysAndOrderNeedingMaterialsOpensFinishApplicantInfo() {
        logIn();
        // Goods 4401 leads to an order that needs materials. Removing it from the server makes the
        // create fail, keep the screen and hide the progress bar.
        CreatOrderAty a = start(CreatOrderAty.class, new Intent().putExtra("goods", new GoodsEnity(4401)));
        pickDate(a);
        ListView people = openPicker(a);
        row(people, 0).findViewById(R.id.dialog_listitem_checkbox).performClick();
        OrderTests.click(dialog(), R.id.dialog_add_applicant);
        JsonObject goods;
        synchronized (db()) {
            // The goods row is kept so the same object can be put back and the retry can succeed.
            goods = db().find("goods", "GoodsId", "4401");
            db().remove("goods", g -> g == goods);
        }
        click(a, R.id.creatOrder_bt_submit);
        waitForToast("订单创建失败！");
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, a.findViewById(R.id.creatOrder_progress).getVisibility());

        synchronized (db()) {
            db().insert("goods", goods);
        }
        click(a, R.id.creatOrder_bt_submit);
        waitForToast("订单创建成功！");
        Intent next = nextStarted(a);
        assertEquals(FinishApplicantInfo.class.getName(), next.getComponent().getClassName());
        // The new order starts in state "1" and the next screen is FinishApplicantInfo rather than
        // payment.
        assertEquals("1", order(db(), next.getStringExtra("orderId")).get("OrderState").getAsString());
    }

    /** The type chosen for a new applicant decides the materials asked of them; the US goods ask for an itinerary. */
    @Test
    public void typeChosenInTheOrderDecidesTheApplicantsMaterials() {
        logIn();
        // Goods 1001 is created for one new applicant set to spinner index 1 (在职人员). That type is
        // then shown by FinishApplicantInfo and decides which upload rows ObtainMaterialsAty
        // offers.
        CreatOrderAty a = start(CreatOrderAty.class, new Intent().putExtra("goods", new GoodsEnity(1001)));
        pickDate(a);
        ListView people = openPicker(a);
        Dialog pick = dialog();
        OrderTests.click(pick, R.id.dialog_new_applicant);
        Dialog name = dialog();
        ((EditText) name.findViewById(R.id.newapplicant_etname)).setText("小明");
        OrderTests.click(name, R.id.newapplicant_btok);
        waitFor(() -> people.getCount() == 5);
        row(people, 4).findViewById(R.id.dialog_listitem_checkbox).performClick();
        OrderTests.click(pick, R.id.dialog_add_applicant);
        ListView list = a.findViewById(R.id.creatOrder_listview);
        ((Spinner) row(list, 0).findViewById(R.id.item_ordercreat_spinner)).setSelection(1);
        click(a, R.id.creatOrder_bt_submit);
        waitForToast("订单创建成功！");

        FinishApplicantInfo f = start(FinishApplicantInfo.class, nextStarted(a));
        ListView applicants = f.findViewById(R.id.finish_info_listview);
        waitFor(() -> applicants.getCount() == 1);
        assertTrue(shows(row(applicants, 0), "在职人员"));
        applicants.performItemClick(row(applicants, 0), 0, 0);
        ObtainMaterialsAty m = start(ObtainMaterialsAty.class, nextStarted(f));
        // Choosing the upload option shows the upload rows. The student-card row stays gone for
        // this applicant type.
        click(m, R.id.obtainmaterials_rb_upload);
        assertEquals(View.GONE, m.findViewById(R.id.ll_upload_studentcard).getVisibility());
        Object[][] rows = {{R.id.ll_upload_marrycard, GetMarryCardPicAty.class}, {R.id.ll_upload_assets, GetAssetsPicAty.class},
                {R.id.ll_upload_itinerary, GetItineraryAty.class}};
        // Each row in the table must be visible, and clicking it must start the paired picture or
        // itinerary activity.
        for (Object[] r : rows) {
            assertEquals(View.VISIBLE, m.findViewById((Integer) r[0]).getVisibility());
            click(m, (Integer) r[0]);
            assertEquals(((Class<?>) r[1]).getName(), nextStarted(m).getComponent().getClassName());
        }
    }

    /** Each applicant opens its country's form (else the generic one) with from=0. */
    @Test
    public void applicantOpensItsCountrysForm() {
        // Index i opens order "10000" + (i+1), giving 100001-100007. Each order's first applicant
        // must lead to the listed form, with orders 100005 and 100006 both leading to FormSpain
        // and the last falling back to ObtainMaterialsAty.
        Class<?>[] forms = {FormIndia.class, FormPhilippines.class, FormSKorea.class, FormSingapore.class,
                FormSpain.class, FormSpain.class, ObtainMaterialsAty.class};
        for (int i = 0; i < forms.length; i++) {
            FinishApplicantInfo a = start(FinishApplicantInfo.class, new Intent().putExtra("orderId", "10000" + (i + 1)));
            ListView list = a.findViewById(R.id.finish_info_listview);
            waitFor(() -> list.getCount() > 0);
            list.performItemClick(row(list, 0), 0, 0);
            Intent next = nextStarted(a);
            assertEquals(forms[i].getName(), next.getComponent().getClassName());
            assertEquals(0, next.getIntExtra("from", -1));
            assertTrue(next.getSerializableExtra("applicant") != null);
        }
    }

    /** "next" is refused while an applicant is incomplete; once all are, the order goes to payment. */
    @Test
    public void nextOnlyWhenEveryApplicantIsComplete() {
        logIn();
        // Applicant 1 is completed before the screen opens, so only row 1 of order 100002 is 未完成.
        complete(1);
        // The screen is built through a controller so the test can pause and resume it later.
        ActivityController<FinishApplicantInfo> c = Robolectric.buildActivity(FinishApplicantInfo.class,
                new Intent().putExtra("orderId", "100002")).setup();
        FinishApplicantInfo a = c.get();
        assertEquals("100002", text(a, R.id.finish_info_tv_ordernum));
        ListView list = a.findViewById(R.id.finish_info_listview);
        waitFor(() -> list.getCount() == 2);
        assertTrue(shows(row(list, 0), "完成"));
        assertTrue(shows(row(list, 1), "未完成"));
        assertTrue(shows(row(list, 0), "在职人员"));
        click(a, R.id.finishapplicantinfo_btnext);
        assertEquals("申请人资料不全，不能进行下一步操作！", ShadowToast.getTextOfLatestToast());
        // A refused next starts nothing.
        assertTrue(shadowOf(a).getNextStartedActivity() == null);

        complete(2);
        // Resuming reloads the applicants, which is how the screen picks up applicant 2's
        // completion.
        c.pause().resume();
        waitFor(() -> shows(row(list, 1), "完成"));
        click(a, R.id.finishapplicantinfo_btnext);
        Intent next = nextStarted(a);
        assertEquals(FirmOrderAty.class.getName(), next.getComponent().getClassName());
        assertEquals("100002", next.getStringExtra("orderId"));
        // Going on to payment moves order 100002 to state 2 on the server.
        waitFor(() -> "2".equals(order(db(), "100002").get("OrderState").getAsString()));
    }

    /** Stands for the applicant filling in the Philippine form and every picture. */
    private static void complete(int aId) {
        synchronized (db()) {
            JsonObject row = db().find("applicantInfo", "aId", "" + aId);
            // Fills the fourteen picture keys P100 through P113 and three info fields on the
            // applicant's server row, all under db()'s lock.
            for (int p = 100; p <= 113; p++) row.getAsJsonObject("pics").addProperty("P" + p, "img-x");
            for (String k : new String[]{"surname", "fatherName", "linkmanName"}) row.getAsJsonObject("info").addProperty(k, "x");
        }
    }
}
