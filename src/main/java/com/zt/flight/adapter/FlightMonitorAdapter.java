/*
 * Feeds a RecyclerView in one of two modes, chosen at construction by whether a
 * MonitorItemListener is given. Without one it shows home cards: one per monitor, then a last card
 * that hands ACTION_MORE to the MonitorActionListener. With one it shows list rows: the monitors
 * first, then the recommendation if set, then the question row if set, and taps go to the item
 * listener's callbacks. Every setter replaces state and calls notifyDataSetChanged, so the whole
 * list rebinds.
 */
package com.zt.flight.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.model.flight.FlightMonitor;
import com.zt.flight.R;
import com.zt.flight.adapter.common.MonitorItemListener;
import com.zt.flight.adapter.item.FlightGrabListItem;
import com.zt.flight.adapter.listener.MonitorActionListener;
import com.zt.flight.model.FlightGrabQA;
import com.zt.flight.model.FlightMonitorListRecommend;
import com.zt.flight.model.FlightMonitorViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The monitor cards of the flight home page, in a row: one per monitor (route, days, state),
 * then a card that leads to all monitors. Made with a MonitorItemListener, the rows of the monitor
 * list: each monitor with its delete action, then the recommended monitor and the questions.
 */
public class FlightMonitorAdapter extends RecyclerView.Adapter<FlightMonitorAdapter.CardHolder> {

    /** What the last card hands to the listener. */
    public static final String ACTION_MORE = "more";

    private final Context context;
    private final MonitorActionListener listener;
    private final MonitorItemListener itemListener;
    /**
     * This is the adapter's own list: setMonitorList clears and refills it, so the caller's list
     * object is not kept.
     */
    private final List<FlightMonitor> monitorList = new ArrayList<>();
    /**
     * The recommendation and question rows appear only in list mode, and only while these fields
     * are non-null.
     */
    private FlightMonitorListRecommend recommend;
    private FlightGrabQA qa;

    public FlightMonitorAdapter(Context context, MonitorActionListener listener) {
        this(context, listener, (MonitorItemListener) null);
    }

    public FlightMonitorAdapter(Context context, MonitorItemListener itemListener, String pageTag) {
        this(context, (MonitorActionListener) null, itemListener);
    }

    /**
     * A non-null itemListener selects list mode in getItemCount, onCreateViewHolder and
     * onBindViewHolder.
     */
    private FlightMonitorAdapter(Context context, MonitorActionListener listener, MonitorItemListener itemListener) {
        this.context = context;
        this.listener = listener;
        this.itemListener = itemListener;
    }

    /**
     * Drops the monitors, the recommendation and the questions together. In home mode the count
     * then falls to 1: the lone card that leads to all monitors.
     */
    public void clear() {
        monitorList.clear();
        recommend = null;
        qa = null;
        notifyDataSetChanged();
    }

    public void setQa(FlightGrabQA qa) {
        this.qa = qa;
        notifyDataSetChanged();
    }

    public void addRecommend(FlightMonitorListRecommend recommend) {
        this.recommend = recommend;
        notifyDataSetChanged();
    }

    public void removeRecommend() {
        recommend = null;
        notifyDataSetChanged();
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
        if (itemListener != null) {
            // Example: 3 monitors with a recommendation but no questions give 4 rows, and the
            // recommendation sits at position 3.
            return monitorList.size() + (recommend != null ? 1 : 0) + (qa != null ? 1 : 0);
        }
        // The extra 1 is the trailing card that leads to all monitors, shown even when there are
        // no monitors.
        return monitorList.size() + 1;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout per mode serves every row, so viewType is not consulted.
        return new CardHolder(LayoutInflater.from(context).inflate(itemListener != null
                ? R.layout.item_flight_monitor_list : R.layout.item_flight_home_monitor, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        if (itemListener != null) {
            bindListRow(holder, position);
            return;
        }
        // Captured for the click listener: the monitor for a monitor card, ACTION_MORE for the
        // last card.
        final Object data;
        if (position < monitorList.size()) {
            FlightMonitor monitor = monitorList.get(position);
            holder.route.setText(monitor.getDepartureCityName() + " - " + monitor.getArrivalCityName());
            holder.date.setText(monitor.getDepartureDateRange());
            holder.status.setText(monitor.getStatusDesc());
            data = monitor;
        } else {
            holder.route.setText(R.string.w7_flight_monitor_all);
            // Date and status are cleared because a recycled holder may still show a monitor's
            // text.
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

    private void bindListRow(CardHolder holder, int position) {
        // Monitor rows get a fresh FlightMonitorViewModel on each bind. Past the monitors, the row
        // at index monitorList.size() is the recommendation when there is one; otherwise it is the
        // question row.
        final FlightGrabListItem item = position < monitorList.size()
                ? new FlightMonitorViewModel(context, monitorList.get(position))
                : (recommend != null && position == monitorList.size() ? recommend : qa);
        // Rows are told apart by identity against the recommend and qa fields. The question row's
        // title shows qa's count in parentheses instead of a route.
        holder.route.setText(item == qa ? "问大家(" + qa.getCount() + ")" : item.getRoute());
        holder.date.setText(item.getDateRemark());
        holder.status.setText(Html.fromHtml(item.getTargetPriceDesc()));
        // Action text is empty on the question row, × on the recommendation, and the delete label
        // on monitor rows.
        holder.action.setText(item == qa ? "" : item == recommend ? "×" : context.getString(R.string.flb2_monitor_delete));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == recommend) {
                    itemListener.onRecommendClick(recommend);
                } else if (item == qa) {
                    itemListener.onQuestionClick();
                } else {
                    itemListener.onItemClick(item);
                }
            }
        });
        // The action button closes the recommendation, does nothing on the question row, and
        // reports a monitor row to onItemAction.
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == recommend) {
                    itemListener.onRecommendClose();
                } else if (item != qa) {
                    itemListener.onItemAction(item);
                }
            }
        });
    }

    /**
     * Looks up the four text views once per inflated row, so binding doesn't search the view tree
     * again.
     */
    static class CardHolder extends RecyclerView.ViewHolder {
        final TextView route;
        final TextView date;
        final TextView status;
        final TextView action;

        CardHolder(View itemView) {
            super(itemView);
            route = itemView.findViewById(R.id.flight_monitor_route);
            date = itemView.findViewById(R.id.flight_monitor_date);
            status = itemView.findViewById(R.id.flight_monitor_status);
            action = itemView.findViewById(R.id.flight_monitor_action);
        }
    }
}
