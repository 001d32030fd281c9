/*
 * Keeps one current date and shows it in the middle cell as month-day plus weekday, with a
 * previous-day and a next-day cell on either side. A side tap goes through move: canMove checks
 * the min/max bound by whole days, then the date shifts, update redraws, and finally the listener
 * gets a copy. update also greys each side cell whose step would leave the range, so setShowStyle,
 * setData and onCurrentCalendarChanged all end by calling it. A middle tap only calls the mid
 * listener; picking a date is left to the caller.
 */
package com.zt.base.uc;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Day switcher: "previous day", the current date (a tap asks for a date picker) and "next day".
 * The side buttons move the date by one day within the range given to {@link #setData} and are
 * greyed at its ends.
 */
public class DateSwitchView extends LinearLayout {
    public static final int TRAIN_QUERY_RESULT_STYLE = 0;
    public static final int TRAIN_BOOK_STYLE = 1;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because Sunday is 1 in Calendar.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public interface OnSideBtnClickListener {
        void onPreviousDateClickListener(Calendar currentCalendar);

        void onNextDateClickListener(Calendar currentCalendar);
    }

    public interface OnMidBtnClickListener {
        void onPopUpChooseDateClick();
    }

    private final TextView previousView;
    private final TextView dateView;
    private final TextView nextView;
    /**
     * A null bound means no limit in that direction.
     */
    private Calendar minCalendar;
    private Calendar maxCalendar;
    /**
     * Starts at today; setData and onCurrentCalendarChanged replace it with a clone, so move does
     * not alter the caller's Calendar.
     */
    private Calendar currentCalendar = Calendar.getInstance();
    private int textColor = Color.WHITE;
    private OnSideBtnClickListener sideListener;
    private OnMidBtnClickListener midListener;

    public DateSwitchView(Context context) {
        this(context, null);
    }

    public DateSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        previousView = item("前一天");
        dateView = item("");
        nextView = item("后一天");
        // Weights 1 : 1.4 : 1 give the date cell a wider share of the row.
        addView(previousView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(dateView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.4f));
        addView(nextView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        previousView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                move(-1);
            }
        });
        nextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                move(1);
            }
        });
        dateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (midListener != null) {
                    midListener.onPopUpChooseDateClick();
                }
            }
        });
        // Sets the default colours and also writes the date text for the first time.
        setShowStyle(TRAIN_QUERY_RESULT_STYLE);
    }

    private TextView item(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics()));
        return view;
    }

    /** {@link #TRAIN_QUERY_RESULT_STYLE}: white text on the main colour; {@link #TRAIN_BOOK_STYLE}: dark on white. */
    public void setShowStyle(int style) {
        boolean dark = style == TRAIN_QUERY_RESULT_STYLE;
        setBackgroundColor(dark ? Color.parseColor("#FF5858") : Color.WHITE);
        textColor = dark ? Color.WHITE : Color.parseColor("#333333");
        update();
    }

    /**
     * The bounds are kept as given, not cloned; a null current keeps the date already shown.
     */
    public void setData(Calendar min, Calendar max, Calendar current) {
        minCalendar = min;
        maxCalendar = max;
        if (current != null) {
            currentCalendar = (Calendar) current.clone();
        }
        update();
    }

    /**
     * Returns the live object, not a copy; changing it alters the view's state without a redraw.
     */
    public Calendar getCurrentCalendar() {
        return currentCalendar;
    }

    /** Shows another date, without telling the listeners. */
    public void onCurrentCalendarChanged(Calendar calendar) {
        if (calendar != null) {
            currentCalendar = (Calendar) calendar.clone();
            update();
        }
    }

    public void setOnDateClickListener(OnSideBtnClickListener listener) {
        sideListener = listener;
    }

    public void setOnPopUpDateClickListener(OnMidBtnClickListener listener) {
        midListener = listener;
    }

    /**
     * A blocked move returns with no callback. Otherwise the date is moved and redrawn before the
     * listener runs, and the listener gets a clone, so its changes don't reach the view.
     */
    private void move(int days) {
        if (!canMove(days)) {
            return;
        }
        currentCalendar.add(Calendar.DATE, days);
        update();
        if (sideListener != null) {
            Calendar copy = (Calendar) currentCalendar.clone();
            if (days < 0) {
                sideListener.onPreviousDateClickListener(copy);
            } else {
                sideListener.onNextDateClickListener(copy);
            }
        }
    }

    private boolean canMove(int days) {
        Calendar target = (Calendar) currentCalendar.clone();
        target.add(Calendar.DATE, days);
        // A step back is checked against the minimum and a step forward against the maximum.
        Calendar bound = days < 0 ? minCalendar : maxCalendar;
        if (bound == null) {
            return true;
        }
        // Compares by year*1000 + day of year, e.g. day 2 of year Y gives Y*1000+2, which is above
        // day 365 of year Y-1 at (Y-1)*1000+365, so days in different years stay ordered.
        int cmp = dayKey(target) - dayKey(bound);
        // Time of day is ignored, and equality passes, so the bound day itself is still reachable.
        return days < 0 ? cmp >= 0 : cmp <= 0;
    }

    private static int dayKey(Calendar c) {
        return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
    }

    private void update() {
        dateView.setText(new SimpleDateFormat("MM-dd", Locale.CHINA).format(currentCalendar.getTime()) + " "
                + WEEK[currentCalendar.get(Calendar.DAY_OF_WEEK) - 1] + " ▾");
        // Keeps the RGB of the text colour and sets alpha to 0x66 (about 40% opaque) for greyed
        // side cells.
        int dim = (textColor & 0x00FFFFFF) | 0x66000000;
        dateView.setTextColor(textColor);
        previousView.setTextColor(canMove(-1) ? textColor : dim);
        nextView.setTextColor(canMove(1) ? textColor : dim);
    }
}
