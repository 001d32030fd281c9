package app.core.train.listener;

import android.view.View;

import com.zt.train.fragment.HomeTrainQueryFragmentV1;

/** A tap on the departure station opens the station search for it. */
public class DepartListener implements View.OnClickListener {

    private final HomeTrainQueryFragmentV1 fragment;

    public DepartListener(HomeTrainQueryFragmentV1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchHelper.openStationSearch(fragment, fragment.keywordQuery, true);
        fragment.addUmentEventWatch("HOME_departure");
    }
}
