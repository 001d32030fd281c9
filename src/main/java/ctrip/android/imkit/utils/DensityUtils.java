package ctrip.android.imkit.utils;

import com.zt.base.BaseApplication;
import com.zt.base.utils.DisplayUtil;

/**
 * Screen sizes in pixels for the chat module's views.
 */
public class DensityUtils {

    public static int getScreenHeight() {
        return DisplayUtil.getDisplayHeight(BaseApplication.getContext());
    }
}
