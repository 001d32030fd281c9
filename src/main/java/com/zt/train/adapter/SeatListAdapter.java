/*
 * Lets the user check seats: setData stores the seats and copies the incoming selection, each row
 * tap goes to toggle, and toggle edits the selected seats and names together before it redraws and
 * tells the listener. The getters and the listener hand out the adapter's live collections, not
 * copies. What looks checked on screen is read from the names alone.
 */
package com.zt.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.base.model.train6.Seat;
import com.zt.base.utils.PubFun;
import com.zt.train.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The seats to choose, each with a check. The adapter works on a copy of the selection it is given,
 * so the caller's choice changes only when it takes the adapter's selection (from the listener or
 * getSelectedSeats/getSelectedNames). With multiple choice any number of seats can be checked,
 * else one.
 */
public class SeatListAdapter extends BaseAdapter {

    public interface OnSeatChangeListener {
        void onSeatChange(ArrayList<Seat> seats, HashSet<String> seatNames, int seatCount);
    }

    private final Context context;
    private OnSeatChangeListener listener;
    private List<Seat> seats = new ArrayList<>();
    private boolean multiple;
    private ArrayList<Seat> selectedSeats = new ArrayList<>();
    /**
     * The names decide which rows look checked; selectedSeats holds the Seat objects picked along
     * with them.
     */
    private HashSet<String> selectedNames = new HashSet<>();

    public SeatListAdapter(Context context) {
        this.context = context;
    }

    public void setOnSeatChangeListener(OnSeatChangeListener listener) {
        this.listener = listener;
    }

    /** The seats shown and a copy of the checked ones (by seat or by name). */
    public void setData(List<Seat> seats, boolean multiple, ArrayList<Seat> selectedSeats, HashSet<String> selectedNames) {
        // The seats are kept by reference; null becomes an empty list.
        this.seats = seats == null ? new ArrayList<Seat>() : seats;
        this.multiple = multiple;
        // Copies are taken, so checking seats here leaves the caller's lists unchanged.
        this.selectedSeats = selectedSeats == null ? new ArrayList<Seat>() : new ArrayList<>(selectedSeats);
        this.selectedNames = selectedNames == null ? new HashSet<String>() : new HashSet<>(selectedNames);
        notifyDataSetChanged();
    }

    public void setSeats(ArrayList<Seat> seats, boolean multiple, ArrayList<Seat> selectedSeats, HashSet<String> selectedNames) {
        setData(seats, multiple, selectedSeats, selectedNames);
    }

    /** Forgets the checked seats. */
    public void reset() {
        // New collections are made instead of clearing the old ones, so a list already returned by
        // a getter or passed to the listener keeps its contents.
        selectedSeats = new ArrayList<>();
        selectedNames = new HashSet<>();
        notifyDataSetChanged();
    }

    /** Forgets the seats and the checked ones. */
    public void clear() {
        seats = new ArrayList<>();
        reset();
    }

    public ArrayList<Seat> getSelectedSeats() {
        return selectedSeats;
    }

    public HashSet<String> getSelectedNames() {
        return selectedNames;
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
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_item_select_seat, parent, false);
        final Seat seat = seats.get(position);
        TextView name = row.findViewById(R.id.txtSeatItemName);
        name.setText(seat.getName());
        // The check state is read by name, so two seats with the same name both show as checked.
        name.setSelected(selectedNames.contains(seat.getName()));
        ((TextView) row.findViewById(R.id.txtSeatItemPrice)).setText("¥" + PubFun.subZeroAndDot(seat.getPrice()));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(seat);
            }
        });
        return row;
    }

    /**
     * Unchecking drops every seat of that name, walking backwards so that remove(i) skips none. In
     * single choice, checking B while A is checked clears both and leaves [B]; tapping B again
     * empties the selection, so single choice also allows none.
     */
    void toggle(Seat seat) {
        String name = seat.getName();
        if (selectedNames.remove(name)) {
            for (int i = selectedSeats.size() - 1; i >= 0; i--) {
                if (name.equals(selectedSeats.get(i).getName())) {
                    selectedSeats.remove(i);
                }
            }
        } else {
            if (!multiple) {
                selectedNames.clear();
                selectedSeats.clear();
            }
            selectedNames.add(name);
            selectedSeats.add(seat);
        }
        notifyDataSetChanged();
        if (listener != null) {
            // The count is the size of selectedSeats, the same list passed as the first argument.
            listener.onSeatChange(selectedSeats, selectedNames, selectedSeats.size());
        }
    }
}
