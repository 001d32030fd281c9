/*
 * Models a coupon-list reply as nested serializable beans: the outer object holds a code, a
 * message and one BusCouponListResponseData, which holds IndexCouponList and CouponList lists plus
 * three BusNotice blocks. Each accessor first asks PatchRouter for a patch at a fixed integer
 * index; if one exists, the call goes to its dispatch with that index, the boxed arguments and the
 * instance, and the field is skipped. A delegated setter therefore leaves its field untouched.
 * Indices are unique within each class but repeat across classes and do not follow declaration
 * order. DeductionStrategy can also render its amounts as a JSONObject.
 */
package com.weltarex.bus.api.respoonseModel;

import com.weltarex.bus.model.BusHomeCouponModelAll;

import hotfix.patch.dispatch.PatchRouter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// Each accessor hands off to an installed patch when one is registered for its index.
public class BusCouponListResponse implements Serializable {

    /**
     * A primitive int, so it reads 0 on a fresh object until setCode stores a value; nothing in
     * this class checks what the number means.
     */
    private int code;
    private String message;
    /**
     * The single payload object; it stays null until setData stores one, so callers of getData
     * must allow for null.
     */
    private BusCouponListResponseData data;

    /**
     * If a patch exists at index 1, its dispatch result is cast to Integer and unboxed, so the
     * patch must return a non-null Integer or this call throws; e.g. a patch returning 200 makes
     * getCode return 200 whatever the field holds.
     */
    public int getCode() {
        return PatchRouter.getPatch("", 1) != null ? ((Integer) PatchRouter.getPatch("", 1).dispatch(1, new Object[0], this)).intValue()
                : code;
    }

    /**
     * With a patch at index 2, setCode(5) sends Integer 5 as the only array element and leaves
     * code as it was, so a later unpatched getCode on a fresh object still returns 0.
     */
    public void setCode(int code) {
        if (PatchRouter.getPatch("", 2) != null) {
            PatchRouter.getPatch("", 2).dispatch(2, new Object[]{Integer.valueOf(code)}, this);
        } else
            this.code = code;
    }

    /**
     * Index 3 here and 4 in the setter continue the odd-getter, even-setter pairing used by this
     * outer class.
     */
    public String getMessage() {
        return PatchRouter.getPatch("", 3) != null ? (String) PatchRouter.getPatch("", 3).dispatch(3, new Object[0], this)
                : message;
    }

    public void setMessage(String message) {
        if (PatchRouter.getPatch("", 4) != null) {
            PatchRouter.getPatch("", 4).dispatch(4, new Object[]{message}, this);
        } else
            this.message = message;
    }

    /**
     * The dispatch result is cast straight to BusCouponListResponseData, so a patch at index 5
     * must return that type or null.
     */
    public BusCouponListResponseData getData() {
        return PatchRouter.getPatch("", 5) != null ? (BusCouponListResponseData) PatchRouter.getPatch("", 5).dispatch(5, new Object[0], this)
                : data;
    }

    /**
     * Stores the given reference itself, so later changes the caller makes to that payload object
     * show through getData.
     */
    public void setData(BusCouponListResponseData data) {
        if (PatchRouter.getPatch("", 6) != null) {
            PatchRouter.getPatch("", 6).dispatch(6, new Object[]{data}, this);
        } else
            this.data = data;
    }

    /**
     * Payload bean whose accessors use indices 1 to 20; goUseUrl takes 19 and 20 although its
     * methods come before the notice accessors that use 13 to 18.
     */
    public static class BusCouponListResponseData implements Serializable {

        /**
         * Without a patch the getter returns this same list object, so a caller that adds or
         * removes entries changes the data held here.
         */
        private ArrayList<IndexCouponList> indexCouponList;
        private ArrayList<CouponList> couponList;
        private int receiveType;
        private String couponTips;
        private String picUrl;
        /**
         * A boxed Boolean, so it is null until set, unlike the primitive isReceive in BusNotice,
         * which starts as false; unboxing a null getReceive() result into a boolean throws.
         */
        private Boolean isReceive;
        private String goUseUrl;
        private BusNotice busCouponNotice;
        private BusNotice shipCouponNotice;
        private BusNotice pointCouponNotice;

        public ArrayList<IndexCouponList> getIndexCouponList() {
            // The patch result is cast to a raw ArrayList, so element types are not checked here;
            // a wrong element type shows up only when an element is read as IndexCouponList.
            return PatchRouter.getPatch("", 1) != null ? (ArrayList) PatchRouter.getPatch("", 1).dispatch(1, new Object[0], this)
                    : indexCouponList;
        }

        public void setIndexCouponList(ArrayList<IndexCouponList> indexCouponList) {
            if (PatchRouter.getPatch("", 2) != null) {
                PatchRouter.getPatch("", 2).dispatch(2, new Object[]{indexCouponList}, this);
            } else
                this.indexCouponList = indexCouponList;
        }

        public ArrayList<CouponList> getCouponList() {
            return PatchRouter.getPatch("", 3) != null ? (ArrayList) PatchRouter.getPatch("", 3).dispatch(3, new Object[0], this)
                    : couponList;
        }

        public void setCouponList(ArrayList<CouponList> couponList) {
            if (PatchRouter.getPatch("", 4) != null) {
                PatchRouter.getPatch("", 4).dispatch(4, new Object[]{couponList}, this);
            } else
            this.couponList = couponList;
        }

        /**
         * The patch result at index 5 is unboxed from Integer, so a null return throws
         * NullPointerException rather than yielding 0.
         */
        public int getReceiveType() {
            return PatchRouter.getPatch("", 5) != null ? ((Integer) PatchRouter.getPatch("", 5).dispatch(5, new Object[0], this)).intValue()
                    : receiveType;
        }

        public void setReceiveType(int receiveType) {
            if (PatchRouter.getPatch("", 6) != null) {
                PatchRouter.getPatch("", 6).dispatch(6, new Object[]{Integer.valueOf(receiveType)}, this);
            } else
            this.receiveType = receiveType;
        }

        public String getCouponTips() {
            return PatchRouter.getPatch("", 7) != null ? (String) PatchRouter.getPatch("", 7).dispatch(7, new Object[0], this)
                    : couponTips;
        }

        public void setCouponTips(String couponTips) {
            if (PatchRouter.getPatch("", 8) != null) {
                PatchRouter.getPatch("", 8).dispatch(8, new Object[]{couponTips}, this);
            } else
            this.couponTips = couponTips;
        }

        public String getPicUrl() {
            return PatchRouter.getPatch("", 9) != null ? (String) PatchRouter.getPatch("", 9).dispatch(9, new Object[0], this)
                    : picUrl;
        }

        public void setPicUrl(String picUrl) {
            if (PatchRouter.getPatch("", 10) != null) {
                PatchRouter.getPatch("", 10).dispatch(10, new Object[]{picUrl}, this);
            } else
            this.picUrl = picUrl;
        }

        public Boolean getReceive() {
            return PatchRouter.getPatch("", 11) != null ? (Boolean) PatchRouter.getPatch("", 11).dispatch(11, new Object[0], this)
                    : isReceive;
        }

        /**
         * The pair is named getReceive/setReceive, without the is prefix of the field, which
         * matters to any code that finds properties by name.
         */
        public void setReceive(Boolean receive) {
            if (PatchRouter.getPatch("", 12) != null) {
                PatchRouter.getPatch("", 12).dispatch(12, new Object[]{receive}, this);
            } else {
                isReceive = receive;
            }

        }

        /**
         * 全部代金券跳转链接
         */
        public String getGoUseUrl() {
            // Uses 19, not the next free 13, because 13 to 18 already belong to the three notice
            // accessors below; keep this numbering if methods are moved.
            return PatchRouter.getPatch("", 19) != null ? (String) PatchRouter.getPatch("", 19).dispatch(19, new Object[0], this)
                    : goUseUrl;
        }

        /**
         * 全部代金券跳转链接
         */
        public void setGoUseUrl(String goUseUrl) {
            if (PatchRouter.getPatch("", 20) != null) {
                PatchRouter.getPatch("", 20).dispatch(20, new Object[]{goUseUrl}, this);
            } else
            this.goUseUrl = goUseUrl;
        }

        /**
         * Each of the three notice getters returns a BusNotice, and each stays null until its own
         * setter (14, 16 or 18) stores one.
         */
        public BusNotice getBusCouponNotice() {
            return PatchRouter.getPatch("", 13) != null ? (BusNotice) PatchRouter.getPatch("", 13).dispatch(13, new Object[0], this)
                    : busCouponNotice;
        }

        public void setBusCouponNotice(BusNotice busCouponNotice) {
            if (PatchRouter.getPatch("", 14) != null) {
                PatchRouter.getPatch("", 14).dispatch(14, new Object[]{busCouponNotice}, this);
            } else
            this.busCouponNotice = busCouponNotice;
        }

        public BusNotice getShipCouponNotice() {
            return PatchRouter.getPatch("", 15) != null ? (BusNotice) PatchRouter.getPatch("", 15).dispatch(15, new Object[0], this)
                    : shipCouponNotice;
        }

        public void setShipCouponNotice(BusNotice shipCouponNotice) {
            if (PatchRouter.getPatch("", 16) != null) {
                PatchRouter.getPatch("", 16).dispatch(16, new Object[]{shipCouponNotice}, this);
            } else
            this.shipCouponNotice = shipCouponNotice;
        }

        public BusNotice getPointCouponNotice() {
            return PatchRouter.getPatch("", 17) != null ? (BusNotice) PatchRouter.getPatch("", 17).dispatch(17, new Object[0], this)
                    : pointCouponNotice;
        }

        public void setPointCouponNotice(BusNotice pointCouponNotice) {
            if (PatchRouter.getPatch("", 18) != null) {
                PatchRouter.getPatch("", 18).dispatch(18, new Object[]{pointCouponNotice}, this);
            } else
            this.pointCouponNotice = pointCouponNotice;
        }
    }

    /*
    优惠券项目
     */
    public static class CouponList implements Serializable {
        /**
         * These fields are public, so code that reads or writes them directly skips PatchRouter;
         * only the accessor methods go through a patch.
         */
        public String couponCode;
        public String couponDisplayName;
        public String showDescribe;
        public String couponDiscount;
        public String couponName;
        public String couponTag;
        public String couponTagName;
        public String remark;
        public int couponType;
        public String couponStartDate;
        public String couponEndDate;
        public long couponId;
        public double couponPrice;
        public int couponState; //优惠券状态
        public int promotionId;
        public int promotionType;
        public String couponDetail; //优惠券类型明细
        public int discountType;
        public int deductionStrategyTypeID;
        public int vipGrade;
        /**
         * The element type is BusHomeCouponModelAll.DeductionStrategy, not the DeductionStrategy
         * nested at the end of this file, so a list from IndexCouponList.getDeductionStrategy
         * cannot be passed here.
         */
        public List<BusHomeCouponModelAll.DeductionStrategy> deductionStrategy;  // 折扣券优惠策略

        /**
         * The three deduction-related pairs take indices 37 to 42, after discountType's 35 and 36,
         * even though they are declared first in the class.
         */
        public int getDeductionStrategyTypeID() {
            return PatchRouter.getPatch("", 37) != null ? ((Integer) PatchRouter.getPatch("", 37).dispatch(37, new Object[0], this)).intValue()
                    : deductionStrategyTypeID;
        }

        public void setDeductionStrategyTypeID(int deductionStrategyTypeID) {
            if (PatchRouter.getPatch("", 38) != null) {
                PatchRouter.getPatch("", 38).dispatch(38, new Object[]{Integer.valueOf(deductionStrategyTypeID)}, this);
            } else
            this.deductionStrategyTypeID = deductionStrategyTypeID;
        }

        public int getVipGrade() {
            return PatchRouter.getPatch("", 39) != null ? ((Integer) PatchRouter.getPatch("", 39).dispatch(39, new Object[0], this)).intValue()
                    : vipGrade;
        }

        public void setVipGrade(int vipGrade) {
            if (PatchRouter.getPatch("", 40) != null) {
                PatchRouter.getPatch("", 40).dispatch(40, new Object[]{Integer.valueOf(vipGrade)}, this);
            } else
            this.vipGrade = vipGrade;
        }

        public List<BusHomeCouponModelAll.DeductionStrategy> getDeductionStrategy() {
            // Cast to a raw List, so elements are not checked against the declared type until they
            // are used.
            return PatchRouter.getPatch("", 41) != null ? (List) PatchRouter.getPatch("", 41).dispatch(41, new Object[0], this)
                    : deductionStrategy;
        }

        public void setDeductionStrategy(List<BusHomeCouponModelAll.DeductionStrategy> deductionStrategy) {
            if (PatchRouter.getPatch("", 42) != null) {
                PatchRouter.getPatch("", 42).dispatch(42, new Object[]{deductionStrategy}, this);
            } else
            this.deductionStrategy = deductionStrategy;
        }

        /**
         * The remaining fields use indices 1 to 36 in pairs, getter odd and setter one higher,
         * e.g. couponCode on 1 and 2.
         */
        public String getCouponCode() {
            return PatchRouter.getPatch("", 1) != null ? (String) PatchRouter.getPatch("", 1).dispatch(1, new Object[0], this)
                    : couponCode;
        }

        public void setCouponCode(String couponCode) {
            if (PatchRouter.getPatch("", 2) != null) {
                PatchRouter.getPatch("", 2).dispatch(2, new Object[]{couponCode}, this);
            } else
            this.couponCode = couponCode;
        }

        public String getCouponDisplayName() {
            return PatchRouter.getPatch("", 3) != null ? (String) PatchRouter.getPatch("", 3).dispatch(3, new Object[0], this)
                    : couponDisplayName;
        }

        public void setCouponDisplayName(String couponDisplayName) {
            if (PatchRouter.getPatch("", 4) != null) {
                PatchRouter.getPatch("", 4).dispatch(4, new Object[]{couponDisplayName}, this);
            } else
            this.couponDisplayName = couponDisplayName;
        }

        //显示其他描述
        public String getShowDescribe() {
            return PatchRouter.getPatch("", 5) != null ? (String) PatchRouter.getPatch("", 5).dispatch(5, new Object[0], this)
                    : showDescribe;
        }

        public void setShowDescribe(String showDescribe) {
            if (PatchRouter.getPatch("", 6) != null) {
                PatchRouter.getPatch("", 6).dispatch(6, new Object[]{showDescribe}, this);
            } else
            this.showDescribe = showDescribe;
        }

        //优惠券折扣描述
        public String getCouponDiscount() {
            // couponDiscount takes 9 and 10 while couponName below takes 7 and 8, so index order
            // differs from method order here.
            return PatchRouter.getPatch("", 9) != null ? (String) PatchRouter.getPatch("", 9).dispatch(9, new Object[0], this)
                    : couponDiscount;
        }

        public void setCouponDiscount(String couponDiscount) {
            if (PatchRouter.getPatch("", 10) != null) {
                PatchRouter.getPatch("", 10).dispatch(10, new Object[]{couponDiscount}, this);
            } else
            this.couponDiscount = couponDiscount;
        }

        //优惠券名称
        public String getCouponName() {
            return PatchRouter.getPatch("", 7) != null ? (String) PatchRouter.getPatch("", 7).dispatch(7, new Object[0], this)
                    : couponName;
        }

        public void setCouponName(String couponName) {
            if (PatchRouter.getPatch("", 8) != null) {
                PatchRouter.getPatch("", 8).dispatch(8, new Object[]{couponName}, this);
            } else
            this.couponName = couponName;
        }

        //优惠券标签
        public String getCouponTag() {
            return PatchRouter.getPatch("", 13) != null ? (String) PatchRouter.getPatch("", 13).dispatch(13, new Object[0], this)
                    : couponTag;
        }

        public void setCouponTag(String couponTag) {
            if (PatchRouter.getPatch("", 14) != null) {
                PatchRouter.getPatch("", 14).dispatch(14, new Object[]{couponTag}, this);
            } else
            this.couponTag = couponTag;
        }

        //优惠券标签名称
        public String getCouponTagName() {
            return PatchRouter.getPatch("", 15) != null ? (String) PatchRouter.getPatch("", 15).dispatch(15, new Object[0], this)
                    : couponTagName;
        }

        public void setCouponTagName(String couponTagName) {
            if (PatchRouter.getPatch("", 16) != null) {
                PatchRouter.getPatch("", 16).dispatch(16, new Object[]{couponTagName}, this);
            } else
            this.couponTagName = couponTagName;
        }

        public String getRemark() {
            return PatchRouter.getPatch("", 17) != null ? (String) PatchRouter.getPatch("", 17).dispatch(17, new Object[0], this)
                    : remark;
        }

        public void setRemark(String remark) {
            if (PatchRouter.getPatch("", 18) != null) {
                PatchRouter.getPatch("", 18).dispatch(18, new Object[]{remark}, this);
            } else
            this.remark = remark;
        }

        /**
         * The patch result at 19 is unboxed from Integer; a null or non-Integer return makes this
         * getter throw.
         */
        public int getCouponType() {
            return PatchRouter.getPatch("", 19) != null ? ((Integer) PatchRouter.getPatch("", 19).dispatch(19, new Object[0], this)).intValue()
                    : couponType;
        }

        public void setCouponType(int couponType) {
            if (PatchRouter.getPatch("", 20) != null) {
                PatchRouter.getPatch("", 20).dispatch(20, new Object[]{Integer.valueOf(couponType)}, this);
            } else
            this.couponType = couponType;
        }

        /**
         * Start and end dates are kept as plain strings; nothing here parses or compares them.
         */
        public String getCouponStartDate() {
            return PatchRouter.getPatch("", 21) != null ? (String) PatchRouter.getPatch("", 21).dispatch(21, new Object[0], this)
                    : couponStartDate;
        }

        public void setCouponStartDate(String couponStartDate) {
            if (PatchRouter.getPatch("", 22) != null) {
                PatchRouter.getPatch("", 22).dispatch(22, new Object[]{couponStartDate}, this);
            } else
            this.couponStartDate = couponStartDate;
        }

        public String getCouponEndDate() {
            return PatchRouter.getPatch("", 23) != null ? (String) PatchRouter.getPatch("", 23).dispatch(23, new Object[0], this)
                    :couponEndDate;
        }

        public void setCouponEndDate(String couponEndDate) {
            if (PatchRouter.getPatch("", 24) != null) {
                PatchRouter.getPatch("", 24).dispatch(24, new Object[]{couponEndDate}, this);
            } else
            this.couponEndDate = couponEndDate;
        }

        public long getCouponId() {
            // The patch result at index 25 is cast to Long, so the patch must return a Long; an
            // Integer would fail the cast even if its value fits.
            return PatchRouter.getPatch("", 25) != null ? ((Long) PatchRouter.getPatch("", 25).dispatch(25, new Object[0], this)).longValue()
                    : couponId;
        }

        public void setCouponId(long couponId) {
            if (PatchRouter.getPatch("", 26) != null) {
                PatchRouter.getPatch("", 26).dispatch(26, new Object[]{Long.valueOf(couponId)}, this);
            } else
            this.couponId = couponId;
        }

        public double getCouponPrice() {
            // Likewise a patch at index 27 must return a Double; a Float or Integer would fail the
            // cast.
            return PatchRouter.getPatch("", 27) != null ? ((Double) PatchRouter.getPatch("", 27).dispatch(27, new Object[0], this)).doubleValue()
                    : couponPrice;
        }

        public void setCouponPrice(double couponPrice) {
            if (PatchRouter.getPatch("", 28) != null) {
                PatchRouter.getPatch("", 28).dispatch(28, new Object[]{Double.valueOf(couponPrice)}, this);
            } else
            this.couponPrice = couponPrice;
        }

        public int getPromotionType() {
            return PatchRouter.getPatch("", 29) != null ? ((Integer) PatchRouter.getPatch("", 29).dispatch(29, new Object[0], this)).intValue()
                    : promotionType;
        }

        public void setPromotionType(int promotionType) {
            // promotionType uses 29 and 30 while promotionId uses 31 and 32, the reverse of their
            // field order.
            if (PatchRouter.getPatch("", 30) != null) {
                PatchRouter.getPatch("", 30).dispatch(30, new Object[]{Integer.valueOf(promotionType)}, this);
            } else
            this.promotionType = promotionType;
        }

        public int getPromotionId() {
            return PatchRouter.getPatch("", 31) != null ? ((Integer) PatchRouter.getPatch("", 31).dispatch(31, new Object[0], this)).intValue()
                    : promotionId;
        }

        public void setPromotionId(int promotionId) {
            if (PatchRouter.getPatch("", 32) != null) {
                PatchRouter.getPatch("", 32).dispatch(32, new Object[]{Integer.valueOf(promotionId)}, this);
            } else
            this.promotionId = promotionId;
        }

        public int getCouponState() {
            return PatchRouter.getPatch("", 33) != null ? ((Integer) PatchRouter.getPatch("", 33).dispatch(33, new Object[0], this)).intValue()
                    : couponState;
        }

        public void setCouponState(int couponState) {
            if (PatchRouter.getPatch("", 34) != null) {
                PatchRouter.getPatch("", 34).dispatch(34, new Object[]{Integer.valueOf(couponState)}, this);
            } else
            this.couponState = couponState;
        }

        public String getCouponDetail() {
            // couponDetail fills indices 11 and 12, between couponDiscount's 9/10 and couponTag's
            // 13/14.
            return PatchRouter.getPatch("", 11) != null ? (String) PatchRouter.getPatch("", 11).dispatch(11, new Object[0], this)
                    : couponDetail;
        }

        public void setCouponDetail(String couponDetail) {
            if (PatchRouter.getPatch("", 12) != null) {
                PatchRouter.getPatch("", 12).dispatch(12, new Object[]{couponDetail}, this);
            } else
            this.couponDetail = couponDetail;
        }


        public int getDiscountType() {
            // discountType's 35 and 36 are the last of the original run; the next pairs, 37 to 42,
            // belong to the methods at the top of the class.
            return PatchRouter.getPatch("", 35) != null ? ((Integer) PatchRouter.getPatch("", 35).dispatch(35, new Object[0], this)).intValue()
                    : discountType;
        }

        public void setDiscountType(int discountType) {
            if (PatchRouter.getPatch("", 36) != null) {
                PatchRouter.getPatch("", 36).dispatch(36, new Object[]{Integer.valueOf(discountType)}, this);
            } else
            this.discountType = discountType;
        }


    }


    /**
     * Entry bean for indexCouponList, numbered 1 to 20 in pairs, with promotionTitle on 9/10 and
     * promotionDes on 11/12 despite their field order.
     */
    public static class IndexCouponList implements Serializable {
        private String promotionKey;//优惠券优惠标识
        private String receiveCode;//优惠标识-获得优惠券码后得到的结果
        private String message;//说明信息
        /**
         * Held as an int, so only whole amounts fit; getPrice under a patch at index 7 must get a
         * non-null Integer back.
         */
        private int price;//优惠金额
        private String promotionDes;//优惠券描述
        private String promotionTitle;//优惠券抬头
        private String type;//优惠券类型
        private int couponType;//优惠券类型
        private String tag;//标签
        /**
         * Uses this file's own DeductionStrategy, whose toJSON can turn each entry into a
         * JSONObject.
         */
        private ArrayList<DeductionStrategy> deductionStrategy;  // 折扣券优惠策略

        /**
         * All accessors here follow the same pattern: getter odd, setter one higher, e.g.
         * promotionKey on 1 and 2.
         */
        public String getPromotionKey() {
            return PatchRouter.getPatch("", 1) != null ? (String) PatchRouter.getPatch("", 1).dispatch(1, new Object[0], this)
                    : promotionKey;
        }

        public void setPromotionKey(String promotionKey) {
            if (PatchRouter.getPatch("", 2) != null) {
                PatchRouter.getPatch("", 2).dispatch(2, new Object[]{promotionKey}, this);
            } else
            this.promotionKey = promotionKey;
        }

        public String getReceiveCode() {
            return PatchRouter.getPatch("", 3) != null ? (String) PatchRouter.getPatch("", 3).dispatch(3, new Object[0], this)
                    : receiveCode;
        }

        public void setReceiveCode(String receiveCode) {
            if (PatchRouter.getPatch("", 4) != null) {
                PatchRouter.getPatch("", 4).dispatch(4, new Object[]{receiveCode}, this);
            } else
            this.receiveCode = receiveCode;
        }

        public String getMessage() {
            return PatchRouter.getPatch("", 5) != null ? (String) PatchRouter.getPatch("", 5).dispatch(5, new Object[0], this)
                    : message;
        }

        public void setMessage(String message) {
            if (PatchRouter.getPatch("", 6) != null) {
                PatchRouter.getPatch("", 6).dispatch(6, new Object[]{message}, this);
            } else
            this.message = message;
        }

        public int getPrice() {
            return PatchRouter.getPatch("", 7) != null ? ((Integer) PatchRouter.getPatch("", 7).dispatch(7, new Object[0], this)).intValue()
                    : price;
        }

        public void setPrice(int price) {
            if (PatchRouter.getPatch("", 8) != null) {
                PatchRouter.getPatch("", 8).dispatch(8, new Object[]{Integer.valueOf(price)}, this);
            } else
            this.price = price;
        }

        public String getPromotionDes() {
            // promotionDes is read through 11 although it is declared before promotionTitle, which
            // uses 9.
            return PatchRouter.getPatch("", 11) != null ? (String) PatchRouter.getPatch("", 11).dispatch(11, new Object[0], this)
                    : promotionDes;
        }

        public void setPromotionDes(String promotionDes) {
            if (PatchRouter.getPatch("", 12) != null) {
                PatchRouter.getPatch("", 12).dispatch(12, new Object[]{promotionDes}, this);
            } else
            this.promotionDes = promotionDes;
        }

        public String getPromotionTitle() {
            return PatchRouter.getPatch("", 9) != null ? (String) PatchRouter.getPatch("", 9).dispatch(9, new Object[0], this)
                    : promotionTitle;
        }

        public void setPromotionTitle(String promotionTitle) {
            if (PatchRouter.getPatch("", 10) != null) {
                PatchRouter.getPatch("", 10).dispatch(10, new Object[]{promotionTitle}, this);
            } else
            this.promotionTitle = promotionTitle;
        }

        public String getType() {
            return PatchRouter.getPatch("", 13) != null ? (String) PatchRouter.getPatch("", 13).dispatch(13, new Object[0], this)
                    : type;
        }

        public void setType(String type) {
            if (PatchRouter.getPatch("", 14) != null) {
                PatchRouter.getPatch("", 14).dispatch(14, new Object[]{type}, this);
            } else
            this.type = type;
        }

        public int getCouponType() {
            return PatchRouter.getPatch("", 15) != null ? ((Integer) PatchRouter.getPatch("", 15).dispatch(15, new Object[0], this)).intValue()
                    : couponType;
        }

        public void setCouponType(int couponType) {
            if (PatchRouter.getPatch("", 16) != null) {
                PatchRouter.getPatch("", 16).dispatch(16, new Object[]{Integer.valueOf(couponType)}, this);
            } else
            this.couponType = couponType;
        }

        public String getTag() {
            return PatchRouter.getPatch("", 17) != null ? (String) PatchRouter.getPatch("", 17).dispatch(17, new Object[0], this)
                    : tag;
        }

        public void setTag(String tag) {
            if (PatchRouter.getPatch("", 18) != null) {
                PatchRouter.getPatch("", 18).dispatch(18, new Object[]{tag}, this);
            } else
            this.tag = tag;
        }

        public ArrayList<DeductionStrategy> getDeductionStrategy() {
            // Cast to a raw ArrayList like the other list getters, so elements are checked only
            // when read.
            return PatchRouter.getPatch("", 19) != null ? (ArrayList) PatchRouter.getPatch("", 19).dispatch(19, new Object[0], this)
                    : deductionStrategy;
        }

        public void setDeductionStrategy(ArrayList<DeductionStrategy> deductionStrategy) {
            if (PatchRouter.getPatch("", 20) != null) {
                PatchRouter.getPatch("", 20).dispatch(20, new Object[]{deductionStrategy}, this);
            } else
            this.deductionStrategy = deductionStrategy;
        }
    }


    /**
     * Notice bean whose numbering is reversed against the other classes: setters use 1 to 3 and
     * getters 4 to 6.
     */
    public static class BusNotice implements Serializable {
        private String couponTips;
        private String goUseUrl;
        /**
         * A primitive boolean, so it is false until set and never null.
         */
        private boolean isReceive;

        public String getCouponTips() {
            // Index 4 here belongs to a getter, whereas elsewhere even indices are setters; a
            // patch meant for setCouponTips must sit at 1.
            return PatchRouter.getPatch("", 4) != null ? (String) PatchRouter.getPatch("", 4).dispatch(4, new Object[0], this)
                    : couponTips;
        }

        public void setCouponTips(String couponTips) {
            if (PatchRouter.getPatch("", 1) != null) {
                PatchRouter.getPatch("", 1).dispatch(1, new Object[]{couponTips}, this);
            } else
            this.couponTips = couponTips;
        }

        public String getGoUseUrl() {
            return PatchRouter.getPatch("", 5) != null ? (String) PatchRouter.getPatch("", 5).dispatch(5, new Object[0], this)
                    : goUseUrl;
        }

        public void setGoUseUrl(String goUseUrl) {
            if (PatchRouter.getPatch("", 2) != null) {
                PatchRouter.getPatch("", 2).dispatch(2, new Object[]{goUseUrl}, this);
            } else
            this.goUseUrl = goUseUrl;
        }

        public boolean getIsReceive() {
            // The patch result at 6 is cast to Boolean, so that patch must return a Boolean even
            // though setIsReceive hands its own patch a Byte.
            return PatchRouter.getPatch("", 6) != null ? ((Boolean) PatchRouter.getPatch("", 6).dispatch(6, new Object[0], this)).booleanValue()
                    : isReceive;
        }

        public void setIsReceive(boolean receive) {
            if (PatchRouter.getPatch("", 3) != null) {
                // The flag is passed as Byte 1 for true and 0 for false, not as a Boolean, so a
                // patch at index 3 must read a Byte; e.g. setIsReceive(true) dispatches an array
                // holding (byte) 1.
                PatchRouter.getPatch("", 3).dispatch(3, new Object[]{Byte.valueOf(receive ? (byte) 1 : (byte) 0)}, this);
            } else
            isReceive = receive;
        }
    }

    /**
     * Single-field bean with its getter on index 1 and setter on 2, the same layout as
     * PointNotice.
     */
    public static class ShipNotice implements Serializable {

        private String couponTips;

        public String getCouponTips() {
            return PatchRouter.getPatch("", 1) != null ? (String) PatchRouter.getPatch("", 1).dispatch(1, new Object[0], this)
                    : couponTips;
        }

        public void setCouponTips(String couponTips) {
            if (PatchRouter.getPatch("", 2) != null) {
                PatchRouter.getPatch("", 2).dispatch(2, new Object[]{couponTips}, this);
            } else
            this.couponTips = couponTips;
        }
    }

    /**
     * Same shape and indices as ShipNotice: getter on 1, setter on 2.
     */
    public static class PointNotice implements Serializable {

        private String couponTips;

        public String getCouponTips() {
            return PatchRouter.getPatch("", 1) != null ? (String) PatchRouter.getPatch("", 1).dispatch(1, new Object[0], this)
                    : couponTips;
        }

        public void setCouponTips(String couponTips) {
            if (PatchRouter.getPatch("", 2) != null) {
                PatchRouter.getPatch("", 2).dispatch(2, new Object[]{couponTips}, this);
            } else
            this.couponTips = couponTips;
        }
    }

    /**
     * Three integer amounts; the accessors use indices 1 to 6 and toJSON uses 7.
     */
    public static class DeductionStrategy implements Serializable {
        private int startAmount;
        private int deductionAmount;
        private int deductionType;

        public int getStartAmount() {
            return PatchRouter.getPatch("", 1) != null ? ((Integer) PatchRouter.getPatch("", 1).dispatch(1, new Object[0], this)).intValue()
                    : startAmount;
        }

        public void setStartAmount(int startAmount) {
            if (PatchRouter.getPatch("", 2) != null) {
                PatchRouter.getPatch("", 2).dispatch(2, new Object[]{Integer.valueOf(startAmount)}, this);
            } else
            this.startAmount = startAmount;
        }

        public int getDeductionAmount() {
            return PatchRouter.getPatch("", 3) != null ? ((Integer) PatchRouter.getPatch("", 3).dispatch(3, new Object[0], this)).intValue()
                    : deductionAmount;
        }

        public void setDeductionAmount(int deductionAmount) {
            if (PatchRouter.getPatch("", 4) != null) {
                PatchRouter.getPatch("", 4).dispatch(4, new Object[]{Integer.valueOf(deductionAmount)}, this);
            } else
            this.deductionAmount = deductionAmount;
        }

        public int getDeductionType() {
            return PatchRouter.getPatch("", 5) != null ? ((Integer) PatchRouter.getPatch("", 5).dispatch(5, new Object[0], this)).intValue()
                    : deductionType;
        }

        public void setDeductionType(int deductionType) {
            if (PatchRouter.getPatch("", 6) != null) {
                PatchRouter.getPatch("", 6).dispatch(6, new Object[]{Integer.valueOf(deductionType)}, this);
            } else
            this.deductionType = deductionType;
        }

        public JSONObject toJSON() {
            // With a patch at index 7 the returned JSONObject comes entirely from dispatch and the
            // fields are not read.
            if (PatchRouter.getPatch("", 7) != null) {
                return (JSONObject) PatchRouter.getPatch("", 7).dispatch(7, new Object[0], this);
            }
            // A new JSONObject is made on each call, so callers may change the result without
            // affecting this bean.
            JSONObject jsonObject = new JSONObject();
            // The puts run in field order; if one throws JSONException, the later ones are
            // skipped.
            try {
                // The fields are read directly rather than through their getters, so patches at
                // indices 1, 3 and 5 do not change what is written.
                jsonObject.put("", startAmount);
                jsonObject.put("", deductionAmount);
                jsonObject.put("", deductionType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // On the unpatched path the result is never null.
            return jsonObject;
        }
    }
}
