/*
 * Builds the station list's rows in code from one list that mixes section headers and stations,
 * telling them apart by a leading "-" in the name. Headers are short disabled bands showing the
 * text after the dash. Stations are taller rows whose text turns orange when selected.
 */
package com.weltarex.bus.ark.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltarex.bus.ark.R;
import com.weltarex.bus.ark.model.Station;
import com.weltarex.bus.ark.util.StringUtils;

import java.util.List;

/**
 * The rows of the station list: a letter's header (a station named "-" and the letter) as a grey band
 * that can't be picked, each station by its name, the selected ones highlighted.
 */
public class StationAdapter extends BaseAdapter {
    private final Context context;
    private final List<Station> stations;

    public StationAdapter(Context context, List<Station> stations) {
        this.context = context;
        this.stations = stations;
    }

    @Override
    public int getCount() {
        return stations.size();
    }

    @Override
    public Object getItem(int position) {
        return stations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isHeader(int position) {
        // Any name starting with "-" counts as a header, e.g. "-A" is shown as "A".
        return stations.get(position).getName().startsWith("-");
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers report disabled, so the list does not treat them as clickable items.
        return !isHeader(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With only one view type, a recycled row may have been a header or a station, so each
        // branch resets height, padding, text, background and text colour.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        Station station = stations.get(position);
        int padding = StringUtils.dpToPx(context, 12);
        row.setGravity(Gravity.CENTER_VERTICAL);
        if (isHeader(position)) {
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, StringUtils.dpToPx(context, 28)));
            row.setPadding(padding, 0, padding, 0);
            row.setText(station.getName().substring(1));
            row.setBackgroundColor(context.getResources().getColor(R.color.ark_city_header));
            row.setTextColor(context.getResources().getColor(R.color.base_text2));
        } else {
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, StringUtils.dpToPx(context, 44)));
            row.setPadding(padding, 0, padding, 0);
            row.setText(station.getName());
            row.setBackgroundColor(context.getResources().getColor(R.color.bus_home_card));
            // Only this colour depends on the station's state; rows rebind when the adapter is
            // notified, so a changed selection shows after notifyDataSetChanged.
            row.setTextColor(context.getResources().getColor(station.isSelected() ? R.color.bus_orange : R.color.bus_home_text));
        }
        return row;
    }
}
