/*
 * Holds a list of LowestPriceInfo days and binds each to a PriceTrendProgress bar labelled with
 * its price and its day of the month. setData copies the list, works out the lowest and highest
 * positive prices, redraws every bar and reports the selected day's height as a percentage of the
 * highest. Each bar is given its own price and that highest price, so the bars scale to the
 * tallest one shown. A click hands the day's date to the date listener.
 */
package com.zt.flight.uc.datetrend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.model.LowestPriceInfo;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.flight.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The bars of the price trend: one a day, its height the day's price against the highest price
 * shown. The chosen day's bar height (0-100) is reported to the position listener.
 */
public class PriceTrendAdapter extends RecyclerView.Adapter<PriceTrendAdapter.BarHolder> {

    public interface DateSelectListener {
        void onDateSelect(Calendar date);
    }

    public interface PositionListener {
        void onPositionChanged(int position);
    }

    private final List<LowestPriceInfo> data = new ArrayList<>();
    /**
     * Zero or less leaves each row at the width from its layout. Setting this does not redraw, so
     * it only reaches rows bound afterwards.
     */
    private int itemWidth;
    private double lowestPrice;
    private double highestPrice;
    private DateSelectListener dateSelectListener;
    private PositionListener positionListener;

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    /** The days shown; the lowest and highest of their prices are worked out again. */
    public void setData(List<LowestPriceInfo> list) {
        // Copies only when given a list other than the adapter's own.
        if (list != data) {
            data.clear();
            data.addAll(list);
        }
        lowestPrice = 0;
        highestPrice = 0;
        for (LowestPriceInfo info : data) {
            double price = info.getPriceToDouble();
            // Prices of zero or less are left out of both bounds. lowestPrice starts at 0 and
            // takes the first positive price, e.g. prices 0, 900 and 600 give a lowest of 600 and
            // a highest of 900.
            if (price > 0) {
                lowestPrice = lowestPrice == 0 ? price : Math.min(lowestPrice, price);
                highestPrice = Math.max(highestPrice, price);
            }
        }
        notifyDataSetChanged();
        if (positionListener != null) {
            for (LowestPriceInfo info : data) {
                // Reports once for each selected day, e.g. 600 against a highest of 900 gives
                // (int) 66.6, which is 66. When no day has a positive price, nothing is reported.
                if (info.isSelected() && highestPrice > 0) {
                    positionListener.onPositionChanged((int) (info.getPriceToDouble() / highestPrice * 100));
                }
            }
        }
    }

    public double getLowestPrice() {
        return lowestPrice;
    }

    public double getHighestPrice() {
        return highestPrice;
    }

    public void setOnDateSelectListener(DateSelectListener listener) {
        this.dateSelectListener = listener;
    }

    public DateSelectListener getOnDateSelectListener() {
        return dateSelectListener;
    }

    public void setOnPositionChangeListener(PositionListener listener) {
        this.positionListener = listener;
    }

    @Override
    public BarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BarHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_flight_price_trend, parent, false));
    }

    @Override
    public void onBindViewHolder(BarHolder holder, int position) {
        final LowestPriceInfo info = data.get(position);
        View view = holder.itemView;
        if (itemWidth > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = itemWidth;
            view.setLayoutParams(params);
        }
        PriceTrendProgress bar = view.findViewById(R.id.flight_price_trend_bar);
        // A day without a positive price gets an empty label; otherwise the label is the price as
        // PubFun.subZeroAndDot formats it.
        bar.setProgressText(info.getPriceToDouble() > 0 ? PubFun.subZeroAndDot(info.getPriceToDouble()) : "");
        bar.setProgressRatio(info.getPriceToDouble(), highestPrice);
        bar.setSelected(info.isSelected());
        AppViewUtil.setText(view, R.id.flight_price_trend_day, DateUtil.formatDate(info.getDate(), "dd"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateSelectListener != null) {
                    dateSelectListener.onDateSelect(info.getDate());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class BarHolder extends RecyclerView.ViewHolder {
        BarHolder(View itemView) {
            super(itemView);
        }
    }
}
