package com.zt.base.utils;

import android.widget.EditText;

/**
 * Emptiness tests and number reading for text.
 */
public class StringUtil {

    /** True for null and for text that is only white space. */
    public static boolean strIsEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    public static boolean strIsEmpty(EditText editText) {
        return editText == null || strIsEmpty(editText.getText());
    }

    public static boolean strIsNotEmpty(CharSequence text) {
        return !strIsEmpty(text);
    }

    public static boolean strIsEmpty(Object value) {
        return !strIsNotEmpty(value);
    }

    /** Whether a value has a text: not null and not "". */
    public static boolean strIsNotEmpty(Object value) {
        return value != null && String.valueOf(value).length() > 0;
    }

    /** True for null and "" only. */
    public static boolean emptyOrNull(String text) {
        return text == null || text.length() == 0;
    }

    /** The number the first run of digits in the text makes, 0 when there is none. */
    public static int getIntFromStr(String text) {
        if (text == null) {
            return 0;
        }
        StringBuilder digits = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (Character.isDigit(c)) {
                digits.append(c);
            } else if (digits.length() > 0) {
                break;
            }
        }
        try {
            return digits.length() == 0 ? 0 : Integer.parseInt(digits.toString());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
