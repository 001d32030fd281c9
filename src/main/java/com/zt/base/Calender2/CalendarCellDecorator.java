package com.zt.base.Calender2;

import java.util.Date;

/** Adds to a day cell of a {@link CalendarPickerView} after it is drawn, e.g. a price or a festival. */
public interface CalendarCellDecorator {
    void decorate(CalendarCellView cellView, Date date);
}
