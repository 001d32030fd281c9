// Stand-in for the maker's IM SDK (imlib): string helpers.
package ctrip.android.imlib.sdk.utils;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static int toInt(String s, int defaultValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getFirstNonNullString(String... strings) {
        for (String s : strings) {
            if (s != null) {
                return s;
            }
        }
        return null;
    }
}
