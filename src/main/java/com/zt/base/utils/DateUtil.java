package com.zt.base.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats and parses dates with the patterns callers give. Text without a given pattern is read
 * as "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" or "yyyyMMdd", whichever matches it
 * whole. Parsing that fails gives null.
 */
public class DateUtil {
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String[] PATTERNS = {DATE_TIME_PATTERN, "yyyy-MM-dd HH:mm", DATE_PATTERN, "yyyyMMdd"};
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static Date parse(String text, String pattern) {
        if (text == null || pattern == null || pattern.length() == 0) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text.trim(), position);
        return date != null && position.getIndex() == text.trim().length() ? date : null;
    }

    private static Date parse(String text) {
        for (String pattern : PATTERNS) {
            Date date = parse(text, pattern);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    private static Calendar toCalendar(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static String DateToStr(Date date) {
        return DateToStr(date, DATE_TIME_PATTERN);
    }

    public static String DateToStr(Date date, String pattern) {
        if (date == null || pattern == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static Date StrToDate(String text) {
        return parse(text);
    }

    public static Date StrToDate(String text, String pattern) {
        return parse(text, pattern);
    }

    public static Calendar DateToCal(Date date) {
        return toCalendar(date);
    }

    /** The date cut to what the pattern shows, e.g. the start of its day for "yyyy-MM-dd". */
    public static Calendar DateToCal(Date date, String pattern) {
        return date == null ? null : DateToCal(DateToStr(date, pattern), pattern);
    }

    public static Calendar DateToCal(String text, String pattern) {
        return toCalendar(parse(text, pattern));
    }

    public static Calendar strToCalendar(String text) {
        return toCalendar(parse(text));
    }

    public static Calendar strToCalendar(String text, String pattern) {
        return toCalendar(parse(text, pattern));
    }

    public static String formatDate(Calendar calendar) {
        return formatDate(calendar, DATE_PATTERN);
    }

    public static String formatDate(Calendar calendar, String pattern) {
        return calendar == null ? "" : DateToStr(calendar.getTime(), pattern);
    }

    /** Rewrites a date text in the pattern given; "" when the text is no date. */
    public static String formatDate(String text, String toPattern) {
        return DateToStr(parse(text), toPattern);
    }

    public static String formatDate(String text, String fromPattern, String toPattern) {
        return DateToStr(parse(text, fromPattern), toPattern);
    }

    public static String formatDate2(String text, String toPattern) {
        return formatDate(text, toPattern);
    }

    public static String longToString(long millis, String pattern) {
        return DateToStr(new Date(millis), pattern);
    }

    public static String getTodayStr() {
        return DateToStr(PubFun.getServerTime(), DATE_PATTERN);
    }

    public static boolean isToday(String date) {
        return getTodayStr().equals(formatDate(date, DATE_PATTERN));
    }

    public static Calendar getCurrentCalendar() {
        return toCalendar(PubFun.getServerTime());
    }

    /** The start (00:00) of the date's day. */
    public static Date roundDate(Date date) {
        return roundDate(date, 0);
    }

    /** The given minutes after the start of the date's day. */
    public static Date roundDate(Date date, int minutes) {
        Calendar calendar = toCalendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.MINUTE, minutes);
        return calendar.getTime();
    }

    /** The day before. */
    public static Date getLastDay(Date date) {
        Calendar calendar = toCalendar(date);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.getTime();
    }

    /** The "yyyy-MM-dd" date days after the given one. */
    public static String addDay(int days, String date) {
        Calendar calendar = strToCalendar(date);
        if (calendar == null) {
            return "";
        }
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return formatDate(calendar);
    }

    /** A copy of the calendar with amount added to field. */
    public static Calendar calculateCalendar(Calendar calendar, int field, int amount) {
        Calendar result = (Calendar) calendar.clone();
        result.add(field, amount);
        return result;
    }

    private static long dayNumber(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        long offset = day.get(Calendar.ZONE_OFFSET) + day.get(Calendar.DST_OFFSET);
        return (day.getTimeInMillis() + offset) / DAY_MILLIS;
    }

    /** Calendar days from start to end: 1 when end is the next day, negative when before. */
    public static int getDayDiff(Calendar start, Calendar end) {
        return (int) (dayNumber(end) - dayNumber(start));
    }

    /** Calendar days between the two, in either order. */
    public static int getDates(Calendar one, Calendar other) {
        return Math.abs(getDayDiff(one, other));
    }

    /** Minutes from start to end, both read with the pattern. */
    public static int compareMins(String start, String end, String pattern) {
        Date from = parse(start, pattern);
        Date to = parse(end, pattern);
        if (from == null || to == null) {
            return 0;
        }
        return (int) ((to.getTime() - from.getTime()) / 60000L);
    }

    /** Minutes after midnight of an "HH:mm" time; "24:00" gives 1440. */
    public static int getMinsByStr(String time) {
        if (time == null || !time.trim().matches("[0-9]{1,2}:[0-9]{2}")) {
            return 0;
        }
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** A duration in minutes as Chinese text, e.g. 150 gives "2小时30分". */
    public static String getTimeDesCHByMins2(int minutes) {
        int hours = minutes / 60;
        int rest = minutes % 60;
        if (hours == 0) {
            return rest + "分";
        }
        return rest == 0 ? hours + "小时" : hours + "小时" + rest + "分";
    }

    /** "星期一" for a "yyyy-MM-dd" date. */
    public static String getWeek(String date) {
        return getWeek(date, 0);
    }

    /** The weekday of the date: "星期一" for type 0, "周一" for type 1. */
    public static String getWeek(String date, int type) {
        Calendar calendar = strToCalendar(date);
        if (calendar == null) {
            return "";
        }
        return (type == 1 ? "周" : "星期") + WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** "今天", "明天" or "后天" for the next days, "周一" and so on for others. */
    public static String getShowWeekByCalendar(Calendar calendar) {
        int days = getDayDiff(getCurrentCalendar(), calendar);
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "明天";
        } else if (days == 2) {
            return "后天";
        }
        return getShowWeekByCalendar2(calendar);
    }

    /** "周一" and so on. */
    public static String getShowWeekByCalendar2(Calendar calendar) {
        return calendar == null ? "" : "周" + WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getShowWeek(String date) {
        Calendar calendar = strToCalendar(date);
        return calendar == null ? "" : getShowWeekByCalendar(calendar);
    }

    /** "03月15日" for "2024-03-15". */
    public static String getChangeCalendarEx(String date) {
        return formatDate(date, "MM月dd日");
    }
}
