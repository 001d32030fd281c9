package com.zt.flight.core.util;

import android.content.Context;

import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;

/** When each page last searched, and whether a search's day has passed. */
public class FlightSearchTimeUtil {

    private static final Map<Context, Long> searchTimes = new WeakHashMap<>();

    /** Forgets every page's search time. */
    public static void reset() {
        searchTimes.clear();
    }

    public static void recordSearchTime(Context page) {
        searchTimes.put(page, System.currentTimeMillis());
    }

    /** The page searched more than timeoutMillis ago. */
    public static boolean isStayTimeout(Context page, long timeoutMillis) {
        Long time = searchTimes.get(page);
        return time != null && System.currentTimeMillis() - time > timeoutMillis;
    }

    /** The day ("yyyy-MM-dd") is before today. */
    public static boolean isDateExpired(String date) {
        Date day = DateUtil.StrToDate(date, "yyyy-MM-dd");
        Calendar today = DateUtil.DateToCal(PubFun.getServerTime(), "yyyy-MM-dd");
        return day != null && today != null && day.before(today.getTime());
    }
}
