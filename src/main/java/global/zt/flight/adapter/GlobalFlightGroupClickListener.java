package global.zt.flight.adapter;

public interface GlobalFlightGroupClickListener {
}
