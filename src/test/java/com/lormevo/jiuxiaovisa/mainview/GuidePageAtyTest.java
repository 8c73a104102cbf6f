/*
 * Starts the launcher activity on a first run and on a later run. On a first run the guide pager's
 * last page offers login, register and browsing without login, and each of them finishes the
 * guide. On a later run a welcome ad counts down on a timer and then opens MainActivity, or opens
 * it at once when skipped. The isFirstUse preference picks the path a start takes, so the tests
 * set it before each open.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lormevo.jiuxiaovisa.MainActivity;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.tools.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuidePageAtyTest extends Browsing {

    private static GuidePageAty open() {
        // internet and location granted, so no permission request is started beside the screens under test
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        // Started with ACTION_MAIN, as the launcher starts it.
        return start(GuidePageAty.class, new Intent(Intent.ACTION_MAIN));
    }

    private static void assertOpens(GuidePageAty a, int button, Class<?> next, int from) {
        ((ViewPager) a.findViewById(R.id.guidepage_vp)).setCurrentItem(4);
        click(a, button);
        Intent i = nextStarted(a);
        assertEquals(next.getName(), i.getComponent().getClassName());
        // Login and register get from 0 to mark the guide as caller; MainActivity gets no from at
        // all, which reads as -1.
        assertEquals(from, i.getIntExtra("from", -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void firstRunShowsGuideWhoseButtonsOpenLoginRegisterAndMain() {
        GuidePageAty a = open();
        assertEquals(View.GONE, a.findViewById(R.id.guidepage_welcome).getVisibility());
        assertEquals(5, ((ViewPager) a.findViewById(R.id.guidepage_vp)).getAdapter().getCount());
        assertOpens(a, R.id.guidepage_bt_login, LoginAty.class, 0);
        // the guide shows on the first run only, so the other buttons are tried on fresh first runs
        SPUtils.saveBooleandata("isFirstUse", true);
        assertOpens(open(), R.id.guidepage_bt_regist, RegistAty.class, 0);
        SPUtils.saveBooleandata("isFirstUse", true);
        assertOpens(open(), R.id.guidepage_tv_nologin, MainActivity.class, -1);
    }

    @Test
    public void laterRunCountsDownOverTheAdAndOpensMain() {
        // false selects the later-run welcome screen.
        SPUtils.saveBooleandata("isFirstUse", false);
        GuidePageAty a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.guidepage_welcome).getVisibility());
        // the countdown ticks on a timer thread each second
        waitFor(() -> "跳过 2s".equals(text(a, R.id.guidepage_tv_next)));
        // Three seconds of main-looper time carry the countdown past its end, and that starts
        // MainActivity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());

        // 跳过 opens it at once, and the timed jump no longer follows
        GuidePageAty b = open();
        click(b, R.id.guidepage_tv_next);
        assertEquals(MainActivity.class.getName(), nextStarted(b).getComponent().getClassName());
        // After a skip, idling past the countdown must not start a second MainActivity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(b).getNextStartedActivity());
    }
}
