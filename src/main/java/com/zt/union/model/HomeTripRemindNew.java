package com.zt.union.model;

import java.io.Serializable;
import java.util.List;

/** The recent-trip module: the coming order, the services for its trip and a hotel to book. */
public class HomeTripRemindNew implements Serializable {
    public Order order;
    public List<Service> serviceList;
    public Hotel hotel;
}
