package app.core.train.listener;

import android.view.View;

import com.zt.train.fragment.HomeTrainQueryFragmentV1;

/** A tap on the arrival station opens the station search for it. */
public class ArriveListener implements View.OnClickListener {

    private final HomeTrainQueryFragmentV1 fragment;

    public ArriveListener(HomeTrainQueryFragmentV1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchHelper.openStationSearch(fragment, fragment.keywordQuery, false);
        fragment.addUmentEventWatch("HOME_arrival");
    }
}
