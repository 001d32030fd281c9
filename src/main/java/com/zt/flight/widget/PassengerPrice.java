package com.zt.flight.widget;

/** The fare of one kind of ticket: its name, the ticket price, the airport tax and the fuel charge. */
public class PassengerPrice {

    private final String typeName;
    private final double basicPrice;
    private final double taxPrice;
    private final double extraTaxPrice;

    public PassengerPrice(String typeName, double basicPrice, double taxPrice, double extraTaxPrice) {
        this.typeName = typeName;
        this.basicPrice = basicPrice;
        this.taxPrice = taxPrice;
        this.extraTaxPrice = extraTaxPrice;
    }

    public String getTypeName() {
        return typeName;
    }

    public double getBasicPrice() {
        return basicPrice;
    }

    public double getTaxPrice() {
        return taxPrice;
    }

    public double getExtraTaxPrice() {
        return extraTaxPrice;
    }
}
