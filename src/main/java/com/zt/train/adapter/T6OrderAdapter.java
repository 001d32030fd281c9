/*
 * Shows a list of train orders: setOrders replaces the shown list with a copy, and getView fills
 * each row with the route, progress, departure time, joined passenger names and pay price.
 * getOrder, getItem and getOrders all read that one copied list.
 */
package com.zt.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.Ticket;
import com.zt.base.utils.PubFun;
import com.zt.train.R;

import java.util.ArrayList;
import java.util.List;

/** The 12306 account's train orders: route, departure, progress, passengers and price. */
public class T6OrderAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<Order> orders = new ArrayList<>();

    public T6OrderAdapter(Context context) {
        this.context = context;
    }

    /** The orders shown. */
    public ArrayList<Order> getOrders() {
        // Returns the adapter's own copy, so edits to it show after the next refresh.
        return orders;
    }

    /** Shows these orders (a copy of the list); refresh tells a first page from a later one. */
    public void setOrders(List<Order> orders, boolean refresh) {
        // Each call replaces the whole list with a copy; null gives an empty list.
        this.orders = orders == null ? new ArrayList<Order>() : new ArrayList<>(orders);
        notifyDataSetChanged();
    }

    public void clearOrders() {
        // Goes through setOrders with null, which leaves an empty list.
        setOrders(null, true);
    }

    public Order getOrder(int position) {
        return orders.get(position);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_train_order, parent, false);
        Order order = getOrder(position);
        text(view, R.id.txtOrderRoute, order.getFrom_name() + " - " + order.getTo_name());
        text(view, R.id.txtOrderStatus, order.getOrder_progress());
        text(view, R.id.txtOrderDeparture, order.getDeparture_at());
        StringBuilder passengers = new StringBuilder();
        // Names are joined by "、" only between names, and tickets with no passenger are skipped:
        // names A, none and B give "A、B".
        for (Ticket ticket : order.getTickets()) {
            if (ticket.getPassenger() != null) {
                passengers.append(passengers.length() > 0 ? "、" : "").append(ticket.getPassenger().getName());
            }
        }
        text(view, R.id.txtOrderPassengers, passengers.toString());
        text(view, R.id.txtOrderPrice, "¥" + PubFun.subZeroAndDot(order.getpayPrice()));
        return view;
    }

    /**
     * Casts the found view to TextView, so each id must name a TextView in the row layout.
     */
    static void text(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }
}
