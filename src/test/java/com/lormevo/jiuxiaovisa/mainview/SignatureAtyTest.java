/*
 * Follows the signature flow end to end. A materials form for applicant 2 opens SignatureAty, a
 * stroke is drawn on the pad, and saving uploads the drawing and records its picture id under P113
 * in that applicant's pics. The form is held in an ActivityController so it can be paused and
 * stopped while the signature screen is on top. It is then restarted, when it reloads and shows
 * the signature as done.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lormevo.jiuxiaovisa.AppTest;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.ApplicantEnity;
import com.lormevo.jiuxiaovisa.mainview.materials.ObtainMaterialsAty;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The electronic signature, opened from the applicant form and stored as material P113. */
public class SignatureAtyTest extends AppTest {

    @Test
    public void signatureIsDrawnUploadedAndStoredAsP113() {
        ApplicantEnity applicant = new ApplicantEnity(2, "李四", 1, "", false);
        ActivityController<ObtainMaterialsAty> form = Robolectric.buildActivity(ObtainMaterialsAty.class,
                new Intent().putExtra("applicant", applicant).putExtra("from", 1)).setup();
        // The test waits for the form's status load before tapping, so the signature button
        // already has its loaded label.
        waitFor(() -> "未完成".equals(text(form.get(), R.id.tv_fillin_travelinfo)));
        assertEquals("电子签名", text(form.get(), R.id.fillin_bt_signature));
        click(form.get(), R.id.fillin_bt_signature);
        Intent next = nextStarted(form.get());
        // Pausing and stopping the form mirrors it going behind the signature screen, so restart()
        // later runs its reload.
        form.pause().stop();
        SignatureAty s = start(SignatureAty.class, next);
        // Saving an untouched pad is refused with a toast.
        click(s, R.id.signature_btsave);
        assertEquals("请先签名！", ShadowToast.getTextOfLatestToast());
        View pad = s.findViewById(R.id.signature_pad);
        long t = SystemClock.uptimeMillis();
        // Sends one complete stroke, down, two moves and up, 30 ms apart, so the pad has something
        // drawn before the second save.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 60, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, 110, 50, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 150, 70, 0));
        click(s, R.id.signature_btsave);
        waitForToast("保存成功！");
        assertTrue(s.isFinishing());
        // The P113 entry holds a picture id, and the bytes stored under it must be non-empty.
        String id = db().find("applicantInfo", "aId", "2").getAsJsonObject("pics").get("P113").getAsString();
        assertTrue(db().pictures.get(id).length > 0);
        // Restarting and resuming the stopped form makes it reload its status, which turns the
        // label to done.
        form.restart().resume();
        waitFor(() -> "电子签名(已完成)".equals(text(form.get(), R.id.fillin_bt_signature)));
    }
}
