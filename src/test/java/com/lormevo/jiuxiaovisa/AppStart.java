package com.lormevo.jiuxiaovisa;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.mainview.GuidePageAty;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start (see README): launches the launcher activity in Robolectric and prints what it shows. */
public class AppStart extends AppTest {

    @Test
    public void launch() {
        GuidePageAty guide = Robolectric.buildActivity(GuidePageAty.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        print(guide);
        waitFor(() -> !com.lormevo.jiuxiaovisa.tools.SPUtils.getStringdata("countryData", "").isEmpty());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);
        print(main);
    }

    private static void print(android.app.Activity a) {
        System.out.println("== " + a.getClass().getSimpleName());
        walk(a.getWindow().getDecorView());
    }

    private static void walk(View v) {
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
