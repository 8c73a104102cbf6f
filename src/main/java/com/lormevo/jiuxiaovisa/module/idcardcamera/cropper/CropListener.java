/*
 * Callback with a single method that hands a Bitmap to the implementer through onFinish.
 */
package com.lormevo.jiuxiaovisa.module.idcardcamera.cropper;

import android.graphics.Bitmap;

public interface CropListener {

    void onFinish(Bitmap bitmap);
}
