/*
 * Carries a filled-in bus search as twelve public strings: five for the departure end, five for
 * the arrival end, and the two dates. One constructor sets them all together.
 */
package com.weltarex.bus.model;

import java.io.Serializable;

/** The filled-in bus search: both ends (city, station, picker id, tree, extension) and the dates. */
public class TicketFillMsgBean implements Serializable {
    /**
     * Fields are public and not final, so any holder may change them after construction.
     */
    public String depCity;
    public String depStation;
    public String depCityId;
    public String depCityTree;
    public String depExtensionStr;
    public String arrCity;
    public String arrStation;
    public String arrCityId;
    public String arrCityTree;
    public String arrExtensionStr;
    public String depDate;
    public String returnDate;

    /**
     * Arguments go in field order, departure before arrival. All are strings, so two swapped
     * arguments still compile; check the order at each call.
     */
    public TicketFillMsgBean(String depCity, String depStation, String depCityId, String depCityTree,
                             String depExtensionStr, String arrCity, String arrStation, String arrCityId,
                             String arrCityTree, String arrExtensionStr, String depDate, String returnDate) {
        this.depCity = depCity;
        this.depStation = depStation;
        this.depCityId = depCityId;
        this.depCityTree = depCityTree;
        this.depExtensionStr = depExtensionStr;
        this.arrCity = arrCity;
        this.arrStation = arrStation;
        this.arrCityId = arrCityId;
        this.arrCityTree = arrCityTree;
        this.arrExtensionStr = arrExtensionStr;
        this.depDate = depDate;
        this.returnDate = returnDate;
    }
}
