package com.weltarex.bus.ark.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Text checks and conversions of the ark screens: names, document numbers and dates (yyyy-MM-dd). */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** Chinese characters or Latin letters, with the middle dot, dot or space between parts of a foreign name. */
    public static boolean isValidName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5A-Za-z]+([·. ][\\u4e00-\\u9fa5A-Za-z]+)*") && name.length() <= 30;
    }

    public static boolean isNumeric(String text) {
        return text != null && text.matches("\\d+");
    }

    /** Passport numbers: 5 to 17 letters and digits. */
    public static boolean isValidPassport(String code) {
        return code != null && code.matches("[A-Za-z0-9]{5,17}");
    }

    /** Taiwan travel permits: 8 or 10 digits. */
    public static boolean isValidTaiwanPass(String code) {
        return code != null && code.matches("\\d{8}(\\d{2})?");
    }

    /** Hong Kong and Macao travel permits: a letter, a letter or digit, then 7 digits. */
    public static boolean isValidHkMacaoPass(String code) {
        return code != null && code.matches("[A-Za-z][A-Za-z0-9]\\d{7}");
    }

    /** The birth date (yyyy-MM-dd) an 18- or 15-digit identity card number holds; "" for other codes. */
    public static String getBirthFromIdCard(String code) {
        String digits;
        if (code != null && code.length() == 18) {
            digits = code.substring(6, 14);
        } else if (code != null && code.length() == 15) {
            digits = "19" + code.substring(6, 12);
        } else {
            return "";
        }
        return digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6, 8);
    }

    /** The day a yyyy-MM-dd text names, or null when it names none. */
    public static Calendar parseCalendar(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        format.setLenient(false);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    public static String toDateString(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(calendar.getTime());
    }

    /** The day of calendar as yyyy-MM-dd. */
    public static String formatDate(Calendar calendar) {
        return toDateString(calendar);
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The name of a Calendar.DAY_OF_WEEK value. */
    public static String getWeekName(int dayOfWeek) {
        return WEEK_NAMES[(dayOfWeek - Calendar.SUNDAY + 7) % 7];
    }

    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
}
