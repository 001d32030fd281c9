/*
 * Backs a city list with TextViews built in code, one row per CityModel; rows whose name starts
 * with "-" are disabled headers drawn in a second style.
 */
package com.weltarex.bus.ark.bus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltarex.bus.ark.R;
import com.weltarex.bus.ark.bus.model.CityModel;

import java.util.List;

/** The rows of a city list: a city's name, or a letter header (a name starting with "-") shown as its letter. */
public class CityAdapter extends BaseAdapter {
    private final Context context;
    private final List<CityModel> cities;

    public CityAdapter(Context context, List<CityModel> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Disabled header rows can't be clicked; every name must be non-null, as startsWith is called
     * on it.
     */
    @Override
    public boolean isEnabled(int position) {
        return !cities.get(position).getName().startsWith("-");
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Separate view types keep a recycled header TextView from being reused for a city,
        // because padding and colours are set only when a view is made.
        return isEnabled(position) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        boolean header = !isEnabled(position);
        if (view == null) {
            view = new TextView(context);
            // 12 dp in pixels, e.g. 36 at density 3; headers take a third of that vertically, 12
            // px.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            view.setPadding(padding, header ? padding / 3 : padding, padding, header ? padding / 3 : padding);
            view.setBackgroundResource(header ? R.color.ark_city_header : R.color.bus_home_card);
            view.setTextColor(context.getResources().getColor(header ? R.color.bus_home_hint : R.color.bus_home_text));
        }
        String name = cities.get(position).getName();
        // Drops the "-", so header "-B" shows "B".
        view.setText(header ? name.substring(1) : name);
        return view;
    }
}
