/*
 * Feeds a ListView of the user's hotel orders, kept in one list that setData appends to by page
 * and clearData empties, each followed by a redraw. getView reuses convertView or inflates
 * item_hotel_order_list. It then formats the room with its quantity, the check-in and check-out
 * dates and the price through string resources. Each row's delete button passes the row's position
 * to the listener.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.hotel.R;
import com.zt.hotel.model.HotelOrderListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the hotel order list: hotel, state, room and count, stay and price; each row's
 * delete button reports its position.
 */
public class HotelOrderListAdapter extends BaseAdapter {

    /** A tap on a row's delete button. */
    public interface OnDeleteClickListener {
        void onDelete(int position);
    }

    private final Context context;
    private final ArrayList<HotelOrderListModel> orders = new ArrayList<>();
    private OnDeleteClickListener deleteClickListener;

    public HotelOrderListAdapter(Context context) {
        this.context = context;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        deleteClickListener = listener;
    }

    /** Adds a page of orders; refresh (the first page) drops the orders shown before. */
    public void setData(boolean refresh, List<HotelOrderListModel> page) {
        // Without refresh the page is appended, so sending a page again duplicates its rows; a
        // null page only redraws.
        if (refresh) {
            orders.clear();
        }
        if (page != null) {
            orders.addAll(page);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        orders.clear();
        notifyDataSetChanged();
    }

    public List<HotelOrderListModel> getOrders() {
        return orders;
    }

    public HotelOrderListModel getOrder(int position) {
        return orders.get(position);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_hotel_order_list, parent, false);
        HotelOrderListModel order = orders.get(position);
        AppViewUtil.setText(row, R.id.hotel_order_item_name, order.getHotelName());
        AppViewUtil.setText(row, R.id.hotel_order_item_state, order.getOrderStateDesc());
        AppViewUtil.setText(row, R.id.hotel_order_item_room,
                context.getString(R.string.hotel_order_item_room, order.getRoomName(), order.getQuantity()));
        AppViewUtil.setText(row, R.id.hotel_order_item_date,
                context.getString(R.string.hotel_order_item_date, order.getCheckInDate(), order.getCheckOutDate()));
        AppViewUtil.setText(row, R.id.hotel_order_item_price,
                context.getString(R.string.hotel_price, PubFun.subZeroAndDot(order.getOrderPrice())));
        // A new listener is set on every bind, replacing the one a recycled row held, so the
        // captured position matches the order now shown.
        AppViewUtil.setClickListener(row, R.id.hotel_order_item_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteClickListener != null) {
                    // Only the position is passed; the list is not changed here, so removing the
                    // order and redrawing is up to the caller.
                    deleteClickListener.onDelete(position);
                }
            }
        });
        return row;
    }
}
