/*
 * Holds one hotel's comment summary in three parts side by side: the hotel itself, its figures in
 * the nested StaticInfo, and the list of tag words with their counts. Getters return the stored
 * objects and lists as set, so a caller that changes a returned list changes this model's list
 * too. Any of the three parts is null if it was never set.
 */
package com.zt.hotel.model;

import java.io.Serializable;
import java.util.List;

/**
 * The summary of a hotel's comments: the score, how many recommend it, the words guests use.
 */
public class HotelCommentGroupResultModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private HotelModel hotelModel;
    /**
     * Stays null until its setter runs, so callers must check it before reading the score or count
     * from it.
     */
    private HotelCommentGroupResultModel.StaticInfo hotelCommentStaticInfo;
    private List<HotelCommentInfoModel> tagList;

    public HotelModel getHotelModel() {
        return hotelModel;
    }

    public void setHotelModel(HotelModel hotelModel) {
        this.hotelModel = hotelModel;
    }

    public HotelCommentGroupResultModel.StaticInfo getHotelCommentStaticInfo() {
        return hotelCommentStaticInfo;
    }

    public void setHotelCommentStaticInfo(HotelCommentGroupResultModel.StaticInfo hotelCommentStaticInfo) {
        this.hotelCommentStaticInfo = hotelCommentStaticInfo;
    }

    public List<HotelCommentInfoModel> getTagList() {
        return tagList;
    }

    public void setTagList(List<HotelCommentInfoModel> tagList) {
        this.tagList = tagList;
    }

    /** The figures of a hotel's comments. */
    public static class StaticInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * The score and the ratio are kept as text, so their format is whatever the sender wrote.
         * Only commentCount is a number, and it reads 0 when unset.
         */
        private String commentScore;
        private int commentCount;
        private String recommendRatio;

        public String getCommentScore() {
            return commentScore;
        }

        public void setCommentScore(String commentScore) {
            this.commentScore = commentScore;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public String getRecommendRatio() {
            return recommendRatio;
        }

        public void setRecommendRatio(String recommendRatio) {
            this.recommendRatio = recommendRatio;
        }
    }
}
