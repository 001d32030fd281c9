package com.weltarex.bus.model;

import java.io.Serializable;

/**
 * A newer version of the app the server offers: its version name, title, description, download
 * address and type ("1" an optional upgrade, any other value a forced one).
 */
public class BusUpgradeModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String version;
    public String title;
    public String desc;
    public String url;
    public String type;
}
