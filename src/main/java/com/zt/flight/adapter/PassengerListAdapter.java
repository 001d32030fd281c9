/*
 * Shows the booking's passengers and reports taps to an optional listener rather than editing the
 * list itself. The list is held by reference, so removals the listener makes on it appear after
 * notifyDataSetChanged. Only the ticket switch changes data here: it rewrites a child passenger's
 * ticket type on the model, then reports the change by position.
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
import com.zt.flight.helper.PassengerRules;

import java.util.ArrayList;
import java.util.List;

/**
 * The passengers of the booking: name, card and ticket. A child may fly on an adult ticket where
 * child tickets are sold; a tap on the ticket switches it. Each may be removed.
 */
public class PassengerListAdapter extends BaseAdapter {

    public interface PassengerListListener {
        void onPassengerRemoved(int position);

        void onPassengerChanged(int position);

        void onPassengerClicked(int position);
    }

    private final Context context;
    /**
     * When false, a child's ticket cannot be switched and a tap on it does nothing.
     */
    private final boolean childTicketEnabled;
    private List<PassengerModel> passengers = new ArrayList<>();
    private PassengerListListener listener;

    public PassengerListAdapter(Context context, boolean childTicketEnabled, boolean infantTicketEnabled) {
        this.context = context;
        this.childTicketEnabled = childTicketEnabled;
    }

    public void setPassengerListListener(PassengerListListener listener) {
        this.listener = listener;
    }

    /** Shows the list given (kept, not copied: it is the booking's list). */
    public void add(List<PassengerModel> passengers) {
        this.passengers = passengers;
        notifyDataSetChanged();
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
                : LayoutInflater.from(context).inflate(R.layout.list_item_flight_input_passenger, parent, false);
        final PassengerModel passenger = getItem(position);
        AppViewUtil.setText(view, R.id.flight_passenger_name,
                TextUtils.isEmpty(passenger.getPassengerName()) ? passenger.getEnglishName() : passenger.getPassengerName());
        AppViewUtil.setText(view, R.id.flight_passenger_card, passenger.getPassportType() + " " + passenger.getPassportCode());
        boolean child = PassengerRules.CHILD.equals(passenger.getPassengerType());
        // A child holding an adult ticket gets the fixed label 儿童订成人票; every other passenger shows
        // the ticket type as stored.
        AppViewUtil.setText(view, R.id.flight_passenger_ticket, child && PassengerRules.ADULT.equals(passenger.getTicketType())
                ? "儿童订成人票" : passenger.getTicketType());
        AppViewUtil.setClickListener(view, R.id.flight_passenger_ticket, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Judged at tap time from the model, so a passenger whose type changed since
                // binding is judged by the current type.
                if (PassengerRules.CHILD.equals(passenger.getPassengerType()) && childTicketEnabled) {
                    // Anything other than ADULT becomes ADULT, so a CHILD or null ticket type
                    // switches to ADULT and ADULT switches back to CHILD. The label changes only
                    // when the list is redrawn, which is left to the listener.
                    passenger.setTicketType(PassengerRules.ADULT.equals(passenger.getTicketType())
                            ? PassengerRules.CHILD : PassengerRules.ADULT);
                    if (listener != null) {
                        listener.onPassengerChanged(position);
                    }
                }
            }
        });
        // Only reports the position; taking the passenger out and refreshing are the listener's
        // work.
        AppViewUtil.setClickListener(view, R.id.flight_passenger_remove, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPassengerRemoved(position);
                }
            }
        });
        // The whole row reports its position; taps on the ticket and remove views go to their own
        // listeners.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPassengerClicked(position);
                }
            }
        });
        return view;
    }
}
