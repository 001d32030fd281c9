/*
 * Converts the activity's screen height from pixels to density-independent pixels.
 */
package ctrip.android.pay.view.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class UIUtils {

    /** The screen's height in dp (0 without an activity). */
    public static int getSreenHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Truncates, e.g. 2340 px at density 3.0 gives 780.
        return (int) (metrics.heightPixels / metrics.density);
    }
}
