/*
 * Rows of seat classes whose place can be chosen: setSeats stores the list and the train number
 * and refreshes, getView fills one row per seat and wires its button, and typeOf sets both the
 * button label and the type reported on a tap. The train number is state shared by all rows, so a
 * new number changes every row's type at the next redraw.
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

/**
 * The seat classes whose place can be chosen (a berth on a sleeper, a seat on a G/D/C train); a
 * tap hands the seat on with its query type: 2 a berth, 5 a seat, 1 any other.
 */
public class PersonalTailorAdapter extends BaseAdapter {

    public interface OnSeatSelectListener {
        void onSeatSelected(Seat seat, int type);
    }

    private final Context context;
    private OnSeatSelectListener listener;
    private ArrayList<Seat> seats = new ArrayList<>();
    /**
     * Starts empty rather than null, so typeOf can call matches even before setSeats has run.
     */
    private String trainNo = "";

    public PersonalTailorAdapter(Context context) {
        this.context = context;
    }

    public void setOnSeatSelectListener(OnSeatSelectListener listener) {
        this.listener = listener;
    }

    public void setSeats(ArrayList<Seat> seats, String trainNo) {
        // Kept by reference, not copied; it must not be null, since getCount calls size on it.
        this.seats = seats;
        this.trainNo = trainNo == null ? "" : trainNo;
        notifyDataSetChanged();
    }

    /**
     * The name check comes first: any name containing "卧" gives 2 on any train. Other names give 5
     * when the whole train number matches, that is when it starts with G, D or C ("G123"), and 1
     * otherwise ("K12").
     */
    int typeOf(Seat seat) {
        if (seat.getName().contains("卧")) {
            return 2;
        }
        return trainNo.matches("[GDC].*") ? 5 : 1;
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
                : LayoutInflater.from(context).inflate(R.layout.list_item_train_seat, parent, false);
        final Seat seat = seats.get(position);
        // Worked out once per bind and captured by the click lambda, so a tap reports the same
        // type the label shows.
        final int type = typeOf(seat);
        ((TextView) row.findViewById(R.id.txtSeatName)).setText(seat.getName());
        ((TextView) row.findViewById(R.id.txtSeatPrice)).setText("¥" + PubFun.subZeroAndDot(seat.getPrice()));
        ((TextView) row.findViewById(R.id.txtSeatAmount)).setText(seat.getAmount() + "张");
        TextView button = row.findViewById(R.id.btnSeatBook);
        button.setText(type == 2 ? "选铺" : "选座");
        button.setOnClickListener(v -> {
            // With no listener set, a tap does nothing.
            if (listener != null) {
                listener.onSeatSelected(seat, type);
            }
        });
        return row;
    }
}
