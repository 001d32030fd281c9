package com.zt.flight.view;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * The cabin class choice of the international search. The chosen class is shown in the text view
 * and handed to the listener by its index in {@link #seatClassNames}.
 */
public class SeatClassPicker {

    public static final String[] seatClassNames = {"经济舱", "超级经济舱", "公务舱", "头等舱"};

    public interface OnSeatClassSelectListener {
        void onSeatClassSelected(int classId);
    }

    private final Context context;
    private final TextView seatClassText;
    private final OnSeatClassSelectListener listener;

    public SeatClassPicker(Context context, TextView seatClassText, OnSeatClassSelectListener listener) {
        this.context = context;
        this.seatClassText = seatClassText;
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setItems(seatClassNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        seatClassText.setText(seatClassNames[which]);
                        listener.onSeatClassSelected(which);
                    }
                })
                .show();
    }
}
