package com.zt.hotel.model;

import java.io.Serializable;

/**
 * A ranking or tag a hotel holds: its words, picture, the ranking's name and its page.
 */
public class HotelRecommendTagModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;
    private String imageUrl;
    private String rankingListName;
    private String jumpUrl;

    /** A tag's name is its content, its icon its image. */
    public String getName() {
        return content;
    }

    public String getImgUrl() {
        return imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRankingListName() {
        return rankingListName;
    }

    public void setRankingListName(String rankingListName) {
        this.rankingListName = rankingListName;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
