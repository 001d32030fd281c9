package com.zt.flight.inland.model;

import java.io.Serializable;
import java.util.List;

/**
 * A flight of the round-trip lists, as the backend sends it: times as "yyyy-MM-dd HH:mm:ss", the
 * cities (dptName/arrName) and airports (dptAFullName/arrAFullName), its segments, and the fares
 * of the pair it stands for: adult, child and baby (apr/cpr/bpr), and the same in the higher
 * class (ahpr/chpr/bhpr). token names the flight (outward list) or the pair (return list).
 */
public class Flight implements Serializable {
    private static final long serialVersionUID = 1L;

    /** One segment: flight number, airline code, name and logo, and the aircraft size (大/中/小). */
    public static class Sequence implements Serializable {
        private static final long serialVersionUID = 1L;
        public String flightNo;
        public String airCode;
        public String airFullName;
        public String airIcon;
        public String cfts;
    }

    private String token;
    private String dptTime;
    private String arrTime;
    private String dptName;
    private String arrName;
    private String dptAFullName;
    private String arrAFullName;
    private String ccd;
    private double apr;
    private double cpr;
    private double bpr;
    private double ahpr;
    private double chpr;
    private double bhpr;
    private boolean shared;
    private boolean queryHigherClass;
    private List<Sequence> sequences;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDptTime() {
        return dptTime;
    }

    public void setDptTime(String dptTime) {
        this.dptTime = dptTime;
    }

    public String getArrTime() {
        return arrTime;
    }

    public void setArrTime(String arrTime) {
        this.arrTime = arrTime;
    }

    public String getDptName() {
        return dptName;
    }

    public void setDptName(String dptName) {
        this.dptName = dptName;
    }

    public String getArrName() {
        return arrName;
    }

    public void setArrName(String arrName) {
        this.arrName = arrName;
    }

    public String getDptAFullName() {
        return dptAFullName;
    }

    public void setDptAFullName(String dptAFullName) {
        this.dptAFullName = dptAFullName;
    }

    public String getArrAFullName() {
        return arrAFullName;
    }

    public void setArrAFullName(String arrAFullName) {
        this.arrAFullName = arrAFullName;
    }

    /** The coupon note of the fare, empty without one. */
    public String getCcd() {
        return ccd;
    }

    public void setCcd(String ccd) {
        this.ccd = ccd;
    }

    public double getApr() {
        return apr;
    }

    public void setApr(double apr) {
        this.apr = apr;
    }

    public double getCpr() {
        return cpr;
    }

    public void setCpr(double cpr) {
        this.cpr = cpr;
    }

    public double getBpr() {
        return bpr;
    }

    public void setBpr(double bpr) {
        this.bpr = bpr;
    }

    public double getAhpr() {
        return ahpr;
    }

    public void setAhpr(double ahpr) {
        this.ahpr = ahpr;
    }

    public double getChpr() {
        return chpr;
    }

    public void setChpr(double chpr) {
        this.chpr = chpr;
    }

    public double getBhpr() {
        return bhpr;
    }

    public void setBhpr(double bhpr) {
        this.bhpr = bhpr;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isQueryHigherClass() {
        return queryHigherClass;
    }

    public void setQueryHigherClass(boolean queryHigherClass) {
        this.queryHigherClass = queryHigherClass;
    }

    public List<Sequence> getSequences() {
        return sequences;
    }

    public void setSequences(List<Sequence> sequences) {
        this.sequences = sequences;
    }
}
