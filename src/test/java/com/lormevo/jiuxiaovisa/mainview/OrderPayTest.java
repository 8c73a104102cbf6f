/*
 * Runs the order-confirmation screen FirmOrderAty through choosing a delivery address and paying
 * by Alipay or WeChat for the backend's order 100008. confirm logs in, can write an addressee into
 * the order row, launches the screen and waits for the order to load. pay then submits and clicks
 * a payment option in the amount dialog. Alipay outcomes are set through PayTask's test status,
 * which unpaid resets after every test. WeChat outcomes come from fromWeChat, which runs
 * WXPayEntryActivity and returns the intent it forwards; the test delivers that intent with
 * newIntent.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.lormevo.jiuxiaovisa.AppTest;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lormevo.jiuxiaovisa.mainview.OrderTests.order;
import static com.lormevo.jiuxiaovisa.mainview.OrderTests.row;
import static com.lormevo.jiuxiaovisa.mainview.OrderTests.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderPayTest extends AppTest {

    /**
     * Runs after every test, so a test that switched PayTask to "9000" cannot leave the next test
     * with paid answers; the Alipay test's first payment expects "支付失败！" under "6001".
     */
    @After
    public void unpaid() {
        PayTask.setResultStatusForTest("6001");
    }

    /** Order 100008 (韩国五年多次签证, 张三, to pay) as FirmOrderAty shows it once loaded. */
    private static ActivityController<FirmOrderAty> confirm(boolean withAddress) {
        logIn();
        // Without an addressee, submitting stops at the "请选择收货地址" toast, as the address test
        // shows; both payment tests pass true.
        if (withAddress) {
            // Edited under db()'s lock, which OrderTests.order takes again; Java monitors are
            // reentrant, so the nested lock does not block.
            synchronized (db()) {
                JsonObject o = order(db(), "100008");
                o.addProperty("AddresseeName", "张三");
                o.addProperty("AddresseePhone", PHONE);
            }
        }
        // setup() takes the activity through create, start and resume, with orderId 100008 as the
        // extra.
        ActivityController<FirmOrderAty> c = Robolectric.buildActivity(FirmOrderAty.class,
                new Intent().putExtra("orderId", "100008")).setup();
        // The screen is read only after orderEnity turns non-null, the sign that the order has
        // loaded.
        waitFor(() -> c.get().orderEnity != null);
        return c;
    }

    /** Submits and picks a way to pay in the dialog that shows the amount. */
    private static void pay(FirmOrderAty f, int way) {
        // Each call submits again, so a second pay opens a fresh dialog; the dialog must show the
        // order's amount ￥899.00 before the option is clicked, and OrderTests.click idles the main
        // looper after it.
        click(f, R.id.firmorder_btsubmit);
        Dialog d = dialog();
        assertTrue(shows(d, "需支付   ￥899.00"));
        OrderTests.click(d, way);
    }

    /** The address picked in the address book is attached to the order and shown. */
    @Test
    public void attachAddressPickedFromAddressBook() {
        FirmOrderAty f = confirm(false).get();
        assertEquals("韩国五年多次签证", text(f, R.id.firmorder_tv_goodsname));
        assertEquals("张三", text(f, R.id.firmorder_tv_applicants));
        assertEquals("在职人员", text(f, R.id.firmorder_tv_applicantstype));
        // Submitting before any address is chosen only toasts; the null latest dialog shows that
        // no payment dialog opened.
        click(f, R.id.firmorder_btsubmit);
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == null);

        // The address book is opened for a result, and the test expects request code 100 with
        // "from" 0.
        click(f, R.id.firmorder_bt_checkaddress);
        ShadowActivity.IntentForResult pick = shadowOf(f).getNextStartedActivityForResult();
        assertEquals(100, pick.requestCode);
        assertEquals(0, pick.intent.getIntExtra("from", -1));
        // Robolectric does not launch the captured intent, so ReceiveAddressAty is started by hand
        // from a copy of it.
        ReceiveAddressAty r = start(ReceiveAddressAty.class, new Intent(pick.intent));
        ListView list = r.findViewById(R.id.address_listview);
        // Waits for both saved addresses to load, then picks the second (position 1); row scrolls
        // it into view and lays it out first.
        waitFor(() -> r.lists.size() == 2);
        list.performItemClick(row(list, 1), 1, 1);
        assertTrue(r.isFinishing());
        assertEquals(101, shadowOf(r).getResultCode());

        // Delivering against the original request intent lets Robolectric match the result to
        // request code 100.
        shadowOf(f).receiveResult(pick.intent, 101, shadowOf(r).getResultIntent());
        waitForToast("地址添加成功！");
        assertEquals(View.VISIBLE, f.findViewById(R.id.firmorder_ll_address).getVisibility());
        assertEquals("李四", text(f, R.id.firmorder_tv_name));
        assertEquals("收件地址：上海市 上海市 浦东新区 世纪大道100号", text(f, R.id.firmorder_tv_addressinfo));
        // The pick is also stored: the order row now holds the chosen address's phone and street.
        JsonObject o = order(db(), "100008");
        assertEquals("13800000001", o.get("AddresseePhone").getAsString());
        assertEquals("世纪大道100号", o.get("AddresseeAddress").getAsString());
    }

    /** Alipay's stand-in answers unpaid; a paid answer shows what to post, then the order list. */
    @Test
    public void alipayUnpaidThenPaidShowsPostItemsAndLeadsToOrderList() {
        FirmOrderAty f = confirm(true).get();
        pay(f, R.id.dialog_paytype_ALI);
        // The "支付宝支付" toast appears as soon as Alipay is chosen; the outcome toast comes later.
        assertTrue(ShadowToast.showedToast("支付宝支付"));
        waitForToast("支付失败！");
        // A failed payment closes the amount dialog, so the next pay must submit again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        PayTask.setResultStatusForTest("9000");
        pay(f, R.id.dialog_paytype_ALI);
        waitForToast("支付成功！");
        // After success a tips dialog lists, for each applicant, what to post; the applicant line
        // fills in later, hence the wait.
        Dialog tips = dialog();
        waitFor(() -> shows(tips, "▽ 张三"));
        assertTrue(shows(tips, "护照原件、在职证明"));
        // Confirming the tips closes the order screen and starts OrderListAty.
        OrderTests.click(tips, R.id.dialog_ok);
        assertTrue(f.isFinishing());
        assertEquals(OrderListAty.class.getName(), nextStarted(f).getComponent().getClassName());
    }

    /** WeChat's answer reaches WXPayEntryActivity; it goes on to the order screen, which shows it. */
    @Test
    public void wechatAnswerReachesOrderScreen() {
        // The controller is kept because WeChat's answer reaches the open screen as a new intent,
        // not as a new activity.
        ActivityController<FirmOrderAty> c = confirm(true);
        FirmOrderAty f = c.get();
        pay(f, R.id.dialog_paytype_WX);
        // Both parts are needed: the progress text shows that the payment request started, and
        // GONE shows that it ended before any answer is delivered.
        waitFor(() -> shows(f.findViewById(R.id.firmorderProgress), "正在生成支付订单...")
                && f.findViewById(R.id.firmorderProgress).getVisibility() == View.GONE);

        // A cancelled answer toasts "支付已取消" and closes the amount dialog; an OK answer then leads
        // to the same tips dialog as Alipay.
        c.newIntent(fromWeChat(PayResp.ErrCode.ERR_USER_CANCEL));
        waitForToast("支付已取消");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        c.newIntent(fromWeChat(PayResp.ErrCode.ERR_OK));
        waitForToast("支付成功");
        Dialog tips = dialog();
        waitFor(() -> shows(tips, "▽ 张三"));
    }

    /** The PayResp as WeChat sends it to WXPayEntryActivity, and what that activity starts with it. */
    private static Intent fromWeChat(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx100008";
        Bundle b = new Bundle();
        // toBundle writes the response fields into the bundle, which then goes on the intent as
        // extras.
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // The other extras give the message in the form the SDK receives from the WeChat app; the
        // checksum is built from the same content, SDK version and package that those extras
        // carry.
        Intent in = new Intent().putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        // create() alone is enough: the entry activity handles the response while being created,
        // finishes, and forwards to FirmOrderAty.
        WXPayEntryActivity w = Robolectric.buildActivity(WXPayEntryActivity.class, in).create().get();
        assertTrue(w.isFinishing());
        Intent out = nextStarted(w);
        assertEquals(FirmOrderAty.class.getName(), out.getComponent().getClassName());
        return out;
    }
}
