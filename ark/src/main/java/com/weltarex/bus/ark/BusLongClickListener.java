/*
 * Turns a long press on a child row of the favourites' bus list into a delete question. A press on
 * a group row returns false, so the press is not consumed.
 */
package com.weltarex.bus.ark;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

/** A long press on a searched route of the bus page offers to delete it. */
class BusLongClickListener implements AdapterView.OnItemLongClickListener {
    private final FavoriteActivity activity;

    BusLongClickListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The flat position counts group rows and child rows together. The packed form splits it
        // into a row type, a group and a child.
        long packed = ((ExpandableListView) parent).getExpandableListPosition(position);
        if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            return false;
        }
        // Only the child index within its group is passed on, so a child at packed (0, 2) goes to
        // the dialog as index 2.
        FavoriteActivity.showDeleteDialog(activity, 1, true, ExpandableListView.getPackedPositionChild(packed));
        return true;
    }
}
