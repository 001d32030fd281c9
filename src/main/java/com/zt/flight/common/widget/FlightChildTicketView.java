/*
 * Shows a child ticket entry: either constructor inflates its layout into this view, and
 * bindClickListener then attaches a click listener, built with this view, to the
 * flight_child_ticket child. When PatchDispatcher has a handler for a method's index, that method
 * hands the call over and skips its own body.
 */
package com.zt.flight.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zt.base.utils.AppViewUtil;
import com.zt.flight.R;

import app.patch.dispatch.PatchDispatcher;
import app.flight.common.ui.listener.ChildTicketClickListener;

/**
 * 儿童票
 */
public class FlightChildTicketView extends LinearLayout {

    public LayoutInflater inflater;

    public FlightChildTicketView(Context context) {
        super(context);
        initView(context);
    }

    public FlightChildTicketView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchDispatcher.getInterface("", 1) != null) {
            PatchDispatcher.getInterface("", 1).dispatch(1, new Object[]{context}, this);
            return;
        }

        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_airport_guide_child, this);
    }

    /**
     * Call after construction; it relies on the layout inflated by initView to find the target
     * child.
     */
    public void bindClickListener() {
        if (PatchDispatcher.getInterface("", 2) != null) {
            PatchDispatcher.getInterface("", 2).dispatch(2, new Object[0], this);
            return;
        }
        AppViewUtil.setClickListener(this, R.id.flight_child_ticket,new ChildTicketClickListener(this));
    }

}
