package com.weltarex.bus.listener;

/**
 * What the page that holds the bus home, and the city pickers it opens, tell the home: a city
 * chosen for a business ("bus", "ship", ...), the page being shown or hidden, a tab to switch to,
 * the height of the hybrid part below the search form.
 */
public interface CityChangeListener {

    void onArrCityChanged(String bizType, String cityName, String station, String cityId, String cityTree, String extension);

    void onDepartCityChanged(String bizType, String cityName, String station, String cityId, String cityTree, String extension);

    void onPageShown(String event);

    void onPageHidden(String event);

    void onPageFirstShown(String event);

    void onCityCodeChanged(String code);

    void onTabSwitch(String target);

    void onCrnHeightChanged(int height);

    void onCrnLoaded();

    void onTabIndexChanged(int tab);
}
