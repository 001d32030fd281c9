/*
 * A LinearLayout for the child-ticket entry. setLayoutId inflates the given layout into this view,
 * or the default layout when the id is not positive. bindClickListener then gives a
 * ChildTicketClickListener, which receives this view, to the child with id flight_child_ticket.
 * That child is looked up in the inflated content, so setLayoutId must be called first. Both
 * methods defer to an installed hotfix patch when one is present.
 */
package com.zt.flight.inland.uc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zt.base.utils.AppViewUtil;
import com.zt.flight.R;

import support.hotfix.patch.PatchDispatcher;
import support.flight.inland.ui.listener.ChildTicketClickListener;

public class FlightChildTicketView extends LinearLayout {

    public int defaultLayoutId = R.layout.view_airport_guide_child;
    public LayoutInflater inflater;

    public FlightChildTicketView(Context context) {
        this(context, null);
    }

    public FlightChildTicketView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
    }

    public void setLayoutId(int layoutId){
        // Hands the call to an installed hotfix patch, if there is one.
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{layoutId}, this);
            return;
        }
        // An id of 0 or below falls back to defaultLayoutId, and repeated calls append another
        // copy of the layout to this view.
        layoutId = layoutId > 0 ? layoutId : defaultLayoutId;
        inflater.inflate(layoutId, this);
    }

    public void bindClickListener(){
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[0], this);
            return;
        }
        AppViewUtil.setClickListener(this, R.id.flight_child_ticket, new ChildTicketClickListener(this));
    }
}
