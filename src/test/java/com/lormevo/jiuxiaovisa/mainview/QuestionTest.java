/*
 * Drives QuestionAty's paged list and QuestionInfoAty against the questions and aqCollect tables
 * of the test backend, using CollectTest's row, shown, starred, scrollToEnd and has. Guest actions
 * must lead to LoginAty and leave the tables unchanged. Logged-in stars and shares are checked
 * both on screen and in the table rows. parcelled copies an intent the way Android delivers one,
 * and count reads one counter column of a question.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;

import com.lormevo.jiuxiaovisa.AppTest;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.QuestionEnity;
import com.lormevo.jiuxiaovisa.mainview.myview.PagingListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.lormevo.jiuxiaovisa.mainview.CollectTest.has;
import static com.lormevo.jiuxiaovisa.mainview.CollectTest.row;
import static com.lormevo.jiuxiaovisa.mainview.CollectTest.scrollToEnd;
import static com.lormevo.jiuxiaovisa.mainview.CollectTest.starred;
import static com.lormevo.jiuxiaovisa.mainview.CollectTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browse, filter, collect and share questions; read one, collect it there and back in the list. */
public class QuestionTest extends AppTest {

    @Test
    public void browseQuestionsPageByPageAndFilterByTitle() {
        QuestionAty a = start(QuestionAty.class, new Intent());
        PagingListView l = a.findViewById(R.id.question_listview);
        // The backend holds 12 questions: a first page of 10, then 2 more on scrolling to the end;
        // a further scroll only toasts and the count stays at 12.
        waitFor(() -> l.getCount() == 10);
        assertEquals("办理签证需要多长时间？", shown(row(l, 0), R.id.question_tv_asking));
        assertEquals("3", shown(row(l, 0), R.id.question_tv_favoritenum));
        scrollToEnd(l);
        waitFor(() -> l.getCount() == 12);
        scrollToEnd(l);
        waitForToast("没有更多数据了！");
        assertEquals(12, l.getCount());
        SearchView search = a.findViewById(R.id.question_searchview);
        // Filters by title: "材料" matches two questions, and an empty query brings all 12 back.
        search.setQuery("材料", false);
        waitFor(() -> l.getCount() == 2);
        assertEquals("退休人员需要哪些材料？", shown(row(l, 0), R.id.question_tv_asking));
        search.setQuery("", false);
        waitFor(() -> l.getCount() == 12);
    }

    @Test
    public void collectAndShareFromTheList() {
        QuestionAty a = start(QuestionAty.class, new Intent());
        PagingListView l = a.findViewById(R.id.question_listview);
        waitFor(() -> l.getCount() == 10);
        // The same row view is kept throughout, so its star and counters show the immediate effect
        // of each click.
        View r = row(l, 1);
        r.findViewById(R.id.question_iv_favorite).performClick();
        // A guest's star click asks for a login and opens LoginAty with "from" 1.
        waitForToast("请登录！");
        Intent next = nextStarted(a);
        assertEquals(LoginAty.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("from", -1));
        // After logging in on the same screen, the click stars the row at once and its count goes
        // from 4 to 5; the collect row reaches the table later, hence the wait.
        logIn();
        r.findViewById(R.id.question_iv_favorite).performClick();
        assertTrue(starred((ImageView) r.findViewById(R.id.question_iv_favorite)));
        assertEquals("5", shown(r, R.id.question_tv_favoritenum));
        waitFor(() -> has("aqCollect", "aqId", "2"));
        // A second click unstars the row, the count returns to 4, and the collect row is removed.
        r.findViewById(R.id.question_iv_favorite).performClick();
        assertFalse(starred((ImageView) r.findViewById(R.id.question_iv_favorite)));
        assertEquals("4", shown(r, R.id.question_tv_favoritenum));
        waitFor(() -> !has("aqCollect", "aqId", "2"));
        // Sharing raises the shown and stored share count to 2 before any target is picked; the
        // QQHY option then toasts a failure.
        r.findViewById(R.id.question_iv_share).performClick();
        assertEquals("2", shown(r, R.id.question_tv_sharenum));
        waitFor(() -> count(2, "aqShareNumber") == 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sharetype_QQHY).performClick();
        waitForToast("分享失败！");
    }

    @Test
    public void readQuestionCollectItAndCarryTheStateBack() {
        logIn();
        QuestionAty list = start(QuestionAty.class, new Intent());
        PagingListView l = list.findViewById(R.id.question_listview);
        waitFor(() -> l.getCount() == 10);
        // Row 1 is question aqId 2.
        l.performItemClick(row(l, 1), 1, 1);
        // Extras cross to the next screen as a copy, as Android parcels them.
        Intent open = parcelled(nextStarted(list));
        assertEquals(QuestionInfoAty.class.getName(), open.getComponent().getClassName());
        assertEquals(2, ((QuestionEnity) open.getSerializableExtra("question")).getAqId());
        QuestionInfoAty a = start(QuestionInfoAty.class, open);
        assertEquals("护照有效期不足6个月可以办签证吗？", text(a, R.id.questioninfo_tv_asking));
        assertEquals("不可以，请先更换护照。", text(a, R.id.questioninfo_content));
        ImageView star = a.findViewById(R.id.questioninfo_iv_favorite);
        assertFalse(starred(star));
        click(a, R.id.questioninfo_ll_favorite);
        assertTrue(starred(star));
        waitFor(() -> has("aqCollect", "aqId", "2"));
        click(a, R.id.questioninfo_ll_share);
        waitFor(() -> count(2, "aqShareNumber") == 2);
        // No WeChat on the device: the SDK sends nothing and the dialog closes.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sharetype_WXPYQ).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Finishing leaves the result that QuestionInfoAty set; delivering it with the opening
        // intent lets the list update row 1, now starred with 5.
        a.finish();
        shadowOf(list).receiveResult(open, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertTrue(starred((ImageView) row(l, 1).findViewById(R.id.question_iv_favorite)));
        assertEquals("5", shown(row(l, 1), R.id.question_tv_favoritenum));
    }

    @Test
    public void guestReadingAQuestionIsAskedToLogInToCollect() {
        // A question built directly and passed in the intent, so the guest case needs no list
        // screen.
        QuestionEnity q = new QuestionEnity("照片有什么要求？", "白底", 5, 2, 1, "2019-01-03 10:00:00", 3);
        QuestionInfoAty a = start(QuestionInfoAty.class, new Intent().putExtra("question", q));
        click(a, R.id.questioninfo_ll_favorite);
        waitForToast("请登录！");
        assertEquals(LoginAty.class.getName(), nextStarted(a).getComponent().getClassName());
        // The star stays off and aqCollect keeps its 2 rows, so nothing was collected.
        assertFalse(starred((ImageView) a.findViewById(R.id.questioninfo_iv_favorite)));
        assertEquals(2, db().rows("aqCollect", x -> true).size());
    }

    /**
     * Writes the intent into a Parcel, rewinds to position 0 so the read starts at the beginning,
     * rebuilds the intent, then recycles the parcel.
     */
    private static Intent parcelled(Intent i) {
        Parcel p = Parcel.obtain();
        i.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /**
     * Finds the question by aqId, passed as a string because find takes the value as a string, and
     * returns the named counter as an int.
     */
    private static int count(int aqId, String key) {
        synchronized (db()) {
            return db().find("questions", "aqId", aqId + "").get(key).getAsInt();
        }
    }
}
