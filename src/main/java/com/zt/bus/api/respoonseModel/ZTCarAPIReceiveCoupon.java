/*
 * Holds a coupon-receive response: a code, a message and a data block with a message, coupon tips
 * and a jump URL, all serializable beans. Every accessor asks PatchDispatcher.getPatch for a patch
 * under its own number; when one exists the call goes to its dispatch with the arguments and the
 * receiver, otherwise the field is read or written directly. Numbering restarts at 1 inside the
 * nested class.
 */
package com.zt.bus.api.respoonseModel;

import hotfix.patch.dispatch.PatchDispatcher;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any change to the members changes the derived id used by
 * Java serialization.
 */
public class ZTCarAPIReceiveCoupon implements Serializable {

    private Integer code;
    private String message;
    /**
     * Null until setData is called, so callers reading nested fields must check it first.
     */
    private CarReceiveCouponData data;

    public Integer getCode() {
        if (PatchDispatcher.getPatch("", 1) != null) {
            return (Integer) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);
        } else {
            return this.code;
        }
    }

    public void setCode(Integer code) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{code}, this);
        } else {
            this.code = code;
        }
    }

    public String getMessage() {
        if (PatchDispatcher.getPatch("", 3) != null) {
            return (String) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this);
        } else {
            return this.message;
        }
    }

    public void setMessage(String message) {
        if (PatchDispatcher.getPatch("", 4) != null) {
            PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{message}, this);
        } else {
            this.message = message;
        }
    }

    /**
     * The dispatch result is cast to CarReceiveCouponData, so a patch returning any other type
     * throws ClassCastException here.
     */
    public CarReceiveCouponData getData() {
        if (PatchDispatcher.getPatch("", 5) != null) {
            return (CarReceiveCouponData) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[0], this);
        } else {
            return this.data;
        }
    }

    public void setData(CarReceiveCouponData data) {
        if (PatchDispatcher.getPatch("", 6) != null) {
            PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{data}, this);
        } else {
            this.data = data;
        }
    }

    /**
     * Its message field is separate from the outer response's message; both can be set to
     * different values and neither getter falls back to the other.
     */
    public static class CarReceiveCouponData implements Serializable{

        private String message;
        private String couponTips;
        private String jumpUrl;

        public String getMessage() {
            if (PatchDispatcher.getPatch("", 1) != null) {
                return (String) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);
            } else {
                return this.message;
            }
        }

        public void setMessage(String message) {
            if (PatchDispatcher.getPatch("", 2) != null) {
                PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{message}, this);
            } else {
                this.message = message;
            }
        }

        public String getCouponTips() {
            if (PatchDispatcher.getPatch("", 3) != null) {
                return (String) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this);
            } else {
                return this.couponTips;
            }
        }

        public void setCouponTips(String couponTips) {
            if (PatchDispatcher.getPatch("", 4) != null) {
                PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{couponTips}, this);
            } else {
                this.couponTips = couponTips;
            }
        }

        /**
         * Returns the stored String as is, with no check of its form; null until set.
         */
        public String getJumpUrl() {
            if (PatchDispatcher.getPatch("", 5) != null) {
                return (String) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[0], this);
            } else {
                return this.jumpUrl;
            }
        }

        /**
         * Last accessor, number 6; the getter above is 5.
         */
        public void setJumpUrl(String jumpUrl) {
            if (PatchDispatcher.getPatch("", 6) != null) {
                PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{jumpUrl}, this);
            } else {
                this.jumpUrl = jumpUrl;
            }
        }
    }
}
