/*
 * Turns a flat list of FlightAirportModel rows into three kinds of list rows, chosen by
 * getItemViewType from the name and first-letter markers. Header rows show the name without its
 * marker, city rows show the name and airport, and cell rows are rebuilt in code by buildCells as
 * lines of four equal-width cells, each tap sending its name to the listener. Only city rows
 * report as enabled, so the list's own item clicks fire for those alone.
 */
package com.zt.flight.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.model.FlightAirportModel;
import com.zt.base.utils.AppViewUtil;
import com.zt.flight.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The city list of the station choice. A row whose name starts with "-" is a section header; a
 * row whose first letter starts with "_" holds "|"-separated city names (common or hot cities)
 * shown as cells, a tap on one giving its name; any other row is a city.
 */
public class CityListAdapter extends BaseAdapter {

    public interface CityClickListener {
        void onCityClick(String city);
    }

    /**
     * Codes returned by getItemViewType; BaseAdapter needs them within 0 to getViewTypeCount() -
     * 1.
     */
    static final int TYPE_HEADER = 0;
    static final int TYPE_CELLS = 1;
    static final int TYPE_CITY = 2;
    /**
     * Cells per line in a cell row; buildCells pads the last line up to this count.
     */
    static final int CELLS_PER_LINE = 4;

    private final Context context;
    private final CityClickListener listener;
    private List<FlightAirportModel> cityList = new ArrayList<>();

    public CityListAdapter(Context context, CityClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setCityList(ArrayList<FlightAirportModel> cityList) {
        // Copied so later changes to the caller's list don't reach the adapter unseen; the list
        // must not be null.
        this.cityList = new ArrayList<>(cityList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public FlightAirportModel getItem(int position) {
        return cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One per type code above.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        FlightAirportModel model = getItem(position);
        // A null name reads as empty, which makes the row a cell row or a city row, never a
        // header.
        String name = model.getCityName() == null ? "" : model.getCityName();
        // The name's marker wins over the first letter: a name "-A" with first letter "_x" is a
        // header.
        if (name.startsWith("-")) {
            return TYPE_HEADER;
        }
        // First letter "_h" gives a cell row; "B" or null gives a city row.
        return model.getFirstLetter() != null && model.getFirstLetter().startsWith("_") ? TYPE_CELLS : TYPE_CITY;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers and cell rows report disabled so the ListView's own row click and highlight
        // happen only for city rows; cells handle their taps themselves.
        return getItemViewType(position) == TYPE_CITY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FlightAirportModel model = getItem(position);
        switch (getItemViewType(position)) {
            case TYPE_HEADER: {
                View view = convertView != null ? convertView
                        : LayoutInflater.from(context).inflate(R.layout.list_item_flight_city_header, parent, false);
                // Drops the one-character marker, so "-A" shows as "A".
                AppViewUtil.setText(view, R.id.city_header_text, model.getCityName().substring(1));
                return view;
            }
            case TYPE_CELLS:
                // The pipe is escaped because split takes a regular expression; "A|B" gives two
                // cells. convertView is not reused here, so a new layout is built on every call.
                return buildCells(model.getCityName().split("\\|"));
            default: {
                View view = convertView != null ? convertView
                        : LayoutInflater.from(context).inflate(R.layout.list_item_flight_city, parent, false);
                AppViewUtil.setText(view, R.id.city_name, model.getCityName());
                AppViewUtil.setText(view, R.id.city_airport, model.getAirportName() == null ? "" : model.getAirportName());
                return view;
            }
        }
    }

    private View buildCells(String[] names) {
        LinearLayout cells = new LinearLayout(context);
        cells.setOrientation(LinearLayout.VERTICAL);
        int padding = AppViewUtil.dp2px(8);
        // With 8 dp as the base: 8 on the left, 4 on top and bottom, 24 on the right.
        cells.setPadding(padding, padding / 2, padding * 3, padding / 2);
        LinearLayout line = null;
        for (int i = 0; i < names.length; i++) {
            // A new line starts at indexes 0, 4, 8 and so on, so line is set before the first cell
            // is added.
            if (i % CELLS_PER_LINE == 0) {
                line = new LinearLayout(context);
                cells.addView(line);
            }
            // Final so each click listener captures its own cell's name.
            final String name = names[i];
            TextView cell = new TextView(context);
            cell.setText(name);
            cell.setGravity(Gravity.CENTER);
            cell.setSingleLine(true);
            cell.setTextColor(Color.parseColor("#333333"));
            cell.setBackgroundResource(R.drawable.flight_city_cell_bg);
            cell.setPadding(0, padding, 0, padding);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCityClick(name);
                    }
                }
            });
            // Zero width with weight 1 makes every cell on a line take an equal share of the
            // width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);
            line.addView(cell, params);
        }
        // Six names leave (4 - 6 % 4) % 4 = 2 empty slots; eight names give (4 - 0) % 4 = 0, so a
        // full line gets no spacer.
        int empty = (CELLS_PER_LINE - names.length % CELLS_PER_LINE) % CELLS_PER_LINE;
        // Spacers carry the same weight so the last line's cells stay as wide as those above; the
        // null check covers an empty names array, where no line was made.
        for (int i = 0; i < empty && line != null; i++) {
            line.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        }
        return cells;
    }
}
