package com.zt.flight.inland.uc.dialog.redpackage;

/** What the coupon dialog of a flight list tells its page. */
public interface FlightRedPackageListener {
    void onDialogClosed();

    void onReceiveResult(boolean success, String message);
}
