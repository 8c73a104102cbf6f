/*
 * Holds the app's custom JPUSH_MESSAGE permission name as a string constant.
 */
package com.lormevo.jiuxiaovisa;

public final class Manifest {

    /**
     * Permissions
     */
    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.lormevo.jiuxiaovisa.permission.JPUSH_MESSAGE";
    }

}
