/*
 * Lists the flights of one price monitor in a RecyclerView. setData replaces the adapter's own
 * list and refreshes. Each bind formats the times, airports, airline and flight number, works out
 * the shown price, and shows a reached mark when that price is within the monitor's acceptable
 * price. Taps pass the row index to the ItemClickListener.
 */
package com.zt.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightMonitor;
import com.zt.base.model.flight.FlightUserCouponInfo;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.flight.R;
import com.zt.flight.adapter.common.ItemClickListener;
import com.zt.flight.helper.CouponUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The flights of a price monitor's day: times, airports, flight number and price (less the
 * user's coupon on a coupon fare), marked when the price is within the monitor's.
 */
public class FlightMonitorDetailAdapter extends RecyclerView.Adapter<FlightMonitorDetailAdapter.Holder> {

    private final Context context;
    private final FlightMonitor monitor;
    private final ItemClickListener itemClickListener;
    private final List<FlightModel> flights = new ArrayList<>();
    private FlightUserCouponInfo couponInfo;

    public FlightMonitorDetailAdapter(Context context, FlightMonitor monitor, ItemClickListener itemClickListener) {
        this.context = context;
        this.monitor = monitor;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Does not refresh: the coupon only reaches rows bound after this call, so it must be set
     * before setData to affect the first display.
     */
    public void setCouponInfo(FlightUserCouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void setData(List<FlightModel> data) {
        flights.clear();
        if (data != null) {
            flights.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.list_item_flight_monitor_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FlightModel flight = flights.get(position);
        View item = holder.itemView;
        AppViewUtil.setText(item, R.id.flight_monitor_item_time, time(flight.getDepartTime()) + " — " + time(flight.getArriveTime()));
        AppViewUtil.setText(item, R.id.flight_monitor_item_airport,
                flight.getDepartAirportShortName() + " — " + flight.getArriveAirportShortName());
        AppViewUtil.setText(item, R.id.flight_monitor_item_number, flight.getAirlineName() + " " + flight.getFlightNumber());
        double price = flight.getAdultPrice();
        // The coupon is taken off only for flights that CouponUtil marks as coupon flights, and
        // nothing bounds the result from below.
        if (couponInfo != null && CouponUtil.isCouponFlight(flight)) {
            price -= couponInfo.getCouponPrice();
        }
        AppViewUtil.setText(item, R.id.flight_monitor_item_price,
                context.getString(R.string.rmb) + PubFun.subZeroAndDot(price));
        // Example: an adult price of 480 less a coupon of 20 gives 460. With an acceptable price
        // of 470 the mark shows; an acceptable price of 0, or a null monitor, hides it.
        AppViewUtil.setVisibility(item, R.id.flight_monitor_item_reached,
                monitor != null && monitor.getAcceptablePrice() > 0 && price <= monitor.getAcceptablePrice() ? View.VISIBLE : View.GONE);
        // The index is the position at bind time.
        final int index = position;
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    private static String time(String dateTime) {
        // Takes characters 11 to 15, which is the HH:mm part of text laid out as yyyy-MM-dd HH:mm.
        // Null or shorter text gives an empty string instead of throwing.
        return dateTime == null || dateTime.length() < 16 ? "" : dateTime.substring(11, 16);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
