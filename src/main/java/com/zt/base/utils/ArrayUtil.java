package com.zt.base.utils;

import java.util.Collection;

/**
 * Joins list items into one text.
 */
public class ArrayUtil {

    /** The items with the separator between them; "" for no items. */
    public static CharSequence join(Collection<?> items, String separator) {
        StringBuilder joined = new StringBuilder();
        boolean first = true;
        if (items != null) {
            for (Object item : items) {
                if (!first) {
                    joined.append(separator);
                }
                first = false;
                joined.append(item);
            }
        }
        return joined.toString();
    }
}
