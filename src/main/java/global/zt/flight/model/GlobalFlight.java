package global.zt.flight.model;

public class GlobalFlight {
}
