/*
 * Wraps the chosen trip's detail with the searchCriteriaToken returned beside it, the token name
 * that loadFlightDetail also sends as a parameter.
 */
package global.zt.flight.model;

import java.io.Serializable;

/** The fares of an international trip chosen, with the token of its search. */
public class GlobalFlightDetailResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private GlobalFlightProductDetail productDetail;
    private String searchCriteriaToken;

    public GlobalFlightProductDetail getProductDetail() {
        return productDetail;
    }

    public void setProductDetail(GlobalFlightProductDetail productDetail) {
        this.productDetail = productDetail;
    }

    public String getSearchCriteriaToken() {
        return searchCriteriaToken;
    }

    public void setSearchCriteriaToken(String searchCriteriaToken) {
        this.searchCriteriaToken = searchCriteriaToken;
    }
}
