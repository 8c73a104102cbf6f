/*
 * Shared helpers for the Robolectric tests. db() reaches the stub server's data, logIn writes the
 * preferences of the seeded user, and start drives an activity through setup and then calls
 * settle. waitFor is the core wait: it idles the main looper, checks a condition and sleeps 20 ms
 * between rounds, failing after 10 s. settle uses it to wait until okHttpManager's client has no
 * running or queued calls, then idles once more.
 */
package com.lormevo.jiuxiaovisa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.tools.SPUtils;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import visabackend.Db;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: the backend stand-in, waiting for its answers, and the seeded user. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "abc12345";

    protected static Db db() {
        return StubbedApplication.stub.db;
    }

    /** Runs the main looper until the condition holds (answers arrive on OkHttp's threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs whatever work has been posted to the main looper before the
            // condition is read.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            // The assertion fails the test once the 10000 ms deadline set above passes without the
            // condition holding.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits until every request sent so far is answered and its answer handled. */
    public static void settle() {
        final OkHttpClient client;
        try {
            Field f = okHttpManager.class.getDeclaredField("client");
            f.setAccessible(true);
            // The client is a private static field, so it is read reflectively with a null
            // instance. If that field is renamed, this throws IllegalStateException.
            client = (OkHttpClient) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        waitFor(() -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0);
        // A call can leave the dispatcher counts before work it posted to the main looper has run,
        // so one more idle handles that work.
        ShadowLooper.idleMainLooper();
    }

    /** The dialog on top. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", d != null && d.isShowing());
        return d;
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs the seeded user in as LoginAty stores it. */
    protected static void logIn() {
        SPUtils.saveStringdata("uId", "1");
        SPUtils.saveStringdata("userPhone", PHONE);
        SPUtils.saveStringdata("pushSign", "10000001");
        SPUtils.saveBooleandata("isLogin", true);
    }

    /** Starts the screen and lets the requests it sends on opening be answered. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass retargets the caller's intent to the requested type against the Robolectric
        // application. Callers can therefore pass a bare new Intent() or one captured from another
        // activity.
        ActivityController<T> c = Robolectric.buildActivity(type, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type));
        // setup runs create, start, post-create and resume and makes the window visible, so
        // requests sent on opening are already out when settle waits.
        T a = c.setup().get();
        settle();
        return a;
    }

    protected static Intent nextStarted(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertTrue("no activity started", i != null);
        return i;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("no view", v != null);
        v.performClick();
        // A click can post work; idling the main looper runs it so assertions see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
