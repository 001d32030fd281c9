/*
 * Serializable response holder for the coupon-claim result named in the class comment. It carries
 * an int code, a message and a BusCouponListResponseData payload with three strings and a list of
 * IndexCouponList entries, and each entry may hold a list of DeductionStrategy values. Each
 * accessor in all four classes asks PatchRouter.lookup for its own index and, on a hit, passes the
 * arguments and this to the returned object's invoke. It then returns that result, or skips the
 * field write. Indexes restart at 1 in every class, odd for getters and even for setters, and no
 * class checks any value.
 */
package com.weltarex.bus.api.respoonseModel;

import hotfix.patch.dispatch.PatchRouter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 领券返回数据model
 * Each accessor hands the call to a registered patch when one is present.
 */
public class BusReceiveCouponResponse implements Serializable {
    /**
     * Public constant holding 1 as the success code. getCode() returns the raw int and compares
     * nothing itself, so a code of 0, the int default before setCode runs, never equals this
     * constant.
     */
    public static final int BUS_RESPONSE_CODE_SUCCESS = 1;

    private int code;
    private String message;
    private BusCouponListResponseData data;

    public int getCode() {
        if (PatchRouter.lookup("", 1) != null) {
            // On a patch hit the Integer cast unboxes whatever invoke returns: null gives
            // NullPointerException and any other type gives ClassCastException.
            return (Integer) PatchRouter.lookup("", 1).invoke(1, new Object[0], this);
        }
        return code;
    }

    public void setCode(int code) {
        if (PatchRouter.lookup("", 2) != null) {
            // With a patch present, the boxed code goes to invoke and the method returns before
            // the assignment, so the field is left untouched here.
            PatchRouter.lookup("", 2).invoke(2, new Object[]{code}, this);
            return;
        }
        this.code = code;
    }

    public String getMessage() {
        if (PatchRouter.lookup("", 3) != null) {
            return (String) PatchRouter.lookup("", 3).invoke(3, new Object[0], this);
        }
        return message;
    }

    public void setMessage(String message) {
        if (PatchRouter.lookup("", 4) != null) {
            PatchRouter.lookup("", 4).invoke(4, new Object[]{message}, this);
            return;
        }
        this.message = message;
    }

    public BusCouponListResponseData getData() {
        if (PatchRouter.lookup("", 5) != null) {
            return (BusCouponListResponseData) PatchRouter.lookup("", 5).invoke(5, new Object[0], this);
        }
        return data;
    }

    public void setData(BusCouponListResponseData data) {
        if (PatchRouter.lookup("", 6) != null) {
            PatchRouter.lookup("", 6).invoke(6, new Object[]{data}, this);
            return;
        }
        this.data = data;
    }

    /**
     * Payload index pairs follow the accessors, not the field declarations: indexCouponList 1-2,
     * couponTips 3-4, toastTips 5-6, goUseUrl 7-8.
     */
    public static class BusCouponListResponseData implements Serializable {
        private String toastTips;
        private String couponTips;
        private String goUseUrl;
        private ArrayList<IndexCouponList> indexCouponList;

        public ArrayList<IndexCouponList> getIndexCouponList() {
            if (PatchRouter.lookup("", 1) != null) {
                // The raw ArrayList cast does not check element types. A patch result holding
                // other objects only fails, with ClassCastException, when an element is read as
                // IndexCouponList.
                return (ArrayList) PatchRouter.lookup("", 1).invoke(1, new Object[0], this);
            }
            return indexCouponList;
        }

        public void setIndexCouponList(ArrayList<IndexCouponList> indexCouponList) {
            if (PatchRouter.lookup("", 2) != null) {
                PatchRouter.lookup("", 2).invoke(2, new Object[]{indexCouponList}, this);
                return;
            }
            // The caller's list reference is stored, not a copy, so later changes to that list
            // show through getIndexCouponList(). A null list is stored as null.
            this.indexCouponList = indexCouponList;
        }

        public String getToastTips() {
            if (PatchRouter.lookup("", 5) != null) {
                return (String) PatchRouter.lookup("", 5).invoke(5, new Object[0], this);
            }
            return toastTips;
        }

        public void setToastTips(String toastTips) {
            if (PatchRouter.lookup("", 6) != null) {
                PatchRouter.lookup("", 6).invoke(6, new Object[]{toastTips}, this);
                return;
            }
            this.toastTips = toastTips;
        }

        public String getCouponTips() {
            if (PatchRouter.lookup("", 3) != null) {
                return (String) PatchRouter.lookup("", 3).invoke(3, new Object[0], this);
            }
            return couponTips;
        }

        public void setCouponTips(String couponTips) {
            if (PatchRouter.lookup("", 4) != null) {
                PatchRouter.lookup("", 4).invoke(4, new Object[]{couponTips}, this);
                return;
            }
            this.couponTips = couponTips;
        }

        public String getGoUseUrl() {
            if (PatchRouter.lookup("", 7) != null) {
                return (String) PatchRouter.lookup("", 7).invoke(7, new Object[0], this);
            }
            return goUseUrl;
        }

        public void setGoUseUrl(String goUseUrl) {
            if (PatchRouter.lookup("", 8) != null) {
                PatchRouter.lookup("", 8).invoke(8, new Object[]{goUseUrl}, this);
                return;
            }
            this.goUseUrl = goUseUrl;
        }
    }

    /**
     * Three plain ints with index pairs 1-2, 3-4 and 5-6. Each stays 0 until set, and nothing in
     * this file relates startAmount to deductionAmount or checks their sign or range.
     */
    public static class DeductionStrategy implements Serializable {
        private int startAmount;
        private int deductionAmount;
        private int deductionType;

        public int getStartAmount() {
            if (PatchRouter.lookup("", 1) != null) {
                // A patched getter must return a non-null Integer, because the cast unboxes to
                // int, and a null result throws NullPointerException.
                return (Integer) PatchRouter.lookup("", 1).invoke(1, new Object[0], this);
            }
            return startAmount;
        }

        public void setStartAmount(int startAmount) {
            if (PatchRouter.lookup("", 2) != null) {
                PatchRouter.lookup("", 2).invoke(2, new Object[]{startAmount}, this);
                return;
            }
            this.startAmount = startAmount;
        }

        public int getDeductionAmount() {
            if (PatchRouter.lookup("", 3) != null) {
                return (Integer) PatchRouter.lookup("", 3).invoke(3, new Object[0], this);
            }
            return deductionAmount;
        }

        public void setDeductionAmount(int deductionAmount) {
            if (PatchRouter.lookup("", 4) != null) {
                PatchRouter.lookup("", 4).invoke(4, new Object[]{deductionAmount}, this);
                return;
            }
            this.deductionAmount = deductionAmount;
        }

        public int getDeductionType() {
            if (PatchRouter.lookup("", 5) != null) {
                return (Integer) PatchRouter.lookup("", 5).invoke(5, new Object[0], this);
            }
            return deductionType;
        }

        public void setDeductionType(int deductionType) {
            if (PatchRouter.lookup("", 6) != null) {
                PatchRouter.lookup("", 6).invoke(6, new Object[]{deductionType}, this);
                return;
            }
            this.deductionType = deductionType;
        }
    }

    /**
     * Ten fields with index pairs in accessor order: promotionKey 1-2, receiveCode 3-4, message
     * 5-6, price 7-8, promotionTitle 9-10, promotionDes 11-12, type 13-14, couponType 15-16, tag
     * 17-18, deductionStrategy 19-20.
     */
    public static class IndexCouponList implements Serializable {
        private String promotionKey;
        private String promotionTitle;
        private String promotionDes;
        private String receiveCode;
        private String type;
        private String tag;
        private int price;
        private int couponType;
        /**
         * This message is separate from the outer response's message. Its getter uses index 5
         * here, where the outer getMessage uses 3.
         */
        private String message;
        private ArrayList<DeductionStrategy> deductionStrategy;

        public String getPromotionKey() {
            if (PatchRouter.lookup("", 1) != null) {
                return (String) PatchRouter.lookup("", 1).invoke(1, new Object[0], this);
            }
            return promotionKey;
        }

        public void setPromotionKey(String promotionKey) {
            if (PatchRouter.lookup("", 2) != null) {
                PatchRouter.lookup("", 2).invoke(2, new Object[]{promotionKey}, this);
                return;
            }
            this.promotionKey = promotionKey;
        }

        public String getReceiveCode() {
            if (PatchRouter.lookup("", 3) != null) {
                return (String) PatchRouter.lookup("", 3).invoke(3, new Object[0], this);
            }
            return receiveCode;
        }

        public void setReceiveCode(String receiveCode) {
            if (PatchRouter.lookup("", 4) != null) {
                PatchRouter.lookup("", 4).invoke(4, new Object[]{receiveCode}, this);
                return;
            }
            this.receiveCode = receiveCode;
        }

        public String getMessage() {
            if (PatchRouter.lookup("", 5) != null) {
                return (String) PatchRouter.lookup("", 5).invoke(5, new Object[0], this);
            }
            return message;
        }

        public void setMessage(String message) {
            if (PatchRouter.lookup("", 6) != null) {
                PatchRouter.lookup("", 6).invoke(6, new Object[]{message}, this);
                return;
            }
            this.message = message;
        }

        /**
         * price defaults to 0 until setPrice runs. The patched path has the same Integer unboxing
         * as the other int getters, so a null result throws NullPointerException.
         */
        public int getPrice() {
            if (PatchRouter.lookup("", 7) != null) {
                return (Integer) PatchRouter.lookup("", 7).invoke(7, new Object[0], this);
            }
            return price;
        }

        public void setPrice(int price) {
            if (PatchRouter.lookup("", 8) != null) {
                PatchRouter.lookup("", 8).invoke(8, new Object[]{price}, this);
                return;
            }
            this.price = price;
        }

        public String getPromotionTitle() {
            if (PatchRouter.lookup("", 9) != null) {
                return (String) PatchRouter.lookup("", 9).invoke(9, new Object[0], this);
            }
            return promotionTitle;
        }

        public void setPromotionTitle(String promotionTitle) {
            if (PatchRouter.lookup("", 10) != null) {
                PatchRouter.lookup("", 10).invoke(10, new Object[]{promotionTitle}, this);
                return;
            }
            this.promotionTitle = promotionTitle;
        }

        public String getPromotionDes() {
            if (PatchRouter.lookup("", 11) != null) {
                return (String) PatchRouter.lookup("", 11).invoke(11, new Object[0], this);
            }
            return promotionDes;
        }

        public void setPromotionDes(String promotionDes) {
            if (PatchRouter.lookup("", 12) != null) {
                PatchRouter.lookup("", 12).invoke(12, new Object[]{promotionDes}, this);
                return;
            }
            this.promotionDes = promotionDes;
        }

        /**
         * type is a String and couponType an int. They are independent fields with their own
         * pairs, 13-14 and 15-16, and neither is derived from the other.
         */
        public String getType() {
            if (PatchRouter.lookup("", 13) != null) {
                return (String) PatchRouter.lookup("", 13).invoke(13, new Object[0], this);
            }
            return type;
        }

        public void setType(String type) {
            if (PatchRouter.lookup("", 14) != null) {
                PatchRouter.lookup("", 14).invoke(14, new Object[]{type}, this);
                return;
            }
            this.type = type;
        }

        public int getCouponType() {
            if (PatchRouter.lookup("", 15) != null) {
                return (Integer) PatchRouter.lookup("", 15).invoke(15, new Object[0], this);
            }
            return couponType;
        }

        /**
         * The int is boxed into the argument array on the patched path. Otherwise it is stored
         * with no check, so any int value, including negatives, is accepted.
         */
        public void setCouponType(int couponType) {
            if (PatchRouter.lookup("", 16) != null) {
                PatchRouter.lookup("", 16).invoke(16, new Object[]{couponType}, this);
                return;
            }
            this.couponType = couponType;
        }

        public String getTag() {
            if (PatchRouter.lookup("", 17) != null) {
                return (String) PatchRouter.lookup("", 17).invoke(17, new Object[0], this);
            }
            return tag;
        }

        public void setTag(String tag) {
            if (PatchRouter.lookup("", 18) != null) {
                PatchRouter.lookup("", 18).invoke(18, new Object[]{tag}, this);
                return;
            }
            this.tag = tag;
        }

        /**
         * deductionStrategy is null until set, so a caller looping over it must handle null. The
         * raw ArrayList cast on the patched path leaves element types unchecked.
         */
        public ArrayList<DeductionStrategy> getDeductionStrategy() {
            if (PatchRouter.lookup("", 19) != null) {
                return (ArrayList) PatchRouter.lookup("", 19).invoke(19, new Object[0], this);
            }
            return deductionStrategy;
        }

        public void setDeductionStrategy(ArrayList<DeductionStrategy> deductionStrategy) {
            if (PatchRouter.lookup("", 20) != null) {
                PatchRouter.lookup("", 20).invoke(20, new Object[]{deductionStrategy}, this);
                return;
            }
            // The list reference itself is kept, so adding to or removing from the caller's list
            // later changes what this entry returns.
            this.deductionStrategy = deductionStrategy;
        }
    }
}
