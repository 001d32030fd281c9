package com.zt.train.model;

import java.io.Serializable;
import java.util.List;

/**
 * The user's grab rights: gold grab tokens (how many, and their description), the membership
 * (vipFlag 1: a member; its speed factor divides the speed packs a level needs) and the rights
 * the membership brings; speedRange is the pack counts of the speed levels.
 */
public class GoldRobAndVipRight implements Serializable {
    private int goldGrabNum;
    private ProductRightDesc goldGrabInfo;
    private ProductRightDesc vipInfo;
    private int vipFlag;
    private double speedFactor = 1;
    private List<ProductRightDesc> vipRightInfo;
    private List<Integer> speedRange;

    public int getGoldGrabNum() {
        return goldGrabNum;
    }

    public void setGoldGrabNum(int goldGrabNum) {
        this.goldGrabNum = goldGrabNum;
    }

    public ProductRightDesc getGoldGrabInfo() {
        return goldGrabInfo;
    }

    public void setGoldGrabInfo(ProductRightDesc goldGrabInfo) {
        this.goldGrabInfo = goldGrabInfo;
    }

    public ProductRightDesc getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(ProductRightDesc vipInfo) {
        this.vipInfo = vipInfo;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    public double getSpeedFactor() {
        return speedFactor;
    }

    public void setSpeedFactor(double speedFactor) {
        this.speedFactor = speedFactor;
    }

    public List<ProductRightDesc> getVipRightInfo() {
        return vipRightInfo;
    }

    public void setVipRightInfo(List<ProductRightDesc> vipRightInfo) {
        this.vipRightInfo = vipRightInfo;
    }

    public List<Integer> getSpeedRange() {
        return speedRange;
    }

    public void setSpeedRange(List<Integer> speedRange) {
        this.speedRange = speedRange;
    }

    /** The pack counts of the speed levels, a new array each call (empty without a range). */
    public int[] calcSpeedRange() {
        int size = speedRange == null ? 0 : speedRange.size();
        int[] range = new int[size];
        for (int i = 0; i < size; i++) {
            range[i] = speedRange.get(i);
        }
        return range;
    }
}
