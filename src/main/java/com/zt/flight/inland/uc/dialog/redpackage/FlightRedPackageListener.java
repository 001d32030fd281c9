package com.zt.flight.inland.uc.dialog.redpackage;

public interface FlightRedPackageListener {
}
