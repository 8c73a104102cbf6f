/*
 * Drives the product screen's favourite and share buttons and the my-collection screen against the
 * backend's tables, logging in through the shared helper where a user is needed. Each test starts
 * an activity, clicks, then checks both the screen and the rows in db(). Row changes are awaited
 * because they land after the screen has already changed. The helpers at the end lay lists out by
 * hand so that rows exist to read or click, and they read db() only while holding its lock.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lormevo.jiuxiaovisa.AppTest;
import com.lormevo.jiuxiaovisa.MainActivity;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.GoodsEnity;
import com.lormevo.jiuxiaovisa.bean.QuestionEnity;
import com.lormevo.jiuxiaovisa.mainview.myview.PagingListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Collect a product, share it, my collection. */
public class CollectTest extends AppTest {

    @Test
    public void collectAndUncollectProduct() {
        logIn();
        // 4402 is not among the seeded favourites, so the screen starts with the empty star.
        GoodsInfoAty a = goods(4402);
        ImageView star = a.findViewById(R.id.goodsinfoaty_iv_favorite);
        assertFalse(starred(star));
        // The star flips at once, but the goodsCollect row appears only once the request
        // completes, which is why the next check waits instead of asserting.
        click(a, R.id.goodsinfoaty_ll_favorite);
        assertTrue(starred(star));
        waitFor(() -> has("goodsCollect", "GoodsId", "4402"));
        click(a, R.id.goodsinfoaty_ll_favorite);
        assertFalse(starred(star));
        waitFor(() -> !has("goodsCollect", "GoodsId", "4402"));
        // A product already collected (seed) shows the full star; one tap takes it out.
        a = goods(4401);
        star = a.findViewById(R.id.goodsinfoaty_iv_favorite);
        assertTrue(starred(star));
        click(a, R.id.goodsinfoaty_ll_favorite);
        assertFalse(starred(star));
        waitFor(() -> !has("goodsCollect", "GoodsId", "4401"));
    }

    @Test
    public void guestTappingCollectIsSentToLogin() {
        // No logIn here, so the tap must not reach the collect request.
        GoodsInfoAty a = goods(4402);
        click(a, R.id.goodsinfoaty_ll_favorite);
        Intent next = nextStarted(a);
        assertEquals(LoginAty.class.getName(), next.getComponent().getClassName());
        // from 1 is what the login screen gets when it is asked from inside the app, the same
        // value the personal tab sends.
        assertEquals(1, next.getIntExtra("from", -1));
        assertFalse(starred((ImageView) a.findViewById(R.id.goodsinfoaty_iv_favorite)));
        // 2 is the seeded goodsCollect row count, so the guest tap added nothing.
        assertEquals(2, db().rows("goodsCollect", r -> true).size());
    }

    @Test
    public void shareProductToWeChatOrQq() {
        GoodsInfoAty a = goods(4401);
        click(a, R.id.goodsinfoaty_ll_share);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // No WeChat on the device: the SDK sends nothing and the dialog closes.
        d.findViewById(R.id.dialog_sharetype_WXHY).performClick();
        assertFalse(d.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        // A second tap opens a fresh dialog, so the latest dialog is looked up again.
        click(a, R.id.goodsinfoaty_ll_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sharetype_QQHY).performClick();
        // The QQ share ends in the failure toast, 分享失败 (share failed), in this environment.
        waitForToast("分享失败！");
    }

    @Test
    public void myCollectionOfProductsAndQuestions() {
        MainActivity main = start(MainActivity.class, new Intent());
        // Tapping my favourites as a guest asks for login with from 1 instead of opening the list.
        click(main, R.id.ll_bottom_personal);
        click(main, R.id.ll_custom_favorite);
        Intent next = nextStarted(main);
        assertEquals(LoginAty.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("from", -1));
        logIn();
        // Now logged in, the same tap records a MyCollectionAty intent, which is started by hand
        // to get the screen.
        click(main, R.id.ll_custom_favorite);
        MyCollectionAty a = start(MyCollectionAty.class, nextStarted(main));
        PagingListView goods = a.findViewById(R.id.mycollection_goodslist);
        // The logged-in user has exactly two collected products, so the first load is awaited
        // until both rows are there.
        waitFor(() -> goods.getCount() == 2);
        assertEquals("印度电子旅游签证", shown(row(goods, 0), R.id.collectiongoodsitem_goodsname));
        // Both products fit on the first page, so the load-more at the end finds nothing and
        // toasts.
        scrollToEnd(goods);
        waitForToast("没有更多商品！");
        goods.performItemClick(row(goods, 1), 1, 1);
        next = nextStarted(a);
        assertEquals(GoodsInfoAty.class.getName(), next.getComponent().getClassName());
        // Row 1, the second product, carries goods id 101 to the details screen.
        assertEquals(101, ((GoodsEnity) next.getSerializableExtra("goods")).getGoodsId());

        click(a, R.id.mycollection_rb_questions);
        PagingListView qs = a.findViewById(R.id.mycollection_questionlist);
        assertEquals(View.VISIBLE, qs.getVisibility());
        waitFor(() -> qs.getCount() == 2);
        assertEquals("办理签证需要多长时间？", shown(row(qs, 0), R.id.question_tv_asking));
        qs.performItemClick(row(qs, 1), 1, 1);
        next = nextStarted(a);
        assertEquals(QuestionInfoAty.class.getName(), next.getComponent().getClassName());
        // Row 1 of the questions carries question id 3.
        assertEquals(3, ((QuestionEnity) next.getSerializableExtra("question")).getAqId());
        // Uncollecting a question removes its row and the favourite.
        row(qs, 0).findViewById(R.id.question_iv_favorite).performClick();
        // The row goes at once, leaving the other question first, while the aqCollect delete for
        // aqId 1, the first row's question, is awaited below.
        assertEquals(1, qs.getCount());
        assertEquals("照片有什么要求？", shown(row(qs, 0), R.id.question_tv_asking));
        waitFor(() -> !has("aqCollect", "aqId", "1"));
        // Share on a question row wraps an ACTION_SEND intent in the system chooser.
        row(qs, 0).findViewById(R.id.question_iv_share).performClick();
        next = nextStarted(a);
        assertEquals(Intent.ACTION_CHOOSER, next.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) next.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /**
     * Opens the details of product id and waits until the title text is filled, which marks the
     * product data as loaded.
     */
    static GoodsInfoAty goods(int id) {
        GoodsInfoAty a = start(GoodsInfoAty.class, new Intent().putExtra("goods", new GoodsEnity(id)));
        waitFor(() -> !text(a, R.id.goodsinfoaty_tv_title1).isEmpty());
        return a;
    }

    /**
     * Looks a row up while holding db()'s lock, as the other db() readers in these tests do.
     */
    static boolean has(String table, String key, String value) {
        synchronized (db()) {
            return db().find(table, key, value) != null;
        }
    }

    /**
     * Drawables loaded from the same resource share one ConstantState, so comparing it by identity
     * tells whether the full-star image is set.
     */
    static boolean starred(ImageView v) {
        return v.getDrawable().getConstantState() == v.getResources().getDrawable(R.drawable.favorite_s, null).getConstantState();
    }

    /** Lays the list out and returns the row view shown at position i. */
    static View row(ListView l, int i) {
        // Exact 480 by 4000 pixel specs force a layout tall enough that the rows these tests touch
        // get child views.
        l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        l.layout(0, 0, 480, 4000);
        // getChildAt counts only laid-out children, so the adapter position is shifted by the
        // first visible one; with nothing scrolled, position 1 is child 1.
        return l.getChildAt(i - l.getFirstVisiblePosition());
    }

    /** The user scrolls to the last row and lets go, as PagingListView hears it. */
    static void scrollToEnd(PagingListView l) {
        // Laying the list out first gives it children, so the idle event sees the last row as
        // shown and asks for the next page.
        row(l, 0);
        l.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Reads the text of the TextView with that id inside a row.
     */
    static String shown(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }
}
