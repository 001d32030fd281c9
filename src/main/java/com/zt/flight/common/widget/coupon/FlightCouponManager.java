package com.zt.flight.common.widget.coupon;

/** Keeps the page that the flight coupon pop-ups report to. */
public class FlightCouponManager {

    /** The pop-up's events, by the pop-up's type. */
    public interface FlightCouponListener {
        void onPopupShow(int type);

        void onCouponSectionClaimed(int type);

        void onPopupClose(int type);

        void onCouponClaimed(int type);
    }

    private static final FlightCouponManager instance = new FlightCouponManager();
    private FlightCouponListener popupListener;

    public static FlightCouponManager getInstance() {
        return instance;
    }

    public void setPopupListener(FlightCouponListener listener) {
        popupListener = listener;
    }

}
