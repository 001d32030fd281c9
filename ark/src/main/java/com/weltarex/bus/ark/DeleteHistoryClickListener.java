package com.weltarex.bus.ark;

import android.content.DialogInterface;

import com.weltarex.bus.ark.model.keep.OftenLineModel;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Confirms deleting the searched route at position (of the bus or the train page): the history file is
 * written again without it, in its own order (the page shows it the other way round).
 */
class DeleteHistoryClickListener implements DialogInterface.OnClickListener {
    private final FavoriteActivity activity;
    private final boolean isBus;
    private final int position;

    DeleteHistoryClickListener(FavoriteActivity activity, boolean isBus, int position) {
        this.activity = activity;
        this.isBus = isBus;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ArrayList<OftenLineModel> routes = isBus ? activity.busOftenList : activity.oftenLinesList;
        routes.remove(position);
        ArrayList<OftenLineModel> saved = new ArrayList<OftenLineModel>(routes);
        Collections.reverse(saved);
        FavoriteActivity.saveList(saved, isBus ? "busoftenLine" : "oftenLine");
        if (routes.isEmpty()) {
            (isBus ? activity.busGroupList : activity.groupList).remove(activity.searchHistoryTitle);
        }
        (isBus ? activity.busAdapter : activity.trainAdapter).notifyDataSetChanged();
    }
}
