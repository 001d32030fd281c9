// Stand-in for the Baidu location SDK's result (com.baidu.location.BDLocation): its type tells a
// fix (GPS or network) from a failure; a fix names its city.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;

    public BDLocation(int locType) {
        this.locType = locType;
    }

    public int getLocType() {
        return locType;
    }

    /** The city of a fix; this stand-in makes failures only, which name none. */
    public String getCity() {
        return null;
    }
}
