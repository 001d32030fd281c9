package app.home.module.layout;

import android.view.ViewGroup;

/**
 * The layout params a home style gives every module in its place. This app has a single home
 * style, which leaves each module its own params: none are given.
 */
public class ModuleLayoutParams {
    public static ViewGroup.LayoutParams create() {
        return null;
    }
}
