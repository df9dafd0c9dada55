/*
 * Converts between dip and pixels using the display metrics of the context's resources.
 */
package com.alvivia.alvivia.utils;

import android.content.Context;

public class DensityUtil {

    /**
     * Screen width in pixels.
     */
    public static int getDensityWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the cast rounds to nearest: 3 dip at density 1.5 gives 4.5 + 0.5, so 5
        // px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
