/*
 * Lists saved passengers for choosing, marking each one found in a separate chosen list. Both
 * lists are held by reference and never changed here; taps on a row or its more view only report
 * the position to the listener. The caller updates the chosen list and calls setData again or
 * notifies to redraw.
 */
package com.zt.flight.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zt.base.model.PassengerModel;
import com.zt.base.utils.AppViewUtil;
import com.zt.flight.R;
import com.zt.flight.adapter.listener.PassengerItemListener;

import java.util.ArrayList;
import java.util.List;

/** The saved passengers to choose from: name, ticket and card, a check on those chosen. */
public class PassengerListAdapter2 extends BaseAdapter {

    private final Context context;
    private final PassengerItemListener listener;
    private List<PassengerModel> passengers = new ArrayList<>();
    private List<PassengerModel> selected = new ArrayList<>();

    public PassengerListAdapter2(Context context, PassengerItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The passengers and the list of those chosen (kept, not copied). */
    public void setData(ArrayList<PassengerModel> passengers, ArrayList<PassengerModel> selected) {
        // Null lists become empty ones, so a null chosen list shows every row unchecked.
        this.passengers = passengers == null ? new ArrayList<PassengerModel>() : passengers;
        this.selected = selected == null ? new ArrayList<PassengerModel>() : selected;
        notifyDataSetChanged();
    }

    public PassengerModel getPassenger(int position) {
        return passengers.get(position);
    }

    @Override
    public int getCount() {
        return passengers.size();
    }

    @Override
    public PassengerModel getItem(int position) {
        return passengers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_item_flight_select_passenger, parent, false);
        PassengerModel passenger = getItem(position);
        // Membership goes through contains, so PassengerModel.equals decides; the mark is one of
        // two texts from string resources.
        AppViewUtil.setText(view, R.id.flight_select_passenger_check, selected.contains(passenger)
                ? context.getString(R.string.fl_checked) : context.getString(R.string.fl_unchecked));
        // The name falls back to the English name when the passenger name is empty, followed by
        // two spaces and the ticket type, or nothing when that is null.
        AppViewUtil.setText(view, R.id.flight_select_passenger_name,
                (TextUtils.isEmpty(passenger.getPassengerName()) ? passenger.getEnglishName() : passenger.getPassengerName())
                        + "  " + (passenger.getTicketType() == null ? "" : passenger.getTicketType()));
        AppViewUtil.setText(view, R.id.flight_select_passenger_card, passenger.getPassportType() + " " + passenger.getPassportCode());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the constructor must be given
                // one.
                listener.onItemClick(position);
            }
        });
        AppViewUtil.setClickListener(view, R.id.flight_select_passenger_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMoreClick(position);
            }
        });
        return view;
    }
}
