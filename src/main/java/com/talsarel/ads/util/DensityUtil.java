/*
 * Converts between pixels and dp using the density of the context's display, rounding to the
 * nearest whole number.
 */
package com.talsarel.ads.util;

import android.content.Context;

/** dp/px conversion with the context's screen density. */
public class DensityUtil {
    public static int pxToDp(Context context, float px) {
        // At density 2.0, 15 px is 7.5 dp, which rounds to 8.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
