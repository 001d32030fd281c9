package com.zt.flight.base.callback;

/** What a flight page answers its lists' presenters. */
public interface FlightPageCallback {

    /**
     * Whether the search has to start again (its day has passed, or the page was left too long);
     * the page then does so itself. withData: the list has data to reload in place.
     */
    boolean checkQueryValid(boolean withData);

    /** The mini-program page that shows the same search, for sharing. */
    String getMiniProgramPath();
}
