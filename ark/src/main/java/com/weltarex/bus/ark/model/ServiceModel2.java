package com.weltarex.bus.ark.model;

import java.io.Serializable;
import java.util.ArrayList;

/** The services (insurances) an order form offers, under a title; the order form reads them as services, the others as insurances. */
public class ServiceModel2 implements Serializable {
    private String title;
    private ArrayList<Insurance> insurances = new ArrayList<Insurance>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<Insurance> getInsurances() {
        return insurances;
    }

    public void setInsurances(ArrayList<Insurance> insurances) {
        this.insurances = insurances;
    }

    public ArrayList<Insurance> getServices() {
        return insurances;
    }
}
