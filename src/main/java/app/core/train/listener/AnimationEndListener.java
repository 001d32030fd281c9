/*
 * When the swap animation finishes, swaps the departure and arrival stations of the fragment's
 * query, names and codes together, and then redraws the city selector in the new order.
 */
package app.core.train.listener;

import android.view.animation.Animation;

import com.zt.base.model.KeywordQuery;
import com.zt.train.fragment.HomeTrainQueryFragmentV1;

/** When the swap animation of the station pair ends, the query's stations change places. */
public class AnimationEndListener implements Animation.AnimationListener {

    private final HomeTrainQueryFragmentV1 fragment;

    public AnimationEndListener(HomeTrainQueryFragmentV1 fragment) {
        this.fragment = fragment;
    }

    /**
     * Only the end of the animation matters, so start and repeat do nothing.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        KeywordQuery query = fragment.keywordQuery;
        // The departure pair is saved before it is overwritten so that it can become the arrival;
        // a route A→B ends as B→A.
        String name = query.getDepartureName();
        String code = query.getDepartureCode();
        query.setDepartureName(query.getArrivalName());
        query.setDepartureCode(query.getArrivalCode());
        query.setArrivalName(name);
        query.setArrivalCode(code);
        fragment.citySelectView.resetView(query.getDepartureName(), query.getArrivalName());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
