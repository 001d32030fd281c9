/*
 * Holds a fare's age and nationality limits as free text strings; nothing here parses them or
 * checks them against a passenger.
 */
package global.zt.flight.model;

import java.io.Serializable;

/** The limits of a fare's sale: passengers' ages and nationality. */
public class GlobalSalePolicyLimit implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ageLimit;
    private String nationalityLimit;

    public String getAgeLimit() {
        return ageLimit;
    }

    public void setAgeLimit(String ageLimit) {
        this.ageLimit = ageLimit;
    }

    public String getNationalityLimit() {
        return nationalityLimit;
    }

    public void setNationalityLimit(String nationalityLimit) {
        this.nationalityLimit = nationalityLimit;
    }
}
