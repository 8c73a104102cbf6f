package com.lormevo.jiuxiaovisa;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.mainview.Browsing;
import com.lormevo.jiuxiaovisa.mainview.LoginAty;
import com.lormevo.jiuxiaovisa.tools.SPUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up: the Application's requests, MainActivity's tabs, auto-login, the update offer, customer service. */
public class StartUpTest extends Browsing {

    @Test
    public void applicationStoresAdCountriesVersionTextsAndUserInfo() throws Exception {
        settle();
        assertEquals("img-ad", SPUtils.getStringdata("adPicPath", ""));
        assertEquals(16, new JSONArray(SPUtils.getStringdata("countryData", "[]")).length());
        assertEquals("1.0", SPUtils.getStringdata("vision", ""));
        assertTrue(SPUtils.getStringdata("userAgreement", "").startsWith("用户协议"));
        assertTrue(SPUtils.getStringdata("privacyClause", "").startsWith("隐私条款"));

        logIn();
        JiuxiaoViseApplication.getInstance().getUserInfoNet();
        settle();
        assertEquals("小九", SPUtils.getStringdata("nickName", ""));
        assertEquals("user1@example.com", SPUtils.getStringdata("userEmail", ""));
        assertEquals("img-head1", SPUtils.getStringdata("userHeadImg", ""));

        offline(() -> JiuxiaoViseApplication.getInstance().getCountryList());
        assertEquals("国家列表信息获取失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(16, new JSONArray(SPUtils.getStringdata("countryData", "[]")).length());
    }

    @Test
    public void tabsSwitchAndCustomerServiceNumberGoesToDialer() {
        MainActivity main = start(MainActivity.class, new Intent());
        ViewPager pager = (ViewPager) main.findViewById(R.id.ViewPagerLayout);
        assertEquals(0, pager.getCurrentItem());
        click(main, R.id.ll_bottom_country);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0xff449cff, ((TextView) main.findViewById(R.id.tv_country_bottom)).getCurrentTextColor());
        assertEquals(0xff000000, ((TextView) main.findViewById(R.id.tv_home_bottom)).getCurrentTextColor());
        click(main, R.id.ll_bottom_personal);
        assertEquals(2, pager.getCurrentItem());
        click(main, R.id.ll_bottom_home);
        assertEquals(0, pager.getCurrentItem());

        // 咨询 on the personal tab
        click(main, R.id.ll_bottom_personal);
        click(main, R.id.ll_custom_consult);
        assertEquals("000-0000000", dialogTitle());
        dialogYes();
        Intent dial = nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:000-0000000"), dial.getData());
    }

    @Test
    public void autoLoginKeepsAValidLoginAndClearsARefusedOne() {
        logIn();
        start(MainActivity.class, new Intent());
        settle();
        assertTrue(SPUtils.getBooleandata("isLogin", false));
        assertNull(ShadowDialog.getLatestDialog());

        SPUtils.saveStringdata("uId", "99");
        MainActivity main = start(MainActivity.class, new Intent());
        settle();
        assertFalse(SPUtils.getBooleandata("isLogin", true));
        assertEquals("0", SPUtils.getStringdata("uId", ""));
        assertEquals("您的登录信息已过期，请重新登录！", dialogTitle());
        dialogYes();
        Intent login = nextStarted(main);
        assertEquals(LoginAty.class.getName(), login.getComponent().getClassName());
        assertFalse(login.hasExtra("from"));

        // a refusal that comes after the screen is closed shows nothing
        SPUtils.saveStringdata("uId", "99");
        ShadowDialog.reset();
        synchronized (db()) {
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        settle();
        assertNull(ShadowDialog.getLatestDialog());

        // logged out ("0"): no check is sent, no dialog
        ShadowDialog.reset();
        start(MainActivity.class, new Intent());
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anotherServerVersionIsOfferedAsAnUpdate() {
        settle();
        db().find("agreements", "pId", "1").addProperty("Agreement", "1.1");
        // this launch fetches the version (answered after its check, as the stand-in is held); the next one offers it
        synchronized (db()) {
            Robolectric.buildActivity(MainActivity.class).setup();
        }
        assertNull(ShadowDialog.getLatestDialog());
        settle();
        assertEquals("1.1", SPUtils.getStringdata("vision", ""));

        MainActivity main = start(MainActivity.class, new Intent());
        assertEquals("检测到有新的版本，是否更新？", dialogTitle());
        dialogYes();
        assertEquals("您需要安装应用宝或者其他类似应用市场", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "com.xiaomi.market";
        market.activityInfo.name = "Market";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MARKET), market);
        main = start(MainActivity.class, new Intent());
        dialogYes();
        Intent view = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.lormevo.jiuxiaovisa", view.getDataString());
        assertEquals("com.xiaomi.market", view.getPackage());
    }
}
