/*
 * Checks a country's product list. Products load ten at a time when the scroll view is dragged to
 * its bottom, and a region picked in a popup grid filters them and restarts paging. A tap on a row
 * opens that product's details. country rebuilds a Country from the backend row with Gson, the way
 * the lists pass it on, and the offline test checks the failure toast.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.Country;
import com.lormevo.jiuxiaovisa.bean.GoodsEnity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A country's products, filtered by the applicant's region, a page at a time. */
public class GoodsListAtyTest extends Browsing {

    /** A country as the lists hand it on: parsed from the server's row. */
    static Country country(int id) {
        // Gson maps the row's fields onto Country; find takes the id as a string.
        return new Gson().fromJson(db().find("countries", "CountryId", "" + id), Country.class);
    }

    private static GoodsListAty open() {
        return start(GoodsListAty.class, new Intent().putExtra("country", country(1)));
    }

    /**
     * Drags to the bottom, lets the request finish and returns the new row count.
     */
    private static int scrollForMore(GoodsListAty a) {
        scrollToBottom((ScrollView) a.findViewById(R.id.goodsaty_scrollview));
        settle();
        return ((ListView) a.findViewById(R.id.goodsaty_list_goods)).getCount();
    }

    @Test
    public void productsLoadPageByPageAndARegionNarrowsThem() {
        GoodsListAty a = open();
        settle();
        find(a.getWindow().getDecorView(), "日本");
        assertEquals("户籍所在地", text(a, R.id.goodspage_tv_seleteType));
        ListView list = (ListView) a.findViewById(R.id.goodsaty_list_goods);
        assertEquals(10, list.getCount());
        // Country 1 has 23 products, so the counts go 10, 20, 23, and a further drag adds nothing
        // and toasts.
        assertEquals(20, scrollForMore(a));
        assertEquals(23, scrollForMore(a));
        assertEquals(23, scrollForMore(a));
        assertEquals("没有更多商品！", ShadowToast.getTextOfLatestToast());

        // 上海: its own 6 and the 7 sold everywhere; the picker is at the top
        a.findViewById(R.id.goodsaty_scrollview).scrollTo(0, 0);
        click(a, R.id.goodspage_tv_seleteCity);
        // The picker is a PopupWindow, so it is reached through the application's shadow, not the
        // activity's views.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        settle();
        find(pop.getContentView(), "选择申请人的户籍所在地");
        GridView cities = (GridView) pop.getContentView().findViewById(R.id.gridview_cities);
        assertEquals(8, cities.getCount());
        cities.performItemClick(find(cities, "上海"), 1, 1);
        settle();
        assertEquals("   |   上海", text(a, R.id.goodspage_tv_seleteCity));
        // Choosing a region restarts paging: 10 of its 13 products first, then the last 3.
        assertEquals(10, list.getCount());
        assertEquals(13, scrollForMore(a));
        // Reset so that the assertion after the next drag sees this drag's toast and not the
        // earlier one with the same text.
        ShadowToast.reset();
        assertEquals(13, scrollForMore(a));
        assertEquals("没有更多商品！", ShadowToast.getTextOfLatestToast());

        list.performItemClick(null, 0, 0);
        Intent info = nextStarted(a);
        assertEquals(GoodsInfoAty.class.getName(), info.getComponent().getClassName());
        // Row 0 of the filtered list is product 111.
        assertEquals(111, ((GoodsEnity) info.getSerializableExtra("goods")).getGoodsId());
    }

    @Test
    public void productsWithoutServerSaySo() {
        offline(GoodsListAtyTest::open);
        assertEquals("数据请求失败！", ShadowToast.getTextOfLatestToast());
    }
}
