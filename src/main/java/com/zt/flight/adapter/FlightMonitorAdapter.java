package com.zt.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.model.flight.FlightMonitor;
import com.zt.flight.R;
import com.zt.flight.adapter.listener.MonitorActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The monitor cards of the flight home page, in a row: one per monitor (route, days, state),
 * then a card that leads to all monitors.
 */
public class FlightMonitorAdapter extends RecyclerView.Adapter<FlightMonitorAdapter.CardHolder> {

    /** What the last card hands to the listener. */
    public static final String ACTION_MORE = "more";

    private final Context context;
    private final MonitorActionListener listener;
    private final List<FlightMonitor> monitorList = new ArrayList<>();

    public FlightMonitorAdapter(Context context, MonitorActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setMonitorList(List<FlightMonitor> monitors) {
        monitorList.clear();
        if (monitors != null) {
            monitorList.addAll(monitors);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return monitorList.size() + 1;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(context).inflate(R.layout.item_flight_home_monitor, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        final Object data;
        if (position < monitorList.size()) {
            FlightMonitor monitor = monitorList.get(position);
            holder.route.setText(monitor.getDepartureCityName() + " - " + monitor.getArrivalCityName());
            holder.date.setText(monitor.getDepartureDateRange());
            holder.status.setText(monitor.getStatusDesc());
            data = monitor;
        } else {
            holder.route.setText(R.string.w7_flight_monitor_all);
            holder.date.setText(null);
            holder.status.setText(null);
            data = ACTION_MORE;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAction(data);
            }
        });
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final TextView route;
        final TextView date;
        final TextView status;

        CardHolder(View itemView) {
            super(itemView);
            route = itemView.findViewById(R.id.flight_monitor_route);
            date = itemView.findViewById(R.id.flight_monitor_date);
            status = itemView.findViewById(R.id.flight_monitor_status);
        }
    }
}
