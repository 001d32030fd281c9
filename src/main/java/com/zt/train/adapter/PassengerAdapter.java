package com.zt.train.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.base.model.Passenger;
import com.zt.train.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The passengers of a monitor form: name, ticket type and a remove button per row. A tap on an
 * adult's row selects the adult that an added child travels with; the first adult is selected
 * until one is tapped. The adapter shows the caller's list itself, so the caller changes it and
 * calls notifyDataSetChanged.
 */
public class PassengerAdapter extends BaseAdapter {

    /** Ticket type of a child ticket. */
    static final String CHILD = "2";

    public interface OnPassengerRemoveListener {
        void onRemove(int position);
    }

    protected final Activity activity;
    private List<Passenger> passengers = new ArrayList<>();
    private Passenger selected;
    private OnPassengerRemoveListener removeListener;

    public PassengerAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnPassengerRemoveListener(OnPassengerRemoveListener listener) {
        removeListener = listener;
    }

    /** Shows this list (kept, not copied). */
    public void add(List<Passenger> passengers) {
        this.passengers = passengers == null ? new ArrayList<Passenger>() : passengers;
        notifyDataSetChanged();
    }

    /** The selected adult, or the first adult; null when the list holds no adult. */
    public Passenger getSelectedPassenger() {
        Passenger first = null;
        for (Passenger passenger : passengers) {
            if (!CHILD.equals(passenger.getTicket_type())) {
                if (passenger == selected) {
                    return passenger;
                }
                if (first == null) {
                    first = passenger;
                }
            }
        }
        return first;
    }

    public Passenger getAdultPassenger() {
        return getSelectedPassenger();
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

    /** A row of another kind, shown in place of the passenger row when not null. */
    public View extralView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View extra = extralView(position, convertView, parent);
        if (extra != null) {
            return extra;
        }
        View view = convertView != null && convertView.findViewById(R.id.txtPassengerName) != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.list_item_monitor_passenger, parent, false);
        final Passenger passenger = passengers.get(position);
        boolean child = CHILD.equals(passenger.getTicket_type());
        TextView name = view.findViewById(R.id.txtPassengerName);
        name.setText(passenger.getName());
        name.setSelected(!child && passenger == getSelectedPassenger());
        ((TextView) view.findViewById(R.id.txtPassengerType)).setText(
                child ? "儿童" : passenger.getType_name());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CHILD.equals(passenger.getTicket_type())) {
                    selected = passenger;
                    notifyDataSetChanged();
                }
            }
        });
        view.findViewById(R.id.btnPassengerRemove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeListener != null) {
                    removeListener.onRemove(position);
                }
            }
        });
        return view;
    }
}
