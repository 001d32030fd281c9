/*
 * Removes a confirmed favourite train from the in-memory list and from the store, where it is
 * keyed by train code and stations. It then drops the favourites heading if no trains are left and
 * refreshes the adapter.
 */
package com.weltarex.bus.ark;

import android.content.DialogInterface;

import com.weltarex.bus.ark.db.FavoriteStore;
import com.weltarex.bus.ark.model.FavoriteTrain;

/** Confirms deleting the favourite train at position: it leaves the store and the page. */
class DeleteFavoriteClickListener implements DialogInterface.OnClickListener {
    private final FavoriteActivity activity;
    private final int position;

    DeleteFavoriteClickListener(FavoriteActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // position must still be valid in queryList when the button is pressed. remove returns the
        // train whose keys the store needs next.
        FavoriteTrain train = activity.queryList.remove(position);
        new FavoriteStore().remove(train.getTrainCode(), train.getFromStation(), train.getToStation());
        // Once the last favourite is gone, its group title is removed so the page shows no empty
        // heading.
        if (activity.queryList.isEmpty()) {
            activity.groupList.remove(activity.favoriteTitle);
        }
        activity.trainAdapter.notifyDataSetChanged();
    }
}
