/*
 * Holds a serializable coupon-list response: a code and message around a CarCouponListData, which
 * carries popup flags and texts plus a list of CarCouponList entries, each wrapping one
 * CarCouponInfo. Every accessor first asks PatchDispatcher.getPatch for its own index. On a
 * non-null result, the call goes to dispatch with its arguments and this, and the field is neither
 * read nor set here. Otherwise the field is used directly. Most getters turn a null field into
 * false, an empty string or 0; getCode, the outer getMessage, getData, getCanReceiveCoupons and
 * getCouponInfo return null when unset.
 */
package com.zt.bus.api.respoonseModel;

import java.io.Serializable;
import java.util.List;
import hotfix.patch.dispatch.PatchDispatcher;

/**
 * Within each class here, each accessor index is used once, a getter taking an odd number and its
 * setter the next even one; each nested class starts its own numbering at 1.
 */
public class ZTCarAPICouponList implements Serializable {

    /**
     * Raw response code, left null until set; getCode passes that null through unchanged.
     */
    private Integer code;
    private String message;
    /**
     * Payload object; getData returns null when none was set, so callers check it before reading
     * nested fields.
     */
    private CarCouponListData data;

    /**
     * When a patch exists, getPatch is called twice, once for the test and once for the dispatch,
     * whose Object result is cast to Integer.
     */
    public Integer getCode() {
        return PatchDispatcher.getPatch("", 1) != null ? (Integer) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this) : code;
    }

    /**
     * With a patch present, the argument is wrapped in a one-element array and this method does
     * not assign the field itself.
     */
    public void setCode(Integer Code) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{Code}, this);
            return;
        }
        this.code = Code;
    }

    /**
     * Unlike CarCouponInfo.getMessage, this returns null rather than an empty string when unset.
     */
    public String getMessage() {
        return PatchDispatcher.getPatch("", 3) != null ? (String) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this) : message;
    }

    public void setMessage(String Message) {
        if (PatchDispatcher.getPatch("", 4) != null) {
            PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{Message}, this);
            return;
        }
        this.message = Message;
    }

    public CarCouponListData getData() {
        return PatchDispatcher.getPatch("", 5) != null ? (CarCouponListData) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[0], this) : data;
    }

    public void setData(CarCouponListData Data) {
        if (PatchDispatcher.getPatch("", 6) != null) {
            PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{Data}, this);
            return;
        }
        this.data = Data;
    }

    /**
     * Popup settings and the list of receivable coupons carried under data.
     */
    public static class CarCouponListData implements Serializable {

        private Boolean showWin;
        private String winTitle;
        private List<CarCouponList> canReceiveCoupons;
        private String couponTips;
        private String jumpUrl;
        private Boolean generalPlan;

        /**
         * The null test comes before unboxing: a null showWin yields false, and only a stored true
         * yields true.
         */
        public Boolean getShowWin() {
            return PatchDispatcher.getPatch("", 1) != null ? (Boolean) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this) : showWin != null && showWin;
        }

        public void setShowWin(Boolean seeWin) {
            if (PatchDispatcher.getPatch("", 2) != null) {
                PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{seeWin}, this);
                return;
            }
            this.showWin = seeWin;
        }

        public String getWinTitle() {
            // A null title becomes an empty string; a title that was set, even an empty one, is
            // returned as stored.
            return PatchDispatcher.getPatch("", 3) != null ? (String) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this) : winTitle == null ? "" : winTitle;
        }

        public void setWinTitle(String Title) {
            if (PatchDispatcher.getPatch("", 4) != null) {
                PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{Title}, this);
                return;
            }
            this.winTitle = Title;
        }


        /**
         * Returns the stored list reference itself, or null, with no empty-list default, so
         * iteration needs a null check and edits made by the caller change this object's list.
         */
        public List<CarCouponList> getCanReceiveCoupons() {
            return PatchDispatcher.getPatch("", 5) != null ? (List) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[0], this) : canReceiveCoupons;
        }

        public void setCanReceiveCoupons(List<CarCouponList> canReceiveCoupons) {
            if (PatchDispatcher.getPatch("", 6) != null) {
                PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{canReceiveCoupons}, this);
                return;
            }
            this.canReceiveCoupons = canReceiveCoupons;
        }

        /**
         * A null jumpUrl reads as an empty string.
         */
        public String getJumpUrl() {
            return PatchDispatcher.getPatch("", 7) != null ? (String) PatchDispatcher.getPatch("", 7).dispatch(7, new Object[0], this) : jumpUrl == null ? "" : jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            if (PatchDispatcher.getPatch("", 8) != null) {
                PatchDispatcher.getPatch("", 8).dispatch(8, new Object[]{jumpUrl}, this);
                return;
            }
            this.jumpUrl = jumpUrl;
        }

        public String getCouponTips() {
            return PatchDispatcher.getPatch("", 9) != null ? (String) PatchDispatcher.getPatch("", 9).dispatch(9, new Object[0], this) : couponTips == null ? "" : couponTips;
        }

        public void setCouponTips(String couponTips) {
            if (PatchDispatcher.getPatch("", 10) != null) {
                PatchDispatcher.getPatch("", 10).dispatch(10, new Object[]{couponTips}, this);
                return;
            }
            this.couponTips = couponTips;
        }

        /**
         * Same rule as getShowWin: null gives false, so an unset plan flag and an explicit false
         * cannot be told apart.
         */
        public Boolean getGeneralPlan() {
            return PatchDispatcher.getPatch("", 11) != null ? (Boolean) PatchDispatcher.getPatch("", 11).dispatch(11, new Object[0], this) : generalPlan != null && generalPlan;
        }

        public void setGeneralPlan(Boolean generalPlan) {
            if (PatchDispatcher.getPatch("", 12) != null) {
                PatchDispatcher.getPatch("", 12).dispatch(12, new Object[]{generalPlan}, this);
                return;
            }
            this.generalPlan = generalPlan;
        }
    }

    /**
     * One receivable coupon entry: a subtitle plus its CarCouponInfo; subTitle takes indices 1 and
     * 2 although its accessors come second.
     */
    public static class CarCouponList implements Serializable {
        private String subTitle;
        private CarCouponInfo couponInfo;

        /**
         * May return null; getSubTitle defaults to an empty string, but this nested object has no
         * default.
         */
        public CarCouponInfo getCouponInfo() {
            return PatchDispatcher.getPatch("", 3) != null ? (CarCouponInfo) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this) : couponInfo;
        }

        public void setCouponInfo(CarCouponInfo couponInfo) {
            if (PatchDispatcher.getPatch("", 4) != null) {
                PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{couponInfo}, this);
                return;
            }
            this.couponInfo = couponInfo;
        }

        public String getSubTitle() {
            return PatchDispatcher.getPatch("", 1) != null ? (String) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this) : subTitle == null ? "" : subTitle;
        }

        public void setSubTitle(String subTitle) {
            if (PatchDispatcher.getPatch("", 2) != null) {
                PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{subTitle}, this);
                return;
            }
            this.subTitle = subTitle;
        }


    }

    /**
     * Coupon details; every getter here substitutes 0 or an empty string for a null field, so an
     * unset price reads the same as a price of 0.
     */
    public static class CarCouponInfo implements Serializable {

        private Integer promotionId;
        private String promotionKey;
        private Integer receiveCode;
        private String promotionDes;
        private String promotionTitle;
        private String message;
        private Integer price;
        private Integer couponType;


        /**
         * The null test runs before unboxing; a coupon built without setPromotionId reports id 0.
         */
        public Integer getPromotionId() {
            return PatchDispatcher.getPatch("", 3) != null ? (Integer) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this) : promotionId == null ? 0 : promotionId;
        }

        public void setPromotionId(Integer promotionId) {
            if (PatchDispatcher.getPatch("", 4) != null) {
                PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{promotionId}, this);
                return;
            }
            this.promotionId = promotionId;
        }

        public Integer getReceiveCode() {
            return PatchDispatcher.getPatch("", 5) != null ? (Integer) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[0], this) : receiveCode == null ? 0 : receiveCode;
        }

        public void setReceiveCode(Integer receiveCode) {
            if (PatchDispatcher.getPatch("", 6) != null) {
                PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{receiveCode}, this);
                return;
            }
            this.receiveCode = receiveCode;
        }

        /**
         * Indices do not follow field order: promotionDes takes 13 and 14 although it is declared
         * fourth.
         */
        public String getPromotionDes() {
            return PatchDispatcher.getPatch("", 13) != null ? (String) PatchDispatcher.getPatch("", 13).dispatch(13, new Object[0], this) : promotionDes == null ? "" : promotionDes;
        }

        public void setPromotionDes(String promotionDes) {
            if (PatchDispatcher.getPatch("", 14) != null) {
                PatchDispatcher.getPatch("", 14).dispatch(14, new Object[]{promotionDes}, this);
                return;
            }
            this.promotionDes = promotionDes;
        }

        public String getPromotionTitle() {
            return PatchDispatcher.getPatch("", 11) != null ? (String) PatchDispatcher.getPatch("", 11).dispatch(11, new Object[0], this) : promotionTitle == null ? "" : promotionTitle;
        }

        public void setPromotionTitle(String promotionTitle) {
            if (PatchDispatcher.getPatch("", 12) != null) {
                PatchDispatcher.getPatch("", 12).dispatch(12, new Object[]{promotionTitle}, this);
                return;
            }
            this.promotionTitle = promotionTitle;
        }

        /**
         * Returns an empty string when null, unlike the outer class getMessage.
         */
        public String getMessage() {
            return PatchDispatcher.getPatch("", 7) != null ? (String) PatchDispatcher.getPatch("", 7).dispatch(7, new Object[0], this) : message == null ? "" : message;
        }

        public void setMessage(String message) {
            if (PatchDispatcher.getPatch("", 8) != null) {
                PatchDispatcher.getPatch("", 8).dispatch(8, new Object[]{message}, this);
                return;
            }
            this.message = message;
        }

        /**
         * The ternary unboxes price only after the null test, so a null field gives 0 instead of a
         * NullPointerException.
         */
        public Integer getPrice() {
            return PatchDispatcher.getPatch("", 9) != null ? (Integer) PatchDispatcher.getPatch("", 9).dispatch(9, new Object[0], this) : price == null ? 0 : price;
        }

        public void setPrice(Integer price) {
            if (PatchDispatcher.getPatch("", 10) != null) {
                PatchDispatcher.getPatch("", 10).dispatch(10, new Object[]{price}, this);
                return;
            }
            this.price = price;
        }

        public String getPromotionKey() {
            return PatchDispatcher.getPatch("", 1) != null ? (String) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this) : promotionKey == null ? "" : promotionKey;
        }

        public void setPromotionKey(String promotionKey) {
            if (PatchDispatcher.getPatch("", 2) != null) {
                PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{promotionKey}, this);
                return;
            }
            this.promotionKey = promotionKey;
        }

        /**
         * Same null-to-0 rule as the other numeric getters, written with the test reversed; 15 and
         * 16 are the highest indices in this class.
         */
        public Integer getCouponType() {
            return PatchDispatcher.getPatch("", 15) != null ? (Integer) PatchDispatcher.getPatch("", 15).dispatch(15, new Object[0], this) : couponType != null ? couponType : 0;
        }

        public void setCouponType(Integer couponType) {
            if (PatchDispatcher.getPatch("", 16) != null) {
                PatchDispatcher.getPatch("", 16).dispatch(16, new Object[]{couponType}, this);
                return;
            }
            this.couponType = couponType;
        }
    }


}
