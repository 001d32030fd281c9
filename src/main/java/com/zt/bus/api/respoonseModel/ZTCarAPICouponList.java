package com.zt.bus.api.respoonseModel;

import java.io.Serializable;
import java.util.List;

public class ZTCarAPICouponList implements Serializable {

    private Integer code;
    private String message;
    private CarCouponListData data;

    public Integer getCode() {
        return f.g.a.a.a("", 1) != null ? (Integer) f.g.a.a.a("", 1).b(1, new Object[0], this) : code;
    }

    public void setCode(Integer Code) {
        if (f.g.a.a.a("", 2) != null) {
            f.g.a.a.a("", 2).b(2, new Object[]{Code}, this);
            return;
        }
        this.code = Code;
    }

    public String getMessage() {
        return f.g.a.a.a("", 3) != null ? (String) f.g.a.a.a("", 3).b(3, new Object[0], this) : message;
    }

    public void setMessage(String Message) {
        if (f.g.a.a.a("", 4) != null) {
            f.g.a.a.a("", 4).b(4, new Object[]{Message}, this);
            return;
        }
        this.message = Message;
    }

    public CarCouponListData getData() {
        return f.g.a.a.a("", 5) != null ? (CarCouponListData) f.g.a.a.a("", 5).b(5, new Object[0], this) : data;
    }

    public void setData(CarCouponListData Data) {
        if (f.g.a.a.a("", 6) != null) {
            f.g.a.a.a("", 6).b(6, new Object[]{Data}, this);
            return;
        }
        this.data = Data;
    }

    public static class CarCouponListData implements Serializable {

        private Boolean showWin;
        private String winTitle;
        private List<CarCouponList> canReceiveCoupons;
        private String couponTips;
        private String jumpUrl;
        private Boolean generalPlan;

        public Boolean getShowWin() {
            return f.g.a.a.a("", 1) != null ? (Boolean) f.g.a.a.a("", 1).b(1, new Object[0], this) : showWin != null && showWin;
        }

        public void setShowWin(Boolean seeWin) {
            if (f.g.a.a.a("", 2) != null) {
                f.g.a.a.a("", 2).b(2, new Object[]{seeWin}, this);
                return;
            }
            this.showWin = seeWin;
        }

        public String getWinTitle() {
            return f.g.a.a.a("", 3) != null ? (String) f.g.a.a.a("", 3).b(3, new Object[0], this) : winTitle == null ? "" : winTitle;
        }

        public void setWinTitle(String Title) {
            if (f.g.a.a.a("", 4) != null) {
                f.g.a.a.a("", 4).b(4, new Object[]{Title}, this);
                return;
            }
            this.winTitle = Title;
        }


        public List<CarCouponList> getCanReceiveCoupons() {
            return f.g.a.a.a("", 5) != null ? (List) f.g.a.a.a("", 5).b(5, new Object[0], this) : canReceiveCoupons;
        }

        public void setCanReceiveCoupons(List<CarCouponList> canReceiveCoupons) {
            if (f.g.a.a.a("", 6) != null) {
                f.g.a.a.a("", 6).b(6, new Object[]{canReceiveCoupons}, this);
                return;
            }
            this.canReceiveCoupons = canReceiveCoupons;
        }

        public String getJumpUrl() {
            return f.g.a.a.a("", 7) != null ? (String) f.g.a.a.a("", 7).b(7, new Object[0], this) : jumpUrl == null ? "" : jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            if (f.g.a.a.a("", 8) != null) {
                f.g.a.a.a("", 8).b(8, new Object[]{jumpUrl}, this);
                return;
            }
            this.jumpUrl = jumpUrl;
        }

        public String getCouponTips() {
            return f.g.a.a.a("", 9) != null ? (String) f.g.a.a.a("", 9).b(9, new Object[0], this) : couponTips == null ? "" : couponTips;
        }

        public void setCouponTips(String couponTips) {
            if (f.g.a.a.a("", 10) != null) {
                f.g.a.a.a("", 10).b(10, new Object[]{couponTips}, this);
                return;
            }
            this.couponTips = couponTips;
        }

        public Boolean getGeneralPlan() {
            return f.g.a.a.a("", 11) != null ? (Boolean) f.g.a.a.a("", 11).b(11, new Object[0], this) : generalPlan != null && generalPlan;
        }

        public void setGeneralPlan(Boolean generalPlan) {
            if (f.g.a.a.a("", 12) != null) {
                f.g.a.a.a("", 12).b(12, new Object[]{generalPlan}, this);
                return;
            }
            this.generalPlan = generalPlan;
        }
    }

    public static class CarCouponList implements Serializable {
        private String subTitle;
        private CarCouponInfo couponInfo;

        public CarCouponInfo getCouponInfo() {
            return f.g.a.a.a("", 3) != null ? (CarCouponInfo) f.g.a.a.a("", 3).b(3, new Object[0], this) : couponInfo;
        }

        public void setCouponInfo(CarCouponInfo couponInfo) {
            if (f.g.a.a.a("", 4) != null) {
                f.g.a.a.a("", 4).b(4, new Object[]{couponInfo}, this);
                return;
            }
            this.couponInfo = couponInfo;
        }

        public String getSubTitle() {
            return f.g.a.a.a("", 1) != null ? (String) f.g.a.a.a("", 1).b(1, new Object[0], this) : subTitle == null ? "" : subTitle;
        }

        public void setSubTitle(String subTitle) {
            if (f.g.a.a.a("", 2) != null) {
                f.g.a.a.a("", 2).b(2, new Object[]{subTitle}, this);
                return;
            }
            this.subTitle = subTitle;
        }


    }

    public static class CarCouponInfo implements Serializable {

        private Integer promotionId;
        private String promotionKey;
        private Integer receiveCode;
        private String promotionDes;
        private String promotionTitle;
        private String message;
        private Integer price;
        private Integer couponType;


        public Integer getPromotionId() {
            return f.g.a.a.a("", 3) != null ? (Integer) f.g.a.a.a("", 3).b(3, new Object[0], this) : promotionId == null ? 0 : promotionId;
        }

        public void setPromotionId(Integer promotionId) {
            if (f.g.a.a.a("", 4) != null) {
                f.g.a.a.a("", 4).b(4, new Object[]{promotionId}, this);
                return;
            }
            this.promotionId = promotionId;
        }

        public Integer getReceiveCode() {
            return f.g.a.a.a("", 5) != null ? (Integer) f.g.a.a.a("", 5).b(5, new Object[0], this) : receiveCode == null ? 0 : receiveCode;
        }

        public void setReceiveCode(Integer receiveCode) {
            if (f.g.a.a.a("", 6) != null) {
                f.g.a.a.a("", 6).b(6, new Object[]{receiveCode}, this);
                return;
            }
            this.receiveCode = receiveCode;
        }

        public String getPromotionDes() {
            return f.g.a.a.a("", 13) != null ? (String) f.g.a.a.a("", 13).b(13, new Object[0], this) : promotionDes == null ? "" : promotionDes;
        }

        public void setPromotionDes(String promotionDes) {
            if (f.g.a.a.a("", 14) != null) {
                f.g.a.a.a("", 14).b(14, new Object[]{promotionDes}, this);
                return;
            }
            this.promotionDes = promotionDes;
        }

        public String getPromotionTitle() {
            return f.g.a.a.a("", 11) != null ? (String) f.g.a.a.a("", 11).b(11, new Object[0], this) : promotionTitle == null ? "" : promotionTitle;
        }

        public void setPromotionTitle(String promotionTitle) {
            if (f.g.a.a.a("", 12) != null) {
                f.g.a.a.a("", 12).b(12, new Object[]{promotionTitle}, this);
                return;
            }
            this.promotionTitle = promotionTitle;
        }

        public String getMessage() {
            return f.g.a.a.a("", 7) != null ? (String) f.g.a.a.a("", 7).b(7, new Object[0], this) : message == null ? "" : message;
        }

        public void setMessage(String message) {
            if (f.g.a.a.a("", 8) != null) {
                f.g.a.a.a("", 8).b(8, new Object[]{message}, this);
                return;
            }
            this.message = message;
        }

        public Integer getPrice() {
            return f.g.a.a.a("", 9) != null ? (Integer) f.g.a.a.a("", 9).b(9, new Object[0], this) : price == null ? 0 : price;
        }

        public void setPrice(Integer price) {
            if (f.g.a.a.a("", 10) != null) {
                f.g.a.a.a("", 10).b(10, new Object[]{price}, this);
                return;
            }
            this.price = price;
        }

        public String getPromotionKey() {
            return f.g.a.a.a("", 1) != null ? (String) f.g.a.a.a("", 1).b(1, new Object[0], this) : promotionKey == null ? "" : promotionKey;
        }

        public void setPromotionKey(String promotionKey) {
            if (f.g.a.a.a("", 2) != null) {
                f.g.a.a.a("", 2).b(2, new Object[]{promotionKey}, this);
                return;
            }
            this.promotionKey = promotionKey;
        }

        public Integer getCouponType() {
            return f.g.a.a.a("", 15) != null ? (Integer) f.g.a.a.a("", 15).b(15, new Object[0], this) : couponType != null ? couponType : 0;
        }

        public void setCouponType(Integer couponType) {
            if (f.g.a.a.a("", 16) != null) {
                f.g.a.a.a("", 16).b(16, new Object[]{couponType}, this);
                return;
            }
            this.couponType = couponType;
        }
    }


}
