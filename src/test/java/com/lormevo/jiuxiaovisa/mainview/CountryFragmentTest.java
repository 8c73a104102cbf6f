/*
 * Checks the country tab of MainActivity: the sectioned list, the search box and the letter bar
 * each bringing a country into view, and the product-list intent that a tap on a country starts. A
 * second test checks that the tab opens empty when no country data is stored.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lormevo.jiuxiaovisa.MainActivity;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.Country;
import com.lormevo.jiuxiaovisa.tools.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** The A-Z destination list (tab 1). */
public class CountryFragmentTest extends Browsing {

    /**
     * Switches MainActivity's bottom bar to the country tab and returns its list.
     */
    private static ListView openTab(MainActivity main) {
        click(main, R.id.ll_bottom_country);
        return (ListView) main.findViewById(R.id.country_listview);
    }

    @Test
    public void destinationsAreListedByInitialAndATapOpensTheCountrysGoods() {
        // settle lets the data fetched at app start, including the stored country list, arrive
        // before the activity reads it.
        settle();
        MainActivity main = start(MainActivity.class, new Intent());
        ListView list = openTab(main);
        // 16 countries under 11 initials, two to a row
        assertEquals(12, list.getCount());
        assertEquals("签证目的地", ((android.widget.TextView) main.findViewById(R.id.actionbar_title)).getText().toString());

        // the search box and the letter bar scroll to the match (only shown rows have views)
        ((SearchView) main.findViewById(R.id.country_searchview)).setQuery("新西兰", false);
        ShadowLooper.idleMainLooper();
        find(list, "新西兰");
        View letters = main.findViewById(R.id.list_letter);
        long t = SystemClock.uptimeMillis();
        // The bar is split into 26 equal slots, and 17.5/26 of its height is the middle of the
        // 18th slot. On an A-Z bar that is R, so the list jumps to the section holding 日本.
        letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, letters.getHeight() * 17.5f / 26, 0));
        ShadowLooper.idleMainLooper();
        find(list, "日本").performClick();
        Intent goods = nextStarted(main);
        assertEquals(GoodsListAty.class.getName(), goods.getComponent().getClassName());
        Country japan = (Country) goods.getSerializableExtra("country");
        assertEquals(1, japan.getCountryId());
        assertEquals(1, japan.getTcType());
    }

    @Test
    public void destinationsOpenBeforeTheCountryListHasArrived() {
        settle();
        // With the stored country JSON cleared the fragment has nothing to show, so the list must
        // open with zero rows instead of failing.
        SPUtils.clearData("countryData");
        MainActivity main = start(MainActivity.class, new Intent());
        assertEquals(0, openTab(main).getCount());
    }
}
