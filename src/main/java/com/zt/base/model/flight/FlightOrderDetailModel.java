/*
 * Serializable model of one flight order's detail view, filled through setters and read back
 * through getters. The segment, passenger, price and add-on product lists are final, and their
 * setters replace the contents rather than the list reference. A few methods derive values from
 * that data. isRebookPay and getRebookPayInfo look across segments for the first active rebook
 * record, and canCallResendInvoice parses orderState as a number. isPickupService lets a shared
 * preference override the stored flag. getZTTicketInfo builds a ZTTicketInfo from the first
 * segment, or from the first and last segments, and keeps its intermediate values in instance
 * fields declared at the end of the class.
 */
package com.zt.base.model.flight;

import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.CommonPayType;
import com.zt.base.model.PassengerModel;
import com.zt.base.model.ZTTicketInfo;
import com.zt.base.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: FlightOrderDetailModel
 * @Description: 机票订单详情
 * 
 */
public class FlightOrderDetailModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after recompilation, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 990922459328592376L;
    /**
     * Order type values compared with orderType in getZTTicketInfo. 1 and 2 read the first
     * segment, 3 and 4 read the first and last.
     */
    public final static int ORDER_TYPE_SINGLE = 1;
    public final static int ORDER_TYPE_ROUND = 2;
    public final static int ORDER_TYPE_SEVERAL = 3;
    public final static int ORDER_TYPE_TRANSFER = 4;

    public final static int OPERATE_TYPE_UNKNOW = 0;
    public final static int OPERATE_TYPE_ACTIVE = 1;
    public final static int OPERATE_TYPE_FLIGHT_CHANGE = 2;

    /**
     * These trip-kind codes carry the same values 1 to 4 as the ORDER_TYPE constants above, so a
     * value of orderType matches one constant from each set.
     */
    public static final int FLIGHT_ORDER_FLY_MODEL_TYPE_SINGLE_TRIP = 1;  	//单程
    public static final int FLIGHT_ORDER_FLY_MODEL_TYPE_AROUND_TRIP = 2;  	//往返
    public static final int FLIGHT_ORDER_FLY_MODEL_TYPE_THROUGH_TRIP = 3;  	//多程
    public static final int FLIGHT_ORDER_FLY_MODEL_TYPE_TRASFORM_TRIP = 4; 	//中转

    // 抢单 待支付
    public final static int GRAB_STATUS_PAY = 1;
    // 抢单中
    public final static int GRAB_STATUS_GRABING = 2;
    //订单取消
    public final static int GRAB_STATUS_CANCELED = 3;
    // 抢单结束
    public final static int GRAB_STATUS_STOP = 4;
    //抢单成功
    public final static int GRAB_STATUS_SUCCESS = 5;

    /**
     * These vendor values are Strings, so comparisons against them must use equals rather than ==.
     */
    public final static String ORDER_VENDOR_TYPE_JIULX = "Jiulx";
    public final static String ORDER_VENDOR_TYPE_QUNAR = "Qunar";

    /**
     * Action strings for the top message share the "JUMP:" prefix and differ only in the suffix.
     */
    public final static String TOP_MESSAGE_ACTION_COUPON = "JUMP:COUPON";
    public final static String TOP_MESSAGE_ACTION_CASHBACK = "JUMP:CASHBACK";

    private String orderNumber;
    private String vendorName;
    private double orderPrice;
    /**
     * The state is held as text, but canCallResendInvoice parses it as an integer, so it must hold
     * a decimal number whenever that method is called.
     */
    private String orderState;
    /**
     * The order type picks the branch in getZTTicketInfo: 1 or 2 reads only the first segment, and
     * 3 or 4 reads the first and last segments. Any other value skips both branches.
     */
    private int orderType;
    private String orderStateDesc;
    private String ticketTimeRemark;
    private boolean cancelFlag;
    private boolean payFlag;
    private boolean deleteFlag;
    private boolean rebookFlag;
    private String remark;
    private String topMessage;
    private String topMessageUrl;
    //最晚支付时间
    private String lastPayTime;
    //供应商订单号
    private String vendorOrderNumber;
    //客服电话
    private String serverPhoto;
    // 退改签进度显示
    private FlightRescheduleProcess refundProcessBar;
    /**
     * The rebook and refund progress objects are held by reference and may be null until they are
     * set.
     */
    private FlightRescheduleProcess rebookProcessBar;
    // 退改签入口
    private boolean showRetAndResRuleFlag;
    /**
     * The show* entry flags and the plain refundFlag, appendInvoiceFlag, retAndResRuleFlag and
     * remindIssueFlag further down are separate fields. Nothing in this class derives one from the
     * other.
     */
    private boolean showRebookFlag;
    private boolean showRefundFlag;
    private boolean showAppendInvoiceFlag;
    private boolean showRemindIssueFlag;
    /**
     * 代取票服务标识
     */
    private boolean pickupService;
    //抢单标识
    private int grabType;
    // 抢单状态
    private int grabStatus;
    // 抢单退款信息
    private FlightGrabOrderRefundInfoModel grabRefundInfo;
    // 现金返现信息
    private FlightCashBackInfo cashBackInfo;
    // 支付方式
    private List<CommonPayType> payTypes;

    /**
     * The list is final with an initial capacity of 2. getFlightSegments returns this live list,
     * so changes a caller makes to it change the model, and setFlightSegments copies elements into
     * it.
     */
    private final List<FlightOrderSegmentModel> flightSegments = new ArrayList<FlightOrderSegmentModel>(2);
    private SubContactModel contactInfo;
    private DeliveryInfo deliverInfo;
    /**
     * Passengers, price lines and add-on products follow the same pattern: a final list exposed
     * live by the getter and refilled by the setter.
     */
    private final List<PassengerModel> passengers = new ArrayList<PassengerModel>(5);
    private final List<FlightPriceDetail> priceInfos = new ArrayList<FlightPriceDetail>(3);
    private final List<AppendProduct> appendProducts = new ArrayList<AppendProduct>(5);
    private boolean refundFlag;
    private boolean appendInvoiceFlag;
    private boolean retAndResRuleFlag;
    private boolean remindIssueFlag;
    private FlightInvoiceRelateModel invoiceRelateInfo;
    /**
     * Unlike the final lists above, remindIssueRemarks is stored by reference and stays null until
     * it is set.
     */
    private List<FlightRemindIssueRemark> remindIssueRemarks;
    private FlightOrderDetailMessage topMessageInfo;
    private FlightOrderDetailShareInfo shareCouponInfo; //分享相关信息
    /**
     * The hotel flag is a plain int code, stored and returned without interpretation.
     */
    private int hotelFlag;  // 机票订酒店标识

    /**
     * 代取票服务标识
     *
     * 本地设置了 is_need_update_v1 时始终返回 true，否则返回服务端下发的标识
     *
     * @return boolean
     */
    public boolean isPickupService() {
        // The preference is read on every call and defaults to false when the key is absent, so
        // the result can change between calls without the model changing.
        boolean is_need_update_v1 = ZTSharePrefs.getInstance().getBoolean("is_need_update_v1", false);
        // When the preference is false, the server-provided value is returned. When it is true,
        // the method returns true whatever pickupService holds.
        if (!is_need_update_v1) {
            return pickupService;
        }
        return is_need_update_v1;
    }

    /**
     * The stored value is masked by the preference in isPickupService, so setting false here does
     * not guarantee a false read.
     */
    public void setPickupService(boolean pickupService) {
        this.pickupService = pickupService;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getOrderStateDesc() {
        return orderStateDesc;
    }

    public void setOrderStateDesc(String orderStateDesc) {
        this.orderStateDesc = orderStateDesc;
    }

    public String getTicketTimeRemark() {
        return ticketTimeRemark;
    }

    public void setTicketTimeRemark(String ticketTimeRemark) {
        this.ticketTimeRemark = ticketTimeRemark;
    }

    public boolean isCancelFlag() {
        return cancelFlag;
    }

    public void setCancelFlag(boolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    public boolean isPayFlag() {
        return payFlag;
    }

    public void setPayFlag(boolean payFlag) {
        this.payFlag = payFlag;
    }

    public boolean isDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public boolean isRebookFlag() {
        return rebookFlag;
    }

    public void setRebookFlag(boolean rebookFlag) {
        this.rebookFlag = rebookFlag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTopMessage() {
        return topMessage;
    }

    public void setTopMessage(String topMessage) {
        this.topMessage = topMessage;
    }

    public String getTopMessageUrl() {
        return topMessageUrl;
    }

    public void setTopMessageUrl(String topMessageUrl) {
        this.topMessageUrl = topMessageUrl;
    }

    /**
     * The getter returns the internal list itself. getZTTicketInfo reads this same list, so edits
     * made through it show up there.
     */
    public List<FlightOrderSegmentModel> getFlightSegments() {
        return flightSegments;
    }

    /**
     * The setter clears first and then copies, so passing null leaves an empty list. Passing the
     * list returned by getFlightSegments would clear it before the copy, leaving it empty.
     */
    public void setFlightSegments(List<FlightOrderSegmentModel> flightSegments) {
        this.flightSegments.clear();
        if (flightSegments != null)
            this.flightSegments.addAll(flightSegments);
    }


    public SubContactModel getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(SubContactModel contactInfo) {
        this.contactInfo = contactInfo;
    }

    public DeliveryInfo getDeliverInfo() {
        return deliverInfo;
    }

    public String getLastPayTime() {
        return lastPayTime;
    }

    public void setLastPayTime(String lastPayTime) {
        this.lastPayTime = lastPayTime;
    }

    public String getVendorOrderNumber() {
        return vendorOrderNumber;
    }

    public void setVendorOrderNumber(String vendorOrderNumber) {
        this.vendorOrderNumber = vendorOrderNumber;
    }

    public String getServerPhoto() {
        return serverPhoto;
    }

    public void setServerPhoto(String serverPhoto) {
        this.serverPhoto = serverPhoto;
    }

    public List<PassengerModel> getPassengers() {
        return passengers;
    }

    /**
     * The setter clears and then copies, as setFlightSegments does, and null results in an empty
     * passenger list.
     */
    public void setPassengers(List<PassengerModel> passengers) {
        this.passengers.clear();
        if (passengers != null)
            this.passengers.addAll(passengers);
    }

    public List<FlightPriceDetail> getPriceInfos() {
        return priceInfos;
    }

    /**
     * Price lines are replaced by clearing and copying, and null results in an empty list.
     */
    public void setPriceInfos(List<FlightPriceDetail> priceInfos) {
        this.priceInfos.clear();
        if (priceInfos != null)
            this.priceInfos.addAll(priceInfos);
    }

    public List<AppendProduct> getAppendProducts() {
        return appendProducts;
    }

    /**
     * Add-on products are replaced by clearing and copying, and null results in an empty list.
     */
    public void setAppendProducts(List<AppendProduct> appendProducts) {
        this.appendProducts.clear();
        if (appendProducts != null)
            this.appendProducts.addAll(appendProducts);
    }

    public void setDeliverInfo(DeliveryInfo deliverInfo) {
        this.deliverInfo = deliverInfo;
    }

    public FlightInvoiceRelateModel getInvoiceRelateInfo() {
        return invoiceRelateInfo;
    }

    public void setInvoiceRelateInfo(FlightInvoiceRelateModel invoiceRelateInfo) {
        this.invoiceRelateInfo = invoiceRelateInfo;
    }

    public boolean isRefundFlag() {
        return refundFlag;
    }

    public void setRefundFlag(boolean refundFlag) {
        this.refundFlag = refundFlag;
    }

    public boolean isAppendInvoiceFlag() {
        return appendInvoiceFlag;
    }

    public void setAppendInvoiceFlag(boolean appendInvoiceFlag) {
        this.appendInvoiceFlag = appendInvoiceFlag;
    }

    public boolean isRemindIssueFlag() {
        return remindIssueFlag;
    }

    public void setRemindIssueFlag(boolean remindIssueFlag) {
        this.remindIssueFlag = remindIssueFlag;
    }

    public boolean isRetAndResRuleFlag() {
        return retAndResRuleFlag;
    }

    public void setRetAndResRuleFlag(boolean retAndResRuleFlag) {
        this.retAndResRuleFlag = retAndResRuleFlag;
    }

    public boolean isShowRetAndResRuleFlag() {
        return showRetAndResRuleFlag;
    }

    public void setShowRetAndResRuleFlag(boolean showRetAndResRuleFlag) {
        this.showRetAndResRuleFlag = showRetAndResRuleFlag;
    }

    public boolean isShowRebookFlag() {
        return showRebookFlag;
    }

    public void setShowRebookFlag(boolean showRebookFlag) {
        this.showRebookFlag = showRebookFlag;
    }

    public boolean isShowRefundFlag() {
        return showRefundFlag;
    }

    public void setShowRefundFlag(boolean showRefundFlag) {
        this.showRefundFlag = showRefundFlag;
    }

    public boolean isShowAppendInvoiceFlag() {
        return showAppendInvoiceFlag;
    }

    public void setShowAppendInvoiceFlag(boolean showAppendInvoiceFlag) {
        this.showAppendInvoiceFlag = showAppendInvoiceFlag;
    }

    public boolean isShowRemindIssueFlag() {
        return showRemindIssueFlag;
    }

    public void setShowRemindIssueFlag(boolean showRemindIssueFlag) {
        this.showRemindIssueFlag = showRemindIssueFlag;
    }

    public List<FlightRemindIssueRemark> getRemindIssueRemarks() {
        return remindIssueRemarks;
    }

    /**
     * The list is kept by reference, so later changes to the caller's list are visible through
     * getRemindIssueRemarks.
     */
    public void setRemindIssueRemarks(List<FlightRemindIssueRemark> remindIssueRemarks) {
        this.remindIssueRemarks = remindIssueRemarks;
    }

    public FlightOrderDetailMessage getTopMessageInfo() {
        return topMessageInfo;
    }

    public void setTopMessageInfo(FlightOrderDetailMessage topMessageInfo) {
        this.topMessageInfo = topMessageInfo;
    }

    public FlightOrderDetailShareInfo getShareCouponInfo() {
        return shareCouponInfo;
    }

    public void setShareCouponInfo(FlightOrderDetailShareInfo shareCouponInfo) {
        this.shareCouponInfo = shareCouponInfo;
    }

    public int getGrabType() {
        return grabType;
    }

    public void setGrabType(int grabType) {
        this.grabType = grabType;
    }

    public int getGrabStatus() {
        return grabStatus;
    }

    public void setGrabStatus(int grabStatus) {
        this.grabStatus = grabStatus;
    }

    public FlightGrabOrderRefundInfoModel getGrabRefundInfo() {
        return grabRefundInfo;
    }

    public void setGrabRefundInfo(FlightGrabOrderRefundInfoModel grabRefundInfo) {
        this.grabRefundInfo = grabRefundInfo;
    }

    public FlightCashBackInfo getCashBackInfo() {
        return cashBackInfo;
    }

    public void setCashBackInfo(FlightCashBackInfo cashBackInfo) {
        this.cashBackInfo = cashBackInfo;
    }

    public List<CommonPayType> getPayTypes() {
        return payTypes;
    }

    public void setPayTypes(List<CommonPayType> payTypes) {
        // Pay types are stored by reference and may be null.
        this.payTypes = payTypes;
    }

    public int getHotelFlag() {
        return hotelFlag;
    }

    public void setHotelFlag(int hotelFlag) {
        this.hotelFlag = hotelFlag;
    }

    public FlightRescheduleProcess getRefundProcessBar() {
        return refundProcessBar;
    }

    public void setRefundProcessBar(FlightRescheduleProcess refundProcessBar) {
        this.refundProcessBar = refundProcessBar;
    }

    public FlightRescheduleProcess getRebookProcessBar() {
        return rebookProcessBar;
    }

    public void setRebookProcessBar(FlightRescheduleProcess rebookProcessBar) {
        this.rebookProcessBar = rebookProcessBar;
    }
    /**
     * Only the order number, state, and the cancel, pay and delete flags appear in the text. Other
     * fields are left out of logs.
     */
    @Override
    public String toString() {
        return "FlightOrderDetailModel [orderNumber=" + orderNumber + ", orderState=" + orderState + ", cancelFlag="
                + cancelFlag + ", payFlag=" + payFlag + ", deleteFlag=" + deleteFlag + "]";
    }

    /**
     * Walks the segments in order, and for each one its rebook records. The labelled break leaves
     * both loops at the first active record. Each segment's getRebookInfos() must return a
     * non-null collection, because iterating null throws NullPointerException.
     */
    public boolean isRebookPay() {
        // With no segments, or no active record, the flag stays false.
        boolean isPay = false;
        outer:
        for (FlightOrderSegmentModel flightSegment : flightSegments) {
            for (FlightResignInfoModel resginModel : flightSegment.getRebookInfos()) {
                if (resginModel.getIsActive()) {
                    isPay = true;
                    break outer;
                }
            }
        }
        return isPay;
    }

    /**
     * Same scan as isRebookPay, but returns the record itself. isRebookPay() is true exactly when
     * this method returns non-null.
     */
    public FlightResignInfoModel getRebookPayInfo() {
        // Null is the result when no segment holds an active rebook record.
        FlightResignInfoModel resignInfo = null;
        outer:
        for (FlightOrderSegmentModel flightSegment : flightSegments) {
            for (FlightResignInfoModel resginModel : flightSegment.getRebookInfos()) {
                if (resginModel.getIsActive()) {
                    resignInfo = resginModel;
                    break outer;
                }
            }
        }
        return resignInfo;
    }

    /**
     * 订单状态在 6~12 之间（11 除外）时可以补开发票
     *
     * @return boolean
     */
    public boolean canCallResendInvoice() {
        boolean isInvoier = false;
        // Integer.valueOf throws NumberFormatException for null, empty or non-numeric text.
        // Leading zeros are accepted, so "06" parses to 6.
        int orderStatus = Integer.valueOf(orderState);
        // Examples: "8" gives 8 and returns true, "11" returns false, and "13" fails the upper
        // bound and returns false.
        if (orderStatus >= 6 && orderStatus <= 12 && orderStatus != 11) {
            isInvoier = true;
        }
        return isInvoier;
    }

    /**
     * Builds a ticket summary for ZTTicketInfo from the segment list, choosing the endpoints by
     * orderType. At least one segment is required for every order type, because the passenger
     * names are always read from get(0), which throws IndexOutOfBoundsException on an empty list.
     */
    public ZTTicketInfo getZTTicketInfo() {

        ZTTicketInfo t = new ZTTicketInfo();

        // This is the live internal list, not a copy.
        List<FlightOrderSegmentModel> mTripList = getFlightSegments();

        // Only a round-trip type sets the flag. Other types leave the field as it is, which is
        // false on a new instance.
        if (ORDER_TYPE_ROUND == getOrderType()) {
            isRoundTrip = true;
        }

        // For single and round trips, every value comes from segment 0. For a round trip, the
        // first leg's departure and arrival are shown, and later segments are not read.
        if (ORDER_TYPE_ROUND == getOrderType()
                || ORDER_TYPE_SINGLE == getOrderType()) {
            fromCityName = mTripList.get(0).getFlightSegmentInfo()
                    .getDepartCityName();
            toCityName = mTripList.get(0).getFlightSegmentInfo()
                    .getArriveCityName();
            // Each date-time string is reformatted from the "yyyy-MM-dd HH:mm:ss" input pattern,
            // once to its date part and once to "HH:mm". The departure and arrival values
            // therefore both need that input form.
            fromDate = DateUtil.formatDate(mTripList.get(0)
                            .getFlightSegmentInfo().getDepartDateTime(),
                    "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            fromTime = DateUtil.formatDate(mTripList.get(0)
                            .getFlightSegmentInfo().getDepartDateTime(),
                    "yyyy-MM-dd HH:mm:ss", "HH:mm");
            toDate = DateUtil.formatDate(mTripList.get(0)
                            .getFlightSegmentInfo().getArriveDateTime(),
                    "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            toTime = DateUtil.formatDate(mTripList.get(0)
                            .getFlightSegmentInfo().getArriveDateTime(),
                    "yyyy-MM-dd HH:mm:ss", "HH:mm");
            fromStation = mTripList.get(0).getFlightSegmentInfo()
                    .getDepartAirportName();
            toStation = mTripList.get(0).getFlightSegmentInfo()
                    .getArriveAirportName();
            // departAirportName and arriveAirportName hold the same getter results as fromStation
            // and toStation. The terminals and airport codes come from the same first segment.
            departTerminalName = mTripList.get(0).getFlightSegmentInfo().getDepartTerminal();
            departAirportName = mTripList.get(0).getFlightSegmentInfo().getDepartAirportName();
            arriveTerminalName = mTripList.get(0).getFlightSegmentInfo().getArriveTerminal();
            arriveAirportName = mTripList.get(0).getFlightSegmentInfo().getArriveAirportName();
            departAirportCode = mTripList.get(0).getFlightSegmentInfo().getDepartAirportCode();
            arriveAirportCode = mTripList.get(0).getFlightSegmentInfo().getArriveAirportCode();
        } else if (ORDER_TYPE_TRANSFER == getOrderType()
                || ORDER_TYPE_SEVERAL == getOrderType()) {

            // For multi-trip and transfer orders, the origin comes from the first segment and the
            // destination from the last. With segments A→B, B→C and C→D, the summary shows A to D.
            // With a single segment, both ends come from that one segment.
            fromCityName = mTripList.get(0).getFlightSegmentInfo()
                    .getDepartCityName();
            fromDate = DateUtil.formatDate(mTripList.get(0)
                            .getFlightSegmentInfo().getDepartDateTime(),
                    "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            fromTime = DateUtil.formatDate(mTripList.get(0)
                            .getFlightSegmentInfo().getDepartDateTime(),
                    "yyyy-MM-dd HH:mm:ss", "HH:mm");
            fromStation = mTripList.get(0).getFlightSegmentInfo()
                    .getDepartAirportName();

            // size() - 1 addresses the final segment. It is safe here only because the list holds
            // at least one element, as get(0) above already requires.
            toCityName = mTripList.get(mTripList.size() - 1)
                    .getFlightSegmentInfo().getArriveCityName();
            toDate = DateUtil.formatDate(mTripList
                            .get(mTripList.size() - 1).getFlightSegmentInfo()
                            .getArriveDateTime(),
                    "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            toTime = DateUtil.formatDate(mTripList
                            .get(mTripList.size() - 1).getFlightSegmentInfo()
                            .getArriveDateTime(),
                    "yyyy-MM-dd HH:mm:ss", "HH:mm");
            toStation = mTripList.get(mTripList.size() - 1)
                    .getFlightSegmentInfo().getArriveAirportName();

            departTerminalName = mTripList.get(0).getFlightSegmentInfo().getDepartTerminal();
            departAirportName = mTripList.get(0).getFlightSegmentInfo().getDepartAirportName();

            // Terminal and airport name on the arrival side also come from the last segment,
            // keeping them consistent with toCityName and toStation.
            arriveTerminalName = mTripList.get(mTripList.size() - 1).getFlightSegmentInfo().getArriveTerminal();
            arriveAirportName = mTripList.get(mTripList.size() - 1).getFlightSegmentInfo().getArriveAirportName();

            departAirportCode = mTripList.get(0).getFlightSegmentInfo().getDepartAirportCode();
            arriveAirportCode = mTripList.get(mTripList.size() - 1).getFlightSegmentInfo().getArriveAirportCode();
        }
        // Passenger names are taken from the first segment's ticket records only, whatever the
        // order type.
        t.setPassengerNames(getFlightPassegnerNames(mTripList.get(0)));
        // Fields not assigned by either branch keep their earlier values, which are null on a new
        // instance. The same applies when orderType is none of 1 to 4.
        t.setFromCityName(fromCityName);
        t.setToCityName(toCityName);
        t.setArrivalStation(toStation);
        t.setDepartStation(fromStation);
        t.setDepartDate(fromDate);
        t.setDepartTime(fromTime);
        t.setArrivalTime(toTime);
        t.setArrivalDate(toDate);
        t.setOrderNo(orderNumber);
        t.setRoundTrip(isRoundTrip);
        t.setDepartAirportCode(departAirportCode);
        t.setArriveAirportCode(arriveAirportCode);
        t.setDepartTerminalName(departTerminalName);
        t.setDepartAirportName(departAirportName);
        t.setArriveTerminalName(arriveTerminalName);
        t.setArriveAirportName(arriveAirportName);
        // The ticket type is a fixed literal, so every summary built here is marked the same way.
        t.setTicketType("pay_type_flight");


        return t;
    }

    /**
     * Builds a new list with one name per ticket record, in record order, keeping duplicates. A
     * segment with no ticket records yields an empty list.
     */
    private List<String> getFlightPassegnerNames(FlightOrderSegmentModel mTrip) {
        List<String> names = new ArrayList<>();
        for (FlightPassengerTicketModel passengerInfo : mTrip.getPassengerTicketInfos()) {
            names.add(passengerInfo.getPassengerName());
        }
        return names;
    }


    /**
     * These fields hold intermediate values for getZTTicketInfo. They are not transient, so they
     * are serialized with the model and keep their values from one call to the next.
     */
    private boolean isRoundTrip = false;
    private String fromCityName;
    private String toCityName;
    private String fromDate;
    private String fromTime;
    private String toDate;
    private String toTime;
    private String fromStation;
    private String toStation;
    private String departTerminalName;
    private String departAirportName;
    private String arriveTerminalName;
    private String arriveAirportName;
    private String departAirportCode;
    private String arriveAirportCode;
}
