// Stand-in for the location SDK's types.
package ctrip.android.location;

public class CTLocation {

    public enum CTLocationFailType {
        /** No position could be had. */
        CTLocationFailTypeNotEnabled
    }
}
