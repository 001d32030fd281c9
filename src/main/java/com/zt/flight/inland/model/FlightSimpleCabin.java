package com.zt.flight.inland.model;

import java.io.Serializable;

/** A cabin of an inland flight's detail: its adult price and whether it is a grab (0 none; 1, 2 grab; 3 time-limited grab). */
public class FlightSimpleCabin implements Serializable {

    private static final long serialVersionUID = 1L;

    private double apr;
    private int grab;

    public double getApr() {
        return apr;
    }

    public void setApr(double apr) {
        this.apr = apr;
    }

    public int getGrab() {
        return grab;
    }

    public void setGrab(int grab) {
        this.grab = grab;
    }
}
