/*
 * Feeds an expandable list with titled groups whose rows are either kept favourite trains or
 * searched routes. Group 0 shows the favourites only when that list is non-empty. Every other
 * group, and group 0 when favourites are empty, shows the routes, so the caller's titles in groups
 * must line up with that choice. Group and child views are plain TextViews built in code and
 * styled by one helper, with taller rows for children than for titles.
 */
package com.weltarex.bus.ark.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.weltarex.bus.ark.R;
import com.weltarex.bus.ark.model.FavoriteTrain;
import com.weltarex.bus.ark.model.keep.OftenLineModel;
import com.weltarex.bus.ark.util.StringUtils;

import java.util.List;

/**
 * The favourites page: a group of favourite trains (there when any is kept) and a group of searched
 * routes, under the titles in groups; each child is a FavoriteTrain or an OftenLineModel.
 */
public class FavoriteAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<String> groups;
    private final List<FavoriteTrain> favorites;
    private final List<OftenLineModel> routes;

    public FavoriteAdapter(Context context, List<String> groups, List<FavoriteTrain> favorites, List<OftenLineModel> routes) {
        this.context = context;
        this.groups = groups;
        this.favorites = favorites;
        this.routes = routes;
    }

    /** Whether the group holds the favourite trains (the first group, when there are any). */
    public boolean isFavoriteGroup(int groupPosition) {
        // With favourites empty, group 0 falls through to the routes, so the routes then sit under
        // the first title.
        return groupPosition == 0 && !favorites.isEmpty();
    }

    private List<?> children(int groupPosition) {
        return isFavoriteGroup(groupPosition) ? favorites : routes;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // getChild goes through children(), so one group-to-list choice decides both the child
        // counts and the items.
        return children(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only positions within a group and hasStableIds is false, so the list does not
        // rely on them across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private TextView row(View convertView, int heightDp, int colour) {
        // A recycled row is reused only when it is a TextView. Its size, padding, gravity and
        // background are reset every time because group and child rows share this path with
        // different heights and colours.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = StringUtils.dpToPx(context, 12);
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, StringUtils.dpToPx(context, heightDp)));
        row.setPadding(padding, 0, padding, 0);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(context.getResources().getColor(colour));
        return row;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Title rows are 32 dp high on the header colour; child rows use 48 dp.
        TextView row = row(convertView, 32, R.color.ark_city_header);
        row.setTextColor(context.getResources().getColor(R.color.base_text2));
        row.setText(groups.get(groupPosition));
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView row = row(convertView, 48, R.color.bus_home_card);
        row.setTextColor(context.getResources().getColor(R.color.bus_home_text));
        Object child = getChild(groupPosition, childPosition);
        // A favourite train reads as code, stations and times, e.g. "G12  A - B  08:00 - 12:30";
        // any other child is cast to OftenLineModel and shows only its two stations.
        if (child instanceof FavoriteTrain) {
            FavoriteTrain train = (FavoriteTrain) child;
            row.setText(train.getTrainCode() + "  " + train.getFromStation() + " - " + train.getToStation() + "  "
                    + train.getFromTime() + " - " + train.getToTime());
        } else {
            OftenLineModel route = (OftenLineModel) child;
            row.setText(route.getFromStation() + " - " + route.getToStation());
        }
        return row;
    }
}
