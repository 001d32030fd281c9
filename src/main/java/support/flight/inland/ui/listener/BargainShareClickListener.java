/*
 * Every click opens a web page through FlightNavigator. It uses the context of the view given at
 * construction and reads the URL from config at click time, so a changed setting needs no new
 * listener.
 */
package support.flight.inland.ui.listener;

import android.view.View;

import com.zt.base.config.ZTConfig;
import com.zt.flight.helper.FlightNavigator;

/** Opens the bargain-sharing page (setting flight_bargain_share_url). */
public class BargainShareClickListener implements View.OnClickListener {

    private final View view;

    public BargainShareClickListener(View view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        FlightNavigator.openWebPage(view.getContext(), "", ZTConfig.getString("flight_bargain_share_url", ""));
    }
}
