package com.zt.train.personal.model;

import java.io.Serializable;

/** The trip gift entrance; it shows when it has an icon. */
public class TripServiceModel implements Serializable {
    public String iconUrl;
}
