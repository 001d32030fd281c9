package global.zt.flight.mvp;

public class FlightDetailPresenter {
}
