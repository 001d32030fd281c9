/*
 * Holds one ticket's values as a plain serializable bean with no logic. Each getter returns what
 * its setter last stored, and every field is null, 0.0 or false until it is set. No
 * serialVersionUID is declared, so Java derives one from the class's shape; adding, removing or
 * retyping a field makes copies serialized before the change unreadable.
 */
package com.weltarex.bus.ark.model.keep;

import java.io.Serializable;

/**
 * One ticket of an ark order: passenger, ticket type, document, seat class, price, carriage (chexiang)
 * and seat number (zuoxihao) once ticketed, its 12306 ticket number (ticketNo, T6 orders) and the return
 * (fang) or outward (wang) trip mark.
 */
public class LocalTicketModel implements Serializable {
    private String name;
    private String ticketType;
    private String passportValue;
    private String seatName;
    /**
     * The numeric price and its display text are separate fields. setPrice leaves priceText as it
     * was, so both must be set together to stay in step.
     */
    private double price;
    private String priceText;
    private String chexiang;
    private String zuoxihao;
    /**
     * Nothing ties fang to wang: both may be true or both false, so code reading them must not
     * assume that exactly one is set.
     */
    private boolean fang;
    private boolean wang;
    /**
     * Stays null for any ticket whose number has not been set.
     */
    private String ticketNo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public String getPassportValue() {
        return passportValue;
    }

    public void setPassportValue(String passportValue) {
        this.passportValue = passportValue;
    }

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public String getChexiang() {
        return chexiang;
    }

    public void setChexiang(String chexiang) {
        this.chexiang = chexiang;
    }

    public String getZuoxihao() {
        return zuoxihao;
    }

    public void setZuoxihao(String zuoxihao) {
        this.zuoxihao = zuoxihao;
    }

    public boolean isFang() {
        return fang;
    }

    public void setFang(boolean fang) {
        this.fang = fang;
    }

    public boolean isWang() {
        return wang;
    }

    public void setWang(boolean wang) {
        this.wang = wang;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }
}
