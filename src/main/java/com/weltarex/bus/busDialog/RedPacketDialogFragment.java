/*
 * Dialog that shows a single text, the detailDesc of a BusJiFenModel passed in through the
 * arguments, with a button that only closes it. initData writes that text into the view found in
 * createContentView, so it must run after it.
 */
package com.weltarex.bus.busDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.weltarex.bus.R;
import com.weltarex.bus.model.BusJiFenModel;

public class RedPacketDialogFragment extends BusBaseDialogFragment {

    private TextView packageText;

    public static RedPacketDialogFragment newInstance(BusJiFenModel model) {
        RedPacketDialogFragment fragment = new RedPacketDialogFragment();
        Bundle bundle = new Bundle();
        // Only the description string is stored, not the model, and model must be non-null here.
        bundle.putString("content", model.detailDesc);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bus_red_packet, null, false);

        packageText = view.findViewById(R.id.package_tv);
        TextView packageButton = view.findViewById(R.id.package_btn);

        packageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void initData() {
        String content = getArguments().getString("content");
        packageText.setText(content);
    }

}
