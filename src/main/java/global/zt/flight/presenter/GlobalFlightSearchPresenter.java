package global.zt.flight.presenter;

public class GlobalFlightSearchPresenter {
}
