package global.zt.flight.mvp;

public interface FlightDetailContract {
}
