/*
 * Shows a tip's title as its own text, and a tap opens an alert with the tip's title, its content
 * and a single dismiss button.
 */
package com.zt.flight.inland.uc;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zt.flight.inland.model.FlightAnnouncement;

/** The tip over the round-trip list: its title; a tap shows its text. */
public class FlightRoundNoticeView extends TextView {

    public FlightRoundNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes a color resource id, not a color value; the id is resolved through this view's
     * resources.
     */
    public void setContainerColor(int colorRes) {
        setBackgroundColor(getResources().getColor(colorRes));
    }

    /**
     * Each bind replaces the click listener, so a tap always opens the tip bound last.
     */
    public void bind(FlightAnnouncement.TipAndFloat tip, FragmentManager fragmentManager) {
        setText(tip.title);
        setOnClickListener(v -> new AlertDialog.Builder(getContext()).setTitle(tip.title).setMessage(tip.content)
                .setPositiveButton("知道了", null).show());
    }
}
