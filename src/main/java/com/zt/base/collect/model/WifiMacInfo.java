/*
 * Carries one Wi-Fi network found by a scan, by name and access-point address, as a serializable
 * value. The constructor sets both, and after that they can only be read.
 */
package com.zt.base.collect.model;

import java.io.Serializable;

/** A Wi-Fi network found by a scan. */
public class WifiMacInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ssid;
    private String bssid;

    public WifiMacInfo(String ssid, String bssid) {
        this.ssid = ssid;
        this.bssid = bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }
}
