/*
 * Fills the bar with one text tab per label, each taking an equal share of the width, and keeps
 * one tab bold and highlighted. A tap goes through selectTab, which marks the tabs again and then
 * tells the listener the index.
 */
package com.weltarex.bus.widget;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weltarex.bus.R;

import java.util.List;

/** A row of business tabs (bus, ship, ...) in the home's title_tabs bar. */
public class HeaderTabsPresenter extends HomeHeaderPresenter {

    private final LinearLayout tabBar;

    public HeaderTabsPresenter(View root, List<String> tabs, OnTabSelectedListener listener) {
        super(listener);
        tabBar = root.findViewById(R.id.title_tabs);
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = new TextView(root.getContext());
            tab.setText(tabs.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            final int index = i;
            tab.setOnClickListener(v -> selectTab(index));
            // A width of 0 with weight 1 shares the bar equally, so four tabs get a quarter each.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // The first tab starts marked without calling the listener; only selectTab reports a
        // choice.
        mark(0);
    }

    @Override
    public void selectTab(int index) {
        mark(index);
        listener.onTabSelected(index);
    }

    private void mark(int index) {
        // An index with no matching tab marks none, yet selectTab still passes that index on.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            TextView tab = (TextView) tabBar.getChildAt(i);
            tab.setTypeface(i == index ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tab.setTextColor(ContextCompat.getColor(tab.getContext(),
                    i == index ? R.color.bus_home_tab_selected : R.color.bus_home_tab_normal));
        }
    }
}
