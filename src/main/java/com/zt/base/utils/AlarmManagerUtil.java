/*
 * Helpers that turn a time string into a clock-app alarm or a calendar event with a reminder.
 * createAlarm hands the hour and minute to whatever app handles ACTION_SET_ALARM. insertCalendar
 * writes straight to the calendar provider in two inserts, first the event and then its reminder,
 * and reports the outcome through an optional listener.
 */
package com.zt.base.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.AlarmClock;
import android.provider.CalendarContract;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Reminders in the system clock and calendar apps. Times are "yyyy-MM-dd HH:mm:ss".
 */
public class AlarmManagerUtil {
    /**
     * Result codes passed as reportID to CalendarManagerListener.
     */
    public static final int CALENDAR_INSERTED = 1;
    public static final int CALENDAR_FAILED = 0;

    /** Gets the outcome of {@link #insertCalendar}: {@link #CALENDAR_INSERTED} or {@link #CALENDAR_FAILED}. */
    public interface CalendarManagerListener {
        void insertCalender(int reportID, String msg);
    }

    /** Sets an alarm of the clock app at the time, with the message. */
    public static boolean createAlarm(Context context, String time, String message) {
        Date date = DateUtil.StrToDate(time);
        if (date == null) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Only the hour and minute reach the alarm, so 07:30:00 on any day gives EXTRA_HOUR 7 and
        // EXTRA_MINUTES 30; EXTRA_SKIP_UI asks the clock app to set the alarm without showing its
        // screen.
        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM)
                .putExtra(AlarmClock.EXTRA_HOUR, calendar.get(Calendar.HOUR_OF_DAY))
                .putExtra(AlarmClock.EXTRA_MINUTES, calendar.get(Calendar.MINUTE))
                .putExtra(AlarmClock.EXTRA_MESSAGE, message)
                .putExtra(AlarmClock.EXTRA_SKIP_UI, true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // No app handles the intent, so startActivity would throw; false is returned instead.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Same as createAlarm.
     */
    public static boolean creatAlarm(Context context, String time, String message) {
        return createAlarm(context, time, message);
    }

    public static void insertCalendar(Context context, String title, String description, String startTime, String remindMinutes) {
        insertCalendar(context, title, description, startTime, remindMinutes, null);
    }

    /** Adds an event of ten minutes at the start time to the first calendar, with a reminder before it. */
    public static void insertCalendar(Context context, String title, String description, String startTime,
                                      String remindMinutes, CalendarManagerListener listener) {
        // Stays null on success; any other value is the message sent with CALENDAR_FAILED.
        String failure = null;
        Date start = DateUtil.StrToDate(startTime);
        try {
            // Queried inside the try, so a SecurityException from a missing calendar permission
            // becomes a failure message instead of escaping.
            long calendarId = firstCalendarId(context);
            if (start == null) {
                failure = "时间格式不正确";
            } else if (calendarId < 0) {
                failure = "没有可用的日历";
            } else {
                ContentValues event = new ContentValues();
                event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
                event.put(CalendarContract.Events.TITLE, title);
                event.put(CalendarContract.Events.DESCRIPTION, description);
                event.put(CalendarContract.Events.DTSTART, start.getTime());
                // Ten minutes in milliseconds, 10 * 60 * 1000 = 600000, is added to the start.
                event.put(CalendarContract.Events.DTEND, start.getTime() + 10 * 60 * 1000L);
                event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                event.put(CalendarContract.Events.HAS_ALARM, 1);
                Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
                if (uri == null) {
                    failure = "添加日历失败";
                } else {
                    ContentValues reminder = new ContentValues();
                    // The inserted event's row id is the last path segment of the returned URI,
                    // and it links the reminder to that event.
                    reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
                    reminder.put(CalendarContract.Reminders.MINUTES, StringUtil.getIntFromStr(remindMinutes));
                    reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                    context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            failure = "没有日历权限";
        }
        // When a listener is given, it hears once per call, whichever branch was taken.
        if (listener != null) {
            listener.insertCalender(failure == null ? CALENDAR_INSERTED : CALENDAR_FAILED, failure == null ? "已添加日历提醒" : failure);
        }
    }

    private static long firstCalendarId(Context context) {
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        try {
            // Returns the _ID of the first calendar row, or -1 when the query gives no cursor or
            // no rows; the cursor is closed either way.
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
