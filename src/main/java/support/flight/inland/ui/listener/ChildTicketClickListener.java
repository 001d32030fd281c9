/*
 * Each click shows the config text in a FlightTipDialog. One dialog helper is made per listener
 * and reused, and the context comes from the view given at construction, not from the clicked
 * view.
 */
package support.flight.inland.ui.listener;

import android.view.View;

import com.zt.base.config.ZTConfig;
import com.zt.flight.widget.FlightTipDialog;

/** Explains child and infant tickets (setting flight_child_ticket_tip, HTML). */
public class ChildTicketClickListener implements View.OnClickListener {

    private final View view;
    private final FlightTipDialog tip = new FlightTipDialog();

    public ChildTicketClickListener(View view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        tip.show(view.getContext(), ZTConfig.getString("flight_child_ticket_tip", ""));
    }
}
