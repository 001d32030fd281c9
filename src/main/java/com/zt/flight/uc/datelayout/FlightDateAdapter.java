/*
 * Binds a list of calendar days to rows that show the month-day, the weekday and a price looked up
 * by the day's formatted date. setDays, setSelected and setPrices each replace one piece of state
 * and redraw every row, so they can be called in any order. The selection, the price map and
 * indexOf all match days by their DateUtil.formatDate text, not by Calendar equality. A click
 * hands the row's own Calendar to the listener.
 */
package com.zt.flight.uc.datelayout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.flight.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** The days of the date strip, each with its weekday and lowest price; the chosen day is marked. */
public class FlightDateAdapter extends RecyclerView.Adapter<FlightDateAdapter.DayHolder> {

    public interface FlightDateItemClickListener {
        void onItemClick(Calendar clickedDate);
    }

    private final Context context;
    private final List<Calendar> days = new ArrayList<>();
    private Map<String, String> prices;
    private Calendar selected;
    private FlightDateItemClickListener listener;

    public FlightDateAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given days into the adapter's own list, so later changes to the caller's list are
     * not seen. The selection is replaced in the same call, and the rows are redrawn once.
     */
    void setDays(List<Calendar> days, Calendar selected) {
        this.days.clear();
        this.days.addAll(days);
        this.selected = selected;
        notifyDataSetChanged();
    }

    void setSelected(Calendar selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    /** Prices by day, keyed yyyy-MM-dd. */
    void setPrices(Map<String, String> prices) {
        // The map is kept by reference. A caller that changes it must call this again before the
        // rows show the change.
        this.prices = prices;
        notifyDataSetChanged();
    }

    void setListener(FlightDateItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the position of the first day whose formatted text equals the given day's, or -1
     * when none does. Calendar fields that formatDate leaves out of its text play no part.
     */
    int indexOf(Calendar day) {
        String key = DateUtil.formatDate(day);
        for (int i = 0; i < days.size(); i++) {
            if (key.equals(DateUtil.formatDate(days.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayHolder(LayoutInflater.from(context).inflate(R.layout.list_item_flight_date, parent, false));
    }

    @Override
    public void onBindViewHolder(DayHolder holder, int position) {
        final Calendar day = days.get(position);
        View view = holder.itemView;
        String key = DateUtil.formatDate(day);
        AppViewUtil.setText(view, R.id.flight_date_day, DateUtil.formatDate(day, "MM-dd"));
        AppViewUtil.setText(view, R.id.flight_date_week, DateUtil.getShowWeekByCalendar(day));
        // A missing map, a missing key or an empty price all show as blank text; otherwise the
        // price is prefixed with ¥, e.g. "680" shows as ¥680.
        String price = prices == null ? null : prices.get(key);
        AppViewUtil.setText(view, R.id.flight_date_price, TextUtils.isEmpty(price) ? "" : "¥" + price);
        view.setSelected(selected != null && key.equals(DateUtil.formatDate(selected)));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so a listener set after binding
                // still receives clicks.
                if (listener != null) {
                    listener.onItemClick(day);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        DayHolder(View itemView) {
            super(itemView);
        }
    }
}
