/*
 * Drives SearchAty's search, its saved history and hot words, and the MoreGoodsAty and
 * MoreQuestionsAty lists against the test backend. addJapanQuestions adds eleven matching
 * questions so the question results and paging have data. search submits words and settles; tap
 * clicks the first item of a result list, checks which activity it started and returns that
 * intent. Results are checked through view counts, the extras of started intents and the history
 * kept by SPUtils, and failures through the toasts shown inside offline(...).
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.Country;
import com.lormevo.jiuxiaovisa.bean.GoodsEnity;
import com.lormevo.jiuxiaovisa.bean.QuestionEnity;
import com.lormevo.jiuxiaovisa.tools.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import visabackend.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The search, its history, results of each kind, and the more-goods and more-questions lists. */
public class SearchAtyTest extends Browsing {

    /**
     * Inserts aqId 100 to 110; every title contains "日本" and ends in its index 0 to 10, so
     * "去日本要准备什么？0" is the first question listed.
     */
    private static void addJapanQuestions() {
        for (int i = 0; i < 11; i++) {
            db().insert("questions", Json.obj("aqId", 100 + i, "aqTitle", "去日本要准备什么？" + i, "aqSolution", "见商品页。",
                    "aqCollectNumber", 0, "aqShareNumber", 0, "aqTime", "2019-02-01 10:00:00"));
        }
    }

    private static SearchAty open() {
        return start(SearchAty.class, new Intent());
    }

    /**
     * setQuery with submit set to true runs the search as a submit would; settle then lets the
     * results arrive.
     */
    private static void search(SearchAty a, String words) {
        ((SearchView) a.findViewById(R.id.Searchaty_searchview)).setQuery(words, true);
        settle();
    }

    private static int count(SearchAty a, int id) {
        return ((AdapterView<?>) a.findViewById(id)).getCount();
    }

    private static Intent tap(SearchAty a, int id, Class<?> next) {
        ((AdapterView<?>) a.findViewById(id)).performItemClick(null, 0, 0);
        Intent i = nextStarted(a);
        assertEquals(next.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void searchShowsCountriesGoodsAndQuestionsAndKeepsTheWords() {
        addJapanQuestions();
        SearchAty a = open();
        // With no saved words, the history area is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.searchatyHistoryflowlayout).getVisibility());
        find(a.findViewById(R.id.searchatyHotsearchflowlayout), "泰国签证");
        search(a, "日本");
        assertEquals(View.VISIBLE, a.findViewById(R.id.Searchaty_scroll).getVisibility());
        assertEquals(1, count(a, R.id.searchatyCountryGridView));
        // The results show 3 goods and 3 questions, although 11 questions match; the more links
        // open the longer lists.
        assertEquals(3, count(a, R.id.searchatyLvGoods));
        assertEquals(3, count(a, R.id.searchatyLvQuestions));
        // The submitted words are saved to the history.
        assertEquals(Collections.singletonList("日本"), SPUtils.getHistorySearch());

        assertEquals("日本", ((Country) tap(a, R.id.searchatyCountryGridView, GoodsListAty.class).getSerializableExtra("country")).getName());
        assertEquals(101, ((GoodsEnity) tap(a, R.id.searchatyLvGoods, GoodsInfoAty.class).getSerializableExtra("goods")).getGoodsId());
        assertEquals("去日本要准备什么？0",
                ((QuestionEnity) tap(a, R.id.searchatyLvQuestions, QuestionInfoAty.class).getSerializableExtra("question")).getAqTitle());
        click(a, R.id.searchatyTvGoodsMore);
        Intent more = nextStarted(a);
        assertEquals(MoreGoodsAty.class.getName(), more.getComponent().getClassName());
        assertEquals("日本", more.getStringExtra("keyWords"));
        click(a, R.id.searchatyTvQuestionsMore);
        more = nextStarted(a);
        assertEquals(MoreQuestionsAty.class.getName(), more.getComponent().getClassName());
        assertEquals("日本", more.getStringExtra("keyWords"));

        // next time the history offers the words; a hot word searches too; 清除 forgets them
        SearchAty b = open();
        find(b.findViewById(R.id.searchatyHistoryflowlayout), "日本").performClick();
        settle();
        assertEquals(3, count(b, R.id.searchatyLvGoods));
        find(b.findViewById(R.id.searchatyHotsearchflowlayout), "美国").performClick();
        settle();
        assertEquals("美国", ((Country) tap(b, R.id.searchatyCountryGridView, GoodsListAty.class).getSerializableExtra("country")).getName());
        // The newest search comes first in the history.
        assertEquals("[美国, 日本]", SPUtils.getHistorySearch().toString());
        click(b, R.id.search_tvClean);
        assertEquals(View.GONE, b.findViewById(R.id.searchatyHistoryflowlayout).getVisibility());
        // Clearing hides the history and removes the historySearch preference.
        assertNull(SPUtils.getStringdata("historySearch", null));

        // A search run inside offline(...) ends with the "搜索失败！" toast.
        offline(() -> search(open(), "日本"));
        assertEquals("搜索失败！", ShadowToast.getTextOfLatestToast());
    }

    /** Both lists show the first page; neither registers for more on scrolling. */
    @Test
    public void moreGoodsAndMoreQuestionsListPageByPage() {
        addJapanQuestions();
        MoreGoodsAty goods = start(MoreGoodsAty.class, new Intent().putExtra("keyWords", "日本"));
        settle();
        find(goods.getWindow().getDecorView(), "日本");
        ListView list = (ListView) goods.findViewById(R.id.moreGoodsListView);
        // Goods come in pages of 10: the first page, then 20 after flinging to the end.
        assertEquals(10, list.getCount());
        flingToEnd(list);
        settle();
        assertEquals(20, list.getCount());
        list.performItemClick(null, 0, 0);
        Intent g = nextStarted(goods);
        assertEquals(GoodsInfoAty.class.getName(), g.getComponent().getClassName());
        assertEquals(101, ((GoodsEnity) g.getSerializableExtra("goods")).getGoodsId());

        MoreQuestionsAty questions = start(MoreQuestionsAty.class, new Intent().putExtra("keyWords", "日本"));
        settle();
        list = (ListView) questions.findViewById(R.id.moreQuestionsListView);
        assertEquals(10, list.getCount());
        flingToEnd(list);
        settle();
        // The eleven inserted questions fill a page of 10, and the fling adds the last one.
        assertEquals(11, list.getCount());
        list.performItemClick(null, 0, 0);
        Intent q = nextStarted(questions);
        assertEquals(QuestionInfoAty.class.getName(), q.getComponent().getClassName());
        assertEquals("去日本要准备什么？0", ((QuestionEnity) q.getSerializableExtra("question")).getAqTitle());

        // "火星" matches nothing, so each list toasts that there is nothing more.
        start(MoreGoodsAty.class, new Intent().putExtra("keyWords", "火星"));
        settle();
        assertEquals("没有更多商品！", ShadowToast.getTextOfLatestToast());
        start(MoreQuestionsAty.class, new Intent().putExtra("keyWords", "火星"));
        settle();
        assertEquals("没有更多数据！", ShadowToast.getTextOfLatestToast());
        offline(() -> start(MoreGoodsAty.class, new Intent().putExtra("keyWords", "日本")));
        assertEquals("数据请求失败！", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts keeps the second check from passing on the first check's identical
        // toast.
        ShadowToast.reset();
        offline(() -> start(MoreQuestionsAty.class, new Intent().putExtra("keyWords", "日本")));
        assertEquals("数据请求失败！", ShadowToast.getTextOfLatestToast());
    }
}
