/*
 * Returns the cabin check as plain fields: the booking token, two search tokens and the fare's
 * policy, each null until set.
 */
package global.zt.flight.model;

import java.io.Serializable;

/** The cabin of an international fare, checked and held for its booking (tokenNumber names it). */
public class GlobalCabinDetailResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tokenNumber;
    /**
     * searchCriteriaToken and routeSearchToken match by name the tokens GlobalFlightQuery carries
     * and the parameters getFlightDetail is sent.
     */
    private String searchCriteriaToken;
    private String routeSearchToken;
    /**
     * The fare checked, as a FlightPolicy, the type loadCabinDetail takes its vendor code from.
     */
    private FlightPolicy policyInfo;

    public String getTokenNumber() {
        return tokenNumber;
    }

    public void setTokenNumber(String tokenNumber) {
        this.tokenNumber = tokenNumber;
    }

    public String getSearchCriteriaToken() {
        return searchCriteriaToken;
    }

    public void setSearchCriteriaToken(String searchCriteriaToken) {
        this.searchCriteriaToken = searchCriteriaToken;
    }

    public String getRouteSearchToken() {
        return routeSearchToken;
    }

    public void setRouteSearchToken(String routeSearchToken) {
        this.routeSearchToken = routeSearchToken;
    }

    public FlightPolicy getPolicyInfo() {
        return policyInfo;
    }

    public void setPolicyInfo(FlightPolicy policyInfo) {
        this.policyInfo = policyInfo;
    }
}
