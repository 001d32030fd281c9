package com.zt.base.calender;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** A month of a {@link MonthView}: its first day and its day cells, in order from the 1st. */
public class MonthDescriptor {
    private final Calendar month;
    private final List<DayDescriptor> days = new ArrayList<>();

    public MonthDescriptor(Calendar month) {
        this.month = month;
    }

    public Calendar getMonth() {
        return month;
    }

    public void add(DayDescriptor day) {
        days.add(day);
    }

    public List<DayDescriptor> getDays() {
        return days;
    }
}
