/*
 * One passenger kind's price with its tax kept apart, both doubles; an unset passengerType reads
 * 0, which matches neither adult nor child.
 */
package global.zt.flight.model;

import java.io.Serializable;

/** The fare of one kind of passenger (1 adult, 2 child): price and tax. */
public class GlobalFlightPrice implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A plain int, so a caller finds the adult fare in a list by checking for 1.
     */
    private int passengerType;
    private double price;
    private double tax;

    public int getPassengerType() {
        return passengerType;
    }

    public void setPassengerType(int passengerType) {
        this.passengerType = passengerType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }
}
