package com.zt.base.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.zt.base.BaseApplication;

/**
 * Solid backgrounds with rounded corners. Radii are in px, given top-left, top-right,
 * bottom-right and bottom-left.
 */
public class BackgroundDrawableUtils {

    /** A "#RRGGBB" colour with the same radius at every corner. */
    public static GradientDrawable getBgFourOvalDrawable(String color, float radius) {
        return getBgFourOvalDrawable(color, radius, radius, radius, radius);
    }

    /** A colour resource with the same radius at every corner. */
    public static GradientDrawable getBgFourOvalDrawable(int colorRes, float radius) {
        return drawable(ContextCompat.getColor(BaseApplication.getContext(), colorRes), radius, radius, radius, radius);
    }

    /** A "#RRGGBB" colour; a colour that does not parse gives a transparent background. */
    public static GradientDrawable getBgFourOvalDrawable(String color, float topLeft, float topRight,
                                                         float bottomRight, float bottomLeft) {
        int parsed = Color.TRANSPARENT;
        try {
            parsed = Color.parseColor(color);
        } catch (RuntimeException e) {
            SYLog.error("BackgroundDrawableUtils", "not a colour: " + color);
        }
        return drawable(parsed, topLeft, topRight, bottomRight, bottomLeft);
    }

    private static GradientDrawable drawable(int color, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }
}
