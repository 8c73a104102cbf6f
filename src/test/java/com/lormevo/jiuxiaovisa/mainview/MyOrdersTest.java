package com.lormevo.jiuxiaovisa.mainview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormevo.jiuxiaovisa.AppTest;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.mainview.myview.PagingListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.lormevo.jiuxiaovisa.mainview.OrderTests.answer;
import static com.lormevo.jiuxiaovisa.mainview.OrderTests.order;
import static com.lormevo.jiuxiaovisa.mainview.OrderTests.row;
import static com.lormevo.jiuxiaovisa.mainview.OrderTests.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders and what each state's buttons do; seeded orders 100001-100018 are rows 0-17. */
public class MyOrdersTest extends AppTest {

    private static OrderListAty list() {
        logIn();
        OrderListAty a = start(OrderListAty.class, new Intent());
        waitFor(() -> a.orderDatas.size() == 10);
        return a;
    }

    private static ListView rows(OrderListAty a) {
        return a.findViewById(R.id.orderlist_listview);
    }

    /** Scrolls to the end and lets the list ask for its next page. */
    private static void nextPage(OrderListAty a) {
        PagingListView list = a.findViewById(R.id.orderlist_listview);
        row(list, list.getCount() - 1);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static void tap(OrderListAty a, int row, int button) {
        row(rows(a), row).findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String label(View v) {
        return v.getVisibility() == View.VISIBLE ? ((Button) v).getText().toString() : v.getVisibility() == View.INVISIBLE ? "(空)" : "";
    }

    /** The list pages to its end, and each state shows its own label and buttons. */
    @Test
    public void listPagesAndShowsEachStatesButtons() {
        OrderListAty a = list();
        View first = row(rows(a), 1);
        assertEquals("100002", ((TextView) first.findViewById(R.id.orderlist_tv_orderId)).getText().toString());
        assertTrue(shows(first, "张三 李四 "));
        assertTrue(shows(first, "合计：￥918.00"));
        nextPage(a);
        waitFor(() -> a.orderDatas.size() == 18);
        nextPage(a);
        waitForToast("没有更多订单！");
        assertEquals(18, a.orderDatas.size());

        StringBuilder seen = new StringBuilder();
        for (int i = 6; i < 18; i++) {
            View r = row(rows(a), i);
            seen.append(((TextView) r.findViewById(R.id.orderlist_tv_orderstate)).getText()).append(':')
                    .append(label(r.findViewById(R.id.orderlist_bt_supply))).append('/')
                    .append(label(r.findViewById(R.id.orderlist_bt_deleteORcancel))).append(' ');
        }
        assertEquals("待上传:上传资料/删除订单 待支付:立即支付/删除订单 审核中:查看进度/取消订单 已出签:查看物流/确认收货 "
                + "已拒签:拒签原因/申请退款 订单失效:(空)/删除订单 订单完成:评价订单/删除订单 退款中:/ "
                + "订单完成(退款):评价订单/删除订单 退款失败:/重新退款 订单完成:/删除订单 已取消:/申请退款 ", seen.toString());
        tap(a, 6, R.id.orderlist_bt_supply);
        assertEquals(FinishApplicantInfo.class.getName(), nextStarted(a).getComponent().getClassName());
        tap(a, 7, R.id.orderlist_bt_supply);
        Intent pay = nextStarted(a);
        assertEquals(FirmOrderAty.class.getName(), pay.getComponent().getClassName());
        assertEquals("100008", pay.getStringExtra("orderId"));
    }

    /** Progress marks the stages done, logistics come newest first, and the refusal shows its reason. */
    @Test
    public void progressLogisticsAndRefusalReason() {
        OrderListAty a = list();
        tap(a, 8, R.id.orderlist_bt_supply);
        ListView stages = dialog().findViewById(R.id.scheduleListView);
        waitFor(() -> ((ImageView) row(stages, 1).findViewById(R.id.scheduleImageView)).getDrawable() != null
                && shadowOf(((ImageView) row(stages, 1).findViewById(R.id.scheduleImageView)).getDrawable()).getCreatedFromResId() == R.drawable.pass);
        assertEquals(R.drawable.nopass, shadowOf(((ImageView) row(stages, 2).findViewById(R.id.scheduleImageView)).getDrawable()).getCreatedFromResId());
        assertTrue(shows(row(stages, 2), "送签"));
        OrderTests.click(dialog(), R.id.dialog_ok);

        tap(a, 9, R.id.orderlist_bt_supply);
        Dialog logistics = dialog();
        assertTrue(shows(logistics, "物流信息"));
        ListView events = logistics.findViewById(R.id.scheduleListView);
        waitFor(() -> events.getCount() == 3);
        assertTrue(shows(row(events, 0), "派送中，请保持电话畅通"));
        assertTrue(shows(row(events, 0), "2019-03-11"));
        assertTrue(shows(row(events, 2), "快件已揽收"));
        OrderTests.click(logistics, R.id.dialog_ok);

        nextPage(a);
        waitFor(() -> a.orderDatas.size() == 18);
        tap(a, 10, R.id.orderlist_bt_supply);
        Dialog reason = dialog();
        assertTrue(shows(reason, "拒签原因"));
        waitFor(() -> shows(reason, "资产证明不足，使馆认为申请人回国约束力不足。"));
    }

    /** Confirming receipt and cancelling move the order and reload the list; a refused cancel shows why. */
    @Test
    public void confirmReceiptAndCancel() {
        OrderListAty a = list();
        tap(a, 9, R.id.orderlist_bt_deleteORcancel);
        waitFor(() -> a.orderDatas.size() == 10 && "7".equals(a.orderDatas.get(9).getOrderState()));
        assertEquals("7", order(db(), "100010").get("OrderState").getAsString());
        assertTrue(shows(row(rows(a), 9), "订单完成"));

        tap(a, 8, R.id.orderlist_bt_deleteORcancel);
        assertTrue(shows(dialog(), "取消该笔订单？"));
        answer(Dialog.BUTTON_NEGATIVE);
        assertEquals("3", order(db(), "100009").get("OrderState").getAsString());
        synchronized (db()) {
            order(db(), "100009").addProperty("OrderState", "4");
        }
        tap(a, 8, R.id.orderlist_bt_deleteORcancel);
        answer(Dialog.BUTTON_POSITIVE);
        waitForToast("当前订单状态不能进行该操作");
        synchronized (db()) {
            order(db(), "100009").addProperty("OrderState", "3");
        }
        tap(a, 8, R.id.orderlist_bt_deleteORcancel);
        answer(Dialog.BUTTON_POSITIVE);
        waitFor(() -> a.orderDatas.size() == 10 && "12".equals(a.orderDatas.get(8).getOrderState()));
        assertEquals("12", order(db(), "100009").get("OrderState").getAsString());
        assertTrue(shows(row(rows(a), 8), "已取消"));
    }

    /** A confirmed delete drops the row at once and the order on the server. */
    @Test
    public void deleteOrder() {
        OrderListAty a = list();
        tap(a, 0, R.id.orderlist_bt_deleteORcancel);
        assertTrue(shows(dialog(), "删除该笔订单？"));
        answer(Dialog.BUTTON_NEGATIVE);
        assertEquals(10, a.orderDatas.size());
        tap(a, 0, R.id.orderlist_bt_deleteORcancel);
        answer(Dialog.BUTTON_POSITIVE);
        assertEquals(9, a.orderDatas.size());
        assertEquals("100002", ((TextView) row(rows(a), 0).findViewById(R.id.orderlist_tv_orderId)).getText().toString());
        waitFor(() -> order(db(), "100001") == null);
    }

    /** Refused, failed-refund and cancelled orders open the refund form, which sends reason, text and amount. */
    @Test
    public void applyForRefund() {
        OrderListAty a = list();
        nextPage(a);
        waitFor(() -> a.orderDatas.size() == 18);
        Intent refund = null;
        for (int i : new int[]{17, 15, 10}) {
            tap(a, i, R.id.orderlist_bt_deleteORcancel);
            refund = nextStarted(a);
            assertEquals(ApplyRefundAty.class.getName(), refund.getComponent().getClassName());
            assertEquals("1000" + (i + 1), refund.getStringExtra("orderId"));
        }
        assertEquals("899.00", refund.getStringExtra("account"));

        ApplyRefundAty r = start(ApplyRefundAty.class, refund);
        assertEquals("899.00", text(r, R.id.tvRefundAtyAccountValue));
        ((Spinner) r.findViewById(R.id.spRefundAtyReason)).setSelection(1);
        ((EditText) r.findViewById(R.id.etRefundAtyExplain)).setText("行程取消");
        click(r, R.id.btRefundAtysubmit);
        waitForToast("提交成功！");
        assertTrue(r.isFinishing());
        assertEquals("8", order(db(), "100011").get("OrderState").getAsString());
        assertEquals("计划变了----原因说明：行程取消", order(db(), "100011").get("RefundCause").getAsString());
        assertEquals("899.00", order(db(), "100011").get("RefundMoney").getAsString());

        ApplyRefundAty again = start(ApplyRefundAty.class, refund);
        click(again, R.id.btRefundAtysubmit);
        waitForToast("提交失败！");
        assertTrue(again.isFinishing());

        ApplyRefundAty noAmount = start(ApplyRefundAty.class, new Intent().putExtra("orderId", "100018"));
        click(noAmount, R.id.btRefundAtysubmit);
        assertEquals("请完善信息！", ShadowToast.getTextOfLatestToast());
        assertFalse(noAmount.isFinishing());
        assertEquals("12", order(db(), "100018").get("OrderState").getAsString());
    }

    /** The review needs text; photos come from the gallery (a camera cancel adds none) and go up first. */
    @Test
    public void reviewWithPhotos() throws Exception {
        OrderListAty a = list();
        nextPage(a);
        waitFor(() -> a.orderDatas.size() == 18);
        tap(a, 12, R.id.orderlist_bt_supply);
        Intent review = nextStarted(a);
        assertEquals(EvaluateActivity.class.getName(), review.getComponent().getClassName());
        EvaluateActivity e = start(EvaluateActivity.class, review);
        assertEquals("印度电子旅游签证", text(e, R.id.evaluateAtyOrderName));
        click(e, R.id.evaluateAtyBtSubmit);
        assertEquals("请输入您的评价内容！", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File jpg = File.createTempFile("photo", ".jpg");
        jpg.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        GridView grid = e.findViewById(R.id.evaluateAtyGvimg);
        addPhoto(e, grid, R.id.takepic_photograph, Activity.RESULT_CANCELED, null);
        assertEquals("取消拍照", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 2; i++) {
            addPhoto(e, grid, R.id.takepic_select, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        }
        assertEquals(3, grid.getCount());
        grid.getOnItemLongClickListener().onItemLongClick(grid, row(grid, 0), 0, 0);
        assertTrue(shows(dialog(), "确定要删除此张照片？"));
        answer(Dialog.BUTTON_POSITIVE);
        assertEquals(2, grid.getCount());

        ((EditText) e.findViewById(R.id.evaluateAtyEtInfo)).setText("办理很快");
        ((RatingBar) e.findViewById(R.id.evaluateAtyRBimg2)).setRating(3);
        click(e, R.id.evaluateAtyBtSubmit);
        waitForToast("评价成功！");
        assertTrue(e.isFinishing());
        JsonObject c = db().rows("comments", "CommentInfo", "办理很快").get(0);
        assertEquals(jpg.length(), db().pictures.get(c.get("CommentImgs").getAsString()).length);
        assertEquals("3.0", c.get("speedLevel").getAsString());
        assertEquals("11", order(db(), "100013").get("OrderState").getAsString());

        // the order is reviewed now: a second review is refused and the screen stays
        EvaluateActivity again = start(EvaluateActivity.class, review);
        ((EditText) again.findViewById(R.id.evaluateAtyEtInfo)).setText("再评一次");
        click(again, R.id.evaluateAtyBtSubmit);
        waitForToast("评价失败！");
        assertFalse(again.isFinishing());
        assertTrue(db().rows("comments", "CommentInfo", "再评一次").isEmpty());
    }

    /** Taps the grid's last cell, picks a source and answers as the camera or gallery would. */
    private static void addPhoto(EvaluateActivity e, GridView grid, int source, int result, Intent data) {
        grid.performItemClick(row(grid, grid.getCount() - 1), grid.getCount() - 1, 0);
        OrderTests.click(dialog(), source);
        ShadowActivity.IntentForResult asked = shadowOf(e).getNextStartedActivityForResult();
        shadowOf(e).receiveResult(asked.intent, result, data);
    }
}
