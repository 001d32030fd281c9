/*
 * Holds the result of a service-package lookup for a train booking, as a plain serializable bean
 * with no logic. It carries three flags, four display strings and two product lists. Each getter
 * returns the stored value or list itself, so callers share one list with this model.
 */
package com.zt.base.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The services offered with an agent booking and whether the booking can go ahead.
 */
public class ServicePackageModel implements Serializable {

    /**
     * Fixed so the serialized form does not rest on a computed class hash; changing it makes
     * earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Under JavaBeans naming, the pair isIsBookable/setIsBookable names the property isBookable,
     * matching the field; renaming the accessor to isBookable() would turn the property name into
     * bookable.
     */
    private boolean isBookable;
    /**
     * Its accessors follow the same doubled "isIs" naming as isBookable, so the property stays
     * isLimitJLTrains.
     */
    private boolean isLimitJLTrains;
    private boolean isUseCoupon;
    private String resultMessage;
    private String packagePrompt;
    private String slogan;
    private String tips;
    /**
     * Null until set; the getter hands out this same list, so any edit a caller makes shows in the
     * model.
     */
    private ArrayList<ServiceItemModel> trainPackageProductList;
    /**
     * Elements are TrainAppendProduct, whose equality rests only on appendID.
     */
    private ArrayList<TrainAppendProduct> trainAppendProductList;

    public boolean isIsBookable() {
        return isBookable;
    }

    public void setIsBookable(boolean isBookable) {
        this.isBookable = isBookable;
    }

    public boolean isIsLimitJLTrains() {
        return isLimitJLTrains;
    }

    public void setIsLimitJLTrains(boolean isLimitJLTrains) {
        this.isLimitJLTrains = isLimitJLTrains;
    }

    public boolean isIsUseCoupon() {
        return isUseCoupon;
    }

    public void setIsUseCoupon(boolean isUseCoupon) {
        this.isUseCoupon = isUseCoupon;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public String getPackagePrompt() {
        return packagePrompt;
    }

    public void setPackagePrompt(String packagePrompt) {
        this.packagePrompt = packagePrompt;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public ArrayList<ServiceItemModel> getTrainPackageProductList() {
        return trainPackageProductList;
    }

    public void setTrainPackageProductList(ArrayList<ServiceItemModel> trainPackageProductList) {
        this.trainPackageProductList = trainPackageProductList;
    }

    public ArrayList<TrainAppendProduct> getTrainAppendProductList() {
        return trainAppendProductList;
    }

    public void setTrainAppendProductList(ArrayList<TrainAppendProduct> trainAppendProductList) {
        this.trainAppendProductList = trainAppendProductList;
    }
}
