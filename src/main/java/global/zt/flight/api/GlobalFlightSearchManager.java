package global.zt.flight.api;

public class GlobalFlightSearchManager {
}
