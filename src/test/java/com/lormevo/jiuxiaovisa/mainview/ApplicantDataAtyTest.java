/*
 * Runs ApplicantDataAty as the seeded user, whose four applicants fill a PagingListView. Adding
 * refuses an empty name, appends a new applicant and stores it with UserId 1, and a duplicate name
 * asks before adding. A tap opens ObtainMaterialsAty, and a long press deletes after a
 * confirmation; each step is checked against the stub database. A second test scrolls to the end
 * and expects the no-more toast with the list unchanged.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.AppTest;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.ApplicantEnity;
import com.lormevo.jiuxiaovisa.mainview.materials.ObtainMaterialsAty;
import com.lormevo.jiuxiaovisa.mainview.myview.PagingListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The user's applicants (PersonalFragment 我的信息 opens ApplicantDataAty with no extras). */
public class ApplicantDataAtyTest extends AppTest {

    @Test
    public void applicantsAreListedAddedOpenedAndDeleted() {
        logIn();
        ApplicantDataAty a = start(ApplicantDataAty.class, new Intent());
        PagingListView list = a.findViewById(R.id.applicantdata_list);
        waitFor(() -> list.getAdapter().getCount() == 4);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("张三", ((TextView) row.findViewById(R.id.item_applicantlist_tvname)).getText().toString());
        assertEquals("在职人员", ((TextView) row.findViewById(R.id.item_applicantlist_tvtype)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.applicantdata_tv_nohave).getVisibility());
        // Add: an empty name is refused; a new one is added to the list and to the account.
        click(a, R.id.applicantdata_bt_add);
        // The latest dialog is the add form, and its fields are found by id on the dialog itself.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.newapplicant_btok).performClick();
        assertEquals("申请人姓名不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.newapplicant_etname)).setText("孙七");
        d.findViewById(R.id.newapplicant_btok).performClick();
        waitForToast("添加成功！");
        // The new applicant is appended after the four loaded ones, at index 4.
        assertEquals("孙七", name(list, 4));
        int id = ((ApplicantEnity) list.getAdapter().getItem(4)).getApplicantId();
        assertEquals("1", db().find("applicants", "ApplicantId", "" + id).get("UserId").getAsString());
        // A name already listed asks first; 取消 adds nothing.
        click(a, R.id.applicantdata_bt_add);
        d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.newapplicant_etname)).setText("孙七");
        d.findViewById(R.id.newapplicant_btok).performClick();
        // Idling lets the duplicate-name confirmation appear before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // This confirmation is a framework AlertDialog while the delete one below is the support
        // version, so each cast must match.
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("列表中有相同的申请人，确认添加？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Still five rows and one stored 孙七: the negative button sends nothing.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(1, db().rows("applicants", "ApplicantName", "孙七").size());
        // Tap: the generic form with from=1.
        list.performItemClick(null, 1, 1);
        Intent next = nextStarted(a);
        assertEquals(ObtainMaterialsAty.class.getName(), next.getComponent().getClassName());
        assertEquals("李四", ((ApplicantEnity) next.getSerializableExtra("applicant")).getApplicantName());
        assertEquals(1, next.getIntExtra("from", 0));
        // Long press: confirm, deleted on the stand-in, the list reloads.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 4, 4);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog del = (AlertDialog) ShadowDialog.getLatestDialog();
        del.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功！");
        // After the delete, the list reloads from the server back to the four seeded rows.
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertNull(db().find("applicants", "ApplicantId", "" + id));
    }

    @Test
    public void scrollingPastTheLastPageSaysNoMore() {
        logIn();
        ApplicantDataAty a = start(ApplicantDataAty.class, new Intent());
        PagingListView list = a.findViewById(R.id.applicantdata_list);
        waitFor(() -> list.getAdapter().getCount() == 4);
        // Advancing the main looper clock by 100 ms runs any delayed main-looper work due within
        // that time before the scroll state is set.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitForToast("没有更多联系人！");
        // The next-page request brings nothing new, so the list keeps its four rows.
        assertEquals(4, list.getAdapter().getCount());
    }

    private static String name(PagingListView list, int i) {
        return ((ApplicantEnity) list.getAdapter().getItem(i)).getApplicantName();
    }
}
