/*
 * Walks a product from the country's product list into its details screen and on to the screens it
 * opens: materials per applicant type, the template viewer with its email dialog, the review list
 * and the service call. productIntent builds the details intent the way the product list does, so
 * the screen gets the same extras. The offline variants start screens with the backend unreachable
 * and check the failure toast. Material rows are built straight from the adapter, so they can be
 * read even while the list is hidden.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.mainview.dialog.ShowEmailDialog;
import com.lormevo.jiuxiaovisa.tools.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import visabackend.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A product's details and materials, its templates emailed, its reviews, its service number. */
public class GoodsDetailsTest extends Browsing {

    /** The product details screen as the country's product list opens it (India's first product). */
    private static Intent productIntent() {
        // settle lets the first page of products arrive before row 0 is clicked.
        GoodsListAty list = start(GoodsListAty.class, new Intent().putExtra("country", GoodsListAtyTest.country(44)));
        settle();
        ((ListView) list.findViewById(R.id.goodsaty_list_goods)).performItemClick(null, 0, 0);
        return nextStarted(list);
    }

    private static GoodsInfoAty openProduct() {
        GoodsInfoAty a = start(GoodsInfoAty.class, productIntent());
        settle();
        return a;
    }

    /** The material rows as shown, below the applicant-type header. */
    private static List<View> rows(GoodsInfoAty a) {
        ListView list = (ListView) a.findViewById(R.id.goodsinfoaty_myListview);
        List<View> rows = new ArrayList<>();
        // Starts after the header views so that index 0 is the first material. getView with no
        // recycled view builds every row, not only the laid-out ones, and it works while the list
        // is GONE.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) rows.add(list.getAdapter().getView(i, null, list));
        return rows;
    }

    private static List<String> names(GoodsInfoAty a) {
        List<String> names = new ArrayList<>();
        for (View row : rows(a)) names.add(((TextView) row.findViewById(R.id.goodsneeds_item_name)).getText().toString());
        return names;
    }

    @Test
    public void productShowsDetailsAndTheMaterialsOfEachApplicantType() {
        GoodsInfoAty a = openProduct();
        assertEquals("印度旅游电子签 单次入境 全国受理", text(a, R.id.goodsinfoaty_tv_title1));
        assertEquals("￥ 680.00", text(a, R.id.goodsinfoaty_tv_title3));
        assertEquals("1年", text(a, R.id.goodsinfoaty_tv_youxiaoqi));
        // 评价(2) counts the two seeded reviews of product 4401; the reviews test adds 12 more.
        assertEquals("评价(2)", text(a, R.id.goodsinfoaty_tv_evaluatenum));
        assertEquals("★★★★★", text(a, R.id.goodsinfoaty_tv_evaluate));
        // employed (the first type): what is shot in the app first, then what is posted
        assertEquals("[证件照(必备), 护照首页(必备), 身份证(必备), 户口本(必备), 资产证明, 护照原件(必备), 在职证明(必备)]",
                names(a).toString());
        // Rows 0 to 4 sit under the App-shot heading and row 5 opens the posted section, matching
        // the order of the names above.
        assertEquals("App拍摄资料", ((TextView) rows(a).get(0).findViewById(R.id.goodsneeds_item_title)).getText().toString());
        assertEquals("邮寄资料", ((TextView) rows(a).get(5).findViewById(R.id.goodsneeds_item_title)).getText().toString());

        int[] types = {R.id.goodsneeds_cktype_ll_ertong, R.id.goodsneeds_cktype_ll_xuesheng, R.id.goodsneeds_cktype_ll_ziyou,
                R.id.goodsneeds_cktype_ll_tuixiu, R.id.goodsneeds_cktype_ll_zaizhi};
        String[] own = {"出生证明(必备)", "学生证(必备)", "资产证明(必备)", "退休证(必备)", "在职证明(必备)"};
        // Each applicant type must show its own required item and not the next type's. (i + 1) % 5
        // wraps the last check, employed, round to the child's birth certificate.
        for (int i = 0; i < types.length; i++) {
            click(a, types[i]);
            settle();
            List<String> names = names(a);
            assertTrue(names.toString(), names.contains(own[i]));
            assertFalse(names.toString(), names.contains(own[(i + 1) % own.length]));
        }

        // The base-info tab hides the materials list. The loop ended on the employed type, so the
        // hidden adapter again holds the seven employed rows, and row 6 below is the work
        // certificate.
        click(a, R.id.goodsinfoaty_rb_baseinfo);
        assertEquals(View.VISIBLE, a.findViewById(R.id.goodsinfoaty_rl_needs).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.goodsinfoaty_myListview).getVisibility());
        assertEquals("资料审核、表格填写、递交使馆、出签寄回", text(a, R.id.goodsinfo_baseinfo_tv_serviceinfo1));

        // the work certificate's template
        rows(a).get(6).findViewById(R.id.goodsneeds_item_btmould).performClick();
        Intent mould = nextStarted(a);
        assertEquals(ShowMouldAty.class.getName(), mould.getComponent().getClassName());
        assertEquals(4401, mould.getIntExtra("giId", 0));
        assertEquals("M3", mould.getStringExtra("type"));
        assertEquals("img-t-work1,img-t-work2", mould.getStringExtra("imgPath"));

        click(a, R.id.goodsinfoaty_tv_evaluatenum);
        Intent reviews = nextStarted(a);
        assertEquals(EvaluateListAty.class.getName(), reviews.getComponent().getClassName());
        assertEquals(4401, reviews.getIntExtra("goodsId", 0));

        // At the product: 客服
        click(a, R.id.goodsinfoaty_ll_service);
        assertEquals("010-5550100", dialogTitle());
        // dialogYes taps the positive button and idles the looper, so the dial intent is already
        // recorded.
        dialogYes();
        Intent dial = nextStarted(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:010-5550100"), dial.getData());
    }

    @Test
    public void productWithoutServerSaysSo() {
        // The intent is built while online, because productIntent itself needs the product list
        // from the server; only the details screen's start runs offline.
        Intent product = productIntent();
        offline(() -> start(GoodsInfoAty.class, product));
        assertEquals("数据请求失败！", ShadowToast.getTextOfLatestToast());
    }

    private static ShowMouldAty openTemplate() {
        return start(ShowMouldAty.class, new Intent().putExtra("giId", 4401).putExtra("type", "M3")
                .putExtra("imgPath", "img-t-work1,img-t-work2"));
    }

    /**
     * Taps download and returns the address field of the ShowEmailDialog it must open.
     */
    private static EditText download(ShowMouldAty a) {
        click(a, R.id.showMouldBtDownload);
        assertTrue(dialog() instanceof ShowEmailDialog);
        return (EditText) dialog().findViewById(R.id.showEmail_etname);
    }

    @Test
    public void templateIsShownAndEmailedToAGivenAddressOnly() {
        ShowMouldAty a = openTemplate();
        find(a.getWindow().getDecorView(), "示例模板");
        assertEquals(2, ((ListView) a.findViewById(R.id.showMouldListView)).getCount());

        EditText email = download(a);
        assertEquals("", email.getText().toString());
        // An empty address toasts, keeps the dialog open and leaves the progress bar hidden.
        send();
        assertEquals("邮箱地址不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.downloadMouldProgress).getVisibility());
        email.setText("me@example.com");
        send();
        settle();
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
        // A successful send finishes the template screen.
        assertTrue(a.isFinishing());

        // prefilled with the stored address; the send fails without the server
        SPUtils.saveStringdata("userEmail", "user1@example.com");
        ShowMouldAty b = openTemplate();
        assertEquals("user1@example.com", download(b).getText().toString());
        // send runs inside offline, so the click's request fails and the screen stays open.
        offline(GoodsDetailsTest::send);
        assertEquals("发送失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(b.isFinishing());
    }

    /**
     * Clicks the dialog's OK button and runs the main looper's pending tasks.
     */
    private static void send() {
        dialog().findViewById(R.id.showEmail_btok).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void reviewsLoadPageByPage() {
        // 12 added reviews plus the 2 seeded ones make 14: a first page of 10, then the remaining
        // 4, then a toast.
        for (int i = 0; i < 12; i++) {
            db().insert("comments", Json.obj("ScId", 10 + i, "GiId", 4401, "UserId", "2", "CommentTime", "2019-03-01 10:00:00",
                    "CommentInfo", "评价" + i, "CommentImgs", "", "CommentLevel", "4.0"));
        }
        EvaluateListAty a = start(EvaluateListAty.class, new Intent().putExtra("goodsId", 4401));
        settle();
        find(a.getWindow().getDecorView(), "用户评价");
        ListView list = (ListView) a.findViewById(R.id.evaluateaty_listview);
        assertEquals(10, list.getCount());
        find(list, "办理很快，三天就出签了");
        find(list, "旅行者");
        flingToEnd(list);
        settle();
        assertEquals(14, list.getCount());
        flingToEnd(list);
        settle();
        assertEquals("没有更多评价信息！", ShadowToast.getTextOfLatestToast());
        assertEquals(14, list.getCount());

        // A fresh screen started offline shows the failure toast instead.
        offline(() -> start(EvaluateListAty.class, new Intent().putExtra("goodsId", 4401)));
        assertEquals("数据请求失败！", ShadowToast.getTextOfLatestToast());
    }
}
