// Stand-in for the location SDK's callback; callers override the results they want.
package ctrip.android.location;

public abstract class CTLocationListener {

    public void onLocationCtripCity(CTCtripCity city) {
    }

    public void onLocationFail(CTLocation.CTLocationFailType failType) {
    }
}
