package com.zt.hotel.model;

import java.io.Serializable;
import java.util.List;

/**
 * A membership card with its levels: the nights the user stayed (currentNum), the nights of the
 * highest level (maxNum), what each level takes and gives, and the card's rules.
 */
public class HotelCardDetailModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private HotelCardModel cardInfo;
    private int currentNum;
    private int maxNum;
    private String levelTip;
    private List<HotelLevelRegModel> levelInfoList;
    private List<String> remarkList;

    public HotelCardModel getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(HotelCardModel cardInfo) {
        this.cardInfo = cardInfo;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public String getLevelTip() {
        return levelTip;
    }

    public void setLevelTip(String levelTip) {
        this.levelTip = levelTip;
    }

    public List<HotelLevelRegModel> getLevelInfoList() {
        return levelInfoList;
    }

    public void setLevelInfoList(List<HotelLevelRegModel> levelInfoList) {
        this.levelInfoList = levelInfoList;
    }

    public List<String> getRemarkList() {
        return remarkList;
    }

    public void setRemarkList(List<String> remarkList) {
        this.remarkList = remarkList;
    }
}
