package com.zt.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks mainland resident identity card numbers.
 */
public class IDCard {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * True for an 18-character number (17 digits and a check character, X for ten) whose
     * province, birth date and check character are right, or a 15-digit number of the old
     * format with a valid birth date.
     */
    public boolean Verify(String number) {
        if (number == null) {
            return false;
        }
        String id = number.trim().toUpperCase(Locale.ROOT);
        if (id.matches("[0-9]{15}")) {
            return id.charAt(0) != '0' && isDate("19" + id.substring(6, 12));
        }
        if (!id.matches("[0-9]{17}[0-9X]") || id.charAt(0) < '1' || id.charAt(0) > '9' || !isDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11] == id.charAt(17);
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return date.getTime() <= System.currentTimeMillis() && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
