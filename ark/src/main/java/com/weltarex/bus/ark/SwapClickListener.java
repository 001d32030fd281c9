/*
 * Exchanges the texts of the two station inputs.
 */
package com.weltarex.bus.ark;

import android.view.View;

/** Swaps the station chooser's from and to stations. */
class SwapClickListener implements View.OnClickListener {
    private final StationChooseActivity activity;

    SwapClickListener(StationChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The from text is saved first because the next line overwrites it; setText on each input
        // also fires any text watchers attached to it.
        String from = activity.fromInput.getText().toString();
        activity.fromInput.setText(activity.toInput.getText().toString());
        activity.toInput.setText(from);
    }
}
