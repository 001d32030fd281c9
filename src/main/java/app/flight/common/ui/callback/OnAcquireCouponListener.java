package app.flight.common.ui.callback;

public interface OnAcquireCouponListener {
}
