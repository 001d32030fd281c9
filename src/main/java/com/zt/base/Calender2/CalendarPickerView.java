package com.zt.base.Calender2;

public class CalendarPickerView {
}
