/*
 * Carries the Wi-Fi network the device is connected to as a serializable value: its name, signal
 * strength and access-point address. The constructor sets all three, and after that they can only
 * be read.
 */
package com.zt.base.collect.model;

import java.io.Serializable;

/** The Wi-Fi network the device is connected to. */
public class ConnectWifiInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ssid;
    /**
     * The received signal strength, as it was passed to the constructor.
     */
    private int rssi;
    private String bssid;

    public ConnectWifiInfo(String ssid, int rssi, String bssid) {
        this.ssid = ssid;
        this.rssi = rssi;
        this.bssid = bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public String getBssid() {
        return bssid;
    }
}
