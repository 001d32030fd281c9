/*
 * Binds flight orders to a ListView. Each row shows the route from the first segment's departure
 * city to the order's arrival city, the first segment's departure time and flight number, the
 * order state and the price. A delete button reports the row's position and order to the
 * OnZTItemClickListener with the action string "delete".
 */
package com.zt.flight.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zt.base.adapter.ZTBaseAdapter;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.flight.R;
import com.zt.flight.model.FlightOrderListModel;
import com.zt.flight.model.FlightSegmentModel;

import java.util.ArrayList;
import java.util.List;

/** The flight orders: route, departure, state and price; a delete button reports "delete". */
public class FlightOrderListAdapter extends ZTBaseAdapter {

    private final Activity activity;
    private List<FlightOrderListModel> orders = new ArrayList<>();
    private OnZTItemClickListener listener;

    public FlightOrderListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnZTItemClickListener(OnZTItemClickListener listener) {
        this.listener = listener;
    }

    public void setOrders(List<FlightOrderListModel> orders) {
        // Keeps the given list itself, not a copy. Null becomes an empty list, so getCount and
        // getItem never meet a null list.
        this.orders = orders == null ? new ArrayList<FlightOrderListModel>() : orders;
        notifyDataSetChanged();
    }

    public FlightOrderListModel getOrder(int position) {
        return orders.get(position);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public FlightOrderListModel getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given, so every text must be set again on each call.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.list_item_flight_order, parent, false);
        final FlightOrderListModel order = getItem(position);
        List<FlightSegmentModel> segments = order.getFlightSegments();
        // Only the first segment is read, so for a connecting order the time and flight number are
        // those of the first leg.
        if (segments != null && !segments.isEmpty()) {
            FlightSegmentModel first = segments.get(0);
            AppViewUtil.setText(view, R.id.flight_order_route, first.getDepartCityName() + " - " + order.getArrivalCityName());
            AppViewUtil.setText(view, R.id.flight_order_time, DateUtil.formatDate(first.getDepartDateTime(), "MM-dd HH:mm")
                    + "  " + first.getFlightNumber());
        } else {
            // Blanked so a recycled row doesn't keep a previous order's route and time.
            AppViewUtil.setText(view, R.id.flight_order_route, "");
            AppViewUtil.setText(view, R.id.flight_order_time, "");
        }
        AppViewUtil.setText(view, R.id.flight_order_state, order.getOrderState());
        AppViewUtil.setText(view, R.id.flight_order_price, "¥" + PubFun.subZeroAndDot(order.getOrderPrice()));
        // The listener field is read at click time, so a listener set after binding still gets
        // taps; with none set, the tap is ignored.
        AppViewUtil.setClickListener(view, R.id.flight_order_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onZTItemClick(v, position, order, "delete");
                }
            }
        });
        return view;
    }
}
