package com.zt.base.Calender2;

import android.text.TextUtils;

import com.zt.base.calender.ChineseCalendar;

import java.util.Calendar;
import java.util.Date;

/** Writes the festival of each day, if any, under its number in the flight date picker. */
public class FlightDecorator implements CalendarCellDecorator {

    @Override
    public void decorate(CalendarCellView cellView, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String holiday = ChineseCalendar.getNewIntance(calendar).getHolidayStr(true);
        if (!TextUtils.isEmpty(holiday)) {
            cellView.setText(cellView.getText() + "\n" + holiday);
        }
    }
}
