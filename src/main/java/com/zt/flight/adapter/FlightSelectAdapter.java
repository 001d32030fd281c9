/*
 * Shows an optional header row above a list of checkable flights. setData copies the flights but
 * keeps the caller's selectedKeys list, which each tap then edits in place. A tap adds the
 * flight's key if absent or removes it if present, sets the check mode to 0, rebinds the rows, and
 * hands that same list and mode to the listener. A row's check shows whether its key is in the
 * list.
 */
package com.zt.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.model.flight.FlightModel;
import com.zt.base.uc.IcoView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.flight.R;
import com.zt.flight.adapter.listener.OnFlightCheckedListener;
import com.zt.flight.util.FlightKeyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The flights to choose, under a header row, each with a check by its key
 * (FlightKeyUtil.getFlightKey); a tap chooses or drops one. The check mode tells how the list was
 * last set: 0 by taps, 1 all chosen, 2 none.
 */
public class FlightSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FLIGHT = 1;

    private final Context context;
    private final OnFlightCheckedListener listener;
    private final List<FlightModel> flights = new ArrayList<>();
    /**
     * Shared with the caller after setData, and taps change it in place.
     */
    private List<String> selectedKeys = new ArrayList<>();
    private View headerView;
    private int checkMode;

    public FlightSelectAdapter(Context context, OnFlightCheckedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The header view itself becomes the holder's view, so it is shown as given and never rebound.
     */
    public void addHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setData(List<FlightModel> flights, int checkMode, List<String> selectedKeys) {
        this.flights.clear();
        this.flights.addAll(flights);
        this.checkMode = checkMode;
        // Null becomes a new empty list that the caller holds no reference to; the listener still
        // receives it on taps.
        this.selectedKeys = selectedKeys == null ? new ArrayList<String>() : selectedKeys;
        notifyDataSetChanged();
    }

    public void setCheckMode(int checkMode) {
        // Does not refresh. checkMode only travels to the listener, and a tap sets it to 0 before
        // that.
        this.checkMode = checkMode;
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is the header and the flight rows shift down by one.
        return position < headerCount() ? TYPE_HEADER : TYPE_FLIGHT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == TYPE_HEADER ? headerView
                : LayoutInflater.from(context).inflate(R.layout.item_flight_select_flight, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // Subtracts the header row to get the flight's index.
        FlightModel flight = flights.get(position - headerCount());
        final String key = FlightKeyUtil.getFlightKey(flight);
        View view = holder.itemView;
        AppViewUtil.setText(view, R.id.txt_flight_name, flight.getAirlineName() + flight.getFlightNumber());
        AppViewUtil.setText(view, R.id.txt_flight_time, flight.getDepartTime() + " - " + flight.getArriveTime());
        AppViewUtil.setText(view, R.id.txt_flight_price, "¥" + PubFun.subZeroAndDot(flight.getAdultPrice()));
        ((IcoView) view.findViewById(R.id.ico_flight_check)).setSelect(selectedKeys.contains(key));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the key is absent, so one tap toggles the check. With
                // duplicate keys, only one occurrence is removed.
                if (!selectedKeys.remove(key)) {
                    selectedKeys.add(key);
                }
                checkMode = 0;
                // Refreshes every row, since any flight with the same key also changes its check.
                notifyDataSetChanged();
                listener.onFlightChecked(selectedKeys, checkMode);
            }
        });
    }

    @Override
    public int getItemCount() {
        return headerCount() + flights.size();
    }
}
