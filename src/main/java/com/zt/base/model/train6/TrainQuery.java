/*
 * Carries the parameters of one train search as a mutable serializable bean: stations, one date or
 * several, optional filters by train number and seat name, and flags such as student and resign.
 * Fields are set through the constructors or setters and read back unchanged, without validation.
 * Stations and collections are stored by reference. clone gives a shallow copy, so editing a
 * copied query's lists or sets also edits the original's.
 */
package com.zt.base.model.train6;

import com.zt.base.model.Passenger;
import com.zt.base.model.Station;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * A train search: stations, date and how the trains found are to be booked.
 */
public class TrainQuery implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * Stored by reference; the Station objects are shared with the caller that passed them in and
     * with any clone.
     */
    private Station from;
    private Station to;
    private String date;
    /**
     * date and multDate are each kept as given; nothing here derives one from the other.
     */
    private List<String> multDate;
    /**
     * A HashSet keeps each train number once, so adding a duplicate has no effect; the field stays
     * null until set.
     */
    private HashSet<String> trainNums;
    private HashSet<String> seatNames;
    private String trainNo;
    private String orderType;
    private int queryType;
    private int queryFromCtrip;
    private String source;
    private String transferState;
    private int index;
    private boolean student;
    private boolean resign;
    private boolean gaotie;
    private boolean onlyWoPu;
    private boolean recommend;
    private ArrayList<Passenger> passengers;

    /**
     * Leaves every field null, 0 or false until the setters fill it in.
     */
    public TrainQuery() {
    }

    public TrainQuery(Station from, Station to, String date) {
        this.from = from;
        this.to = to;
        this.date = date;
    }

    /**
     * Chains to the three-argument constructor, then sets only the student flag; all other fields
     * keep their defaults.
     */
    public TrainQuery(Station from, Station to, String date, boolean student) {
        this(from, to, date);
        this.student = student;
    }

    public Station getFrom() {
        return from;
    }

    public void setFrom(Station from) {
        this.from = from;
    }

    public Station getTo() {
        return to;
    }

    public void setTo(Station to) {
        this.to = to;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<String> getMultDate() {
        return multDate;
    }

    public void setMultDate(List<String> multDate) {
        this.multDate = multDate;
    }

    public HashSet<String> getTrainNums() {
        return trainNums;
    }

    public void setTrainNums(HashSet<String> trainNums) {
        this.trainNums = trainNums;
    }

    public HashSet<String> getSeatNames() {
        return seatNames;
    }

    public void setSeatNames(HashSet<String> seatNames) {
        this.seatNames = seatNames;
    }

    public String getTrainNo() {
        return trainNo;
    }

    public void setTrainNo(String trainNo) {
        this.trainNo = trainNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public int getQueryFromCtrip() {
        return queryFromCtrip;
    }

    public void setQueryFromCtrip(int queryFromCtrip) {
        this.queryFromCtrip = queryFromCtrip;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTransferState() {
        return transferState;
    }

    public void setTransferState(String transferState) {
        this.transferState = transferState;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isStudent() {
        return student;
    }

    public void setStudent(boolean student) {
        this.student = student;
    }

    public boolean isResign() {
        return resign;
    }

    public void setResign(boolean resign) {
        this.resign = resign;
    }

    public boolean isGaotie() {
        return gaotie;
    }

    public void setGaotie(boolean gaotie) {
        this.gaotie = gaotie;
    }

    public boolean isOnlyWoPu() {
        return onlyWoPu;
    }

    public void setOnlyWoPu(boolean onlyWoPu) {
        this.onlyWoPu = onlyWoPu;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    /**
     * Returns the stored list itself, so changes made through it change this query and any clone
     * sharing it.
     */
    public ArrayList<Passenger> getPassengers() {
        return passengers;
    }

    public void setPassengers(ArrayList<Passenger> passengers) {
        this.passengers = passengers;
    }

    /** True only when the booking comes from a transfer's detail page. */
    public boolean isFromTransfer() {
        // Comparing from the constant's side makes a null transferState give false instead of
        // throwing.
        return "transferDetail".equals(transferState);
    }

    @Override
    public TrainQuery clone() {
        try {
            // Object.clone copies each field's value, so both queries share the same Station,
            // List, HashSet and passenger objects; primitives are copied separately.
            return (TrainQuery) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable, so the checked exception
            // is turned into an unchecked error instead of being declared.
            throw new AssertionError(e);
        }
    }
}
