package com.weltarex.bus.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** A list of city names (where a route boards or alights). */
public class BusListAdapter extends ArrayAdapter<String> {

    public BusListAdapter(Context context, List<String> cityNames) {
        super(context, android.R.layout.simple_list_item_1, cityNames);
    }
}
