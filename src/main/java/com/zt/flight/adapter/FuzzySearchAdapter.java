/*
 * Feeds an expandable list from a fuzzy search result: each top-level item becomes a group, and
 * that item's children become the group's rows. setSearchResult or clear replace the held groups,
 * and every count, item and view lookup reads that one list by position. Group and child rows
 * share one layout, which bind fills with a name and a code.
 */
package com.zt.flight.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.zt.base.utils.AppViewUtil;
import com.zt.flight.R;
import com.zt.flight.model.FlightFuzzySearchItem;
import com.zt.flight.model.FlightFuzzySearchResult;

import java.util.ArrayList;
import java.util.List;

/** The fuzzy search's cities as groups, their airports as children. */
public class FuzzySearchAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * Holds the items of the last result; positions from the list index straight into it.
     */
    private final List<FlightFuzzySearchItem> groups = new ArrayList<>();

    public FuzzySearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces rather than appends, and a null result leaves the list empty. No change notice is
     * sent here, so the view shows the new groups only once the caller notifies the adapter.
     */
    public void setSearchResult(FlightFuzzySearchResult result) {
        groups.clear();
        if (result != null) {
            groups.addAll(result.getItems());
        }
    }

    public void clear() {
        groups.clear();
    }

    public FlightFuzzySearchItem getGroupItem(int groupPosition) {
        return groups.get(groupPosition);
    }

    public FlightFuzzySearchItem getChildItem(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildren().get(childPosition);
    }

    /** Only a city or an airport with its code can be picked. */
    public boolean isSelectable(FlightFuzzySearchItem item) {
        // Only the city code is checked; a null item, or one with an empty or null city code, is
        // refused.
        return item != null && !TextUtils.isEmpty(item.getCityCode());
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds reports false, so an id means nothing once the
        // groups are replaced.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FlightFuzzySearchItem item = getGroupItem(groupPosition);
        // With no airport name the group shows the city name alone; otherwise both are joined by a
        // space, e.g. "Beijing" and "Capital" give "Beijing Capital".
        String name = TextUtils.isEmpty(item.getAirportName()) ? item.getCityName()
                : item.getCityName() + " " + item.getAirportName();
        return bind(convertView, parent, name, item.getCityCode());
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        FlightFuzzySearchItem item = getChildItem(groupPosition, childPosition);
        // The four leading spaces indent airport rows under their city, since both use one layout;
        // a child shows its airport code where a group shows its city code.
        return bind(convertView, parent, "    " + item.getAirportName(), item.getAirportCode());
    }

    private View bind(View convertView, ViewGroup parent, String name, String code) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_item_flight_city, parent, false);
        AppViewUtil.setText(view, R.id.city_name, name);
        // A null code is shown as empty text, so a recycled row does not keep the previous row's
        // code.
        AppViewUtil.setText(view, R.id.city_airport, code == null ? "" : code);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row takes taps; whether the tapped item may be picked is left to
        // isSelectable.
        return true;
    }
}
