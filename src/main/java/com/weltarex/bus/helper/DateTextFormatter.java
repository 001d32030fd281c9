package com.weltarex.bus.helper;

import android.text.TextUtils;

import com.zt.base.utils.DateUtil;

import java.util.Calendar;

/**
 * Dates of the bus search form ("yyyy-MM-dd"): their display text, the default departure date
 * (today) and the one used once today's buses are gone (tomorrow).
 */
public class DateTextFormatter {

    /** "03月15日". */
    public String getDateText(String date) {
        return DateUtil.getChangeCalendarEx(date);
    }

    /** "今天", "明天", "后天", else "周一" and so on. */
    public String getWeekText(String date) {
        return DateUtil.getShowWeek(date);
    }

    public String getDefaultDate() {
        return DateUtil.getTodayStr();
    }

    public String getFallbackDate() {
        return DateUtil.addDay(1, getDefaultDate());
    }

    /** Whether date is a date and not before today. */
    public boolean isValidDate(String date, String today) {
        Calendar day = DateUtil.strToCalendar(date);
        Calendar first = DateUtil.strToCalendar(today);
        return day != null && first != null && DateUtil.getDayDiff(first, day) >= 0;
    }

    /** The text read with the pattern, else with the usual date patterns; null when it is no date. */
    public Calendar parseCalendar(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Calendar calendar = DateUtil.strToCalendar(text, pattern);
        return calendar != null ? calendar : DateUtil.strToCalendar(text);
    }
}
