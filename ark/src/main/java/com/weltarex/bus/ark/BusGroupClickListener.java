package com.weltarex.bus.ark;

import android.view.View;
import android.widget.ExpandableListView;

/** The groups of the favourites' bus page stay open: a tap on a title does nothing. */
class BusGroupClickListener implements ExpandableListView.OnGroupClickListener {

    BusGroupClickListener(FavoriteActivity activity) {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
