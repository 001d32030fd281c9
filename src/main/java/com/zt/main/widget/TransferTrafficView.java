/*
 * Rebuilds one row per leg each time a trip is set, each titled by title. Each row's action shows
 * the order label for a booked leg and the change label otherwise. Both texts report the click
 * through the same OnTrafficChangeClickListener, passing the leg and its position, so the listener
 * must tell booking from changing. TransferSeatViewGroup also uses title for its leg headers.
 */
package com.zt.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.model.tranfer.TrafficModel;
import com.zt.base.model.tranfer.TransferModel;
import com.zt.main.R;

import java.util.List;

/**
 * The legs of a transfer trip, in order, each with a way to take another train, flight or bus (or
 * to see its order, once booked).
 */
public class TransferTrafficView extends LinearLayout {

    public interface OnTrafficChangeClickListener {
        void onTrafficChangeClick(TrafficModel trafficModel, int index);
    }

    private OnTrafficChangeClickListener onTrafficChangeClickListener;

    public TransferTrafficView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnTrafficChangeClickListener(OnTrafficChangeClickListener listener) {
        onTrafficChangeClickListener = listener;
    }

    public void setTransferModel(TransferModel transferModel) {
        removeAllViews();
        // A null trip or a null line list leaves the view with no rows.
        List<TrafficModel> lines = transferModel == null ? null : transferModel.getLines();
        for (int i = 0; lines != null && i < lines.size(); i++) {
            final TrafficModel leg = lines.get(i);
            final int index = i;
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_transfer_leg, this, false);
            ((TextView) row.findViewById(R.id.transfer_leg_title)).setText(title(getContext(), leg, i));
            TextView action = row.findViewById(R.id.transfer_leg_action);
            action.setText(leg.isHaveOrder() ? R.string.b1_transfer_order : R.string.b1_transfer_change);
            action.setOnClickListener(v -> {
                if (onTrafficChangeClickListener != null) {
                    onTrafficChangeClickListener.onTrafficChangeClick(leg, index);
                }
            });
            addView(row);
        }
    }

    /** "第1程 G101 06-01 06:36 北京南 → 11:40 上海虹桥" (times "yyyy-MM-dd HH:mm"). */
    public static String title(Context context, TrafficModel leg, int index) {
        // index is zero-based, so the first leg reads 1; a null number prints as empty.
        return context.getString(R.string.b1_transfer_leg, index + 1, leg.getNumber() == null ? "" : leg.getNumber(),
                part(leg.getDepartureTime(), 5), leg.getDepartureNameByType(),
                part(leg.getArrivalTime(), 11), leg.getArriveNameByType());
    }

    private static String part(String time, int from) {
        // Starting at 5 drops the year and its dash, keeping month, day and time; starting at 11
        // keeps only hour and minute. A null time, or one no longer than the start, gives an empty
        // part.
        return time == null || time.length() <= from ? "" : time.substring(from);
    }
}
