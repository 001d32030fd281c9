package app.home.module.layout;

import com.zt.base.utils.AppViewUtil;

/** The spacing of home modules in px: 8 dp above and below a module, 15 dp at its sides. */
public class ModuleSpacing {
    public static int getDIP_8() {
        return AppViewUtil.dp2px(8);
    }

    public static int topMargin() {
        return getDIP_8();
    }

    public static int sideMargin() {
        return AppViewUtil.dp2px(15);
    }
}
