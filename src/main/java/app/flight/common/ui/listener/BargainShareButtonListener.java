/*
 * On a tap, opens the configured bargain-sharing URL in a web page with an empty title; if the
 * setting is missing, the URL passed is empty.
 */
package app.flight.common.ui.listener;

import android.view.View;

import com.zt.base.config.ZTConfig;
import com.zt.flight.helper.FlightNavigator;

/** Opens the bargain-sharing page (setting flight_bargain_share_url). */
public class BargainShareButtonListener implements View.OnClickListener {

    private final View view;

    public BargainShareButtonListener(View view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        FlightNavigator.openWebPage(view.getContext(), "", ZTConfig.getString("flight_bargain_share_url", ""));
    }
}
