/*
 * Checks the continent screen. It shows the continent's name, loads countries ten at a time as the
 * list is flung to its end, and toasts once no page is left. A tap on a row opens that country's
 * products, and when the server cannot be reached the screen reports the failed request.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;
import android.widget.ListView;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.Country;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import visabackend.Json;

import static org.junit.Assert.assertEquals;

/** The countries of a continent, a page at a time. */
public class CountryListAtyTest extends Browsing {

    private static CountryListAty open() {
        return start(CountryListAty.class, new Intent().putExtra("area", "亚洲").putExtra("ccid", "6"));
    }

    @Test
    public void continentListsItsCountriesPageByPageAndOpensOnesGoods() {
        // Five extra countries in continent 6 take Asia past one page of 10.
        for (int i = 0; i < 5; i++) {
            db().insert("countries", Json.obj("CountryId", 100 + i, "CountryName", "亚洲国家" + i, "CountryImg", "img-c1",
                    "tcType", 1, "ContinentId", 6, "IsHot", 0));
        }
        CountryListAty a = open();
        settle();
        find(a.getWindow().getDecorView(), "亚洲");
        ListView list = (ListView) a.findViewById(R.id.zhouliebiao_countrylist);
        assertEquals(10, list.getCount());
        flingToEnd(list);
        settle();
        // The second page brings the one country left, making 11; the third adds none and toasts
        // 没有更多数据了 (no more data).
        assertEquals(11, list.getCount());
        flingToEnd(list);
        settle();
        assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());
        assertEquals(11, list.getCount());

        // Position 0 is the first Asian country, India.
        list.performItemClick(null, 0, 0);
        Intent goods = nextStarted(a);
        assertEquals(GoodsListAty.class.getName(), goods.getComponent().getClassName());
        assertEquals("印度", ((Country) goods.getSerializableExtra("country")).getName());
    }

    @Test
    public void continentWithoutServerSaysSo() {
        offline(CountryListAtyTest::open);
        assertEquals("数据请求失败！", ShadowToast.getTextOfLatestToast());
    }
}
