/*
 * Pairs a vendor code with its search token; GlobalFlightQuery carries a list of them, and
 * getGlobalReQueryModel sets that list to null so a search started again does not reuse them.
 */
package global.zt.flight.model;

import java.io.Serializable;

/** What a fare's vendor needs to find the fare again. */
public class GlobalVendorSearch implements Serializable {

    private static final long serialVersionUID = 1L;

    private String vendorCode;
    private String searchToken;

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public String getSearchToken() {
        return searchToken;
    }

    public void setSearchToken(String searchToken) {
        this.searchToken = searchToken;
    }
}
