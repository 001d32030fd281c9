/*
 * Serializable holder for a train recommendation result: the nearby-train info, seat names, the
 * recommended trains, an optional service package product, a speed-point configuration and a tips
 * text. It has no logic, only getters and setters, and each setter stores the reference it is
 * given as is. Fields left unset stay null, so readers must check for null.
 */
package com.zt.train6.model;

import com.zt.base.model.ServicePackageModel;

import java.io.Serializable;
import java.util.List;

public class RecommendTrainInfoResponse implements Serializable {
    /**
     * The fixed serialVersionUID keeps Java serialization of this class compatible across builds
     * that keep the same field layout.
     */
    private static final long serialVersionUID = -8669693930067891972L;
    
    private NearTrainInfo nearTrainInfo;
    private List<String> seatNames;
    private List<RecommendTrain> trainInfos;
    private ServicePackageModel packageProduct;

    private SpeedPointConfig speedPoint;
    private String tips;//提示

    public NearTrainInfo getNearTrainInfo() {
        return nearTrainInfo;
    }

    public void setNearTrainInfo(NearTrainInfo nearTrainInfo) {
        this.nearTrainInfo = nearTrainInfo;
    }

    public List<String> getSeatNames() {
        return seatNames;
    }

    public void setSeatNames(List<String> seatNames) {
        this.seatNames = seatNames;
    }

    public List<RecommendTrain> getTrainInfos() {
        return trainInfos;
    }

    public void setTrainInfos(List<RecommendTrain> trainInfos) {
        this.trainInfos = trainInfos;
    }

    public ServicePackageModel getPackageProduct() {
        return packageProduct;
    }

    public void setPackageProduct(ServicePackageModel packageProduct) {
        this.packageProduct = packageProduct;
    }

    public SpeedPointConfig getSpeedPoint() {
        return speedPoint;
    }

    public void setSpeedPoint(SpeedPointConfig speedPoint) {
        this.speedPoint = speedPoint;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
