package global.zt.flight.order.presenter;

public class GlobalOrderPayState {
}
