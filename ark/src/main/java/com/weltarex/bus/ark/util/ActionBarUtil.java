package com.weltarex.bus.ark.util;

import android.app.ActionBar;

import java.lang.reflect.Method;

/**
 * The action bar of the screens made for Meizu MX phones, whose menu items go to the phone's bottom
 * bar: the top bar may collapse when it shows nothing. Other phones have no such setting and keep
 * their bar as it is.
 */
public class ActionBarUtil {

    public static void setup(ActionBar actionBar) {
        try {
            Method collapsable = actionBar.getClass().getMethod("setActionBarViewCollapsable", boolean.class);
            collapsable.invoke(actionBar, true);
        } catch (ReflectiveOperationException e) {
            // Not a Meizu bar.
        }
    }

    public static void setupActionBar(ActionBar actionBar) {
        setup(actionBar);
    }
}
