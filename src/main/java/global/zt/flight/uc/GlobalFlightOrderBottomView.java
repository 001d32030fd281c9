package global.zt.flight.uc;

public class GlobalFlightOrderBottomView {
}
