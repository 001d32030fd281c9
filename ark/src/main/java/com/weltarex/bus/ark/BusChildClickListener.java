/*
 * Turns a tap on a child row of the favourites' bus list into a new bus search. The row's route
 * gives the from and to stations, and the date is tomorrow; both go to one of two bus selection
 * screens.
 */
package com.weltarex.bus.ark;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.weltarex.bus.ark.bus.activity.BusSelectActivity;
import com.weltarex.bus.ark.bus.activity.BusSelectActivityForMX;
import com.weltarex.bus.ark.model.keep.OftenLineModel;
import com.weltarex.bus.ark.util.StringUtils;

import java.util.Calendar;

/** A searched bus route is searched again for tomorrow, as the home's bus search does. */
class BusChildClickListener implements ExpandableListView.OnChildClickListener {
    private final FavoriteActivity activity;

    BusChildClickListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        OftenLineModel route = (OftenLineModel) activity.busAdapter.getChild(groupPosition, childPosition);
        Calendar date = Calendar.getInstance();
        // Calendar.add rolls the month and year over, so a search made on 31 December is for 1
        // January of the next year.
        date.add(Calendar.DAY_OF_MONTH, 1);
        activity.startActivity(new Intent(activity, StringUtils.isMX() ? BusSelectActivityForMX.class : BusSelectActivity.class)
                .putExtra("fromCity", route.getFromStation()).putExtra("toCity", route.getToStation()).putExtra("fromDate", date));
        // Returning true marks the click as handled by this listener.
        return true;
    }
}
