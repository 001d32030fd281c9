package com.zt.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.base.model.Passenger;
import com.zt.base.widget.adapter.CommonViewHolder;
import com.zt.train.R;

import java.util.List;

/**
 * The passengers of a 12306 account, one row each in the given layout: name, document and the
 * "more" button, whose tag is the row's passenger and whose clicks go to the action listener.
 * The adapter shows the caller's list itself.
 */
public class PassengerAdapter3 extends BaseAdapter {

    protected final Context context;
    private final int layout;
    private List<Passenger> passengers;
    private View.OnClickListener actionListener;

    public PassengerAdapter3(Context context, List<Passenger> passengers, int layout) {
        this.context = context;
        this.passengers = passengers;
        this.layout = layout;
    }

    public void setActionListener(View.OnClickListener listener) {
        actionListener = listener;
    }

    public void setListener(View.OnClickListener listener) {
        setActionListener(listener);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        setActionListener(listener);
    }

    public void setListData(List<Passenger> passengers) {
        this.passengers = passengers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return passengers == null ? 0 : passengers.size();
    }

    @Override
    public Passenger getItem(int position) {
        return passengers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        CommonViewHolder holder = CommonViewHolder.get(row, position);
        Passenger passenger = getItem(position);
        ((TextView) holder.getView(R.id.item_passenger_name)).setText(passenger.getName());
        ((TextView) holder.getView(R.id.item_passenger_id_no)).setText(passenger.getId_type_name() + " " + passenger.getId_no());
        View more = holder.getView(R.id.item_passenger_more);
        more.setTag(passenger);
        more.setOnClickListener(actionListener);
        bindRow(holder, passenger);
        return row;
    }

    /** Further binding of a row, for the adapters built on this one. */
    protected void bindRow(CommonViewHolder holder, Passenger passenger) {
    }
}
