package com.lormevo.jiuxiaovisa.module.idcardcamera.utils;

import android.os.Environment;

import com.lormevo.jiuxiaovisa.JiuxiaoViseApplication;

import java.io.File;

public class FileUtils {
    /**
     * The app's external files folder when storage is mounted (no permission needed), else its
     * internal files folder.
     */
    public static String getRootPath() {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = JiuxiaoViseApplication.getInstance().getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = JiuxiaoViseApplication.getInstance().getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
