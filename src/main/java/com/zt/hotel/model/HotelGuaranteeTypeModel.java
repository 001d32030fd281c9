package com.zt.hotel.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * A latest arrival time a room can be booked with: its title, whether arriving that late needs
 * a guarantee and how much (price), and whether it is the one offered first.
 */
public class HotelGuaranteeTypeModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String arriveTime;
    private boolean guarantee;
    private double price;
    private boolean defaultItem;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public boolean isGuarantee() {
        return guarantee;
    }

    public void setGuarantee(boolean guarantee) {
        this.guarantee = guarantee;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isDefaultItem() {
        return defaultItem;
    }

    public void setDefaultItem(boolean defaultItem) {
        this.defaultItem = defaultItem;
    }

    /** The same arrival option of a later check: same title, time and need of a guarantee. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HotelGuaranteeTypeModel)) {
            return false;
        }
        HotelGuaranteeTypeModel that = (HotelGuaranteeTypeModel) o;
        return guarantee == that.guarantee && Objects.equals(title, that.title) && Objects.equals(arriveTime, that.arriveTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, arriveTime, guarantee);
    }
}
