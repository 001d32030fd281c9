package support.flight.inland.ui.listener;

import android.view.View;

/** Closes the bargain-sharing banner of a flight page. */
public class BargainCloseClickListener implements View.OnClickListener {

    private final View view;

    public BargainCloseClickListener(View view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setVisibility(View.GONE);
    }
}
