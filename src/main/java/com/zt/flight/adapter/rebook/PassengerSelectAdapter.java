/*
 * Lists a leg's passengers with a check each and keeps the ones chosen in its own list. A tap adds
 * or drops that passenger, redraws every row, and reports the new choice. setPassengers copies the
 * caller's list and clears the choice. setSelectable redraws, so the check of every row follows
 * the flag at once.
 */
package com.zt.flight.adapter.rebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zt.base.model.flight.RebookPassengerInfo;
import com.zt.base.uc.IcoView;
import com.zt.base.utils.AppViewUtil;
import com.zt.flight.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The passengers of a leg to rebook, each with a check; a tap chooses or drops one and hands on
 * all those chosen. A leg that is not selectable (another leg has passengers chosen) takes no
 * taps. (The order form's passenger row is com.zt.flight.adapter.PassengerSelectAdapter.)
 */
public class PassengerSelectAdapter extends BaseAdapter {

    public interface PassengerSelectListener {
        void onPassengersSelected(ArrayList<RebookPassengerInfo> passengers);
    }

    private final Context context;
    private final PassengerSelectListener listener;
    /**
     * The rows read this list, which is filled from the caller's own by addAll, so a later change
     * to the caller's list does not reach the rows until setPassengers runs again.
     */
    private final List<RebookPassengerInfo> passengers = new ArrayList<>();
    /**
     * Holds the chosen passengers in the order they were tapped; contains and remove match them by
     * equals.
     */
    private final ArrayList<RebookPassengerInfo> selected = new ArrayList<>();
    private boolean selectable = true;

    public PassengerSelectAdapter(Context context, PassengerSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPassengers(List<RebookPassengerInfo> passengers) {
        this.passengers.clear();
        if (passengers != null) {
            this.passengers.addAll(passengers);
        }
        // A new list starts with nothing chosen, and the listener is not told of this.
        selected.clear();
        notifyDataSetChanged();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return passengers.size();
    }

    @Override
    public RebookPassengerInfo getItem(int position) {
        return passengers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old listener until the new one below replaces it, so a tap
        // always acts on the passenger bound last.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_flight_refund_ticket, parent, false);
        final RebookPassengerInfo passenger = getItem(position);
        AppViewUtil.setText(view, R.id.txtPassengerName, passenger.getPassengerName());
        IcoView check = view.findViewById(R.id.icoTicketCheck);
        check.setSelect(selected.contains(passenger));
        // A disabled check still shows the choice; the tap is blocked in onClick, since the whole
        // row takes it.
        check.setEnabled(selectable);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectable) {
                    return;
                }
                // remove returns false when the passenger was not chosen, so one tap toggles: [A],
                // then a tap on B gives [A, B], then a tap on A gives [B].
                if (!selected.remove(passenger)) {
                    selected.add(passenger);
                }
                notifyDataSetChanged();
                // The listener gets a copy, so later taps do not change a list it keeps; dropping
                // the last one hands on an empty list.
                listener.onPassengersSelected(new ArrayList<>(selected));
            }
        });
        return view;
    }
}
