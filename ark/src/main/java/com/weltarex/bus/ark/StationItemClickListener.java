package com.weltarex.bus.ark;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.weltarex.bus.ark.model.Station;

/**
 * A station picked from the list goes into the input the user is in (the from input unless the to input
 * has the cursor); once both inputs name stations the choice is answered, otherwise the other input is next.
 * The same station at both ends is refused.
 */
class StationItemClickListener implements AdapterView.OnItemClickListener {
    private final StationChooseActivity activity;

    StationItemClickListener(StationChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Station station = activity.stations.get(position);
        if (station.getName().startsWith("-")) {
            return;
        }
        boolean toField = activity.toInput.hasFocus();
        EditText input = toField ? activity.toInput : activity.fromInput;
        EditText other = toField ? activity.fromInput : activity.toInput;
        if (station.getName().equals(other.getText().toString())) {
            StationChooseActivity.showMessageDialog(activity, "出发站与到达站不能相同");
            return;
        }
        input.setText(station.getName());
        if (activity.hasStation(other.getText().toString())) {
            activity.hideKeyboard();
            activity.confirmSelection();
        } else {
            other.requestFocus();
        }
    }
}
