/*
 * Holds fixed names for the app's storage folder; DIR_ROOT joins FileUtils.getRootPath() with
 * BASE_DIR and is computed once, when the class loads.
 */
package com.lormevo.jiuxiaovisa.module.idcardcamera.global;

import com.lormevo.jiuxiaovisa.module.idcardcamera.utils.FileUtils;

import java.io.File;

public class Constant {
    public static final String APP_NAME = "WildmaIDCardCamera";
    public static final String BASE_DIR = APP_NAME + File.separator;
    public static final String DIR_ROOT = FileUtils.getRootPath() + File.separator + BASE_DIR;
}
