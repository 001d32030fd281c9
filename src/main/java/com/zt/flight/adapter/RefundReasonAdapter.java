/*
 * Offers refund reasons as a single-choice list, keeping the choice as a position in selected.
 * setReasons copies the reasons and resets the choice to the first; a tap moves it, redraws every
 * row so only one check stays on, and reports the reason to the listener.
 */
package com.zt.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zt.base.uc.IcoView;
import com.zt.base.utils.AppViewUtil;
import com.zt.flight.R;
import com.zt.flight.model.FlightRefundReasonModel;

import java.util.ArrayList;
import java.util.List;

/** The reasons a refund may give, one chosen (the first at the start); a tap chooses another. */
public class RefundReasonAdapter extends BaseAdapter {

    public interface OnReasonSelectedListener {
        void onReasonSelected(FlightRefundReasonModel reasonModel);
    }

    private final Context context;
    private final OnReasonSelectedListener listener;
    private final List<FlightRefundReasonModel> reasons = new ArrayList<>();
    /**
     * An index into reasons; with an empty list it is 0 yet points at no row, so no check shows.
     */
    private int selected;

    public RefundReasonAdapter(Context context, OnReasonSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setReasons(List<FlightRefundReasonModel> reasons) {
        this.reasons.clear();
        // The argument must be non-null, as addAll is given it directly.
        this.reasons.addAll(reasons);
        // The reset is not reported, so the first reason counts as chosen without any call to
        // onReasonSelected; the listener hears only of taps.
        selected = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public FlightRefundReasonModel getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_flight_refund_reason, parent, false);
        AppViewUtil.setText(view, R.id.txtReason, getItem(position).getReasonText());
        ((IcoView) view.findViewById(R.id.icoReasonCheck)).setSelect(position == selected);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from this bind; the redraw rebinds every row, so each
                // listener holds its row's current position.
                selected = position;
                notifyDataSetChanged();
                listener.onReasonSelected(getItem(position));
            }
        });
        return view;
    }
}
