// Stand-in for the Baidu location SDK's options that the ark app uses
// (com.baidu.location.LocationClientOption: the location mode, the coordinate type and whether
// GPS is used; b(), still under its shrunk name, asks for the address).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode mode;
    String coorType;
    boolean openGps;
    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void b() {
        this.needAddress = true;
    }
}
