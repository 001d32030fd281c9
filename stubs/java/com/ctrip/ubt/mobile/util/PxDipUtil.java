// Stand-in for the analytics SDK's unit helper: dip to pixels on the given Context's display.
package com.ctrip.ubt.mobile.util;

import android.content.Context;

public class PxDipUtil {

    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
