/*
 * A serializable bean for one hotel picture: numeric id and category, full-size and thumbnail
 * addresses, a title and an optional video. The accessors store and return values as given, and
 * the ints default to 0 until set.
 */
package com.zt.hotel.model;

import java.io.Serializable;

/**
 * A picture of a hotel: its id, category (1 outside, 2 lobby, 9 rooms, 5 and 0 others), picture
 * and thumbnail, title; the first picture may stand for the hotel's video.
 */
public class HotelRoomPictureItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int imageId;
    /**
     * JavaBeans naming turns getCategoryID into a property named categoryID, and getThumImageUrl
     * into thumImageUrl, so any bean-based mapping sees those exact spellings.
     */
    private int categoryID;
    private String imageUrl;
    private String thumImageUrl;
    private String imageTitle;
    /**
     * This is the same type the picture group holds at group level, and nothing in this class
     * links the two.
     */
    private HotelVideoInfo hotelVideoInfo;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumImageUrl() {
        return thumImageUrl;
    }

    public void setThumImageUrl(String thumImageUrl) {
        this.thumImageUrl = thumImageUrl;
    }

    public String getImageTitle() {
        return imageTitle;
    }

    public void setImageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
    }

    public HotelVideoInfo getHotelVideoInfo() {
        return hotelVideoInfo;
    }

    public void setHotelVideoInfo(HotelVideoInfo hotelVideoInfo) {
        this.hotelVideoInfo = hotelVideoInfo;
    }
}
