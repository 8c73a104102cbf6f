/*
 * Walks the app's first run in Robolectric. It starts GuidePageAty with a MAIN intent, moves to
 * the last guide page and taps 暂不登录. It then starts whatever activity that tap asked for, lets its
 * requests finish and prints each screen's visible text and pager page counts.
 */
package com.lormevo.jiuxiaovisa;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.mainview.GuidePageAty;

import org.junit.Test;

/** The start (see README): launches the launcher activity in Robolectric, follows it as a user would and prints each screen. */
public class AppStart extends AppTest {

    @Test
    public void launch() throws Exception {
        GuidePageAty guide = start(GuidePageAty.class, new Intent(Intent.ACTION_MAIN));
        print(guide);
        // A first run shows the guide pages; the last one has 暂不登录.
        ((ViewPager) guide.findViewById(R.id.guidepage_vp)).setCurrentItem(4);
        click(guide, R.id.guidepage_tv_nologin);
        Intent next = nextStarted(guide);
        // The next screen is taken from the started intent's component and is not named here, so
        // the walk follows wherever the guide sends.
        Activity main = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        settle();
        print(main);
    }

    private static void print(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName());
        walk(a.getWindow().getDecorView());
    }

    private static void walk(View v) {
        // Returning on a hidden view skips its whole subtree, so text on hidden pages or panels is
        // not printed.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
            System.out.println("  [" + ((ViewPager) v).getAdapter().getCount() + " pages]");
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i));
        }
    }
}
