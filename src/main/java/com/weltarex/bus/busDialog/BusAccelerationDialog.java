/*
 * Shows a non-cancelable dialog with a fixed layout whose only exit is its close button;
 * newInstance takes no arguments and initData fills in nothing.
 */
package com.weltarex.bus.busDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.weltarex.bus.R;

public class BusAccelerationDialog extends BusBaseDialogFragment {


    public static BusAccelerationDialog newInstance() {
        BusAccelerationDialog busAccelerationDialog = new BusAccelerationDialog();
        return busAccelerationDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not dismiss this dialog, which leaves the close
        // button wired below as the only way out.
        setCancelable(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bus_acceleration, null, false);

        view.findViewById(R.id.bus_acceleration_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void initData() {

    }
}
