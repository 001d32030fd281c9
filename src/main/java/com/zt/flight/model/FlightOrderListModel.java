/*
 * Holds one flight order for the order list: identifiers, price, type, status flags for the
 * available actions, service texts and the flight segments. Besides plain accessors,
 * getArrivalCityName and getArrivalDate choose which segment to read based on the order type.
 * isInternational derives a flag from countryMode.
 */
package com.zt.flight.model;

import com.zt.base.utils.StringUtil;

import java.util.List;

/**
 * 飞机Model
 */
public class FlightOrderListModel{

    /** 订单类型-单程 */
    public static final int ORDER_TYPE_SINGLE = 1;
    /** 订单类型-往返 */
    public static final int ORDER_TYPE_ROUND = 2;
    /** 订单类型-多程 */
    public static final int ORDER_TYPE_SEVERAL = 3;
    /**订单类型-中转联程*/
    public static final int ORDER_TYPE_TRANSFER = 4;
    /**订单类型-往返联程*/
    public static final int ORDER_TYPE_ROUND_TRANSFER = 5;

    /**待支付*/
    public static final int ORDER_STATUS_WAITING_PAY = 1;
    /**抢票中*/
    public static final int ORDER_STATUS_GRABING = 2;
    /**取消*/
    public static final int ORDER_STATUS_CANCLED = 3;
    /**过期*/
    public static final int ORDER_STATUS_OUT_OF_DATE = 4;
    /**抢票成功*/
    public static final int ORDER_STATUS_SUCCESSFUL = 5;


    /**
     * 订单号
     */
    private String orderNumber;
    /**
     * 订单价格
     */
    private double orderPrice;
    /**
     * 订单类型
     */
    private int orderType;
    /**
     * 订单状态,可抢/放弃
     */
    private int grabStatus;
    /**
     * 去抢票
     */
    private FlightGrabModel grabOrderInfo;
    /**
     * 订单状态，文本，已取消等
     */
    private String orderState;
    /**
     * 是否可取消
     */
    private boolean cancelFlag;
    /**
     * 是否可支付
     */
    private boolean payFlag;
    /**
     * 是否可删除
     */
    private boolean deleteFlag;
    /**
     * 是否可投递行程单
     */
    private boolean deliveryFlag;
    /**
     * 是否可查看行程单
     */
    private boolean validFlag;
    /**
     * 订单提交时间
     */
    private String orderTime;
    /**
     * 删除错误提示
     */
    private String deleteDes;
    /**
     * 出发时间提醒
     */
    private String departureTimeRemind;

    /**
     * 国内/国际模式，1为国际
     */
    private int countryMode;
    /**
     * 酒店权益
     */
    private int hotelFlag;
    /**
     * 是否购买接送机
     */
    private boolean pickupService;
    /**
     * 接送机文案
     */
    private String pickupServiceText;
    /**
     * 酒店文案
     */
    private String hotelText;

    /**
     * 航段信息列表
     */
    private List<FlightSegmentModel> flightSegments;

    /**
     * grabStatus is the numeric grab state and is separate from the orderState display text. The
     * two are set independently, and nothing here keeps them in agreement.
     */
    public int getGrabStatus() {
        return grabStatus;
    }

    public void setGrabStatus(int grabStatus) {
        this.grabStatus = grabStatus;
    }

    public FlightGrabModel getGrabOrderInfo() {
        return grabOrderInfo;
    }

    public void setGrabOrderInfo(FlightGrabModel grabOrderInfo) {
        this.grabOrderInfo = grabOrderInfo;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * The arrival getters below compare this value against ORDER_TYPE_TRANSFER. Every other type,
     * including ORDER_TYPE_ROUND and ORDER_TYPE_ROUND_TRANSFER, falls through to the first
     * segment.
     */
    public int getOrderType() {
        return orderType;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    /**
     * The cancel, pay, delete, delivery and valid flags all default to false, so each reads false
     * until its setter is called.
     */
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

    public boolean isDeliveryFlag() {
        return deliveryFlag;
    }

    public void setDeliveryFlag(boolean deliveryFlag) {
        this.deliveryFlag = deliveryFlag;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it affect this
     * model and the arrival getters.
     */
    public List<FlightSegmentModel> getFlightSegments() {
        return flightSegments;
    }

    public void setFlightSegments(List<FlightSegmentModel> flightSegments) {
        this.flightSegments = flightSegments;
    }

    public boolean isValidFlag() {
        return validFlag;
    }

    public void setValidFlag(boolean validFlag) {
        this.validFlag = validFlag;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getDeleteDes() {
        return deleteDes;
    }

    public void setDeleteDes(String deleteDes) {
        this.deleteDes = deleteDes;
    }

    public String getDepartureTimeRemind() {
        return departureTimeRemind;
    }

    public void setDepartureTimeRemind(String departureTimeRemind) {
        this.departureTimeRemind = departureTimeRemind;
    }

    /**
     * For a transfer order the destination is the arrival city of the second segment (index 1);
     * every other type uses the first segment. A transfer order therefore needs at least two
     * segments and any other order at least one, or get throws IndexOutOfBoundsException. A null
     * list throws NullPointerException.
     */
    public String getArrivalCityName(){
        return (ORDER_TYPE_TRANSFER == getOrderType())?getFlightSegments().get(1).getArriveCityName():getFlightSegments().get(0).getArriveCityName();
    }

    /**
     * Chooses the segment the same way getArrivalCityName does, then keeps the text before the
     * first space, so "D T" becomes "D". A value with no space comes back whole, and a value that
     * StringUtil reports as empty is returned unchanged.
     */
    public String getArrivalDate(){
        String arrivalTime = (ORDER_TYPE_TRANSFER == getOrderType())?getFlightSegments().get(1).getArriveDateTime():getFlightSegments().get(0).getArriveDateTime();
        return (StringUtil.strIsNotEmpty(arrivalTime)?(arrivalTime.split(" ")[0]):arrivalTime);
    }

    //1 有  2 无
    public int getHotelFlag() {
        return hotelFlag;
    }
    /**
     * hotelFlag is an int, not a boolean. An unset value is 0, which matches neither 1 nor 2 in
     * the comment above.
     */
    public void setHotelFlag(int hotelFlag) {
        this.hotelFlag = hotelFlag;
    }

    public int getCountryMode() {
        return countryMode;
    }

    public void setCountryMode(int countryMode) {
        this.countryMode = countryMode;
    }

    /**
     * Only countryMode 1 counts as international; the default 0 and every other value give false.
     */
    public boolean isInternational(){
        return (getCountryMode() == 1);
    }

    /**
     * Each flag is stored apart from its text: pickupServiceText and hotelText stay null until
     * set, whatever pickupService or hotelFlag hold.
     */
    public boolean isPickupService() {
        return pickupService;
    }

    public void setPickupService(boolean pickupService) {
        this.pickupService = pickupService;
    }

    public String getPickupServiceText() {
        return pickupServiceText;
    }

    public void setPickupServiceText(String pickupServiceText) {
        this.pickupServiceText = pickupServiceText;
    }

    public String getHotelText() {
        return hotelText;
    }

    public void setHotelText(String hotelText) {
        this.hotelText = hotelText;
    }

}
