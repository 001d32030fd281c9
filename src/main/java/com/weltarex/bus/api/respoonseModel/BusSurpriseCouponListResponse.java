/*
 * Holds the parsed result of a coupon-list request as a tree of Serializable objects: a top-level
 * code and message, one BusCouponListResponseData payload, and under it BusNotice tips, CouponList
 * and IndexCouponList entries, with DeductionStrategy tiers that can be turned into a JSONObject.
 * Every accessor, and toJSON, first asks PatchRouter for a handler under that method's number;
 * when one exists, the call and its arguments go to dispatch and the handler's result is used,
 * otherwise the field is read or written directly. Each class numbers its own methods from 1. No
 * method here validates values, so nulls, empty lists and zeros are stored and returned as given.
 */
package com.weltarex.bus.api.respoonseModel;

import com.weltarex.bus.model.BusHomeCouponModelAll;

import app.hotfix.patch.PatchRouter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求惊喜券Responsemodel
 */
public class BusSurpriseCouponListResponse implements Serializable {
    /**
     * Top-level status fields; they stay 0 and null until their setters run, and the accessors
     * below read and write them directly when no handler is registered.
     */
    private int code;
    private String message;
    private BusCouponListResponseData data;

    /**
     * PatchRouter.getPatch is called twice, once to test and once to dispatch; when a handler
     * exists for number 1 the field is never read, and the handler's Object result is cast to
     * Integer and unboxed, so a handler returning null or a non-Integer makes this getter throw.
     */
    public int getCode() {
        if (PatchRouter.getPatch("", 1) != null) {
            return ((Integer) PatchRouter.getPatch("", 1).dispatch(1, new Object[0], this)).intValue();
        }
        return code;
    }

    /**
     * The int is autoboxed into the one-element argument array handed to the handler for number 2.
     */
    public void setCode(int code) {
        if (PatchRouter.getPatch("", 2) != null) {
            PatchRouter.getPatch("", 2).dispatch(2, new Object[]{code}, this);
            // Returning here leaves the field unchanged, so after a dispatched set, the field
            // still holds the old value for any later read that is not itself dispatched.
            return;
        }
        this.code = code;
    }

    public String getMessage() {
        if (PatchRouter.getPatch("", 3) != null) {
            return (String) PatchRouter.getPatch("", 3).dispatch(3, new Object[0], this);
        }
        return message;
    }

    public void setMessage(String message) {
        if (PatchRouter.getPatch("", 4) != null) {
            PatchRouter.getPatch("", 4).dispatch(4, new Object[]{message}, this);
            return;
        }
        this.message = message;
    }

    /**
     * Returns the stored payload reference itself; on the undispatched path it is null until
     * setData has been called with an object, so callers reading nested values must check it
     * first.
     */
    public BusCouponListResponseData getData() {
        if (PatchRouter.getPatch("", 5) != null) {
            return (BusCouponListResponseData) PatchRouter.getPatch("", 5).dispatch(5, new Object[0], this);
        }
        return data;
    }

    public void setData(BusCouponListResponseData data) {
        if (PatchRouter.getPatch("", 6) != null) {
            PatchRouter.getPatch("", 6).dispatch(6, new Object[]{data}, this);
            return;
        }
        this.data = data;
    }

    /**
     * Payload of the response: display flags, counters, a scene string, three BusNotice tips and
     * two coupon lists. Its accessors use numbers 1 to 24, each exactly once, with each getter on
     * an odd number and its setter on the next even number, although source order does not follow
     * number order.
     */
    public static class BusCouponListResponseData implements Serializable {


        /**
         * Primitive flags and counters default to false and 0 when never set, which the getters
         * cannot tell apart from an explicit false or 0.
         */
        private boolean autoShow;//是否自动显示
        private boolean showFlowWin;
        private int flowWinRemainTime;
        private int totalCanFetch;//可领取的优惠券总数
        private int days;
        private int maxCouponPrice;//最高可抵扣金额
        /**
         * couponScene, like every String field here, is stored exactly as received; null and empty
         * strings are neither replaced nor rejected.
         */
        private String couponScene; //优惠券场景


        /**
         * Hands out the stored list itself rather than a copy, so adding or removing entries
         * through the returned ArrayList changes this object; returns null when no list was set.
         */
        public ArrayList<CouponList> getCouponList() {
            if (PatchRouter.getPatch("", 17) != null) {
                // The cast to ArrayList<CouponList> is unchecked: a handler returning a list of
                // another element type passes here and fails only when an element is later read as
                // CouponList.
                return (ArrayList<CouponList>) PatchRouter.getPatch("", 17).dispatch(17, new Object[0], this);
            }

            return couponList;
        }

        /**
         * Stores the caller's list reference as is, including null; later changes the caller makes
         * to that list show up through getCouponList.
         */
        public void setCouponList(ArrayList<CouponList> couponList) {
            if (PatchRouter.getPatch("", 18) != null) {
                PatchRouter.getPatch("", 18).dispatch(18, new Object[]{couponList}, this);
                return;
            }

            this.couponList = couponList;
        }

        /**
         * The three notice getters (19, 21, 23) and their setters (20, 22, 24) follow one pattern,
         * each returning or storing a single BusNotice reference, which may be null.
         */
        public BusNotice getBusCouponNotice() {
            if (PatchRouter.getPatch("", 19) != null) {
                return (BusNotice) PatchRouter.getPatch("", 19).dispatch(19, new Object[0], this);
            }

            return busCouponNotice;
        }

        public void setBusCouponNotice(BusNotice busCouponNotice) {
            if (PatchRouter.getPatch("", 20) != null) {
                PatchRouter.getPatch("", 20).dispatch(20, new Object[]{busCouponNotice}, this);
                return;
            }

            this.busCouponNotice = busCouponNotice;
        }

        public BusNotice getShipCouponNotice() {
            if (PatchRouter.getPatch("", 21) != null) {
                return (BusNotice) PatchRouter.getPatch("", 21).dispatch(21, new Object[0], this);
            }

            return shipCouponNotice;
        }

        public void setShipCouponNotice(BusNotice shipCouponNotice) {
            if (PatchRouter.getPatch("", 22) != null) {
                PatchRouter.getPatch("", 22).dispatch(22, new Object[]{shipCouponNotice}, this);
                return;
            }

            this.shipCouponNotice = shipCouponNotice;
        }

        public BusNotice getPointCouponNotice() {
            if (PatchRouter.getPatch("", 23) != null) {
                return (BusNotice) PatchRouter.getPatch("", 23).dispatch(23, new Object[0], this);
            }

            return pointCouponNotice;
        }

        public void setPointCouponNotice(BusNotice pointCouponNotice) {
            if (PatchRouter.getPatch("", 24) != null) {
                PatchRouter.getPatch("", 24).dispatch(24, new Object[]{pointCouponNotice}, this);
                return;
            }

            this.pointCouponNotice = pointCouponNotice;
        }

        /**
         * Numbers 15 and 16 belong to the index list although it is declared after the other
         * lists; because every accessor calls getPatch with its own number, a new accessor that
         * reused an existing number would be routed to that same handler.
         */
        public ArrayList<IndexCouponList> getIndexCouponList() {
            if (PatchRouter.getPatch("", 15) != null) {
                return (ArrayList<IndexCouponList>) PatchRouter.getPatch("", 15).dispatch(15, new Object[0], this);
            }

            return indexCouponList;
        }

        public void setIndexCouponList(ArrayList<IndexCouponList> indexCouponList) {
            if (PatchRouter.getPatch("", 16) != null) {
                PatchRouter.getPatch("", 16).dispatch(16, new Object[]{indexCouponList}, this);
                return;
            }

            this.indexCouponList = indexCouponList;
        }

        private BusNotice busCouponNotice;//汽车优惠券提示
        private BusNotice shipCouponNotice;//船票优惠券提示
        private BusNotice pointCouponNotice;//集点换券优惠券提示
        private ArrayList<CouponList> couponList;
        /**
         * indexCouponList holds IndexCouponList entries, whose strategies use the nested
         * DeductionStrategy, while couponList entries use BusHomeCouponModelAll.DeductionStrategy;
         * the two lists are independent and nothing here keeps them in step.
         */
        private ArrayList<IndexCouponList> indexCouponList;

        public String getCouponScene() {
            if (PatchRouter.getPatch("", 11) != null) {
                return (String) PatchRouter.getPatch("", 11).dispatch(11, new Object[0], this);
            }
            return couponScene;
        }

        public void setCouponScene(String couponScene) {
            if (PatchRouter.getPatch("", 12) != null) {
                PatchRouter.getPatch("", 12).dispatch(12, new Object[]{couponScene}, this);
                return;
            }
            this.couponScene = couponScene;
        }

        /**
         * The handler result is cast to Integer and then auto-unboxed on return, so a null result
         * throws NullPointerException here.
         */
        public int getMaxCouponPrice() {
            if (PatchRouter.getPatch("", 13) != null) {
                return (Integer) PatchRouter.getPatch("", 13).dispatch(13, new Object[0], this);
            }
            return maxCouponPrice;
        }

        public void setMaxCouponPrice(int maxCouponPrice) {
            if (PatchRouter.getPatch("", 14) != null) {
                PatchRouter.getPatch("", 14).dispatch(14, new Object[]{maxCouponPrice}, this);
                return;
            }
            this.maxCouponPrice = maxCouponPrice;
        }

        /**
         * Boolean getters cast the handler result to Boolean, while the matching setters pass
         * their argument as a Byte, so a handler has to accept Byte 1 or 0 going in and give back
         * a Boolean coming out.
         */
        public boolean isAutoShow() {
            if (PatchRouter.getPatch("", 1) != null) {
                return ((Boolean) PatchRouter.getPatch("", 1).dispatch(1, new Object[0], this)).booleanValue();
            }
            return autoShow;
        }

        public void setAutoShow(boolean autoShow) {
            if (PatchRouter.getPatch("", 2) != null) {
                // true becomes Byte 1 and false Byte 0; for example setAutoShow(true) dispatches
                // number 2 with the argument array {Byte 1}.
                PatchRouter.getPatch("", 2)
                        .dispatch(2, new Object[]{new Byte(autoShow ? (byte) 1 : (byte) 0)}, this);
                return;
            }
            this.autoShow = autoShow;
        }

        public boolean isShowFlowWin() {
            if (PatchRouter.getPatch("", 3) != null) {
                return ((Boolean) PatchRouter.getPatch("", 3).dispatch(3, new Object[0], this)).booleanValue();
            }
            return showFlowWin;
        }

        /**
         * Uses the same Byte 1 or 0 encoding as setAutoShow, under number 4.
         */
        public void setShowFlowWin(boolean showFlowWin) {
            if (PatchRouter.getPatch("", 4) != null) {
                PatchRouter.getPatch("", 4)
                        .dispatch(4, new Object[]{new Byte(showFlowWin ? (byte) 1 : (byte) 0)}, this);
                return;
            }
            this.showFlowWin = showFlowWin;
        }

        public int getTotalCanFetch() {
            if (PatchRouter.getPatch("", 5) != null) {
                return ((Integer) PatchRouter.getPatch("", 5).dispatch(5, new Object[0], this)).intValue();
            }
            return totalCanFetch;
        }

        public void setTotalCanFetch(int totalCanFetch) {
            if (PatchRouter.getPatch("", 6) != null) {
                PatchRouter.getPatch("", 6).dispatch(6, new Object[]{totalCanFetch}, this);
                return;
            }
            this.totalCanFetch = totalCanFetch;
        }

        /**
         * flowWinRemainTime is returned as stored; no range is enforced, so a negative or zero
         * value passes through unchanged.
         */
        public int getFlowWinRemainTime() {
            if (PatchRouter.getPatch("", 7) != null) {
                return ((Integer) PatchRouter.getPatch("", 7).dispatch(7, new Object[0], this)).intValue();
            }
            return flowWinRemainTime;
        }

        public void setFlowWinRemainTime(int flowWinRemainTime) {
            if (PatchRouter.getPatch("", 8) != null) {
                PatchRouter.getPatch("", 8).dispatch(8, new Object[]{flowWinRemainTime}, this);
                return;
            }
            this.flowWinRemainTime = flowWinRemainTime;
        }

        public int getDays() {
            if (PatchRouter.getPatch("", 9) != null) {
                return ((Integer) PatchRouter.getPatch("", 9).dispatch(9, new Object[0], this)).intValue();
            }
            return days;
        }

        /**
         * days is stored as given; 0 is both the default and an ordinary stored value.
         */
        public void setDays(int days) {
            if (PatchRouter.getPatch("", 10) != null) {
                PatchRouter.getPatch("", 10).dispatch(10, new Object[]{days}, this);
                return;
            }
            this.days = days;
        }
    }

    /**
     * Tip text, link and received flag for one kind of coupon. Unlike the other classes, its
     * setters take numbers 1 to 3 and its getters 4 to 6, so getter and setter of one field differ
     * by 3: couponTips uses 4 and 1, goUseUrl 5 and 2, isReceive 6 and 3.
     */
    public static class BusNotice implements Serializable {

        private String couponTips;//优惠券提示
        private String goUseUrl;//前往使用的url
        private boolean isReceive;//是否领取过

        public String getCouponTips() {
            if (PatchRouter.getPatch("", 4) != null) {
                return (String) PatchRouter.getPatch("", 4).dispatch(4, new Object[0], this);
            }

            return couponTips;
        }

        public void setCouponTips(String couponTips) {
            if (PatchRouter.getPatch("", 1) != null) {
                PatchRouter.getPatch("", 1).dispatch(1, new Object[]{couponTips}, this);
                return;
            }

            this.couponTips = couponTips;
        }

        public String getGoUseUrl() {
            if (PatchRouter.getPatch("", 5) != null) {
                return (String) PatchRouter.getPatch("", 5).dispatch(5, new Object[0], this);
            }

            return goUseUrl;
        }

        public void setGoUseUrl(String goUseUrl) {
            if (PatchRouter.getPatch("", 2) != null) {
                PatchRouter.getPatch("", 2).dispatch(2, new Object[]{goUseUrl}, this);
                return;
            }

            this.goUseUrl = goUseUrl;
        }

        /**
         * The handler result is cast to Boolean and unboxed on return, so a null result throws
         * NullPointerException.
         */
        public boolean getIsReceive() {
            if (PatchRouter.getPatch("", 6) != null) {
                return (Boolean) PatchRouter.getPatch("", 6).dispatch(6, new Object[0], this);
            }

            return isReceive;
        }

        public void setIsReceive(boolean isReceive) {
            // Passes the flag as Byte 1 or 0, matching the other boolean setters in this file,
            // under number 3.
            if (PatchRouter.getPatch("", 3) != null) {
                PatchRouter.getPatch("", 3)
                        .dispatch(3, new Object[]{new Byte(isReceive ? (byte) 1 : (byte) 0)}, this);
                return;
            }

            this.isReceive = isReceive;
        }

    }

    /**
     * One coupon entry. All its fields are public, so code that assigns or reads them directly
     * skips the PatchRouter check that the accessors below perform; only calls made through the
     * accessors can be redirected to a handler.
     */
    public static class CouponList implements Serializable {

        /**
         * 优惠券码
         */
        public String couponCode;
        /**
         * 优惠券标题
         */
        public String couponDisplayName;
        /**
         * 一句话描述
         */
        public String showDescribe;
        /**
         * 优惠券面额
         */
        public String couponDiscount;
        /**
         * 优惠券名称
         */
        public String couponName;
        /**
         * 优惠券说明
         */
        public String couponDetail;
        /**
         * 优惠券标签
         */
        public String couponTag;
        /**
         * 优惠券标签名称
         */
        public String couponTagName;
        /**
         * 优惠券使用备注
         */
        public String remark;
        /**
         * 优惠券类型
         */
        public int couponType;
        /**
         * 优惠券开始使用日期
         */
        public String couponStartDate;
        /**
         * 优惠券过期日期
         */
        public String couponEndDate;

        /**
         * 惊喜券id
         */
        public long couponId;
        /**
         * 惊喜券当前状态
         */
        public int couponState;
        /**
         * 惊喜券类型ID
         */
        public int promotionId;
        /**
         * 惊喜券类型
         */
        public int promotionType;
        /**
         * 惊喜券面值
         */
        public double couponPrice;
        /**
         * 优惠类型
         */
        public int discountType;
        /**
         * 算法类型ID
         */
        public int deductionStrategyTypeID;
        /**
         * 用户等级
         */
        public int vipGrade;
        /**
         * 序列列表
         */
        public List<BusHomeCouponModelAll.DeductionStrategy> deductionStrategy;

        /**
         * Accessors use numbers 1 to 42, each once, odd for a getter and the next even number for
         * the setter of the same field, although the pairs do not appear in number order
         * (couponName 7/8 follows couponDiscount 9/10).
         */
        public String getCouponCode() {
            if (PatchRouter.getPatch("", 1) != null) {
                return (String) PatchRouter.getPatch("", 1).dispatch(1, new Object[0], this);
            }
            return couponCode;
        }

        public void setCouponCode(String couponCode) {
            if (PatchRouter.getPatch("", 2) != null) {
                PatchRouter.getPatch("", 2).dispatch(2, new Object[]{couponCode}, this);
                return;
            }
            this.couponCode = couponCode;
        }

        public String getCouponDisplayName() {
            if (PatchRouter.getPatch("", 3) != null) {
                return (String) PatchRouter.getPatch("", 3).dispatch(3, new Object[0], this);
            }
            return couponDisplayName;
        }

        public void setCouponDisplayName(String couponDisplayName) {
            if (PatchRouter.getPatch("", 4) != null) {
                PatchRouter.getPatch("", 4).dispatch(4, new Object[]{couponDisplayName}, this);
                return;
            }
            this.couponDisplayName = couponDisplayName;
        }

        public String getShowDescribe() {
            if (PatchRouter.getPatch("", 5) != null) {
                return (String) PatchRouter.getPatch("", 5).dispatch(5, new Object[0], this);
            }
            return showDescribe;
        }

        public void setShowDescribe(String showDescribe) {
            if (PatchRouter.getPatch("", 6) != null) {
                PatchRouter.getPatch("", 6).dispatch(6, new Object[]{showDescribe}, this);
                return;
            }
            this.showDescribe = showDescribe;
        }

        public String getCouponDiscount() {
            if (PatchRouter.getPatch("", 9) != null) {
                return (String) PatchRouter.getPatch("", 9).dispatch(9, new Object[0], this);
            }
            return couponDiscount;
        }

        public void setCouponDiscount(String couponDiscount) {
            if (PatchRouter.getPatch("", 10) != null) {
                PatchRouter.getPatch("", 10).dispatch(10, new Object[]{couponDiscount}, this);
                return;
            }
            this.couponDiscount = couponDiscount;
        }

        public String getCouponName() {
            if (PatchRouter.getPatch("", 7) != null) {
                return (String) PatchRouter.getPatch("", 7).dispatch(7, new Object[0], this);
            }
            return couponName;
        }

        public void setCouponName(String couponName) {
            if (PatchRouter.getPatch("", 8) != null) {
                PatchRouter.getPatch("", 8).dispatch(8, new Object[]{couponName}, this);
                return;
            }
            this.couponName = couponName;
        }

        public String getCouponDetail() {
            if (PatchRouter.getPatch("", 11) != null) {
                return (String) PatchRouter.getPatch("", 11).dispatch(11, new Object[0], this);
            }
            return couponDetail;
        }

        public void setCouponDetail(String couponDetail) {
            if (PatchRouter.getPatch("", 12) != null) {
                PatchRouter.getPatch("", 12).dispatch(12, new Object[]{couponDetail}, this);
                return;
            }
            this.couponDetail = couponDetail;
        }

        public String getCouponTag() {
            if (PatchRouter.getPatch("", 13) != null) {
                return (String) PatchRouter.getPatch("", 13).dispatch(13, new Object[0], this);
            }
            return couponTag;
        }

        public void setCouponTag(String couponTag) {
            if (PatchRouter.getPatch("", 14) != null) {
                PatchRouter.getPatch("", 14).dispatch(14, new Object[]{couponTag}, this);
                return;
            }
            this.couponTag = couponTag;
        }

        public String getCouponTagName() {
            if (PatchRouter.getPatch("", 15) != null) {
                return (String) PatchRouter.getPatch("", 15).dispatch(15, new Object[0], this);
            }
            return couponTagName;
        }

        public void setCouponTagName(String couponTagName) {
            if (PatchRouter.getPatch("", 16) != null) {
                PatchRouter.getPatch("", 16).dispatch(16, new Object[]{couponTagName}, this);
                return;
            }
            this.couponTagName = couponTagName;
        }

        public String getRemark() {
            if (PatchRouter.getPatch("", 17) != null) {
                return (String) PatchRouter.getPatch("", 17).dispatch(17, new Object[0], this);
            }
            return remark;
        }

        public void setRemark(String remark) {
            if (PatchRouter.getPatch("", 18) != null) {
                PatchRouter.getPatch("", 18).dispatch(18, new Object[]{remark}, this);
                return;
            }
            this.remark = remark;
        }

        /**
         * couponType is an int cast from the handler result as Integer; IndexCouponList keeps a
         * separate couponType of its own, and nothing links the two.
         */
        public int getCouponType() {
            if (PatchRouter.getPatch("", 19) != null) {
                return (Integer) PatchRouter.getPatch("", 19).dispatch(19, new Object[0], this);
            }
            return couponType;
        }

        public void setCouponType(int couponType) {
            if (PatchRouter.getPatch("", 20) != null) {
                PatchRouter.getPatch("", 20).dispatch(20, new Object[]{couponType}, this);
                return;
            }
            this.couponType = couponType;
        }

        public String getCouponStartDate() {
            if (PatchRouter.getPatch("", 21) != null) {
                return (String) PatchRouter.getPatch("", 21).dispatch(21, new Object[0], this);
            }
            return couponStartDate;
        }

        public void setCouponStartDate(String couponStartDate) {
            if (PatchRouter.getPatch("", 22) != null) {
                PatchRouter.getPatch("", 22).dispatch(22, new Object[]{couponStartDate}, this);
                return;
            }
            this.couponStartDate = couponStartDate;
        }

        public String getCouponEndDate() {
            if (PatchRouter.getPatch("", 23) != null) {
                return (String) PatchRouter.getPatch("", 23).dispatch(23, new Object[0], this);
            }
            return couponEndDate;
        }

        public void setCouponEndDate(String couponEndDate) {
            if (PatchRouter.getPatch("", 24) != null) {
                PatchRouter.getPatch("", 24).dispatch(24, new Object[]{couponEndDate}, this);
                return;
            }
            this.couponEndDate = couponEndDate;
        }

        /**
         * couponId is a long, so the handler result must be a Long; an Integer result fails the
         * cast even for a small id such as 5.
         */
        public long getCouponId() {
            if (PatchRouter.getPatch("", 25) != null) {
                return (Long) PatchRouter.getPatch("", 25).dispatch(25, new Object[0], this);
            }
            return couponId;
        }

        /**
         * The long argument is autoboxed to Long in the argument array.
         */
        public void setCouponId(long couponId) {
            if (PatchRouter.getPatch("", 26) != null) {
                PatchRouter.getPatch("", 26).dispatch(26, new Object[]{couponId}, this);
                return;
            }
            this.couponId = couponId;
        }

        /**
         * couponPrice is a double here, while IndexCouponList.price is an int; a handler must
         * return a Double, for example 5.0 rather than the Integer 5, or the cast fails.
         */
        public double getCouponPrice() {
            if (PatchRouter.getPatch("", 27) != null) {
                return (Double) PatchRouter.getPatch("", 27).dispatch(27, new Object[0], this);
            }
            return couponPrice;
        }

        public void setCouponPrice(double couponPrice) {
            if (PatchRouter.getPatch("", 28) != null) {
                PatchRouter.getPatch("", 28).dispatch(28, new Object[]{couponPrice}, this);
                return;
            }
            this.couponPrice = couponPrice;
        }

        public int getPromotionType() {
            if (PatchRouter.getPatch("", 29) != null) {
                return (Integer) PatchRouter.getPatch("", 29).dispatch(29, new Object[0], this);
            }
            return promotionType;
        }

        public void setPromotionType(int promotionType) {
            if (PatchRouter.getPatch("", 30) != null) {
                PatchRouter.getPatch("", 30).dispatch(30, new Object[]{promotionType}, this);
                return;
            }
            this.promotionType = promotionType;
        }

        public int getPromotionId() {
            if (PatchRouter.getPatch("", 31) != null) {
                return (Integer) PatchRouter.getPatch("", 31).dispatch(31, new Object[0], this);
            }
            return promotionId;
        }

        public void setPromotionId(int promotionId) {
            if (PatchRouter.getPatch("", 32) != null) {
                PatchRouter.getPatch("", 32).dispatch(32, new Object[]{promotionId}, this);
                return;
            }
            this.promotionId = promotionId;
        }

        public int getCouponState() {
            if (PatchRouter.getPatch("", 33) != null) {
                return (Integer) PatchRouter.getPatch("", 33).dispatch(33, new Object[0], this);
            }
            return couponState;
        }

        public void setCouponState(int couponState) {
            if (PatchRouter.getPatch("", 34) != null) {
                PatchRouter.getPatch("", 34).dispatch(34, new Object[]{couponState}, this);
                return;
            }
            this.couponState = couponState;
        }

        public int getDiscountType() {
            if (PatchRouter.getPatch("", 35) != null) {
                return (Integer) PatchRouter.getPatch("", 35).dispatch(35, new Object[0], this);
            }
            return discountType;
        }

        public void setDiscountType(int discountType) {
            if (PatchRouter.getPatch("", 36) != null) {
                PatchRouter.getPatch("", 36).dispatch(36, new Object[]{discountType}, this);
                return;
            }
            this.discountType = discountType;
        }

        public int getDeductionStrategyTypeID() {
            if (PatchRouter.getPatch("", 37) != null) {
                return (Integer) PatchRouter.getPatch("", 37).dispatch(37, new Object[0], this);
            }
            return deductionStrategyTypeID;
        }

        public void setDeductionStrategyTypeID(int deductionStrategyTypeID) {
            if (PatchRouter.getPatch("", 38) != null) {
                PatchRouter.getPatch("", 38)
                        .dispatch(38, new Object[]{deductionStrategyTypeID}, this);
                return;
            }
            this.deductionStrategyTypeID = deductionStrategyTypeID;
        }

        public int getVipGrade() {
            if (PatchRouter.getPatch("", 39) != null) {
                return (Integer) PatchRouter.getPatch("", 39).dispatch(39, new Object[0], this);
            }
            return vipGrade;
        }

        public void setVipGrade(int vipGrade) {
            if (PatchRouter.getPatch("", 40) != null) {
                PatchRouter.getPatch("", 40).dispatch(40, new Object[]{vipGrade}, this);
                return;
            }
            this.vipGrade = vipGrade;
        }

        /**
         * Returns the list of BusHomeCouponModelAll.DeductionStrategy, a different type from the
         * nested DeductionStrategy used by IndexCouponList; the cast on the dispatched path is
         * unchecked.
         */
        public List<BusHomeCouponModelAll.DeductionStrategy> getDeductionStrategy() {
            if (PatchRouter.getPatch("", 41) != null) {
                return (List<BusHomeCouponModelAll.DeductionStrategy>) PatchRouter.getPatch("", 41)
                        .dispatch(41, new Object[0], this);
            }
            return deductionStrategy;
        }

        /**
         * Stores the reference as is; when this object is serialized the list and its elements go
         * with it, which succeeds only if those element objects are themselves Serializable.
         */
        public void setDeductionStrategy(List<BusHomeCouponModelAll.DeductionStrategy> deductionStrategy) {
            if (PatchRouter.getPatch("", 42) != null) {
                PatchRouter.getPatch("", 42).dispatch(42, new Object[]{deductionStrategy}, this);
                return;
            }
            this.deductionStrategy = deductionStrategy;
        }
    }

    /**
     * Entry of the index coupon list. Its accessors use numbers 1 to 20, getter odd and setter the
     * next even number, and the two fields declared further down, couponType and
     * deductionStrategy, take 15/16 and 19/20.
     */
    public static class IndexCouponList implements Serializable {
        private String promotionKey;//惊喜券唯一标识
        private String receiveCode;//惊喜券编号
        private String message;// 惊喜券说明
        private String promotionTitle;//标题文案
        private String promotionDes;//副标题文案
        private String type;// 惊喜券类型
        private int price;// 惊喜券面值
        private String tag;//惊喜券标签

        /**
         * promotionKey, receiveCode and message take numbers 1 to 6 in field order; each getter
         * returns the stored reference, or null when never set.
         */
        public String getPromotionKey() {
            if (PatchRouter.getPatch("", 1) != null) {
                return (String) PatchRouter.getPatch("", 1).dispatch(1, new Object[0], this);
            }

            return promotionKey;
        }

        public void setPromotionKey(String promotionKey) {
            if (PatchRouter.getPatch("", 2) != null) {
                PatchRouter.getPatch("", 2).dispatch(2, new Object[]{promotionKey}, this);
                return;
            }

            this.promotionKey = promotionKey;
        }

        public String getReceiveCode() {
            if (PatchRouter.getPatch("", 3) != null) {
                return (String) PatchRouter.getPatch("", 3).dispatch(3, new Object[0], this);
            }

            return receiveCode;
        }

        public void setReceiveCode(String receiveCode) {
            if (PatchRouter.getPatch("", 4) != null) {
                PatchRouter.getPatch("", 4).dispatch(4, new Object[]{receiveCode}, this);
                return;
            }

            this.receiveCode = receiveCode;
        }

        public String getMessage() {
            if (PatchRouter.getPatch("", 5) != null) {
                return (String) PatchRouter.getPatch("", 5).dispatch(5, new Object[0], this);
            }

            return message;
        }

        public void setMessage(String message) {
            if (PatchRouter.getPatch("", 6) != null) {
                PatchRouter.getPatch("", 6).dispatch(6, new Object[]{message}, this);
                return;
            }

            this.message = message;
        }

        /**
         * price is an int here; the handler result is cast to Integer and unboxed, so a null
         * result throws NullPointerException.
         */
        public int getPrice() {
            if (PatchRouter.getPatch("", 7) != null) {
                return (Integer) PatchRouter.getPatch("", 7).dispatch(7, new Object[0], this);
            }

            return price;
        }

        public void setPrice(int price) {
            if (PatchRouter.getPatch("", 8) != null) {
                PatchRouter.getPatch("", 8).dispatch(8, new Object[]{price}, this);
                return;
            }

            this.price = price;
        }

        public String getPromotionTitle() {
            if (PatchRouter.getPatch("", 9) != null) {
                return (String) PatchRouter.getPatch("", 9).dispatch(9, new Object[0], this);
            }

            return promotionTitle;
        }

        public void setPromotionTitle(String promotionTitle) {
            if (PatchRouter.getPatch("", 10) != null) {
                PatchRouter.getPatch("", 10).dispatch(10, new Object[]{promotionTitle}, this);
                return;
            }

            this.promotionTitle = promotionTitle;
        }

        public String getPromotionDes() {
            if (PatchRouter.getPatch("", 11) != null) {
                return (String) PatchRouter.getPatch("", 11).dispatch(11, new Object[0], this);
            }

            return promotionDes;
        }

        public void setPromotionDes(String promotionDes) {
            if (PatchRouter.getPatch("", 12) != null) {
                PatchRouter.getPatch("", 12).dispatch(12, new Object[]{promotionDes}, this);
                return;
            }

            this.promotionDes = promotionDes;
        }

        public String getType() {
            if (PatchRouter.getPatch("", 13) != null) {
                return (String) PatchRouter.getPatch("", 13).dispatch(13, new Object[0], this);
            }

            return type;
        }

        /**
         * type is a String, whereas couponType below is an int; they are separate fields with
         * separate numbers, 13/14 and 15/16.
         */
        public void setType(String type) {
            if (PatchRouter.getPatch("", 14) != null) {
                PatchRouter.getPatch("", 14).dispatch(14, new Object[]{type}, this);
                return;
            }

            this.type = type;
        }

        /**
         * 优惠券类型
         */
        private int couponType;

        /**
         * 抵扣策略列表
         */
        private ArrayList<DeductionStrategy> deductionStrategy;

        public int getCouponType() {
            if (PatchRouter.getPatch("", 15) != null) {
                return (Integer) PatchRouter.getPatch("", 15).dispatch(15, new Object[0], this);
            }

            return couponType;
        }

        public void setCouponType(int couponType) {
            if (PatchRouter.getPatch("", 16) != null) {
                PatchRouter.getPatch("", 16).dispatch(16, new Object[]{couponType}, this);
                return;
            }

            this.couponType = couponType;
        }

        public String getTag() {
            if (PatchRouter.getPatch("", 17) != null) {
                return (String) PatchRouter.getPatch("", 17).dispatch(17, new Object[0], this);
            }

            return tag;
        }

        public void setTag(String tag) {
            if (PatchRouter.getPatch("", 18) != null) {
                PatchRouter.getPatch("", 18).dispatch(18, new Object[]{tag}, this);
                return;
            }

            this.tag = tag;
        }

        /**
         * Returns the stored list of the nested DeductionStrategy type, whose elements can produce
         * JSON via toJSON; null when never set.
         */
        public ArrayList<DeductionStrategy> getDeductionStrategy() {
            if (PatchRouter.getPatch("", 19) != null) {
                return (ArrayList<DeductionStrategy>) PatchRouter.getPatch("", 19).dispatch(19, new Object[0], this);
            }

            return deductionStrategy;
        }

        public void setDeductionStrategy(ArrayList<DeductionStrategy> deductionStrategy) {
            if (PatchRouter.getPatch("", 20) != null) {
                PatchRouter.getPatch("", 20).dispatch(20, new Object[]{deductionStrategy}, this);
                return;
            }

            this.deductionStrategy = deductionStrategy;
        }
    }

    /**
     * One tier of a deduction rule made of three ints, with accessors on numbers 1 to 6 and toJSON
     * on number 7.
     */
    public static class DeductionStrategy implements Serializable {

        /**
         * 序列开始
         */
        private int startAmount;

        /**
         * 序列抵扣金额
         */
        private int deductionAmount;

        /**
         * 序列类型
         */
        private int deductionType;

        public int getStartAmount() {
            if (PatchRouter.getPatch("", 1) != null) {
                return (Integer) PatchRouter.getPatch("", 1).dispatch(1, new Object[0], this);
            }
            return startAmount;
        }

        /**
         * The setters store any int, including negatives; for example setStartAmount(-1) leaves
         * startAmount at -1 with no check.
         */
        public void setStartAmount(int startAmount) {
            if (PatchRouter.getPatch("", 2) != null) {
                PatchRouter.getPatch("", 2).dispatch(2, new Object[]{startAmount}, this);
                return;
            }
            this.startAmount = startAmount;
        }

        public int getDeductionAmount() {
            if (PatchRouter.getPatch("", 3) != null) {
                return (Integer) PatchRouter.getPatch("", 3).dispatch(3, new Object[0], this);
            }
            return deductionAmount;
        }

        public void setDeductionAmount(int deductionAmount) {
            if (PatchRouter.getPatch("", 4) != null) {
                PatchRouter.getPatch("", 4).dispatch(4, new Object[]{deductionAmount}, this);
                return;
            }
            this.deductionAmount = deductionAmount;
        }

        public int getDeductionType() {
            if (PatchRouter.getPatch("", 5) != null) {
                return (Integer) PatchRouter.getPatch("", 5).dispatch(5, new Object[0], this);
            }
            return deductionType;
        }

        public void setDeductionType(int deductionType) {
            if (PatchRouter.getPatch("", 6) != null) {
                PatchRouter.getPatch("", 6).dispatch(6, new Object[]{deductionType}, this);
                return;
            }
            this.deductionType = deductionType;
        }

        /**
         * Builds the JSON by reading the three fields directly rather than through the getters, so
         * handlers registered for numbers 1, 3 and 5 do not change its output; only a handler for
         * number 7 replaces it.
         */
        public JSONObject toJSON() {
            if (PatchRouter.getPatch("", 7) != null) {
                return (JSONObject) PatchRouter.getPatch("", 7).dispatch(7, new Object[0], this);
            }
            // A new JSONObject is built on each call, so changing the returned object never
            // changes this DeductionStrategy.
            JSONObject json = new JSONObject();

            // The try block is needed because JSONObject.put declares JSONException.
            try {
                json.put("", startAmount);
                json.put("", deductionAmount);
                json.put("", deductionType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return json;
        }
    }
}
