/*
 * Inflates a horizontal day list and a calendar button, and feeds the list's FlightDateAdapter
 * with days, a chosen day and prices. setDate rebuilds the days and scrolls the chosen day near
 * the left edge; setSelectedDate only moves the mark. Prices live in one map shared with the
 * adapter. loadLowestPrices fills it from the local cache for a route, and setCurrentPrice
 * overwrites the chosen day's entry; each passes the map back to the adapter so the rows redraw.
 */
package com.zt.flight.uc.datelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.config.ZTConstant;
import com.zt.base.model.LowestPriceInfo;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.PubFun;
import com.zt.flight.R;
import com.zt.flight.model.FlightLowestPriceQuery;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A strip of days from today to the end day with the lowest price of each (the prices kept for
 * the route), and a calendar button. The chosen day is scrolled into view.
 */
public class FlightDateScrollLayout extends LinearLayout {

    public interface OnCalendarClickListener {
        void onCalendarClick();
    }

    private final RecyclerView dayList;
    private final LinearLayoutManager layoutManager;
    private final FlightDateAdapter adapter;
    private final Map<String, String> prices = new HashMap<>();
    private Calendar endDate;
    private Calendar date;
    private OnCalendarClickListener calendarClickListener;

    public FlightDateScrollLayout(Context context) {
        this(context, null);
    }

    public FlightDateScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_flight_date_scroll, this);
        dayList = findViewById(R.id.flight_date_scroll_list);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        dayList.setLayoutManager(layoutManager);
        adapter = new FlightDateAdapter(context);
        dayList.setAdapter(adapter);
        findViewById(R.id.flight_date_scroll_calendar).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calendarClickListener != null) {
                    calendarClickListener.onCalendarClick();
                }
            }
        });
    }

    /**
     * Only the next setDate reads this, so it must be set before that call to bound the days.
     */
    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;
    }

    /** Shows the days and chooses the date. */
    public void setDate(Calendar date) {
        this.date = date;
        List<Calendar> days = new ArrayList<>();
        Calendar day = DateUtil.DateToCal(PubFun.getServerTime(), DateUtil.DATE_PATTERN);
        // With no endDate, exactly 90 days are listed, starting from the date PubFun.getServerTime
        // gives. With an endDate, days run through it inclusive, e.g. a start on the 1st and an
        // end on the 3rd give three days, and an end before the start gives an empty list.
        while (endDate == null ? days.size() < 90 : !day.after(endDate)) {
            // Each entry is a clone because day itself keeps advancing.
            days.add((Calendar) day.clone());
            day.add(Calendar.DATE, 1);
        }
        adapter.setDays(days, date);
        scrollToDate();
    }

    /**
     * Marks the day without rebuilding the list or scrolling it.
     */
    public void setSelectedDate(Calendar date) {
        this.date = date;
        adapter.setSelected(date);
    }

    private void scrollToDate() {
        int index = date == null ? -1 : adapter.indexOf(date);
        if (index >= 0) {
            // The chosen day is placed third from the left so that two earlier days stay visible,
            // e.g. index 10 scrolls position 8 to the edge; indices 0 and 1 clamp to 0.
            layoutManager.scrollToPositionWithOffset(Math.max(0, index - 2), 0);
        }
    }

    /** The lowest prices kept for the route; isCache false leaves the prices as they are. */
    public void loadLowestPrices(FlightLowestPriceQuery query, boolean isCache) {
        if (!isCache) {
            return;
        }
        // The cache is keyed by the depart city code, a hyphen and the arrive city code. The dates
        // below are formatted with DATE_PATTERN and must format like the adapter's keys to show.
        JSONArray array = ZTConstant.FLIGHT_LOCAL_LOWEST_PRICE.get(query.getDepartCityCode() + "-" + query.getArriveCityCode());
        if (array != null) {
            List<LowestPriceInfo> list = JsonTools.getBeanList(array.toString(), LowestPriceInfo.class);
            if (list != null) {
                // Old prices are cleared only when the cache holds a list that parses. Otherwise
                // they stay and are handed to the adapter again.
                prices.clear();
                for (LowestPriceInfo info : list) {
                    prices.put(DateUtil.formatDate(info.getFlightDate(), DateUtil.DATE_PATTERN), info.getPrice());
                }
            }
        }
        adapter.setPrices(prices);
    }

    /** The lowest price of the list shown becomes the price of its day. */
    public void setCurrentPrice(int price) {
        if (date != null) {
            // Nothing changes while no date has been chosen.
            prices.put(DateUtil.formatDate(date), String.valueOf(price));
            adapter.setPrices(prices);
        }
    }

    public void setOnItemClickListener(FlightDateAdapter.FlightDateItemClickListener listener) {
        adapter.setListener(listener);
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.calendarClickListener = listener;
    }
}
