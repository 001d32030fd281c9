package com.zt.base.calender;

import android.content.res.ColorStateList;

import java.util.Date;

/**
 * One day cell of a {@link MonthView}: the day number, a note above it (e.g. 休/班 or a
 * festival), a line below it (lunar day, festival or price), their colours, and whether it can be
 * picked. Colour lists are applied with the cell selected (picked day) and enabled (pickable).
 */
public class DayDescriptor {
    private final String dayText;
    private final boolean selected;
    private final boolean today;
    private Date date;
    private boolean selectable = true;
    private boolean student;
    private String dayInfo;
    private String chineseValue;
    private String holidayStr;
    private String dayBottomInfo;
    private int dayTopTipsBg;
    private ColorStateList solarColorStateList;
    private ColorStateList lunarColorStateList;
    private ColorStateList dayInfoColorStateList;

    public DayDescriptor(String dayText, boolean selected, boolean today) {
        this.dayText = dayText;
        this.selected = selected;
        this.today = today;
    }

    public String getDayText() {
        return dayText;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isToday() {
        return today;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isStudent() {
        return student;
    }

    /** A day in the student-ticket period; reported to the day listener when picked. */
    public void setStudent(boolean student) {
        this.student = student;
    }

    public String getDayInfo() {
        return dayInfo;
    }

    public void setDayInfo(String dayInfo) {
        this.dayInfo = dayInfo;
    }

    public String getChineseValue() {
        return chineseValue;
    }

    /** The line under the day number: lunar day or a price. */
    public void setChineseValue(String chineseValue) {
        this.chineseValue = chineseValue;
    }

    public String getHolidayStr() {
        return holidayStr;
    }

    /** A festival name, shown instead of the lunar day where the month view shows festivals. */
    public void setHolidayStr(String holidayStr) {
        this.holidayStr = holidayStr;
    }

    public String getDayBottomInfo() {
        return dayBottomInfo;
    }

    /** A note shown instead of the line under the day number. */
    public void setDayBottomInfo(String dayBottomInfo) {
        this.dayBottomInfo = dayBottomInfo;
    }

    public int getDayTopTipsBg() {
        return dayTopTipsBg;
    }

    /** Background drawable of the note above the day number. */
    public void setDayTopTipsBg(int dayTopTipsBg) {
        this.dayTopTipsBg = dayTopTipsBg;
    }

    public ColorStateList getSolarColorStateList() {
        return solarColorStateList;
    }

    public void setSolarColorStateList(ColorStateList solarColorStateList) {
        this.solarColorStateList = solarColorStateList;
    }

    public ColorStateList getLunarColorStateList() {
        return lunarColorStateList;
    }

    public void setLunarColorStateList(ColorStateList lunarColorStateList) {
        this.lunarColorStateList = lunarColorStateList;
    }

    public ColorStateList getDayInfoColorStateList() {
        return dayInfoColorStateList;
    }

    public void setDayInfoColorStateList(ColorStateList dayInfoColorStateList) {
        this.dayInfoColorStateList = dayInfoColorStateList;
    }
}
