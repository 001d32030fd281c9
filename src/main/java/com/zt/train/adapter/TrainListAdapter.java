/*
 * Lists the trains of a query in item_train_list rows. setData and setTrains hold the given list
 * itself, with null becoming empty. clear and showLoadError swap in an empty list and redraw.
 * setSortType and setShowNum change how rows bind the next time they are drawn. Each row shows
 * code, stations, times, travel time and one line of all seats.
 */
package com.zt.train.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.base.model.train6.Seat;
import com.zt.base.model.train6.Train;
import com.zt.base.utils.PubFun;
import com.zt.train.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The trains of a query: number, times and stations, travel time and each seat with its price or,
 * when set to, its tickets left. The sort type (0 departure time, 2 travel time) is shown in bold.
 */
public class TrainListAdapter extends BaseAdapter {

    private final Context context;
    private List<Train> trains = new ArrayList<>();
    private int sortType;
    private boolean showNum;

    public TrainListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Train> trains) {
        // The caller's list is kept, not copied, and no redraw is requested here.
        this.trains = trains == null ? new ArrayList<Train>() : trains;
    }

    public void setTrains(List<Train> trains) {
        setData(trains);
    }

    /** After a failed load the list shows no train (the list view shows its message). */
    public void showLoadError() {
        clear();
    }

    public void clear() {
        trains = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * 0 bolds the departure time, 2 bolds the travel time, and any other value bolds neither.
     */
    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /** True shows the tickets left of each seat, false its price. */
    public void setShowNum(boolean showNum) {
        this.showNum = showNum;
    }

    /**
     * Throws for a position outside the list, unlike TransferStationAdapter.getItemModel.
     */
    public Train getTrain(int position) {
        return trains.get(position);
    }

    @Override
    public int getCount() {
        return trains.size();
    }

    @Override
    public Object getItem(int position) {
        return getTrain(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_train_list, parent, false);
        Train train = getTrain(position);
        T6OrderAdapter.text(row, R.id.txtTrainCode, train.getCode());
        T6OrderAdapter.text(row, R.id.txtFromTime, train.getDeparture_time());
        T6OrderAdapter.text(row, R.id.txtFromStation, train.getFrom_name());
        T6OrderAdapter.text(row, R.id.txtToTime, train.getArrival_time());
        T6OrderAdapter.text(row, R.id.txtToStation, train.getTo_name());
        // Travel time in minutes is split into hours and zero-padded minutes: 135 gives "2时15分"
        // and 65 gives "1时05分".
        int minutes = train.getLishi_value();
        T6OrderAdapter.text(row, R.id.txtDuration, String.format("%d时%02d分", minutes / 60, minutes % 60));
        ((TextView) row.findViewById(R.id.txtFromTime)).setTypeface(null, sortType == 0 ? Typeface.BOLD : Typeface.NORMAL);
        ((TextView) row.findViewById(R.id.txtDuration)).setTypeface(null, sortType == 2 ? Typeface.BOLD : Typeface.NORMAL);
        // Seats are joined with two spaces between them. With showNum, each seat shows its tickets
        // left ("5张"), or "无票" when the amount is zero or less; otherwise it shows its price after
        // "¥".
        StringBuilder seats = new StringBuilder();
        for (Seat seat : train.getSeats()) {
            seats.append(seats.length() > 0 ? "  " : "").append(seat.getName()).append(' ')
                    .append(showNum ? (seat.getAmount() > 0 ? seat.getAmount() + "张" : "无票")
                            : "¥" + PubFun.subZeroAndDot(seat.getPrice()));
        }
        T6OrderAdapter.text(row, R.id.txtSeats, seats.toString());
        return row;
    }
}
