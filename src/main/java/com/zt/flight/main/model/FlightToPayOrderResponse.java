/*
 * Carries a list of orders awaiting payment plus an int version; each order's number, city pairs,
 * title, pay deadline, source flag, amount, departure time, price difference, trip type,
 * comparison result and airline sit in the nested ToPayOrder. Every accessor in both classes first
 * asks PatchRedirect for a redirect and, if one exists, hands the call to its dispatch with a
 * per-method index instead of touching the field. Both classes are Serializable, so a whole
 * response with its orders can go through Java serialization, provided the list implementation is
 * serializable too.
 */
package com.zt.flight.main.model;

import hotfix.patch.dispatch.PatchRedirect;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("Duplicates")
public class FlightToPayOrderResponse implements Serializable {
    /**
     * 版本号
     */
    private int version;
    /**
     * 待支付订单列表
     */
    private List<ToPayOrder> payOrderInfos;

    /**
     * Returns the stored list itself, so changes made through it show up in this response; null
     * when never set.
     */
    public List<ToPayOrder> getPayOrderInfos() {
        if (PatchRedirect.getRedirect("", 1) != null) {
            // The raw List cast is unchecked; elements are only checked as ToPayOrder when a
            // caller reads them.
            return (List) PatchRedirect.getRedirect("", 1).dispatch(1, new Object[0], this);
        }
        return payOrderInfos;
    }

    public int getVersion() {
        if (PatchRedirect.getRedirect("", 3) != null) {
            // The dispatch result is cast to Integer and unboxed, so the redirect must return a
            // non-null Integer here.
            return ((Integer) PatchRedirect.getRedirect("", 3).dispatch(3, new Object[0], this)).intValue();
        }
        return version;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setPayOrderInfos(List<ToPayOrder> payOrderInfos) {
        if (PatchRedirect.getRedirect("", 2) != null) {
            PatchRedirect.getRedirect("", 2).dispatch(2, new Object[]{payOrderInfos}, this);
        } else {
            this.payOrderInfos = payOrderInfos;
        }
    }

    public void setVersion(int version) {
        // version is autoboxed to Integer to fit the Object[] argument array.
        if (PatchRedirect.getRedirect("", 4) != null) {
            PatchRedirect.getRedirect("", 4).dispatch(4, new Object[]{version}, this);
        } else {
            this.version = version;
        }
    }

    /**
     * Static, so an order holds no hidden reference to an enclosing response and serializes on its
     * own.
     */
    @SuppressWarnings("Duplicates")
    public static class ToPayOrder implements Serializable {
        /**
         * 订单号
         */
        private String orderNumber;
        /**
         * 城市对
         */
        private List<String> cityPairs;
        /**
         * 待支付标题
         */
        private String description;
        /**
         * 支付截止时间
         */
        private String lastPayTime;
        /**
         * 订单来源
         */
        private int orderSourceFlag;
        /**
         * 订单价格
         */
        private double orderAmount;
        /**
         * 出发时间
         */
        private String DptDateTime;
        /**
         * 差额价格
         */
        private double diffPrice;
        /**
         * 行程类型
         */
        private int tripType;
        /**
         * 比价结果
         */
        private String compareResult;
        /**
         * 航司
         */
        private String vendorName;

        /**
         * Dispatch indices come in getter/setter pairs: orderNumber 1/2, cityPairs 3/4,
         * description 5/6, lastPayTime 7/8, orderSourceFlag 9/10, DptDateTime 11/12, orderAmount
         * 13/14, tripType 15/16, compareResult 17/18, vendorName 19/20, diffPrice 21/22, so
         * diffPrice's pair does not follow its place among the fields.
         */
        public List<String> getCityPairs() {
            if (PatchRedirect.getRedirect("", 3) != null) {
                return (List) PatchRedirect.getRedirect("", 3).dispatch(3, new Object[0], this);
            }
            return cityPairs;
        }

        public String getCompareResult() {
            if (PatchRedirect.getRedirect("", 17) != null) {
                return (String) PatchRedirect.getRedirect("", 17).dispatch(17, new Object[0], this);
            }
            return compareResult;
        }

        public String getDescription() {
            if (PatchRedirect.getRedirect("", 5) != null) {
                return (String) PatchRedirect.getRedirect("", 5).dispatch(5, new Object[0], this);
            }
            return description;
        }

        public double getDiffPrice() {
            if (PatchRedirect.getRedirect("", 21) != null) {
                // Unboxes a Double, so the redirect has to return one; an Integer would fail the
                // cast.
                return ((Double) PatchRedirect.getRedirect("", 21).dispatch(21, new Object[0], this)).doubleValue();
            }
            return diffPrice;
        }

        public String getDptDateTime() {
            if (PatchRedirect.getRedirect("", 11) != null) {
                return (String) PatchRedirect.getRedirect("", 11).dispatch(11, new Object[0], this);
            }
            // The field starts with a capital D, unlike the others, while its accessors still read
            // getDptDateTime and setDptDateTime.
            return DptDateTime;
        }

        public String getLastPayTime() {
            if (PatchRedirect.getRedirect("", 7) != null) {
                return (String) PatchRedirect.getRedirect("", 7).dispatch(7, new Object[0], this);
            }
            return lastPayTime;
        }

        public double getOrderAmount() {
            if (PatchRedirect.getRedirect("", 13) != null) {
                return ((Double) PatchRedirect.getRedirect("", 13).dispatch(13, new Object[0], this)).doubleValue();
            }
            // Held as a double; 0.0 until set.
            return orderAmount;
        }

        public String getOrderNumber() {
            if (PatchRedirect.getRedirect("", 1) != null) {
                return (String) PatchRedirect.getRedirect("", 1).dispatch(1, new Object[0], this);
            }
            // null until set; nothing here checks the format of the order number.
            return orderNumber;
        }

        public int getOrderSourceFlag() {
            if (PatchRedirect.getRedirect("", 9) != null) {
                return ((Integer) PatchRedirect.getRedirect("", 9).dispatch(9, new Object[0], this)).intValue();
            }
            // 0 when never set, as for tripType; the code attaches no meaning to particular
            // values.
            return orderSourceFlag;
        }

        public int getTripType() {
            if (PatchRedirect.getRedirect("", 15) != null) {
                return ((Integer) PatchRedirect.getRedirect("", 15).dispatch(15, new Object[0], this)).intValue();
            }
            return tripType;
        }

        public String getVendorName() {
            if (PatchRedirect.getRedirect("", 19) != null) {
                return (String) PatchRedirect.getRedirect("", 19).dispatch(19, new Object[0], this);
            }
            return vendorName;
        }

        /**
         * Keeps the caller's list, so later edits to it show through getCityPairs.
         */
        public void setCityPairs(List<String> cityPairs) {
            if (PatchRedirect.getRedirect("", 4) != null) {
                PatchRedirect.getRedirect("", 4).dispatch(4, new Object[]{cityPairs}, this);
            } else {
                this.cityPairs = cityPairs;
            }
        }

        public void setCompareResult(String compareResult) {
            if (PatchRedirect.getRedirect("", 18) != null) {
                PatchRedirect.getRedirect("", 18).dispatch(18, new Object[]{compareResult}, this);
            } else {
                this.compareResult = compareResult;
            }
        }

        public void setDescription(String description) {
            if (PatchRedirect.getRedirect("", 6) != null) {
                PatchRedirect.getRedirect("", 6).dispatch(6, new Object[]{description}, this);
            } else {
                this.description = description;
            }
        }

        public void setDiffPrice(double diffPrice) {
            // diffPrice is boxed to Double for the argument array.
            if (PatchRedirect.getRedirect("", 22) != null) {
                PatchRedirect.getRedirect("", 22).dispatch(22, new Object[]{diffPrice}, this);
            } else {
                this.diffPrice = diffPrice;
            }
        }

        public void setDptDateTime(String dptDateTime) {
            if (PatchRedirect.getRedirect("", 12) != null) {
                PatchRedirect.getRedirect("", 12).dispatch(12, new Object[]{dptDateTime}, this);
            } else {
                // No this. prefix is needed because the parameter differs from the field in the
                // case of its first letter.
                DptDateTime = dptDateTime;
            }
        }

        public void setLastPayTime(String lastPayTime) {
            if (PatchRedirect.getRedirect("", 8) != null) {
                PatchRedirect.getRedirect("", 8).dispatch(8, new Object[]{lastPayTime}, this);
            } else {
                this.lastPayTime = lastPayTime;
            }
        }

        public void setOrderAmount(double orderAmount) {
            if (PatchRedirect.getRedirect("", 14) != null) {
                PatchRedirect.getRedirect("", 14).dispatch(14, new Object[]{orderAmount}, this);
            } else {
                this.orderAmount = orderAmount;
            }
        }

        public void setOrderNumber(String orderNumber) {
            if (PatchRedirect.getRedirect("", 2) != null) {
                PatchRedirect.getRedirect("", 2).dispatch(2, new Object[]{orderNumber}, this);
            } else {
                this.orderNumber = orderNumber;
            }
        }

        public void setOrderSourceFlag(int orderSourceFlag) {
            if (PatchRedirect.getRedirect("", 10) != null) {
                PatchRedirect.getRedirect("", 10).dispatch(10, new Object[]{orderSourceFlag}, this);
            } else {
                this.orderSourceFlag = orderSourceFlag;
            }
        }

        public void setTripType(int tripType) {
            // When a redirect exists, tripType stays unchanged here; only the dispatch runs.
            if (PatchRedirect.getRedirect("", 16) != null) {
                PatchRedirect.getRedirect("", 16).dispatch(16, new Object[]{tripType}, this);
            } else {
                this.tripType = tripType;
            }
        }

        public void setVendorName(String vendorName) {
            if (PatchRedirect.getRedirect("", 20) != null) {
                PatchRedirect.getRedirect("", 20).dispatch(20, new Object[]{vendorName}, this);
            } else {
                // Plain path: the field takes the value as given, null included.
                this.vendorName = vendorName;
            }
        }
    }
}
