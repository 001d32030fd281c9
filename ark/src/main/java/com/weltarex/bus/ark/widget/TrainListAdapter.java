/*
 * Binds one row per seat class from an inflated layout, showing name, price and tickets left, and
 * wires each row's button to one shared click listener. The button's tag holds the row position so
 * that listener can find the seat. Whether a sold-out seat's button is usable depends on the
 * public stationsLoaded flag, read at bind time.
 */
package com.weltarex.bus.ark.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.weltarex.bus.ark.R;
import com.weltarex.bus.ark.model.SeatClass;

import java.util.ArrayList;

/**
 * The seat classes of a train: name, price, tickets left and a button, tagged with the seat's position,
 * that books it; a sold-out seat's button asks for an interval of the train instead, once the train's
 * stations are loaded (stationsLoaded).
 */
public class TrainListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SeatClass> seats = new ArrayList<SeatClass>();
    private View.OnClickListener bookListener;
    /**
     * Read only in getView, so rows already shown change only after the adapter is notified.
     */
    public boolean stationsLoaded;

    public TrainListAdapter() {
    }

    /**
     * getView inflates and reads strings through context, which only this constructor sets.
     */
    public TrainListAdapter(Context context, ArrayList<SeatClass> seats, View.OnClickListener bookListener) {
        this.context = context;
        this.seats = seats;
        this.bookListener = bookListener;
    }

    public void setSeats(ArrayList<SeatClass> seats) {
        this.seats = seats;
    }

    @Override
    public int getCount() {
        return seats.size();
    }

    @Override
    public Object getItem(int position) {
        return seats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_ark_seat, parent, false);
        SeatClass seat = seats.get(position);
        boolean left = seat.getTicketCount() > 0;
        ((TextView) view.findViewById(R.id.ark_seat_name)).setText(seat.getDisplayName());
        ((TextView) view.findViewById(R.id.ark_seat_price)).setText("¥" + seat.getPrice());
        ((TextView) view.findViewById(R.id.ark_seat_count)).setText(left
                ? context.getString(R.string.ark_ticket_count, seat.getTicketCount()) : context.getString(R.string.ark_no_ticket));
        Button book = view.findViewById(R.id.ark_seat_book);
        book.setText(left ? R.string.ark_book : R.string.ark_interval_ticket);
        // A seat with tickets can always be booked. A sold-out one, labelled for an interval
        // ticket, is enabled only once stationsLoaded is true, e.g. count 0 with stations not
        // loaded gives a disabled button.
        book.setEnabled(left || stationsLoaded);
        book.setTag(position);
        book.setOnClickListener(bookListener);
        return view;
    }
}
