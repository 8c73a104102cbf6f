/*
 * Subclasses the push SDK's JCommonService and returns the superclass's package name unchanged.
 */
package com.lormevo.jiuxiaovisa.service;

import cn.jpush.android.service.JCommonService;

public class MyJPushService extends JCommonService {
    @Override
    public String getPackageName() {
        return super.getPackageName();
    }
}
