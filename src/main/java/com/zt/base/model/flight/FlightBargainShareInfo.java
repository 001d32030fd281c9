/*
 * Serializable bean holding a banner's text and an icon address. Values are stored and returned
 * unchanged, with no validation.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * The banner asking to share a flight for a lower price.
 */
public class FlightBargainShareInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both fields start null and are returned exactly as they were set.
     */
    private String banerText;
    private String iconUrl;

    public String getBanerText() {
        return banerText;
    }

    public void setBanerText(String banerText) {
        this.banerText = banerText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
