package com.lormevo.jiuxiaovisa;

import com.lormevo.jiuxiaovisa.tools.SPUtils;

import visabackend.StubServer;

/**
 * The app under test: the real Application, started after the backend stand-in is up and back at its
 * seed, with okHttpManager's setting pointed at it (robolectric.properties names this class). Given a
 * setting already, it uses that backend instead.
 */
public class StubbedApplication extends JiuxiaoViseApplication {
    public static StubServer stub;
    private static boolean prefsLoaded;

    @Override
    public void onCreate() {
        try {
            if (stub == null && System.getProperty("jiuxiaovisa.server") == null) {
                stub = StubServer.start(0);
                System.setProperty("jiuxiaovisa.server", stub.baseUrl());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        if (stub != null) {
            synchronized (stub.db) {
                stub.db.reset();
            }
        }
        // SPUtils keeps the preferences of the first Application of this class loader; each test gets its own.
        if (prefsLoaded) {
            SPUtils.sp = getSharedPreferences("MySharedPreference", MODE_PRIVATE);
        }
        super.onCreate();
        prefsLoaded = true;
    }
}
