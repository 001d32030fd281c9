package app.flight.common.ui.listener;

import android.view.View;

/** Closes the bargain-sharing banner of a flight page. */
public class BargainShareCloseListener implements View.OnClickListener {

    private final View view;

    public BargainShareCloseListener(View view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setVisibility(View.GONE);
    }
}
