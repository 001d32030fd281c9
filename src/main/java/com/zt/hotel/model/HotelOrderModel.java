/*
 * Carries the details of one hotel order for its detail screen: the hotel and room, the stay, the
 * payment, the prices, discounts and cards, cancellation and refund, the review, and the contact
 * and invoice data. Apart from the accessors, only clone does any work. It makes a field-by-field
 * copy through Object.clone, so the copy has its own numbers and String references while its lists
 * and nested models stay shared with the original. Values arrive through setters, and nothing here
 * checks them against one another.
 */
package com.zt.hotel.model;

import com.zt.base.model.CommonPayType;
import com.zt.base.model.PublicNoticeModel;
import com.zt.base.model.coupon.CouponModelV2;
import java.io.Serializable;
import java.util.List;

/**
 * A hotel order as its detail screen shows it. orderState: 1 waiting for payment, 2 paid, 3 being
 * confirmed, 4 confirmed, 5 checked in, 6 and 7 cancelled (7 with a refund), 8 done, 9 failed.
 */
public class HotelOrderModel implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private String orderNumber;
    /**
     * A long, while orderNumber is a String; the two are stored separately and neither is derived
     * from the other.
     */
    private long vendorOrderNumber;
    private int vendorId;
    private String hotelId;
    /**
     * An int here, while HotelModel and HotelQueryModel keep cityId as a String, so moving it
     * between them needs a conversion.
     */
    private int cityId;
    private String cityName;
    private String hotelName;
    private String address;
    private String phoneNumber;
    /**
     * In such a list, the map position is the item of type 3, as HotelModel.gaodeGeo reads it.
     * clone shares this list rather than copying it.
     */
    private List<GeoItemModel> geoList;
    private String roomName;
    private String bedType;
    private String breakfastType;
    private String broadnetType;
    /**
     * Stay dates as text, not parsed here; setting a new date leaves checkDayNum as it was.
     */
    private String checkInDate;
    private String checkOutDate;
    /**
     * Not computed from the dates. A stay from the 10th to the 13th has a count of 3 only if a
     * caller sets 3; otherwise the old value stays.
     */
    private int checkDayNum;
    private int checkNum;
    private String lastArriveTime;
    /**
     * Stored and returned as given; this class does not interpret it.
     */
    private int queryBitMap;
    /**
     * Only the code is kept here. orderStateDesc and orderStateRemark hold their text separately,
     * so setting a new code does not update them.
     */
    private int orderState;
    private String orderStateDesc;
    private String orderStateRemark;
    /**
     * A nested model that a clone shares by reference with the original.
     */
    private HotelOrderStateChangeInfo orderStateChangeInfo;
    private String createTime;
    /**
     * payType is a single code and payTypes is a list; the two are independent fields, and a clone
     * shares the payTypes list.
     */
    private int payType;
    private String payTypeDesc;
    private boolean payFlag;
    /**
     * Kept as text and not compared with any clock here; payFlag beside it is set on its own.
     */
    private String lastPayTime;
    private List<CommonPayType> payTypes;
    /**
     * The total as a double. roomPriceList holds the breakdown rows, and nothing checks that they
     * add up to it: rows of 300 and 320 sit beside whatever total was set, 620 or not.
     */
    private double orderPrice;
    private String priceRemark;
    private List<HotelOrderPriceItemModel> roomPriceList;
    /**
     * These nested models are shared by reference with any clone, so changing one inside a clone
     * changes the original order too.
     */
    private CouponModelV2 couponInfo;
    private HotelPreferentialActivityModel activityInfo;
    private HotelVipCardModel cardInfo;
    private PublicNoticeModel levelUpgradeInfo;
    private HotelRefundStatusInfo refundStatusInfo;
    /**
     * cancelFlag, cancelRemark and vendorCancelRemark are set independently; a true flag with null
     * remarks is possible.
     */
    private boolean cancelFlag;
    private String cancelRemark;
    private String vendorCancelRemark;
    private String topRemark;
    private String deductionInstruction;
    private String disclaimerRemark;
    /**
     * An int stored as given, next to the comment text and tag; no value of it is interpreted
     * here.
     */
    private int commentState;
    private String commentText;
    private String commentTag;
    /**
     * The contact's name and mobile as text, with no format check.
     */
    private String contactUser;
    private String contactMobile;
    private String specialRequestRemark;
    /**
     * The flag and invoiceInfo are independent: the flag can be true while invoiceInfo is null, so
     * a reader checks both.
     */
    private boolean needInvoiceFlag;
    private HotelInvoiceModel invoiceInfo;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public long getVendorOrderNumber() {
        return vendorOrderNumber;
    }

    public void setVendorOrderNumber(long vendorOrderNumber) {
        this.vendorOrderNumber = vendorOrderNumber;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public List<GeoItemModel> getGeoList() {
        return geoList;
    }

    public void setGeoList(List<GeoItemModel> geoList) {
        this.geoList = geoList;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getBedType() {
        return bedType;
    }

    public void setBedType(String bedType) {
        this.bedType = bedType;
    }

    public String getBreakfastType() {
        return breakfastType;
    }

    public void setBreakfastType(String breakfastType) {
        this.breakfastType = breakfastType;
    }

    public String getBroadnetType() {
        return broadnetType;
    }

    public void setBroadnetType(String broadnetType) {
        this.broadnetType = broadnetType;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public int getCheckDayNum() {
        return checkDayNum;
    }

    public void setCheckDayNum(int checkDayNum) {
        this.checkDayNum = checkDayNum;
    }

    public int getCheckNum() {
        return checkNum;
    }

    public void setCheckNum(int checkNum) {
        this.checkNum = checkNum;
    }

    public String getLastArriveTime() {
        return lastArriveTime;
    }

    public void setLastArriveTime(String lastArriveTime) {
        this.lastArriveTime = lastArriveTime;
    }

    public int getQueryBitMap() {
        return queryBitMap;
    }

    public void setQueryBitMap(int queryBitMap) {
        this.queryBitMap = queryBitMap;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public String getOrderStateDesc() {
        return orderStateDesc;
    }

    public void setOrderStateDesc(String orderStateDesc) {
        this.orderStateDesc = orderStateDesc;
    }

    public String getOrderStateRemark() {
        return orderStateRemark;
    }

    public void setOrderStateRemark(String orderStateRemark) {
        this.orderStateRemark = orderStateRemark;
    }

    public HotelOrderStateChangeInfo getOrderStateChangeInfo() {
        return orderStateChangeInfo;
    }

    public void setOrderStateChangeInfo(HotelOrderStateChangeInfo orderStateChangeInfo) {
        this.orderStateChangeInfo = orderStateChangeInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPayTypeDesc() {
        return payTypeDesc;
    }

    public void setPayTypeDesc(String payTypeDesc) {
        this.payTypeDesc = payTypeDesc;
    }

    public boolean isPayFlag() {
        return payFlag;
    }

    public void setPayFlag(boolean payFlag) {
        this.payFlag = payFlag;
    }

    public String getLastPayTime() {
        return lastPayTime;
    }

    public void setLastPayTime(String lastPayTime) {
        this.lastPayTime = lastPayTime;
    }

    public List<CommonPayType> getPayTypes() {
        return payTypes;
    }

    public void setPayTypes(List<CommonPayType> payTypes) {
        this.payTypes = payTypes;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getPriceRemark() {
        return priceRemark;
    }

    public void setPriceRemark(String priceRemark) {
        this.priceRemark = priceRemark;
    }

    public List<HotelOrderPriceItemModel> getRoomPriceList() {
        return roomPriceList;
    }

    public void setRoomPriceList(List<HotelOrderPriceItemModel> roomPriceList) {
        this.roomPriceList = roomPriceList;
    }

    public CouponModelV2 getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(CouponModelV2 couponInfo) {
        this.couponInfo = couponInfo;
    }

    public HotelPreferentialActivityModel getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(HotelPreferentialActivityModel activityInfo) {
        this.activityInfo = activityInfo;
    }

    public HotelVipCardModel getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(HotelVipCardModel cardInfo) {
        this.cardInfo = cardInfo;
    }

    public PublicNoticeModel getLevelUpgradeInfo() {
        return levelUpgradeInfo;
    }

    public void setLevelUpgradeInfo(PublicNoticeModel levelUpgradeInfo) {
        this.levelUpgradeInfo = levelUpgradeInfo;
    }

    public HotelRefundStatusInfo getRefundStatusInfo() {
        return refundStatusInfo;
    }

    public void setRefundStatusInfo(HotelRefundStatusInfo refundStatusInfo) {
        this.refundStatusInfo = refundStatusInfo;
    }

    public boolean isCancelFlag() {
        return cancelFlag;
    }

    public void setCancelFlag(boolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    public String getCancelRemark() {
        return cancelRemark;
    }

    public void setCancelRemark(String cancelRemark) {
        this.cancelRemark = cancelRemark;
    }

    public String getVendorCancelRemark() {
        return vendorCancelRemark;
    }

    public void setVendorCancelRemark(String vendorCancelRemark) {
        this.vendorCancelRemark = vendorCancelRemark;
    }

    public String getTopRemark() {
        return topRemark;
    }

    public void setTopRemark(String topRemark) {
        this.topRemark = topRemark;
    }

    public String getDeductionInstruction() {
        return deductionInstruction;
    }

    public void setDeductionInstruction(String deductionInstruction) {
        this.deductionInstruction = deductionInstruction;
    }

    public String getDisclaimerRemark() {
        return disclaimerRemark;
    }

    public void setDisclaimerRemark(String disclaimerRemark) {
        this.disclaimerRemark = disclaimerRemark;
    }

    public int getCommentState() {
        return commentState;
    }

    public void setCommentState(int commentState) {
        this.commentState = commentState;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public String getCommentTag() {
        return commentTag;
    }

    public void setCommentTag(String commentTag) {
        this.commentTag = commentTag;
    }

    public String getContactUser() {
        return contactUser;
    }

    public void setContactUser(String contactUser) {
        this.contactUser = contactUser;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getSpecialRequestRemark() {
        return specialRequestRemark;
    }

    public void setSpecialRequestRemark(String specialRequestRemark) {
        this.specialRequestRemark = specialRequestRemark;
    }

    public boolean isNeedInvoiceFlag() {
        return needInvoiceFlag;
    }

    public void setNeedInvoiceFlag(boolean needInvoiceFlag) {
        this.needInvoiceFlag = needInvoiceFlag;
    }

    public HotelInvoiceModel getInvoiceInfo() {
        return invoiceInfo;
    }

    public void setInvoiceInfo(HotelInvoiceModel invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    /** A copy of this order, to be changed (its dates) without changing the order shown. */
    @Override
    public HotelOrderModel clone() {
        // Object.clone copies each field into a new object. The numbers and String references
        // become independent, but geoList, payTypes, roomPriceList and every nested model are the
        // same objects in both. Setting a date on the copy therefore leaves the original as it
        // was, while adding to one of its lists changes both.
        try {
            return (HotelOrderModel) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable. The AssertionError turns the
            // checked exception into an unchecked one, so clone needs no throws clause.
            throw new AssertionError(e);
        }
    }
}
