/*
 * Converts dp to whole pixels with the system display density, rounding to the nearest pixel.
 */
package com.lormevo.jiuxiaovisa.tools;

import android.content.res.Resources;

public class PixelUtils {
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
