package com.zt.base.utils;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * Reads attributes of the current theme, through which the app variants give their own colours
 * and drawables.
 */
public class ThemeUtil {

    private static TypedValue resolve(Context context, int attr) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
    }

    /** The colour the theme gives the attribute; 0 when the theme does not set it. */
    public static int getAttrsColor(Context context, int attr) {
        TypedValue value = resolve(context, attr);
        if (value == null) {
            return 0;
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
    }

    /** The resource (drawable, colour, style...) the theme gives the attribute; 0 when none. */
    public static int getAttrsId(Context context, int attr) {
        TypedValue value = resolve(context, attr);
        return value == null ? 0 : value.resourceId;
    }

    /** The colour of the colour resource the theme gives the attribute. */
    public static int getAttrsColorResurce(Context context, int attr) {
        int id = getAttrsId(context, attr);
        return id != 0 ? ContextCompat.getColor(context, id) : getAttrsColor(context, attr);
    }
}
