package com.weltarex.bus.ark;

import android.view.View;
import android.widget.ExpandableListView;

/** The groups of the favourites' train page stay open: a tap on a title does nothing. */
class TrainGroupClickListener implements ExpandableListView.OnGroupClickListener {

    TrainGroupClickListener(FavoriteActivity activity) {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
