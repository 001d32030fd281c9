package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * A reminder shown while a flight ticket is being issued.
 */
public class FlightRemindIssueRemark implements Serializable {

    private static final long serialVersionUID = 1L;
}
