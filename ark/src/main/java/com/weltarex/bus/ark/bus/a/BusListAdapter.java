/*
 * Supplies one row per bus from the list it holds, filling either a recycled row view or a newly
 * inflated one; setData and setSortType only change fields, so the list view must be told the data
 * changed before rows redraw.
 */
package com.weltarex.bus.ark.bus.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltarex.bus.ark.R;
import com.weltarex.bus.ark.bus.model.BusModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a bus list: departure time, stations, bus type and fare. The column the list is sorted by (0 time, 1 fare) is highlighted.
 */
public class BusListAdapter extends BaseAdapter {
    /**
     * Used to inflate rows and read the two colors; the no-argument constructor leaves it null, so
     * getView needs one of the context-taking constructors.
     */
    private Context context;
    private List<BusModel> buses = new ArrayList<>();
    private int sortType;

    public BusListAdapter() {
    }

    public BusListAdapter(Context context, List<BusModel> buses) {
        this.context = context;
        this.buses = buses;
    }

    /**
     * Keeps the given list itself, not a copy, and it must not be null because getCount reads its
     * size.
     */
    public void setData(List<BusModel> buses) {
        this.buses = buses;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public int getCount() {
        return buses.size();
    }

    @Override
    public Object getItem(int position) {
        return buses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every field and both colors are set on each call, so a recycled row never keeps the text
        // or highlight of the bus it showed before.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_ark_bus, parent, false);
        BusModel bus = buses.get(position);
        int highlight = context.getResources().getColor(R.color.bus_orange);
        int plain = context.getResources().getColor(R.color.bus_home_text);
        TextView time = view.findViewById(R.id.ark_bus_time);
        time.setText(bus.getFromTime());
        // Only sortType 0 highlights the time and only 1 the fare; any other value, say 2, leaves
        // both plain.
        time.setTextColor(sortType == 0 ? highlight : plain);
        ((TextView) view.findViewById(R.id.ark_bus_stations)).setText(bus.getFromStationName() + " → " + bus.getToStationName());
        ((TextView) view.findViewById(R.id.ark_bus_type)).setText(bus.getBusType());
        TextView price = view.findViewById(R.id.ark_bus_price);
        price.setText("¥" + bus.getFullPrice());
        price.setTextColor(sortType == 1 ? highlight : plain);
        return view;
    }
}
