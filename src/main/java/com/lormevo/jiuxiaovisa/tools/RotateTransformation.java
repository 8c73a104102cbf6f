/*
 * Glide transformation that rotates each bitmap by an angle fixed at construction. equals,
 * hashCode and the disk cache key all include that angle, so Glide caches each angle separately.
 */
package com.lormevo.jiuxiaovisa.tools;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation that rotates the picture by a fixed angle.
 */
public class RotateTransformation extends BitmapTransformation {
    /**
     * This constant goes into hashCode and the disk cache key.
     */
    private static final String ID = "com.lormevo.jiuxiaovisa.tools.RotateTransformation";
    private final float degrees;

    public RotateTransformation(float degrees) {
        this.degrees = degrees;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Keeps the source size and ignores the requested output size. Angles that are not
        // multiples of 90 make a larger bounding bitmap, and filtering smooths the edges.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RotateTransformation && ((RotateTransformation) o).degrees == degrees;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(degrees);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The angle is written as its four-byte float form.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(degrees).array());
    }
}
