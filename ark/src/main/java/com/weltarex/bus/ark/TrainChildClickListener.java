package com.weltarex.bus.ark;

import android.view.View;
import android.widget.ExpandableListView;

import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.model.FavoriteTrain;
import com.weltarex.bus.ark.model.keep.OftenLineModel;

import java.util.Calendar;

/**
 * A favourite train is looked up on 12306 and its seats shown; a searched route is searched again for
 * tomorrow (high-speed only when the home's switch was on at the last search).
 */
class TrainChildClickListener implements ExpandableListView.OnChildClickListener {
    private final FavoriteActivity activity;

    TrainChildClickListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Object child = activity.trainAdapter.getChild(groupPosition, childPosition);
        if (child instanceof FavoriteTrain) {
            activity.query = (FavoriteTrain) child;
            activity.startTask(FavoriteActivity.taskLoadCheci);
        } else {
            OftenLineModel route = (OftenLineModel) child;
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DAY_OF_MONTH, 1);
            Navigator.queryTrains(activity, route.getFromStation(), route.getToStation(), date,
                    activity.getSharedPreferences("share", 0).getBoolean("isGDC", false));
        }
        return true;
    }
}
