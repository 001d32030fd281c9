/*
 * Draws the stay bar above a hotel's rooms from two yyyy-MM-dd strings that the screen sets. Each
 * bind parses both dates and always writes the check-in label. The check-out label and the night
 * count are written only outside single-day mode. A tap first passes the view to the context, if
 * that context is a click listener, and then to the refresh callback as a filter click.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.view.View;

import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.hotel.R;
import com.zt.hotel.util.RefreshCallback;

import java.util.Calendar;

/**
 * The stay above a hotel's rooms: check-in, check-out and nights (only the day in single-day
 * mode, rooms by the hour); a tap opens the calendar of the screen (its click listener).
 */
public class DateBarAdapter extends HeaderAdapterBase<Object> {

    private String checkInDate;
    private String checkOutDate;
    /**
     * When this is true, the check-out and nights texts are blanked and only the check-in day
     * stays.
     */
    private boolean singleDayMode;
    private RefreshCallback refreshCallback;

    public DateBarAdapter(Context context) {
        super(context);
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public void setSingleDayMode(boolean singleDayMode) {
        this.singleDayMode = singleDayMode;
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public int getLayoutId(int section) {
        return R.layout.item_hotel_detail_date_bar;
    }

    @Override
    void bindItem(int position, int section, View itemView, ViewHolder holder, boolean isLastChild) {
        // The code treats a null calendar as an unparsed date, but only the nights text checks for
        // it; both date labels are formatted regardless.
        Calendar in = DateUtil.strToCalendar(checkInDate, "yyyy-MM-dd");
        Calendar out = DateUtil.strToCalendar(checkOutDate, "yyyy-MM-dd");
        AppViewUtil.setText(itemView, R.id.date_bar_check_in,
                context.getString(R.string.hotel_date_check_in, DateUtil.formatDate(in, "MM月dd日")));
        AppViewUtil.setText(itemView, R.id.date_bar_check_out, singleDayMode ? ""
                : context.getString(R.string.hotel_date_check_out, DateUtil.formatDate(out, "MM月dd日")));
        // Nights need both dates. If either is missing, the text is empty, and getDayDiff is never
        // called with a null.
        AppViewUtil.setText(itemView, R.id.date_bar_nights, singleDayMode || in == null || out == null ? ""
                : context.getString(R.string.hotel_query_nights, DateUtil.getDayDiff(in, out)));
        AppViewUtil.setClickListener(itemView, R.id.hotel_detail_item_title_calendar_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host handles the calendar only when it implements View.OnClickListener.
                // Other contexts skip this step, and the callback below still runs.
                if (context instanceof View.OnClickListener) {
                    ((View.OnClickListener) context).onClick(v);
                }
                // A missing refresh callback is simply skipped.
                if (refreshCallback != null) {
                    refreshCallback.onFilterClick(v, false);
                }
            }
        });
    }
}
