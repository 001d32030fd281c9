/*
 * Shows the reminder's trips as one plain text line per trip title, rebuilt on each setData call,
 * and hides itself when no line results.
 */
package com.zt.union.recenttrip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.union.model.HomeTripRemind;
import com.zt.union.model.RemindTrip;

import java.util.List;

/** The user's coming trips, one line each; hidden when there are none. */
public class NewRecentTripView extends LinearLayout {

    public NewRecentTripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(HomeTripRemind remind) {
        // Clearing first keeps a second call from stacking new lines onto the old ones.
        removeAllViews();
        // A null reminder and a null list both lead to zero lines, and so to GONE.
        List<RemindTrip> trips = remind == null ? null : remind.getRemindingList();
        for (int i = 0; trips != null && i < trips.size(); i++) {
            TextView line = new TextView(getContext());
            line.setText(trips.get(i).getTitle());
            addView(line);
        }
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }
}
