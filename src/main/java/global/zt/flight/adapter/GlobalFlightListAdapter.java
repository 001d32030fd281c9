package global.zt.flight.adapter;

public class GlobalFlightListAdapter {
}
