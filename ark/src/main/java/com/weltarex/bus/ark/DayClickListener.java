package com.weltarex.bus.ark;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.weltarex.bus.ark.util.StringUtils;

/** A day tapped in the calendar (its cell's tag, yyyy-MM-dd) is answered under "select_from_date". */
class DayClickListener implements View.OnClickListener {
    private final SelectDateActivity activity;

    DayClickListener(SelectDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedCalendar = StringUtils.parseDate((String) v.getTag(), "yyyy-MM-dd");
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("select_from_date", activity.selectedCalendar));
        activity.finish();
    }
}
