// Stand-in for the analytics SDK's conversion helper.
package com.ctrip.ubt.mobile.util;

import java.util.HashMap;
import java.util.Map;

public class TypeConvertUtil {

    /** A copy of the map, or null for null. */
    public static Map<String, String> copyOf(Map<String, String> map) {
        return map == null ? null : new HashMap<>(map);
    }
}
