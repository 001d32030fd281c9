package com.zt.bus.api.respoonseModel;

import f.g.a.a;

import java.io.Serializable;

public class ZTCarAPIReceiveCoupon implements Serializable {

    private Integer code;
    private String message;
    private CarReceiveCouponData data;

    public Integer getCode() {
        if (a.a("", 1) != null) {
            return (Integer) a.a("", 1).b(1, new Object[0], this);
        } else {
            return this.code;
        }
    }

    public void setCode(Integer code) {
        if (a.a("", 2) != null) {
            a.a("", 2).b(2, new Object[]{code}, this);
        } else {
            this.code = code;
        }
    }

    public String getMessage() {
        if (a.a("", 3) != null) {
            return (String) a.a("", 3).b(3, new Object[0], this);
        } else {
            return this.message;
        }
    }

    public void setMessage(String message) {
        if (a.a("", 4) != null) {
            a.a("", 4).b(4, new Object[]{message}, this);
        } else {
            this.message = message;
        }
    }

    public CarReceiveCouponData getData() {
        if (a.a("", 5) != null) {
            return (CarReceiveCouponData) a.a("", 5).b(5, new Object[0], this);
        } else {
            return this.data;
        }
    }

    public void setData(CarReceiveCouponData data) {
        if (a.a("", 6) != null) {
            a.a("", 6).b(6, new Object[]{data}, this);
        } else {
            this.data = data;
        }
    }

    public static class CarReceiveCouponData implements Serializable{

        private String message;
        private String couponTips;
        private String jumpUrl;

        public String getMessage() {
            if (a.a("", 1) != null) {
                return (String) a.a("", 1).b(1, new Object[0], this);
            } else {
                return this.message;
            }
        }

        public void setMessage(String message) {
            if (a.a("", 2) != null) {
                a.a("", 2).b(2, new Object[]{message}, this);
            } else {
                this.message = message;
            }
        }

        public String getCouponTips() {
            if (a.a("", 3) != null) {
                return (String) a.a("", 3).b(3, new Object[0], this);
            } else {
                return this.couponTips;
            }
        }

        public void setCouponTips(String couponTips) {
            if (a.a("", 4) != null) {
                a.a("", 4).b(4, new Object[]{couponTips}, this);
            } else {
                this.couponTips = couponTips;
            }
        }

        public String getJumpUrl() {
            if (a.a("", 5) != null) {
                return (String) a.a("", 5).b(5, new Object[0], this);
            } else {
                return this.jumpUrl;
            }
        }

        public void setJumpUrl(String jumpUrl) {
            if (a.a("", 6) != null) {
                a.a("", 6).b(6, new Object[]{jumpUrl}, this);
            } else {
                this.jumpUrl = jumpUrl;
            }
        }
    }
}
