/*
 * Finds which group and child a long-pressed row of the flat list is, and has FavoriteActivity
 * offer to delete that child.
 */
package com.weltarex.bus.ark;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

/** A long press on a favourite train or a searched route of the train page offers to delete it. */
class TrainLongClickListener implements AdapterView.OnItemLongClickListener {
    private final FavoriteActivity activity;

    TrainLongClickListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        long packed = ((ExpandableListView) parent).getExpandableListPosition(position);
        // Group titles are not handled: returning false leaves the long press unconsumed.
        if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            return false;
        }
        int group = ExpandableListView.getPackedPositionGroup(packed);
        // Kind 0 marks the favourite-train group and 1 any other group; the child index counts
        // within that group.
        FavoriteActivity.showDeleteDialog(activity, activity.trainAdapter.isFavoriteGroup(group) ? 0 : 1, false,
                ExpandableListView.getPackedPositionChild(packed));
        return true;
    }
}
