// Stand-in for the platform's string helper: plain checks and conversions on the given text.
package ctrip.foundation.util;

public class StringUtil {

    public static boolean emptyOrNull(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    /** The text as an int, or 0 when it is no number. */
    public static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Length in which each wide (non-Latin-1) character counts two. */
    public static int getSBCCaseLength(String value) {
        if (value == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < value.length(); i++) {
            length += value.charAt(i) > 0xff ? 2 : 1;
        }
        return length;
    }
}
