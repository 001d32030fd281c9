package global.zt.flight.uc;

public class GlobalFlightOrderDetailView {
}
