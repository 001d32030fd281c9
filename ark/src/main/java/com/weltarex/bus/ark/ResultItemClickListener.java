/*
 * Maps a tapped row to the adapter's item at the same position, cast to TrainModel, and passes it
 * with the list's fromDate to Navigator.toTrainBook; the trailing null and false are passed as
 * they stand.
 */
package com.weltarex.bus.ark;

import android.view.View;
import android.widget.AdapterView;

import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.model.TrainModel;

/** A train of the MX list was tapped: its seats open. */
class ResultItemClickListener implements AdapterView.OnItemClickListener {
    private final T6TrainSelectActivityForMX activity;

    ResultItemClickListener(T6TrainSelectActivityForMX activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Navigator.toTrainBook(activity, (TrainModel) activity.resultAdapter.getItem(position), activity.fromDate, null, false);
    }
}
