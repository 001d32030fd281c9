/*
 * Builds one month's block of a date picker in code: a year-month title, a Sunday-first week
 * header and a grid of rows of seven cells. renderView rebuilds the grid from a MonthDescriptor on
 * each call, turning every DayDescriptor into a three-line cell whose colours follow its selected
 * and enabled states. Clicks on pickable cells go to the DayListener given to setListener.
 */
package com.zt.base.calender;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One month of a date picker list: its title, the week days, and a grid of day cells made from a
 * {@link MonthDescriptor}. A tap on a pickable day tells the {@link DayListener}.
 */
public class MonthView extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    public interface DayListener {
        /** The day picked, and whether it lies in the student-ticket period. */
        void onDaySelected(Date date, boolean isStudent);
    }

    private final TextView titleView;
    private final LinearLayout grid;
    private DayListener listener;

    public MonthView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setPadding(0, dp(10), 0, dp(10));
        addView(titleView);
        LinearLayout week = new LinearLayout(context);
        for (int i = 0; i < 7; i++) {
            TextView day = new TextView(context);
            day.setText(WEEK[i]);
            day.setGravity(Gravity.CENTER);
            // Index 0 is Sunday and 6 is Saturday, so the weekend headers are drawn in red.
            day.setTextColor(i == 0 || i == 6 ? Color.parseColor("#FF5858") : Color.parseColor("#666666"));
            week.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
    }

    /** robLevel is the number of grab rounds of the calling page; the grid is the same for all. */
    public MonthView(Context context, int robLevel) {
        this(context);
    }

    public void setListener(DayListener listener) {
        this.listener = listener;
    }

    public void renderView(MonthDescriptor month) {
        renderView(month, false);
    }

    /** With showHoliday, a day's festival name replaces its lunar day under the number. */
    public void renderView(MonthDescriptor month, boolean showHoliday) {
        Calendar first = month.getMonth();
        titleView.setText(first.get(Calendar.YEAR) + "年" + (first.get(Calendar.MONTH) + 1) + "月");
        // Old rows are dropped so repeated calls with another month do not stack grids.
        grid.removeAllViews();
        // Works on a clone so moving to the 1st leaves the descriptor's calendar unchanged.
        Calendar c = (Calendar) first.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Number of blank cells before the 1st in a Sunday-first week: a month starting on
        // Wednesday (DAY_OF_WEEK 4) gets an offset of 3.
        int offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        List<DayDescriptor> days = month.getDays();
        LinearLayout row = null;
        for (int cell = 0; cell < offset + days.size(); cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            // Cells before offset are empty placeholders; after that, days are taken in list
            // order, so the descriptor's days must start at the 1st with none skipped.
            View view = cell < offset ? new View(getContext()) : dayCell(days.get(cell - offset), showHoliday);
            row.addView(view, new LayoutParams(0, dp(56), 1));
        }
        // Pads the last row to seven cells so its cells keep the same width: an offset of 3 plus
        // 31 days fills 34 cells, 34 % 7 = 6, so one blank is added; a remainder of 0 adds none.
        for (int cell = (offset + days.size()) % 7; cell > 0 && cell < 7; cell++) {
            row.addView(new View(getContext()), new LayoutParams(0, dp(56), 1));
        }
    }

    private View dayCell(final DayDescriptor day, boolean showHoliday) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER);
        TextView info = line(day.getDayInfo(), 10, day.getDayInfoColorStateList());
        // The note's background is shown only when both a drawable and note text are given.
        if (day.getDayTopTipsBg() != 0 && !TextUtils.isEmpty(day.getDayInfo())) {
            info.setBackgroundResource(day.getDayTopTipsBg());
        }
        cell.addView(info);
        cell.addView(line(day.isToday() ? "今天" : day.getDayText(), 16, day.getSolarColorStateList()));
        // Bottom line priority: the day's own note, then its festival when showHoliday is on,
        // otherwise the lunar day or price.
        String bottom = !TextUtils.isEmpty(day.getDayBottomInfo()) ? day.getDayBottomInfo()
                : showHoliday && !TextUtils.isEmpty(day.getHolidayStr()) ? day.getHolidayStr() : day.getChineseValue();
        cell.addView(line(bottom, 10, day.getLunarColorStateList()));
        cell.setSelected(day.isSelected());
        // Disabling and fading the children as well greys out unpickable days; their colour lists
        // then use the disabled state.
        setEnabledDeep(cell, day.isSelectable());
        if (day.isSelected()) {
            cell.setBackgroundColor(Color.parseColor("#FF5858"));
        }
        // Only pickable days get a click handler; listener is read at click time, so it may be set
        // after rendering.
        if (day.isSelectable()) {
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDaySelected(day.getDate(), day.isStudent());
                    }
                }
            });
        }
        return cell;
    }

    private TextView line(String text, int sp, ColorStateList colors) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine();
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(colors != null ? colors : ColorStateList.valueOf(Color.parseColor("#333333")));
        // Makes the text take the cell's selected and enabled state, so its ColorStateList changes
        // along with the cell.
        view.setDuplicateParentStateEnabled(true);
        return view;
    }

    private static void setEnabledDeep(LinearLayout cell, boolean enabled) {
        cell.setEnabled(enabled);
        for (int i = 0; i < cell.getChildCount(); i++) {
            cell.getChildAt(i).setEnabled(enabled);
            if (!enabled) {
                cell.getChildAt(i).setAlpha(0.4f);
            }
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
