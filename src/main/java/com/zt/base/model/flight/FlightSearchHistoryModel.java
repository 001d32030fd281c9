package com.zt.base.model.flight;

/**
 * A flight search kept in the history, as the history list hands it on (the same model as
 * FlightRearchHistoryModel).
 */
public class FlightSearchHistoryModel extends FlightRearchHistoryModel {

    private static final long serialVersionUID = 1L;
}
