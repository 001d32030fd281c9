package ctrip.android.imkit.utils;

import com.zt.base.BaseApplication;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DisplayUtil;

/**
 * Screen sizes in pixels for the chat module's views.
 */
public class DensityUtils {

    public static int getScreenHeight() {
        return DisplayUtil.getDisplayHeight(BaseApplication.getContext());
    }

    /** The height below the status bar. */
    public static int getContentHeight() {
        return getScreenHeight() - AppUtil.getStatusBarHeight(BaseApplication.getContext());
    }

    public static int dp2px(int dp) {
        return AppViewUtil.dp2px(dp);
    }
}
