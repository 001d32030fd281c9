package global.zt.flight.model;

import java.io.Serializable;

/** A traveller of an international booking check (GlobalBookingCheckRequest.travelerInfoList). */
public class GlobalCheckTraveler implements Serializable {

    private static final long serialVersionUID = 1L;
}
