// Stand-in for an outside home-page layout hook (feature.home.module.config.ModuleLayoutProvider):
// a home style that lays modules out its own way gives their layout params here. This build has
// no such style, so it gives none and each module uses its own.
package feature.home.module.config;

import android.view.ViewGroup;

public class ModuleLayoutProvider {
    public static ViewGroup.LayoutParams provideLayoutParams() {
        return null;
    }
}
