package com.zt.hotel.model;

import com.zt.base.core.api.res.ZTBaseResponse;

import java.io.Serializable;

/** The reply of the hotel service with the reward offered for staying longer, if any. */
public class HotelContinuousBookBaseResponse extends ZTBaseResponse {

    private static final long serialVersionUID = 1L;

    private Offer data;

    public Offer getData() {
        return data;
    }

    public void setData(Offer data) {
        this.data = data;
    }

    /** The offer: what it gives and until when (yyyy-MM-dd HH:mm:ss). */
    public static class Offer implements Serializable {

        private static final long serialVersionUID = 1L;

        private String title;
        private String endTime;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
