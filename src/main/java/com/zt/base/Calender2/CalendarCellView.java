package com.zt.base.Calender2;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A day cell of a {@link CalendarPickerView}: its text (day number, maybe a second line) and
 * whether the day can be picked and is today; selected state is the view's own.
 */
public class CalendarCellView extends AppCompatTextView {
    private boolean selectable;
    private boolean today;

    public CalendarCellView(Context context) {
        super(context);
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }
}
