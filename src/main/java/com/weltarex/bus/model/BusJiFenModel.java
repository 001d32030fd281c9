package com.weltarex.bus.model;

import java.io.Serializable;

/** A points (red packet) reward of the bus app: its description is shown in the red packet popup. */
public class BusJiFenModel implements Serializable {
    public String detailDesc;
}
