// Stand-in for an outside home-page layout helper (feature.home.module.config.ModuleSpacing): the
// spacing between home modules in px, 8 dp above a module and 15 dp at its sides.
package feature.home.module.config;

import android.content.res.Resources;

public class ModuleSpacing {
    public static int topMargin() {
        return dp(8);
    }

    public static int sideMargin() {
        return dp(15);
    }

    private static int dp(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
