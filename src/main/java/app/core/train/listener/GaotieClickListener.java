/*
 * Flips the high-speed check on the page and records the event, using the same toggle and colours
 * as the student check.
 */
package app.core.train.listener;

import android.view.View;

import com.zt.train.fragment.HomeTrainQueryFragmentV1;

/** Turns the high-speed-trains-only choice on or off. */
public class GaotieClickListener implements View.OnClickListener {

    private final HomeTrainQueryFragmentV1 fragment;

    public GaotieClickListener(HomeTrainQueryFragmentV1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StudentClickListener.toggle(fragment.gaotieCheck);
        fragment.addUmentEventWatch("HOME_gaotie");
    }
}
