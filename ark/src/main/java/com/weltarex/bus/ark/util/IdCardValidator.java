package com.weltarex.bus.ark.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a resident identity card number: 18 characters (17 digits, a birth date that exists and
 * is not in the future, and the ISO 7064 MOD 11-2 check character, X for 10) or the older 15 digits
 * (with a 19yy birth date).
 */
public class IdCardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CHARS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public boolean isValid(String code) {
        if (code == null) {
            return false;
        }
        code = code.toUpperCase(Locale.ROOT);
        if (code.matches("\\d{15}")) {
            return isDate("19" + code.substring(6, 12));
        }
        if (!code.matches("\\d{17}[0-9X]") || !isDate(code.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (code.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CHARS[sum % 11] == code.charAt(17);
    }

    public boolean validate(String code) {
        return isValid(code);
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
