package com.zt.base.Calender2;

/** How many days a {@link CalendarPickerView} picks; same values as CalendarPickerView.SelectionMode. */
public enum SelectionMode {
    SINGLE, MULTIPLE, RANGE
}
