/*
 * Binds each passenger's name and type into a list_item_monitor_passenger row and reports remove
 * taps by position. The adapter only shows the caller's list and never removes anything itself.
 * The remove listener must therefore change that list and then call notifyDataSetChanged or add.
 */
package com.zt.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.base.model.PassengerModel;
import com.zt.train.R;

import java.util.ArrayList;
import java.util.List;

/** The passengers of an order form (name, ticket type and document), each with a remove button. */
public class PassengerAdapter2 extends BaseAdapter {

    public interface OnPassengerRemoveListener {
        void onRemove(int position);
    }

    private final Context context;
    private List<PassengerModel> passengers = new ArrayList<>();
    private OnPassengerRemoveListener removeListener;

    public PassengerAdapter2(Context context) {
        this.context = context;
    }

    public void setOnPassengerRemoveListener(OnPassengerRemoveListener listener) {
        removeListener = listener;
    }

    /** Shows this list (kept, not copied). */
    public void add(List<PassengerModel> passengers) {
        // Null becomes an empty list. A non-null list is shown as it is, so later changes to it
        // appear on the next redraw.
        this.passengers = passengers == null ? new ArrayList<PassengerModel>() : passengers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return passengers.size();
    }

    @Override
    public Object getItem(int position) {
        return passengers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_item_monitor_passenger, parent, false);
        PassengerModel passenger = passengers.get(position);
        ((TextView) view.findViewById(R.id.txtPassengerName)).setText(passenger.getPassengerName());
        ((TextView) view.findViewById(R.id.txtPassengerType)).setText(passenger.getPassengerType());
        // Set on every bind, so a recycled row reports its current position. When no listener is
        // set, the tap is ignored.
        view.findViewById(R.id.btnPassengerRemove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeListener != null) {
                    // The position comes from the last bind; if the list changes without a redraw,
                    // it can point to a different passenger.
                    removeListener.onRemove(position);
                }
            }
        });
        return view;
    }
}
