/*
 * Lets the user pick a time with up to three NumberPicker wheels laid side by side with weights
 * 2:1:1. The setters only store the type, range, start time and listener, and nothing appears
 * until show() rebuilds the wheels from them and makes the view visible, so show() must be called
 * again after any of them changes. Each wheel change passes getSelectDate() to the listener. That
 * method rebuilds the time from firstDay plus the wheel values and then clamps it.
 */
package com.zt.base.crn.view.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A wheel picker of a day between the minimum and maximum date and, for DATE_TIME, an hour and a
 * minute (in steps of ten). show() builds the wheels from the dates set; the picked time never
 * leaves the allowed range.
 */
public class DateTimePicker extends LinearLayout {

    public enum Type {
        DATE, DATE_TIME
    }

    public interface OnDateChangeListener {
        void onDateChange(long date);
    }

    /**
     * Milliseconds in one day, used to turn the gap between two day starts into a day index.
     */
    static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * The minute wheel shows 00, 10 … 50, so a wheel value v means v*10 minutes.
     */
    static final int MINUTE_STEP = 10;

    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private Type type = Type.DATE_TIME;
    private long minDate;
    private long maxDate;
    private long currentDate = System.currentTimeMillis();
    /**
     * Midnight of minDate's day, set by show(). It is what value 0 of the day wheel stands for.
     */
    private long firstDay;
    private OnDateChangeListener listener;

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        dayPicker = addWheel(2);
        hourPicker = addWheel(1);
        minutePicker = addWheel(1);
        NumberPicker.OnValueChangeListener changed = (picker, oldValue, newValue) -> {
            if (listener != null) {
                listener.onDateChange(getSelectDate());
            }
        };
        dayPicker.setOnValueChangedListener(changed);
        hourPicker.setOnValueChangedListener(changed);
        minutePicker.setOnValueChangedListener(changed);
        // Kept hidden until show() has filled the wheels.
        setVisibility(INVISIBLE);
    }

    private NumberPicker addWheel(float weight) {
        NumberPicker picker = new NumberPicker(getContext());
        // Stops the wheel's text field from taking focus, so the value can only be scrolled, not
        // typed.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return picker;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }

    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

    public void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        this.listener = listener;
    }

    public void show() {
        firstDay = startOfDay(minDate);
        // Counts days inclusively from the min day to the max day; if max is before min, max
        // counts as min, which gives one day. For example, min at 15:00 on the 1st and max at
        // 09:00 on the 3rd gives (3rd 00:00 − 1st 00:00)/DAY + 1 = 3.
        int days = (int) ((startOfDay(Math.max(maxDate, minDate)) - firstDay) / DAY) + 1;
        String[] labels = new String[days];
        SimpleDateFormat format = new SimpleDateFormat("M月d日 E", Locale.CHINA);
        for (int i = 0; i < days; i++) {
            labels[i] = format.format(firstDay + i * DAY);
        }
        // The labels are cleared before the range changes so that old labels never sit against a
        // range they are too short for.
        dayPicker.setDisplayedValues(null);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(days - 1);
        dayPicker.setDisplayedValues(labels);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        // 60/10 gives 6 labels, "00" through "50".
        String[] minutes = new String[60 / MINUTE_STEP];
        for (int i = 0; i < minutes.length; i++) {
            minutes[i] = String.format(Locale.CHINA, "%02d", i * MINUTE_STEP);
        }
        minutePicker.setDisplayedValues(null);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(minutes.length - 1);
        minutePicker.setDisplayedValues(minutes);

        // The start time is clamped first so that its day index falls in 0..days-1.
        long current = clamp(currentDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(current);
        dayPicker.setValue((int) ((startOfDay(current) - firstDay) / DAY));
        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        // Integer division rounds down to the step: minute 37 gives value 3, which shows as 30.
        minutePicker.setValue(calendar.get(Calendar.MINUTE) / MINUTE_STEP);
        // For DATE the time wheels are gone but keep their values, and getSelectDate ignores them.
        int timeVisibility = type == Type.DATE_TIME ? VISIBLE : GONE;
        hourPicker.setVisibility(timeVisibility);
        minutePicker.setVisibility(timeVisibility);
        setVisibility(View.VISIBLE);
    }

    /**
     * The picked time in milliseconds (the day's start for DATE), within the allowed range.
     */
    public long getSelectDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(firstDay);
        // Adds calendar days instead of multiples of DAY, so the result moves by whole dates.
        calendar.add(Calendar.DATE, dayPicker.getValue());
        if (type == Type.DATE_TIME) {
            calendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
            calendar.set(Calendar.MINUTE, minutePicker.getValue() * MINUTE_STEP);
        }
        // Clamped because the rounded-down time can fall outside the range. For example, with
        // minDate 15:05 on the first day, picking 15:00 returns 15:05.
        return clamp(calendar.getTimeInMillis());
    }

    private long clamp(long time) {
        // If maxDate is below minDate, the result is minDate, because the max is applied last.
        return Math.max(minDate, Math.min(maxDate, time));
    }

    /**
     * Midnight of the given time's day in the default time zone.
     */
    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
