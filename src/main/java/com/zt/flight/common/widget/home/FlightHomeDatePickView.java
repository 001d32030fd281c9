/*
 * Drives a date strip with a departure date and an optional return date, each shown as a date text
 * plus a message text, with a day-count label and a return icon. State lives in two Calendars:
 * fromDatePick, which starts at server time, and returnDatePick, which starts null. The Calendar
 * setters push each change into the texts, colors, icon and message, then recompute the day count.
 * Clicks on the departure area, return area and return icon go to a single
 * OnDatePickClickListener. Every method, including the click lambdas, first gives an installed
 * hotfix patch the chance to run instead of the body.
 */
package com.zt.flight.common.widget.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Group;

import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.widget.ZTTextView;
import com.zt.flight.R;
import hotfix.patch.asm.ASMUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Its fields are public, so outside code can read or replace views and calendars directly. Doing
 * so skips the refresh that the setters perform.
 */
public class FlightHomeDatePickView extends LinearLayout {

    public static final String EMPTY_TAG = "";
    public static final String EMPTY_KEY = "";

    public ZTTextView fromDateView, fromMsgView, dayCountView, returnDateView, returnMsgView;
    public ImageView returnIconView;
    /**
     * Reference day for the message text. It is assigned only in initViews, so it stays at
     * construction-time server time for the life of the view.
     */
    public Calendar serverToday;
    /**
     * Null means no return date is chosen. That state picks the empty text color, the add-return
     * icon, a hidden message and an invisible day count.
     */
    public Calendar returnDatePick;
    public Calendar fromDatePick;
    public OnDatePickClickListener pickClickListener;
    /**
     * Resolved once in initViews. They switch the return date text between its filled and empty
     * looks.
     */
    public int filledTextColor, emptyTextColor;

    public FlightHomeDatePickView(Context context) {
        this(context, null);
    }

    public FlightHomeDatePickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlightHomeDatePickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Hotfix hook: an installed patch may take over any method of this class.
        if (ASMUtils.getInterface("", 1) != null) {
            ASMUtils.getInterface("", 1).accessFunc(1, new Object[0], this);
            return;
        }
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below can resolve them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_flight_home_date_pick, this);
        // Both calendars are built from separate calls, so fromDatePick can move while serverToday
        // stays fixed.
        serverToday = DateUtil.DateToCal(PubFun.getServerTime(), EMPTY_KEY);
        fromDatePick = DateUtil.DateToCal(PubFun.getServerTime(), EMPTY_KEY);
        filledTextColor = getContext().getResources().getColor(R.color.gray_3);
        emptyTextColor = getContext().getResources().getColor(R.color.gray_c);
        fromDateView = findViewById(R.id.ztv_from_date);
        fromMsgView = findViewById(R.id.ztv_from_msg);
        dayCountView = findViewById(R.id.ztv_day_count);
        returnIconView = findViewById(R.id.iv_return_icon);
        returnDateView = findViewById(R.id.ztv_return_date);
        returnMsgView = findViewById(R.id.ztv_return_msg);
        // A ConstraintLayout Group lists several view ids. Giving each referenced view the same
        // listener makes the whole departure area one tap target.
        for (int id : ((Group) findViewById(R.id.fromGroup)).getReferencedIds()) {
            findViewById(id).setOnClickListener(v -> {
                if (ASMUtils.getInterface("", 31) != null) {
                    ASMUtils.getInterface("", 31).accessFunc(31, new Object[]{v}, FlightHomeDatePickView.this);
                    return;
                }
                if (pickClickListener != null) {
                    pickClickListener.onFromClick(v);
                }
            });
        }
        for (int id : ((Group) findViewById(R.id.returnGroup)).getReferencedIds()) {
            findViewById(id).setOnClickListener(v -> {
                if (ASMUtils.getInterface("", 30) != null) {
                    ASMUtils.getInterface("", 30).accessFunc(30, new Object[]{v}, FlightHomeDatePickView.this);
                    return;
                }
                if (pickClickListener != null) {
                    pickClickListener.onReturnClick(v);
                }
            });
        }
        // The icon has two roles. With no return date it opens return picking, like tapping the
        // return area. With one set, it reports onReturnIconClick, which is where a listener can
        // clear the date.
        returnIconView.setOnClickListener(v -> {
            if (ASMUtils.getInterface("", 29) != null) {
                ASMUtils.getInterface("", 29).accessFunc(29, new Object[]{v}, FlightHomeDatePickView.this);
                return;
            }
            if (pickClickListener != null) {
                if (returnDatePick == null) {
                    pickClickListener.onReturnClick(v);
                } else {
                    pickClickListener.onReturnIconClick(v);
                }
            }
            // This runs after the listener, even when no listener is set, so a return date cleared
            // or changed in the callback is reflected in the day count at once.
            updateDayCount();
        });
    }

    private void updateDayCount() {
        if (ASMUtils.getInterface("", 15) != null) {
            ASMUtils.getInterface("", 15).accessFunc(15, new Object[0], this);
            return;
        }
        if (returnDatePick != null) {
            // The shown count is getDates plus one, so the stay counts both ends. If getDates
            // returns 3, the label reads "4" and onDayCountChanged receives 4.
            int dayCount = DateUtil.getDates(returnDatePick, fromDatePick);
            dayCountView.setVisibility(VISIBLE);
            dayCountView.setText((dayCount + 1) + EMPTY_TAG);
            if (pickClickListener != null) {
                pickClickListener.onDayCountChanged(dayCountView, dayCount + 1);
            }
        } else {
            // INVISIBLE rather than GONE keeps the label's space in the layout when there is no
            // return date.
            dayCountView.setVisibility(INVISIBLE);
        }
    }

    public boolean hasReturnDate() {
        if (ASMUtils.getInterface("", 2) != null) {
            return (boolean) ASMUtils.getInterface("", 2).accessFunc(2, new Object[0], this);
        }
        // True only when formatting the return calendar gives a non-empty string. The answer
        // therefore comes from DateUtil.formatDate, not from a direct null check.
        return !TextUtils.isEmpty(getReturnDatePickString());
    }

    public void refreshDates() {
        if (ASMUtils.getInterface("", 5) != null) {
            ASMUtils.getInterface("", 5).accessFunc(5, new Object[0], this);
            return;
        }
        // Re-renders the current calendars through the full setters. Call it after in-place
        // changes such as setFromTimeInMillis or addToReturnDate, which update no views.
        setDates(fromDatePick, returnDatePick);
    }

    public void setDates(Calendar fromDate, Calendar returnDate) {
        if (ASMUtils.getInterface("", 3) != null) {
            ASMUtils.getInterface("", 3).accessFunc(3, new Object[]{fromDate, returnDate}, this);
            return;
        }
        // Departure is set before return. Each setter recomputes the day count, and the one after
        // setReturnDate sees the final pair of dates.
        setFromDate(fromDate);
        setReturnDate(returnDate);
    }

    public void setFromDate(Date date) {
        if (ASMUtils.getInterface("", 6) != null) {
            ASMUtils.getInterface("", 6).accessFunc(6, new Object[]{date}, this);
            return;
        }
        setFromDate(DateUtil.DateToCal(date, EMPTY_KEY));
    }

    public void setFromDate(Calendar fromDate) {
        if (ASMUtils.getInterface("", 4) != null) {
            ASMUtils.getInterface("", 4).accessFunc(4, new Object[]{fromDate}, this);
            return;
        }
        // A null is stored as given. The date text then keeps its old value, but the message is
        // hidden and nothing is persisted.
        this.fromDatePick = fromDate;
        if (fromDate != null) {
            fromDateView.setText(formatCalendar(fromDate));
        }
        setDateText(fromMsgView, this.fromDatePick,false);
        // The day count is recomputed here because changing only the departure date also changes
        // the stay length.
        updateDayCount();
        if(this.fromDatePick!= null){
            // Only a non-null departure is saved, as epoch milliseconds, to shared preferences.
            SharedPreferencesHelper.setLong(EMPTY_KEY,this.fromDatePick.getTimeInMillis());
        }
    }

    public void setFromTimeInMillis(long timeInMillis) {
        if (ASMUtils.getInterface("", 7) != null) {
            ASMUtils.getInterface("", 7).accessFunc(7, new Object[]{timeInMillis}, this);
            return;
        }
        // This mutates the existing Calendar in place, so any holder of that same instance sees
        // the change. Texts and the day count stay stale until refreshDates runs. fromDatePick
        // must be non-null.
        this.fromDatePick.setTimeInMillis(timeInMillis);
    }

    public void addToFromDate(int field, int value) {
        if (ASMUtils.getInterface("", 9) != null) {
            ASMUtils.getInterface("", 9).accessFunc(9, new Object[]{field, value}, this);
            return;
        }
        // The field and amount follow Calendar.add. For example, Calendar.DAY_OF_MONTH with 1
        // moves the departure one day later and rolls the month over when needed.
        this.fromDatePick.add(field, value);
    }

    public long getFromTimeInMillis() {
        if (ASMUtils.getInterface("", 8) != null) {
            return (long) ASMUtils.getInterface("", 8).accessFunc(8, new Object[0], this);
        }
        // This throws NullPointerException if fromDatePick was set to null.
        return fromDatePick.getTimeInMillis();
    }

    public void setReturnDate(Date date) {
        if (ASMUtils.getInterface("", 11) != null) {
            ASMUtils.getInterface("", 11).accessFunc(11, new Object[]{date}, this);
            return;
        }
        setReturnDate(DateUtil.DateToCal(date, EMPTY_KEY));
    }

    public void setReturnDate(Calendar date) {
        if (ASMUtils.getInterface("", 10) != null) {
            ASMUtils.getInterface("", 10).accessFunc(10, new Object[]{date}, this);
            return;
        }
        // Unlike setReturnDatePick, this updates the text, color and icon, then the message and
        // day count.
        this.returnDatePick = date;
        if (date != null) {
            returnDateView.setText(formatCalendar(date));
            returnDateView.setTextColor(filledTextColor);
            returnIconView.setImageResource(R.drawable.icon_flight_delete_return);
        } else {
            returnDateView.setText(EMPTY_TAG);
            returnDateView.setTextColor(emptyTextColor);
            returnIconView.setImageResource(R.drawable.icon_flight_return_date);
        }
        // Passing true marks the return message, which setDateText may word differently from the
        // departure message.
        setDateText(returnMsgView, this.returnDatePick, true);
        updateDayCount();
    }

    public void addToReturnDate(int field, int value) {
        if (ASMUtils.getInterface("", 14) != null) {
            ASMUtils.getInterface("", 14).accessFunc(14, new Object[]{field, value}, this);
            return;
        }
        // This is an in-place change with no view refresh. returnDatePick must be non-null,
        // otherwise Calendar.add throws NullPointerException.
        this.returnDatePick.add(field, value);
    }

    public long getReturnTimeInMillis() {
        if (ASMUtils.getInterface("", 13) != null) {
            return (long) ASMUtils.getInterface("", 13).accessFunc(13, new Object[0], this);
        }
        // 0L stands for no return date, so callers can test for zero instead of null.
        return returnDatePick != null ? returnDatePick.getTimeInMillis() :0L;
    }

    public void setReturnTimeInMillis(long timeInMillis) {
        if (ASMUtils.getInterface("", 12) != null) {
            ASMUtils.getInterface("", 12).accessFunc(12, new Object[]{timeInMillis}, this);
            return;
        }
        // This requires a return date to exist already, since it edits that Calendar and does not
        // create one.
        returnDatePick.setTimeInMillis(timeInMillis);
    }

    public String formatReturnDate(String format) {
        if (ASMUtils.getInterface("", 28) != null) {
            return (String) ASMUtils.getInterface("", 28).accessFunc(28, new Object[]{format}, this);
        }
        // The pattern is passed through to DateUtil.formatDate with the return calendar, which may
        // be null.
        return DateUtil.formatDate(returnDatePick, format);
    }

    public String formatFromDate(String format) {
        if (ASMUtils.getInterface("", 27) != null) {
            return (String) ASMUtils.getInterface("", 27).accessFunc(27, new Object[]{format}, this);
        }
        return DateUtil.formatDate(fromDatePick, format);
    }

    private String formatCalendar(Calendar calendar) {
        if (ASMUtils.getInterface("", 18) != null) {
            return (String) ASMUtils.getInterface("", 18).accessFunc(18, new Object[]{calendar}, this);
        }
        // Both date texts use this one shared pattern, so the departure and return dates always
        // look alike.
        return DateUtil.formatDate(calendar, EMPTY_KEY);
    }

    private void setDateText(ZTTextView msgView, Calendar calendar, boolean hasAlias) {
        if (ASMUtils.getInterface("", 16) != null) {
            ASMUtils.getInterface("", 16).accessFunc(16, new Object[]{msgView, calendar, new Byte(hasAlias ? (byte) 1 : (byte) 0)}, this);
            return;
        }
        // A missing date hides the message completely with GONE, so it takes no space.
        if (calendar == null) {
            msgView.setVisibility(GONE);
        } else {
            // The text case is chosen by the day difference from serverToday: 0, 1 and 2 each have
            // their own branch. Any other value, including negative ones, falls to the default
            // branch, where hasAlias picks the text.
            int dayDiff = DateUtil.getDayDiff(serverToday, calendar);
            switch (dayDiff) {
                case 0:
                    msgView.setText(hasAlias ? EMPTY_TAG : EMPTY_TAG);
                    break;
                case 1:
                    msgView.setText(EMPTY_TAG);
                    break;
                case 2:
                    msgView.setText(EMPTY_TAG);
                    break;
                default:
                    if (hasAlias) {
                        msgView.setText(EMPTY_TAG);
                    } else {
                        msgView.setText(EMPTY_TAG);
                    }
                    break;
            }
            // The message is made visible only after its text is set. This undoes a GONE left by
            // an earlier null date.
            msgView.setVisibility(VISIBLE);
        }
    }

    public void setDateBold(boolean isBold) {
        if (ASMUtils.getInterface("", 17) != null) {
            ASMUtils.getInterface("", 17).accessFunc(17, new Object[]{new Byte(isBold ? (byte) 1 : (byte) 0)}, this);
            return;
        }
        // The same boldness goes to both date texts, so they never differ in weight.
        fromDateView.setFitBold(isBold);
        returnDateView.setFitBold(isBold);
    }

    public Calendar getFromDatePick() {
        if (ASMUtils.getInterface("", 21) != null) {
            return (Calendar) ASMUtils.getInterface("", 21).accessFunc(21, new Object[0], this);
        }
        return fromDatePick;
    }

    public void setFromDatePick(Calendar fromDatePick) {
        if (ASMUtils.getInterface("", 22) != null) {
            ASMUtils.getInterface("", 22).accessFunc(22, new Object[]{fromDatePick}, this);
            return;
        }
        // This is a plain field store with no view refresh. Follow it with refreshDates to show
        // the new value.
        this.fromDatePick = fromDatePick;
    }

    public Calendar getReturnDatePick() {
        if (ASMUtils.getInterface("", 23) != null) {
            return (Calendar) ASMUtils.getInterface("", 23).accessFunc(23, new Object[0], this);
        }
        return returnDatePick;
    }

    public void setReturnDatePick(Calendar returnDatePick) {
        if (ASMUtils.getInterface("", 24) != null) {
            ASMUtils.getInterface("", 24).accessFunc(24, new Object[]{returnDatePick}, this);
            return;
        }
        // The texts, icon and day count are not touched here, so hasReturnDate and the display can
        // disagree until refreshDates runs.
        this.returnDatePick = returnDatePick;
    }

    public String getFromDatePickString() {
        if (ASMUtils.getInterface("", 25) != null) {
            return (String) ASMUtils.getInterface("", 25).accessFunc(25, new Object[0], this);
        }
        // Uses the same shared pattern as the displayed texts, so the string matches what the user
        // sees.
        return DateUtil.formatDate(fromDatePick, EMPTY_KEY);
    }

    public String getReturnDatePickString() {
        if (ASMUtils.getInterface("", 26) != null) {
            return (String) ASMUtils.getInterface("", 26).accessFunc(26, new Object[0], this);
        }
        return DateUtil.formatDate(returnDatePick, EMPTY_KEY);
    }

    public void setPickClickListener(OnDatePickClickListener pickClickListener) {
        if (ASMUtils.getInterface("", 20) != null) {
            ASMUtils.getInterface("", 20).accessFunc(20, new Object[]{pickClickListener}, this);
            return;
        }
        // Only one listener is held, and a new one replaces the old. Null is allowed: each click
        // handler checks for it before calling.
        this.pickClickListener = pickClickListener;
    }

    public OnDatePickClickListener getPickClickListener() {
        if (ASMUtils.getInterface("", 19) != null) {
            return (OnDatePickClickListener) ASMUtils.getInterface("", 19).accessFunc(19, new Object[0], this);
        }
        return pickClickListener;
    }

    /**
     * Tap callbacks carry the tapped view. onDayCountChanged carries the day-count label and the
     * inclusive count described in updateDayCount.
     */
    public interface OnDatePickClickListener {
        void onFromClick(View v);

        void onReturnClick(View v);

        void onReturnIconClick(View v);

        void onDayCountChanged(View v, int dayCount);
    }

    /**
     * Gives a body to all four callbacks that does nothing beyond its hotfix hook. A subclass can
     * then override only the events it needs.
     */
    public abstract static class DatePickClickAdapter implements OnDatePickClickListener {

        @Override
        public void onFromClick(View v) {
            if (ASMUtils.getInterface("", 1) != null) {
                ASMUtils.getInterface("", 1).accessFunc(1, new Object[]{v}, this);
                return;
            }
        }

        @Override
        public void onReturnClick(View v) {
            if (ASMUtils.getInterface("", 2) != null) {
                ASMUtils.getInterface("", 2).accessFunc(2, new Object[]{v}, this);
                return;
            }
        }

        @Override
        public void onReturnIconClick(View v) {
            if (ASMUtils.getInterface("", 3) != null) {
                ASMUtils.getInterface("", 3).accessFunc(3, new Object[]{v}, this);
                return;
            }
        }

        @Override
        public void onDayCountChanged(View v, int dayCount) {
            if (ASMUtils.getInterface("", 4) != null) {
                ASMUtils.getInterface("", 4).accessFunc(4, new Object[]{v, dayCount}, this);
                return;
            }
        }
    }
}
