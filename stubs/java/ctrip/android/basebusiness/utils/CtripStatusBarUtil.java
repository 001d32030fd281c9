// Stand-in for the platform's status bar helper: lets content draw under a see-through status bar.
package ctrip.android.basebusiness.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class CtripStatusBarUtil {

    private static void translucent(Window window, int alpha) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setTranslucentStatusForDialog(Dialog dialog) {
        if (dialog != null && dialog.getWindow() != null) {
            translucent(dialog.getWindow(), 0);
        }
    }

    /**
     * Makes the status bar see-through with the given black alpha, and moves offsetView down by the
     * status bar height (once) so that it stays below the bar.
     */
    public static void setTranslucentForImageView(Activity activity, int alpha, View offsetView) {
        if (activity == null) {
            return;
        }
        translucent(activity.getWindow(), alpha);
        int barHeight = ResoucesUtils.getStatusBarHeight();
        if (offsetView != null && offsetView.getPaddingTop() < barHeight) {
            offsetView.setPadding(offsetView.getPaddingLeft(), offsetView.getPaddingTop() + barHeight,
                    offsetView.getPaddingRight(), offsetView.getPaddingBottom());
        }
    }
}
