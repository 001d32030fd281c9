/*
 * Names one change city by code and name; the list adapter joins the names of a trip's change
 * cities into its remark line, e.g. "转A、B".
 */
package global.zt.flight.model;

import java.io.Serializable;

/** A city where an international trip changes flight. */
public class GlobalChangeCity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cityCode;
    private String cityName;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
