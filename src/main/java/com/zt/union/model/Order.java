package com.zt.union.model;

import java.io.Serializable;
import java.util.List;

/** The coming trip of the recent-trip card, with its texts and links for each trip status. */
public class Order implements Serializable {
    public String title;
    /** One of {@link TripStatus}'s codes. */
    public Integer tripStatusCode;
    /** Train on its way: 1 early, 2 on time, 3 delayed. */
    public Integer trainStatusCode;
    public String trainStatusDesc;
    public String type;
    public String icon;
    public String trafficNo;
    public String transitCity;
    public String departSite;
    public String arriveSite;
    public String arriveCity;
    public String departDate;
    public String departTime;
    public String arriveTime;
    public String checkIn;
    public String tripDesc;
    public String detailTxt;
    public String detailUrl;
    public String midWayTrainUrl;
    public String destnUrl;
    public String allTxt;
    public String allUrl;
    public List<PassengerItem> passengerList;
    public String ubtView;
    public String ubtClick;
}
