package com.weltarex.bus.ark;

import android.view.View;
import android.widget.EditText;

/** The clear buttons of the station chooser's from and to inputs: empty that input and put the cursor in it. */
class ButtonClickListener implements View.OnClickListener {
    private final StationChooseActivity activity;

    ButtonClickListener(StationChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditText input = v.getId() == R.id.imgBtnFrom ? activity.fromInput : activity.toInput;
        input.setText("");
        input.requestFocus();
    }
}
