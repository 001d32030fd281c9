package com.weltarex.bus.widget;

import android.view.View;

import com.weltarex.bus.R;

/** The top of the bus-only home: a title, no tab row; a tab asked for is still passed on. */
public class HomeSearchPresenter extends HomeHeaderPresenter {

    public HomeSearchPresenter(View root, OnTabSelectedListener listener) {
        super(listener);
        root.findViewById(R.id.title_tabs).setVisibility(View.GONE);
    }

    @Override
    public void selectTab(int index) {
        listener.onTabSelected(index);
    }
}
