/*
 * Converts one solar day into its Chinese lunar month and day through the platform's ICU calendar
 * and names it. set must run first, filling the fields that getLunar, getHoliday and getHolidayStr
 * then read. A lunarMonth of 0 marks a day with no lunar data, so the lunar methods fall back to
 * empty text while getHolidayStr can still name the fixed solar festivals.
 */
package com.zt.base.calender;

import android.os.Build;

import java.util.Calendar;

/**
 * The Chinese (lunar) date of a day and the festival on it, from the platform's ICU Chinese
 * calendar (Android 7+; earlier systems give empty texts).
 */
public class ChineseCalendar {
    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月",
            "冬月", "腊月"};
    /**
     * Tens prefix chosen by lunarDay / 10: days 1 to 9 take 初, 11 to 19 take 十 and 21 to 29 take
     * 廿.
     */
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private int lunarMonth;
    private int lunarDay;
    private boolean leapMonth;
    private boolean lastDayOfYear;
    private int solarMonth;
    private int solarDay;

    public static ChineseCalendar getNewIntance(Calendar calendar) {
        ChineseCalendar chinese = new ChineseCalendar();
        chinese.set(calendar);
        return chinese;
    }

    /** Moves to the day of the given calendar. */
    public void set(Calendar calendar) {
        solarMonth = calendar.get(Calendar.MONTH) + 1;
        solarDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Cleared before the version check so a reused instance on an older system reports no
        // lunar data instead of the previous day's.
        lunarMonth = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        android.icu.util.ChineseCalendar icu = new android.icu.util.ChineseCalendar();
        icu.setTimeInMillis(calendar.getTimeInMillis());
        lunarMonth = icu.get(android.icu.util.ChineseCalendar.MONTH) + 1;
        lunarDay = icu.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
        leapMonth = icu.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1;
        // Steps the ICU copy one day ahead: if that lands on the first day of the first month,
        // today is the last day of the lunar year.
        icu.add(android.icu.util.ChineseCalendar.DAY_OF_MONTH, 1);
        lastDayOfYear = icu.get(android.icu.util.ChineseCalendar.MONTH) == 0
                && icu.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH) == 1;
    }

    /** The lunar day ("初五", "廿三"), or the month name on its first day ("正月", "闰四月"). */
    public String getLunar() {
        if (lunarMonth == 0) {
            return "";
        }
        if (lunarDay == 1) {
            return (leapMonth ? "闰" : "") + MONTHS[lunarMonth - 1];
        }
        // Multiples of ten are special-cased because the generic rule would join TENS and
        // DIGITS[0], e.g. 10 giving 十十; other days follow it, e.g. 23 gives TENS[2] + DIGITS[3] =
        // 廿三.
        if (lunarDay == 10) {
            return "初十";
        } else if (lunarDay == 20) {
            return "二十";
        } else if (lunarDay == 30) {
            return "三十";
        }
        return TENS[lunarDay / 10] + DIGITS[lunarDay % 10];
    }

    /** The lunar festival of the day, or "". */
    public String getHoliday() {
        // No festival is reported for a day in a leap month, so a repeated month never names one a
        // second time.
        if (lunarMonth == 0 || leapMonth) {
            return "";
        }
        if (lastDayOfYear) {
            return "除夕";
        }
        // The key is month * 100 + day, e.g. the eighth month's 15th day gives 815.
        switch (lunarMonth * 100 + lunarDay) {
            case 101:
                return "春节";
            case 115:
                return "元宵";
            case 505:
                return "端午";
            case 707:
                return "七夕";
            case 815:
                return "中秋";
            case 909:
                return "重阳";
            case 1208:
                return "腊八";
            default:
                return "";
        }
    }

    /** The festival of the day: lunar first, then, with solar, the fixed-date ones. */
    public String getHolidayStr(boolean solar) {
        String holiday = getHoliday();
        if (!holiday.isEmpty() || !solar) {
            return holiday;
        }
        switch (solarMonth * 100 + solarDay) {
            case 101:
                return "元旦";
            case 214:
                return "情人节";
            case 308:
                return "妇女节";
            case 501:
                return "劳动节";
            case 601:
                return "儿童节";
            case 1001:
                return "国庆节";
            case 1225:
                return "圣诞节";
            default:
                return "";
        }
    }
}
