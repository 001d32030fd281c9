/*
 * Shows pickable days as a vertical list of months, one list row per month, and keeps the picked
 * days in one sorted list of day starts. init fixes the span from the first day and the use, sets
 * the mode, seeds the selection from any preset days and builds the month list; FluentInitializer
 * calls then adjust the selection, the limits and the messages. Each tap on a day cell goes to
 * onDayClicked, which applies the mode's rules, may notify the listener and redraws. The adapter
 * rebuilds every month row from the shared span, mode and selection fields each time it is asked,
 * so changes to them show after notifyDataSetChanged.
 */
package com.zt.base.Calender2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A scrolling list of months to pick days from, from a first day over a span that depends on
 * the use (hotel stays: 180 days, flights: 365). It picks one day, a range (check-in to
 * check-out, optionally limited in nights) or several days. A completed single or range pick is
 * reported to the {@link OnDateSelectedListener}.
 */
public class CalendarPickerView extends ListView {
    /**
     * One day in milliseconds, 86,400,000; used for the end of the span and for counting nights.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Column headers starting on Sunday, matching the offset computed in getView.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    public enum ApplySituation {
        HOTEL(180), FLIGHT(365);

        final int days;

        ApplySituation(int days) {
            this.days = days;
        }
    }

    public enum SelectionMode {
        SINGLE, MULTIPLE, RANGE
    }

    /** A single day or a whole range was picked. */
    public interface OnDateSelectedListener {
        void onDateSelected(List<Date> dates);
    }

    private Date minDate;
    private Date maxDate;
    private SelectionMode mode = SelectionMode.SINGLE;
    /**
     * Sorted day starts (midnight); SINGLE keeps at most one day, RANGE at most two, the ends of
     * the range.
     */
    private final List<Date> selected = new ArrayList<>();
    /**
     * Applied only in init, so it must be set before init runs.
     */
    private List<Date> presetDates;
    private int limitIntervalInRange;
    private String rangeSelectedToast;
    private String errorDateToast;
    private boolean showTodayFlag = true;
    private CalendarCellDecorator decorator;
    private OnDateSelectedListener dateSelectedListener;
    /**
     * The first day of each shown month, from the month of minDate to the month of maxDate.
     */
    private final List<Calendar> months = new ArrayList<>();
    private final MonthAdapter adapter = new MonthAdapter();

    public CalendarPickerView(Context context) {
        this(context, null);
    }

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setBackgroundColor(Color.WHITE);
        setAdapter(adapter);
    }

    /**
     * Maps the package's other SelectionMode by name and uses the hotel span; valueOf throws
     * IllegalArgumentException for a name that is not SINGLE, MULTIPLE or RANGE.
     */
    public FluentInitializer init(Date minDate, com.zt.base.Calender2.SelectionMode mode) {
        return init(minDate, ApplySituation.HOTEL, SelectionMode.valueOf(mode.name()));
    }

    public FluentInitializer init(Date minDate, ApplySituation situation, SelectionMode mode) {
        // Midnight of the given day, so all later comparisons are day against day.
        this.minDate = dayStart(minDate);
        // The span counts minDate as its first day, e.g. HOTEL from 1 January of a non-leap year
        // ends 179 days later, on 29 June.
        this.maxDate = new Date(this.minDate.getTime() + (situation.days - 1) * DAY);
        // Set before the presets are applied, since selectAll trims them by mode.
        this.mode = mode;
        selected.clear();
        if (presetDates != null) {
            selectAll(presetDates);
        }
        months.clear();
        // Walks month starts, adding each one not after maxDate; for 1 January to 29 June that
        // gives six months, January to June.
        Calendar month = Calendar.getInstance();
        month.setTime(this.minDate);
        month.set(Calendar.DAY_OF_MONTH, 1);
        while (!month.getTime().after(maxDate)) {
            months.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        adapter.notifyDataSetChanged();
        return new FluentInitializer();
    }

    /** Chained settings of an {@link #init} call. */
    public class FluentInitializer {

        /**
         * Replaces any preset selection and scrolls to the month of the earliest picked day, or to
         * the first month when that day lies outside the span.
         */
        public FluentInitializer withSelectedDates(Collection<Date> dates) {
            selected.clear();
            selectAll(dates);
            adapter.notifyDataSetChanged();
            if (!selected.isEmpty()) {
                setSelection(monthIndex(selected.get(0)));
            }
            return this;
        }

        /** Longest range, in nights; 0 for no limit. */
        public FluentInitializer setLimitIntervalInRange(int days) {
            limitIntervalInRange = days;
            return this;
        }

        /** Shown after the first day of a range is picked, e.g. asking for the second. */
        public FluentInitializer setRangeSelectedToast(String toast) {
            rangeSelectedToast = toast;
            return this;
        }

        public FluentInitializer setShowTodayFlag(boolean show) {
            showTodayFlag = show;
            adapter.notifyDataSetChanged();
            return this;
        }

        /** Shown when a day outside the pickable span is tapped. */
        public FluentInitializer errorDateChooseToast(String toast) {
            errorDateToast = toast;
            return this;
        }
    }

    /**
     * Package-private; set by CalendarDialog's Builder.
     */
    void setPresetDates(List<Date> dates) {
        presetDates = dates;
    }

    void setDecorator(CalendarCellDecorator decorator) {
        this.decorator = decorator;
    }

    void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
    }

    public SelectionMode getSelectionMode() {
        return mode;
    }

    /**
     * A copy, so the listener and other callers cannot change the picker's own list.
     */
    public List<Date> getSelectedDates() {
        return new ArrayList<>(selected);
    }

    /**
     * Turns each date into its day start, skips nulls and days already picked, sorts, then trims
     * by mode: SINGLE keeps the earliest, RANGE the earliest and the latest. For example, a RANGE
     * given 5, 1 and 3 March sorts them to 1, 3, 5 and keeps 1 and 5. Days outside the span are
     * kept.
     */
    private void selectAll(Collection<Date> dates) {
        if (dates == null) {
            return;
        }
        for (Date date : dates) {
            if (date != null && !selected.contains(dayStart(date))) {
                selected.add(dayStart(date));
            }
        }
        Collections.sort(selected);
        if (mode == SelectionMode.SINGLE && selected.size() > 1) {
            selected.subList(1, selected.size()).clear();
        } else if (mode == SelectionMode.RANGE && selected.size() > 2) {
            selected.subList(1, selected.size() - 1).clear();
        }
    }

    /** Applies a tap on a day. */
    void onDayClicked(Date day) {
        // A tap outside the span only shows the error toast and changes nothing.
        if (day.before(minDate) || day.after(maxDate)) {
            toast(errorDateToast);
            return;
        }
        switch (mode) {
            // A single pick completes at once.
            case SINGLE:
                selected.clear();
                selected.add(day);
                complete();
                break;
            case MULTIPLE:
                // Toggles the day: a picked day is removed, a new one is added and the list
                // re-sorted. Nothing is reported here; the dialog's confirm reads the list.
                if (!selected.remove(day)) {
                    selected.add(day);
                    Collections.sort(selected);
                }
                break;
            default:
                // Only a day after a lone start day closes a range; otherwise (nothing picked, a
                // finished range, or a day on or before the start) the tap starts a new range.
                if (selected.size() == 1 && day.after(selected.get(0))) {
                    // Adding half a day before dividing rounds to whole days, so a day an hour
                    // short or long still counts as one; e.g. 1 to 4 March gives (3 days + half a
                    // day) / 1 day = 3 nights.
                    long nights = (day.getTime() - selected.get(0).getTime() + DAY / 2) / DAY;
                    // A range that is too long keeps the start day and returns without a redraw,
                    // since nothing changed.
                    if (limitIntervalInRange > 0 && nights > limitIntervalInRange) {
                        toast("最多可选" + limitIntervalInRange + "晚");
                        return;
                    }
                    selected.add(day);
                    complete();
                } else {
                    selected.clear();
                    selected.add(day);
                    toast(rangeSelectedToast);
                }
                break;
        }
        // Redraws every month so that picked days, in-range days and colours follow the new
        // selection.
        adapter.notifyDataSetChanged();
    }

    private void complete() {
        if (dateSelectedListener != null) {
            dateSelectedListener.onDateSelected(getSelectedDates());
        }
    }

    private void toast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Index of the month row that holds the date, matched by year and month; 0 when none matches.
     */
    private int monthIndex(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        for (int i = 0; i < months.size(); i++) {
            Calendar m = months.get(i);
            if (m.get(Calendar.YEAR) == c.get(Calendar.YEAR) && m.get(Calendar.MONTH) == c.get(Calendar.MONTH)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Used for every stored and compared date, in the device's default time zone.
     */
    static Date dayStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * Converts dp to pixels, dropping any fraction.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class MonthAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is built anew on every call, from the current fields.
            LinearLayout monthView = new LinearLayout(getContext());
            monthView.setOrientation(LinearLayout.VERTICAL);
            Calendar month = months.get(position);
            TextView title = new TextView(getContext());
            title.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
            title.setGravity(Gravity.CENTER);
            title.setTextColor(Color.parseColor("#333333"));
            title.setPadding(0, dp(10), 0, dp(6));
            monthView.addView(title);
            LinearLayout row = weekRow(monthView);
            for (String day : WEEK) {
                TextView head = new TextView(getContext());
                head.setText(day);
                head.setGravity(Gravity.CENTER);
                head.setTextColor(Color.parseColor("#999999"));
                row.addView(head, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            Calendar day = (Calendar) month.clone();
            // Blank cells before the first day: 0 for a Sunday up to 6 for a Saturday, matching
            // the WEEK order.
            int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            int count = day.getActualMaximum(Calendar.DAY_OF_MONTH);
            Date today = dayStart(new Date());
            // The cell count rounds up to whole weeks; e.g. a 31-day month starting on a Wednesday
            // has offset 3 and (3 + 31 + 6) / 7 = 5 weeks, 35 cells: 3 blank, 31 days, 1 blank.
            for (int cell = 0; cell < ((offset + count + 6) / 7) * 7; cell++) {
                // A new week row every seven cells.
                if (cell % 7 == 0) {
                    row = weekRow(monthView);
                }
                View view;
                if (cell < offset || cell >= offset + count) {
                    view = new View(getContext());
                } else {
                    view = dayCell(day.getTime(), today);
                    day.add(Calendar.DAY_OF_MONTH, 1);
                }
                row.addView(view, new LinearLayout.LayoutParams(0, dp(52), 1));
            }
            return monthView;
        }

        private LinearLayout weekRow(LinearLayout monthView) {
            LinearLayout row = new LinearLayout(getContext());
            monthView.addView(row);
            return row;
        }

        private View dayCell(final Date date, Date today) {
            CalendarCellView cell = new CalendarCellView(getContext());
            boolean selectable = !date.before(minDate) && !date.after(maxDate);
            boolean isSelected = selected.contains(date);
            // Days strictly between the two ends of a finished range; the ends themselves take the
            // picked colour.
            boolean inRange = mode == SelectionMode.RANGE && selected.size() == 2
                    && date.after(selected.get(0)) && date.before(selected.get(1));
            cell.setSelectable(selectable);
            cell.setToday(date.equals(today));
            cell.setSelected(isSelected);
            cell.setGravity(Gravity.CENTER);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            cell.setText(showTodayFlag && cell.isToday() ? "今天" : String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
            cell.setTextColor(isSelected ? Color.WHITE : selectable ? Color.parseColor("#333333") : Color.parseColor("#CCCCCC"));
            if (isSelected) {
                cell.setBackgroundColor(Color.parseColor("#FF5858"));
            } else if (inRange) {
                cell.setBackgroundColor(Color.parseColor("#FFE5E5"));
            }
            // Runs last, so a decorator can override the text and colours set above.
            if (decorator != null) {
                decorator.decorate(cell, date);
            }
            // Cells outside the span can be tapped too; onDayClicked answers them with the error
            // toast.
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayClicked(date);
                }
            });
            return cell;
        }
    }
}
