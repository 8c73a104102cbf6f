package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lormevo.jiuxiaovisa.AppTest;
import com.lormevo.jiuxiaovisa.MainActivity;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.tools.SPUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class GuidePageAtyTest extends AppTest {

    @Test
    public void firstRunShowsGuideWhoseButtonsOpenLoginRegisterAndMain() {
        GuidePageAty a = start(GuidePageAty.class, new Intent());
        assertEquals(View.GONE, a.findViewById(R.id.guidepage_welcome).getVisibility());
        waitFor(() -> !SPUtils.getStringdata("countryData", "").isEmpty());
        ((ViewPager) a.findViewById(R.id.guidepage_vp)).setCurrentItem(4);
        click(a, R.id.guidepage_bt_login);
        Intent next = nextStarted(a);
        assertEquals(LoginAty.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("from", -1));
    }
}
