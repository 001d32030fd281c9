package com.zt.flight.callback;

/**
 * Told of a flight-choice page's title ("已选3个航班"), tagged with the page it comes from
 * ("FromCondition", "FromFlight"). The pages report it as their count of flights chosen.
 */
public interface FilterChangeListener {

    void onFilterTitleChanged(String title, String source);

    default void onSelectCountChanged(String title, String source) {
        onFilterTitleChanged(title, source);
    }
}
