package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.lormevo.jiuxiaovisa.MainActivity;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.bean.Country;
import com.lormevo.jiuxiaovisa.mainview.dialog.MyRemindDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home tab. */
public class HomeFragmentTest extends Browsing {

    private static String opens(MainActivity main, int id) {
        click(main, id);
        return nextStarted(main).getComponent().getClassName();
    }

    @Test
    public void homeShowsSlidesQuestionsAndHotCountriesWhoseTapsLeadOn() {
        MainActivity main = start(MainActivity.class, new Intent());
        settle();
        // three slides and their two wrap pages
        assertEquals(5, ((ViewPager) main.findViewById(R.id.vp_homeheader)).getAdapter().getCount());
        assertEquals(">>>申请签证办理流程？", text(main, R.id.mytv_ad));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("办理签证需要多长时间？", text(main, R.id.mytv_ad));
        GridView hot = (GridView) main.findViewById(R.id.homeGridView);
        assertEquals(8, hot.getCount());
        find(hot, "日本");

        hot.performItemClick(hot.getChildAt(0), 0, 0);
        Intent goods = nextStarted(main);
        assertEquals(GoodsListAty.class.getName(), goods.getComponent().getClassName());
        assertEquals("印度", ((Country) goods.getSerializableExtra("country")).getName());

        assertEquals(SearchAty.class.getName(), opens(main, R.id.tv_search));
        assertEquals(QuestionAty.class.getName(), opens(main, R.id.mytv_ad));
        int[] continents = {R.id.home_Asia, R.id.home_America, R.id.home_Oceania, R.id.home_Europe, R.id.home_Africa};
        String[] names = {"亚洲", "美洲", "大洋洲", "欧洲", "非洲"};
        String[] ids = {"6", "7", "4", "8", "9"};
        for (int i = 0; i < 5; i++) {
            click(main, continents[i]);
            Intent list = nextStarted(main);
            assertEquals(CountryListAty.class.getName(), list.getComponent().getClassName());
            assertEquals(names[i], list.getStringExtra("area"));
            assertEquals(ids[i], list.getStringExtra("ccid"));
        }

        click(main, R.id.tv_home_official);
        assertTrue(dialog() instanceof MyRemindDialog);
        dialog().dismiss();
        click(main, R.id.tv_home_private);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.ViewPagerLayout)).getCurrentItem());
    }

    /** The slides move on by themselves (first after 2 s, then every 3 s) and stop with the screen. */
    @Test
    public void slidesTurnByThemselvesAndStopWithTheScreen() throws InterruptedException {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        ViewPager slides = (ViewPager) c.get().findViewById(R.id.vp_homeheader);
        assertEquals(1, slides.getCurrentItem());
        List<Thread> turnedOn = new ArrayList<>();
        slides.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                turnedOn.add(Thread.currentThread());
            }
        });
        waitFor(() -> slides.getCurrentItem() == 2);
        waitFor(() -> slides.getCurrentItem() == 3);
        assertEquals(Collections.nCopies(2, Looper.getMainLooper().getThread()), turnedOn);
        c.pause().stop().destroy();
        Thread.sleep(3500);
        ShadowLooper.idleMainLooper();
        assertEquals(3, slides.getCurrentItem());
    }

    @Test
    public void homeWithoutServerSaysSo() {
        offline(() -> start(MainActivity.class, new Intent()));
        assertEquals("服务器异常！", ShadowToast.getTextOfLatestToast());
    }
}
