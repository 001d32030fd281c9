/*
 * Binds one inflated row per train, with departure and arrival times, the two stations joined by
 * an arrow, the travel time and a one-line summary of tickets per seat class. sortType picks which
 * column is drawn in the highlight colour: 0 the departure time, 1 the travel time, and any other
 * value neither.
 */
package com.weltarex.bus.ark.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltarex.bus.ark.R;
import com.weltarex.bus.ark.model.SeatClass;
import com.weltarex.bus.ark.model.TrainModel;

import java.util.ArrayList;

/**
 * The rows of a train list: train number, departure and arrival (time and station), travel time and the
 * tickets left per seat class. The column the list is sorted by (0 departure, 1 travel time) is highlighted.
 */
public class TrainListAdapter2 extends BaseAdapter {
    private Context context;
    private ArrayList<TrainModel> trains = new ArrayList<TrainModel>();
    /**
     * Defaults to 0, so departure time is highlighted until setSortType changes it; the setters
     * don't refresh rows by themselves.
     */
    private int sortType;

    public TrainListAdapter2() {
    }

    /**
     * context comes only from this constructor, and getView needs it for inflating, colours and
     * strings.
     */
    public TrainListAdapter2(Context context, ArrayList<TrainModel> trains) {
        this.context = context;
        this.trains = trains;
    }

    public void setTrains(ArrayList<TrainModel> trains) {
        this.trains = trains;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public int getCount() {
        return trains.size();
    }

    @Override
    public Object getItem(int position) {
        return trains.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_ark_train, parent, false);
        TrainModel train = trains.get(position);
        int highlight = context.getResources().getColor(R.color.bg_orange);
        int plain = context.getResources().getColor(R.color.bus_home_text);
        ((TextView) view.findViewById(R.id.ark_train_code)).setText(train.getTrainCode());
        TextView fromTime = view.findViewById(R.id.ark_train_from_time);
        fromTime.setText(train.getFromTime());
        // Both colours are set on every bind because a recycled row may still carry the other
        // highlight.
        fromTime.setTextColor(sortType == 0 ? highlight : plain);
        ((TextView) view.findViewById(R.id.ark_train_to_time)).setText(train.getToTime());
        ((TextView) view.findViewById(R.id.ark_train_stations)).setText(train.getFromStation() + " → " + train.getToStation());
        TextView duration = view.findViewById(R.id.ark_train_duration);
        duration.setText(train.getDuration());
        duration.setTextColor(sortType == 1 ? highlight : plain);
        StringBuilder seats = new StringBuilder();
        // Each class adds its name, a space and either its ticket count text or the sold-out text.
        // Two spaces go before every class but the first, since the separator is added only once
        // the builder already holds text.
        for (SeatClass seat : train.getSeats()) {
            seats.append(seats.length() > 0 ? "  " : "").append(seat.getDisplayName()).append(' ')
                    .append(seat.getTicketCount() > 0 ? context.getString(R.string.ark_ticket_count, seat.getTicketCount())
                            : context.getString(R.string.ark_no_ticket));
        }
        ((TextView) view.findViewById(R.id.ark_train_seats)).setText(seats);
        return view;
    }
}
