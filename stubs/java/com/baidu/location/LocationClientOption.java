// Stand-in for the obfuscated Baidu location SDK's options that the ark app uses
// (com.baidu.location.LocationClientOption: a(LocationMode) sets the mode, a(String) the
// coordinate type, a(boolean) whether GPS is used, b() asks for the address).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode mode;
    String coorType;
    boolean openGps;
    boolean needAddress;

    public void a(LocationMode mode) {
        this.mode = mode;
    }

    public void a(String coorType) {
        this.coorType = coorType;
    }

    public void a(boolean openGps) {
        this.openGps = openGps;
    }

    public void b() {
        this.needAddress = true;
    }
}
