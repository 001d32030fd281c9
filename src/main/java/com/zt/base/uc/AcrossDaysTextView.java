/*
 * Horizontal pair of texts. setTimeText parses both date-times with the first pattern that matches
 * and shows the end's HH:mm in the large text. The small red text shows the calendar-day
 * difference and stays hidden when that difference is zero or the start cannot be read.
 */
package com.zt.base.uc;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the time of day of an end date-time, with a small "+N天" mark when it falls N days after
 * the start, e.g. start "2020-01-01 23:00" and end "2020-01-02 01:10" show "01:10 +1天".
 */
public class AcrossDaysTextView extends LinearLayout {
    /**
     * Tried in this order. The forms with seconds come first, since a pattern without seconds
     * would parse the HH:mm part and ignore the rest.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss",
            "yyyy/MM/dd HH:mm"};
    private final TextView timeText;
    private final TextView daysText;

    public AcrossDaysTextView(Context context) {
        this(context, null);
    }

    public AcrossDaysTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        timeText = new TextView(context);
        timeText.setTextColor(Color.parseColor("#333333"));
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        daysText = new TextView(context);
        daysText.setTextColor(Color.parseColor("#FF5858"));
        daysText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        daysText.setGravity(Gravity.TOP);
        daysText.setVisibility(GONE);
        addView(timeText);
        addView(daysText);
    }

    public void setTimeText(String startDateTime, String endDateTime) {
        Date start = parse(startDateTime);
        Date end = parse(endDateTime);
        // An unreadable end is shown as given, with no day mark.
        if (end == null) {
            timeText.setText(endDateTime);
            daysText.setVisibility(GONE);
            return;
        }
        timeText.setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(end));
        int days = start == null ? 0 : daysBetween(start, end);
        // E.g. 23:00 one day to 01:10 the next gives 1 and shows +1天; an end a day earlier gives
        // -1天, which is also shown.
        daysText.setText(days > 0 ? "+" + days + "天" : String.valueOf(days) + "天");
        daysText.setVisibility(days != 0 ? VISIBLE : GONE);
    }

    private static int daysBetween(Date start, Date end) {
        Calendar from = dayOf(start);
        Calendar to = dayOf(end);
        // Both sides are moved to midnight, so only calendar days count; rounding makes a 23- or
        // 25-hour day across a clock change still count as 1.
        return (int) Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / 86400000.0);
    }

    private static Calendar dayOf(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static Date parse(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : PATTERNS) {
            try {
                // Parses from the start of the trimmed text. A ParseException moves on to the next
                // pattern, and null follows if none match.
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    public void setTimeTextColor(int color) {
        timeText.setTextColor(color);
    }

    /** Size of the time text, in sp. */
    public void setTimeTextSize(int sp) {
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }
}
