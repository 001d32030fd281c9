package global.zt.flight.adapter;

import global.zt.flight.model.GlobalFlightGroup;

/** A tap on an international trip of the list. */
public interface GlobalFlightGroupClickListener {
    void onFlightGroupClick(GlobalFlightGroup group);
}
