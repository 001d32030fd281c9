/*
 * Binds each booked order's number and departure time into an item_booked_order row. Taps on the
 * row's delete button go to the item click listener with the tag "delete". The orders shown are a
 * private copy made in setData, so the caller's list can change freely; only another setData or
 * clearOrders changes what is shown.
 */
package com.zt.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zt.base.adapter.ZTBaseAdapter;
import com.zt.base.model.train.DGOrderListModel;
import com.zt.train.R;

import java.util.ArrayList;
import java.util.List;

/** The orders booked through the app: number and departure, with a delete button (tag "delete"). */
public class OrderListAdapter extends ZTBaseAdapter {

    private final Context context;
    private List<DGOrderListModel> orders = new ArrayList<>();
    private OnZTItemClickListener itemClickListener;

    public OrderListAdapter(Context context) {
        this.context = context;
    }

    public void setOnZTItemClickListener(OnZTItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Shows these orders; refresh tells a reload from a later page. */
    public void setData(List<DGOrderListModel> orders, boolean refresh) {
        // A null list shows nothing; any other list is copied, and the view redraws at once.
        this.orders = orders == null ? new ArrayList<DGOrderListModel>() : new ArrayList<>(orders);
        notifyDataSetChanged();
    }

    public void clearOrders() {
        setData(null, true);
    }

    /**
     * Throws for a position outside the orders shown, and getItem does the same because it calls
     * this method.
     */
    public DGOrderListModel getOrder(int position) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_booked_order, parent, false);
        final DGOrderListModel order = getOrder(position);
        T6OrderAdapter.text(row, R.id.txtBookedOrderNo, order.getTyOrderNo());
        T6OrderAdapter.text(row, R.id.txtBookedOrderDeparture, order.getDepartureDateTime());
        // Set on every bind, so a recycled row reports its current position and order. When no
        // listener is set, the tap is ignored.
        row.findViewById(R.id.btnBookedOrderDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onZTItemClick(v, position, order, "delete");
                }
            }
        });
        return row;
    }
}
