package com.weltarex.bus.widget;

/** The top of the bus home, where its business tabs are chosen. */
public abstract class HomeHeaderPresenter {

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    protected final OnTabSelectedListener listener;

    protected HomeHeaderPresenter(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public abstract void selectTab(int index);
}
