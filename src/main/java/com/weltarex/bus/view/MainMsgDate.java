/*
 * A ConstraintLayout header that shows a departure date and, in round-trip mode, either an
 * add-return prompt or a return date with a day count between the two. Callers set the mode and
 * the date strings. Each date setter formats its text through DateTextFormatter, stores the raw
 * string and recomputes the day count from both stored strings. Taps on the date areas, the close
 * icon and the add-return icon or text are forwarded to MainMsgDateCallback. Return-date taps,
 * close taps and entering round-trip mode are also logged through BusCouponLogger. Each method
 * first asks PatchDispatcher for a patch under its index and delegates to it when one exists.
 */
package com.weltarex.bus.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.weltarex.bus.R;
import com.weltarex.bus.helper.DateTextFormatter;
import com.weltarex.bus.log.BusCouponLogger;
import com.zt.base.utils.AppUtil;

import hotfix.patch.dispatch.PatchDispatcher;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainMsgDate extends ConstraintLayout {
    /**
     * 单程模式
     */
    public static final int TYPE_ONE_WAY = 0;
    /**
     * 往返模式
     */
    public static final int TYPE_GO_AND_RETURN = 1;

    private TextView departDateView;
    private TextView departWeekView;
    private TextView totalDaysView;
    private TextView returnDateView;
    private TextView returnWeekView;
    private ImageView closeView;
    private ImageView addReturnImageView;
    private TextView addReturnTextView;

    /**
     * Raw date strings as passed in; an empty returnDate means no return date has been chosen.
     */
    private String departDate = "";
    private String returnDate = "";

    /**
     * Starts in one-way mode, so setMode(TYPE_ONE_WAY) on a fresh view changes nothing.
     */
    private int mode = TYPE_ONE_WAY;
    private DateTextFormatter dateFormatter;

    private MainMsgDateCallback callback;

    private Context context;

    private View rootView;

    public MainMsgDate(Context context) {
        super(context);
        this.context = context;
        // Every constructor stores the context and builds the children, so the view is ready as
        // soon as it is created.
        initViews();
    }

    public MainMsgDate(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public MainMsgDate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);
            return;
        }

        // Inflating with this as the root attaches the layout here, and the returned view is this
        // header itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.bus_search_msg_date, this);

        departDateView = rootView.findViewById(R.id.atom_tv_date);
        departWeekView = rootView.findViewById(R.id.go_date_week);
        totalDaysView = rootView.findViewById(R.id.date_total_days_tv);
        returnDateView = rootView.findViewById(R.id.atom_tv_date_to);
        returnWeekView = rootView.findViewById(R.id.go_date_week_to);
        closeView = rootView.findViewById(R.id.date_close);
        addReturnImageView = rootView.findViewById(R.id.add_return_trip_img);
        addReturnTextView = rootView.findViewById(R.id.add_return_trip_text);

        // Fakes bold by stroking the glyphs instead of changing the typeface.
        setTextBold(departDateView, true);
        setTextBold(returnDateView, true);
        setTextBold(addReturnTextView, true);

        bindClickListeners();

        // The formatter is created here, so the date setters need a fully constructed view.
        dateFormatter = new DateTextFormatter();
    }

    private void setTextBold(TextView tv, boolean bold) {

        if (PatchDispatcher.getPatch("", 14) != null) {
            PatchDispatcher.getPatch("", 14).dispatch(14, new Object[]{tv, new Byte(bold ? (byte) 1 : (byte) 0)}, this);
            return;
        }

        TextPaint tp = tv.getPaint();
        // FILL_AND_STROKE with a 1 px stroke thickens the text; bold false sets the width to 0.
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        tp.setStrokeWidth(bold ? 1 : 0);
    }

    private void bindClickListeners() {

        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[0], this);
            return;
        }

        // The departure date and its weekday text both open the departure picker.
        departDateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{v}, this);
                    return;
                }

                if (callback != null) {
                    callback.onDepartDateClick();
                }
            }
        });

        departWeekView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{v}, this);
                    return;
                }

                if (callback != null) {
                    callback.onDepartDateClick();
                }
            }
        });

        returnDateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{v}, this);
                    return;
                }

                if (callback != null) {
                    callback.onReturnDateClick();
                }
                // The logged type is 1 when no return date is stored yet and 2 when one exists; it
                // is sent after the callback.
                int type = 1;
                if (!TextUtils.isEmpty(returnDate)) {
                    type = 2;
                }
                BusCouponLogger.tracker.logReturnDateClick(type);
            }
        });

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{v}, this);
                    return;
                }

                if (callback != null) {
                    callback.onCloseClick();
                }
                // The view does not change itself here; clearing the return is left to the
                // callback, for example by calling resetReturnView.
                BusCouponLogger.tracker.logReturnDateClose();
            }
        });

        // The icon and the text of the add-return prompt trigger the same callback.
        addReturnImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{v}, this);
                    return;
                }

                if (callback != null) {
                    callback.onAddReturnClick();
                }
            }
        });

        addReturnTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{v}, this);
                    return;
                }

                if (callback != null) {
                    callback.onAddReturnClick();
                }
            }
        });
    }

    public void setCallback(MainMsgDateCallback callback) {

        if (PatchDispatcher.getPatch("", 3) != null) {
            PatchDispatcher.getPatch("", 3).dispatch(3, new Object[]{callback}, this);
            return;
        }

        this.callback = callback;
    }

    /**
     * 设置出发日期
     *
     * @param depDate 出发日期
     */
    public void setDepDate(String depDate) {

        if (PatchDispatcher.getPatch("", 4) != null) {
            PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{depDate}, this);
            return;
        }

        String dateText = dateFormatter.getDateText(depDate);
        String weekText = dateFormatter.getWeekText(depDate);

        departDateView.setText(dateText);
        departWeekView.setText(weekText);
        // The raw string is stored before updateTotalDays, which reads both fields.
        departDate = depDate;

        updateTotalDays();
    }

    public void setReturnDate(String returnDate) {

        if (PatchDispatcher.getPatch("", 5) != null) {
            PatchDispatcher.getPatch("", 5).dispatch(5, new Object[]{returnDate}, this);
            return;
        }

        String dateText = dateFormatter.getDateText(returnDate);
        String weekText = dateFormatter.getWeekText(returnDate);

        returnDateView.setText(dateText);
        returnWeekView.setText(weekText);
        this.returnDate = returnDate;

        // The add-return prompt is swapped for the return views only while it is showing;
        // otherwise visibility is left unchanged.
        if (addReturnImageView.getVisibility() == View.VISIBLE) {
            setAddReturnVisible(false);
            setReturnViewsVisible(true);
        }
        updateTotalDays();
    }

    private void updateTotalDays() {

        if (PatchDispatcher.getPatch("", 6) != null) {
            PatchDispatcher.getPatch("", 6).dispatch(6, new Object[0], this);
            return;
        }

        // Zero or a negative count hides the label but keeps its space. Unparsable or empty dates
        // also give 0. For example, departing on the 1st and returning on the 4th shows "3".
        int totalDays = calcDiffDays(departDate, returnDate);
        if (totalDays <= 0) {
            totalDaysView.setVisibility(INVISIBLE);
        } else {
            totalDaysView.setVisibility(VISIBLE);
            totalDaysView.setText(totalDays + "");
        }
    }

    /**
     * 计算返程日期与今天的相差天数
     *
     * @param returnDate
     * @return
     */
    public static int calcDiffDaysFromToday(String returnDate) {

        if (PatchDispatcher.getPatch("", 11) != null) {
            return (Integer) PatchDispatcher.getPatch("", 11).dispatch(11, new Object[]{returnDate}, null);
        }

        // Formats the current device time with the same pattern that calcDiffDays parses, so both
        // dates go through one path.
        Date today = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("");
        String todayStr = sdf.format(today);
        return calcDiffDays(todayStr, returnDate);
    }

    /**
     * 计算日期相差天数
     *
     * @param earlyDate
     * @param lateDate
     * @return
     */
    public static int calcDiffDays(String earlyDate, String lateDate) {
        if (PatchDispatcher.getPatch("", 12) != null) {
            return (Integer) PatchDispatcher.getPatch("", 12).dispatch(12, new Object[]{earlyDate, lateDate}, null);
        }

        // Stays 0 when either string fails to parse. A late date before the early one gives a
        // negative count.
        int i = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("");
        try {
            i = daysBetween(sdf.parse(earlyDate), sdf.parse(lateDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return i;
    }

    /**
     * 重置返程视图到初始状态（添加返程的状态）
     */
    public void resetReturnView() {

        if (PatchDispatcher.getPatch("", 8) != null) {
            PatchDispatcher.getPatch("", 8).dispatch(8, new Object[0], this);
            return;
        }

        // Clears the stored return date and hides the count. Only in round-trip mode does it go on
        // to show the add-return prompt and hide the return views.
        returnDate = "";
        totalDaysView.setVisibility(GONE);
        if (mode != MainMsgDate.TYPE_GO_AND_RETURN) {
            return;
        }
        setAddReturnVisible(true);
        setReturnViewsVisible(false);
    }

    /**
     * set the mode
     *
     * @param mode TYPE_ONE_WAY:单程 TYPE_GO_AND_RETURN:往返
     */
    public void setMode(int mode) {

        if (PatchDispatcher.getPatch("", 7) != null) {
            PatchDispatcher.getPatch("", 7).dispatch(7, new Object[]{mode}, this);
            return;
        }

        // Repeating the current mode is ignored, so the round-trip log entry is not written twice.
        if (this.mode == mode) return;
        this.mode = mode;

        if (mode == TYPE_GO_AND_RETURN) {
            // If a return date is already showing, it is kept and the prompt stays hidden.
            if (returnDateView.getVisibility() != View.VISIBLE) {
                //还未选择返程日期，显示添加返程
                setAddReturnVisible(true);
            }
            BusCouponLogger.tracker.logRoundTripMode();
        } else {
            // Leaving round-trip mode hides both the return views and the add-return prompt.
            setReturnViewsVisible(false);
            setAddReturnVisible(false);
        }

    }

    private void setReturnViewsVisible(boolean visible) {

        if (PatchDispatcher.getPatch("", 9) != null) {
            PatchDispatcher.getPatch("", 9).dispatch(9, new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this);
            return;
        }

        // Uses GONE, so the hidden return views free their space in the layout.
        int viewVisible = visible ? VISIBLE : GONE;
        totalDaysView.setVisibility(viewVisible);
        returnDateView.setVisibility(viewVisible);
        returnWeekView.setVisibility(viewVisible);
        closeView.setVisibility(viewVisible);
        if (!visible) {
            totalDaysView.setVisibility(viewVisible);
        }
    }

    private void setTopMargin(int margin, View view) {

        if (PatchDispatcher.getPatch("", 15) != null) {
            PatchDispatcher.getPatch("", 15).dispatch(15, new Object[]{margin,view}, this);
            return;
        }

        // The cast requires ConstraintLayout parameters; the margin is given in dp and converted
        // to pixels.
        LayoutParams lp = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        lp.topMargin = AppUtil.dip2px(context, margin);
        view.setLayoutParams(lp);
    }

    private void setAddReturnVisible(boolean visible) {

        if (PatchDispatcher.getPatch("", 10) != null) {
            PatchDispatcher.getPatch("", 10).dispatch(10, new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this);
            return;
        }

        int avisi = visible ? VISIBLE : GONE;
        addReturnImageView.setVisibility(avisi);
        addReturnTextView.setVisibility(avisi);
    }

    private static int daysBetween(Date early, Date late) {

        if (PatchDispatcher.getPatch("", 13) != null) {
            return (Integer) PatchDispatcher.getPatch("", 13).dispatch(13, new Object[]{early,late}, null);
        }

        // Whole days by integer division of the millisecond gap, truncated toward zero. For
        // example, 36 hours gives 1 and minus 36 hours gives -1.
        long diff = (late.getTime() - early.getTime()) / (1000 * 60 * 60 * 24);
        return (int) diff;
    }

    /**
     * Implemented by the host screen to react to taps on the header.
     */
    public interface MainMsgDateCallback {
        void onDepartDateClick();

        void onReturnDateClick();

        void onAddReturnClick();

        void onCloseClick();
    }
}
