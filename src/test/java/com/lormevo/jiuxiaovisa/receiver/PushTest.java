/*
 * Sends the push SDK's notification-opened broadcast with a JSON extras string and checks what the
 * app's receiver starts. Type 1 with a gId opens the goods page, type 2 the order list, and no
 * type or type 3 starts nothing.
 */
package com.lormevo.jiuxiaovisa.receiver;

import android.app.Application;
import android.content.Intent;

import com.lormevo.jiuxiaovisa.AppTest;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.GoodsEnity;
import com.lormevo.jiuxiaovisa.mainview.GoodsInfoAty;
import com.lormevo.jiuxiaovisa.mainview.OrderListAty;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** An opened push notification reaches MyJPushReceiver as the push SDK broadcasts it. */
public class PushTest extends AppTest {

    @Test
    public void openedNotificationOpensTheProductOrTheOrderList() {
        Intent next = opened("{\"type\":\"1\",\"gId\":\"4401\"}");
        assertEquals(GoodsInfoAty.class.getName(), next.getComponent().getClassName());
        // The receiver starts the activity from a non-activity context, which Android allows only
        // with NEW_TASK. Masking checks that bit whatever other flags are set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // The gId string "4401" arrives as a GoodsEnity with id 4401.
        assertEquals(4401, ((GoodsEnity) next.getSerializableExtra("goods")).getGoodsId());
        GoodsInfoAty a = start(GoodsInfoAty.class, next);
        // Starting the intent shows that the goods page loads that product by its id.
        waitFor(() -> "印度旅游电子签 单次入境 全国受理".equals(text(a, R.id.goodsinfoaty_tv_title1)));

        next = opened("{\"type\":\"2\"}");
        assertEquals(OrderListAty.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void notificationWithoutAKnownTypeOpensNothing() {
        assertNull(opened("{}"));
        assertNull(opened("{\"type\":\"3\"}"));
    }

    /** Broadcasts the notification-opened intent the push SDK sends and returns the activity started. */
    private static Intent opened(String extras) {
        Application app = RuntimeEnvironment.getApplication();
        // The app's package is used as category and target, so the broadcast reaches only this
        // app.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extras));
        // The condition is true at once, so this call is used only for the processing waitFor does
        // while it runs.
        waitFor(() -> true);
        // Gives null when the broadcast started no activity, which the unknown-type test relies
        // on.
        return shadowOf(app).getNextStartedActivity();
    }
}
