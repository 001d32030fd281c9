/*
 * Applies a saved route to the page. The stations of a valid past query are copied into the
 * fragment's current query, the city selector is redrawn, and the tap is recorded.
 */
package app.core.train.listener;

import android.view.View;

import com.zt.base.model.KeywordQuery;
import com.zt.train.fragment.HomeTrainQueryFragmentV1;

/** A tap on a past search takes its stations into the query. */
public class HistoryItemClickListener implements View.OnClickListener {

    private final HomeTrainQueryFragmentV1 fragment;
    private final KeywordQuery query;

    public HistoryItemClickListener(HomeTrainQueryFragmentV1 fragment, KeywordQuery query) {
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public void onClick(View v) {
        // An invalid saved query leaves the page unchanged and is not counted.
        if (!fragment.isQueryValid(query)) {
            return;
        }
        // The fields are copied into the fragment's existing query object instead of replacing
        // that object.
        KeywordQuery current = fragment.keywordQuery;
        current.setDepartureName(query.getDepartureName());
        current.setDepartureCode(query.getDepartureCode());
        current.setArrivalName(query.getArrivalName());
        current.setArrivalCode(query.getArrivalCode());
        fragment.citySelectView.resetView(current.getDepartureName(), current.getArrivalName());
        fragment.addUmentEventWatch("HOME_history");
    }
}
