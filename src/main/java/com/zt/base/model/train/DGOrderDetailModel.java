/*
 * Carries the detail of one agent order for display. It holds identifiers, status texts, int flags
 * that drive actions, alternative choices and service staff data. It also nests the train,
 * tickets, rescheduled orders, progress, delivery, price, products, refund and sharing parts. Two
 * methods read the flags: canFastPass checks fastPassFlag alone, and needCheckBindCard combines
 * checkBindCardFlag with bindCardFlag. Flags are ints equal to 1 for yes, so an unset flag is 0
 * and reads as no. The two nested classes hold the paper-ticket delivery link and the grab-order
 * share token.
 */
package com.zt.base.model.train;

import com.zt.base.model.KeyValueModel;

import java.io.Serializable;
import java.util.List;

/**
 * An agent (paid booking) order. orderType "JL" is a ticket grab, "P" a delivered paper ticket.
 * Flags are 1 for yes.
 */
public class DGOrderDetailModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Three separate order identifiers kept as strings; nothing here links them, so each caller
     * uses the one its request needs.
     */
    private String tyOrderNo;
    private String eorderNo;
    private String orderId;
    /**
     * "JL" marks a ticket grab and "P" a delivered paper ticket, per the class rule; since these
     * are strings, any other value or null matches neither.
     */
    private String orderType;
    private String orderStatusDesc;
    /**
     * Kept as text, not parsed, so any countdown to it depends on the sender's format.
     */
    private String orderTimeoutDate;
    private String mobileNumber;
    /**
     * Each of these flags means yes only when it is 1. The int default 0 means no, and any value
     * other than 1 also reads as no wherever a check compares with 1, as canFastPass and
     * needCheckBindCard do.
     */
    private int payFlag;
    private int cancelFlag;
    /**
     * The cancel link is set apart from cancelFlag, and nothing here clears it when the flag is
     * not 1.
     */
    private String cancelUrl;
    private int deleteFlag;
    private int recommendFlag;
    private int recommendHotelFlag;
    private int zengxianFlag;
    private int fastPassFlag;
    /**
     * Read together only by needCheckBindCard, which needs checkBindCardFlag to be 1 and
     * bindCardFlag to be anything but 1.
     */
    private int checkBindCardFlag;
    private int bindCardFlag;
    /**
     * isPreHoldSeat and preHoldStatus are separate ints; preHoldStatus is stored as given, with no
     * meaning applied here.
     */
    private int isPreHoldSeat;
    private int preHoldStatus;
    /**
     * A double stored as given and 0.0 when unset, so a zero service price and an unset one look
     * alike.
     */
    private double servicePrices;
    /**
     * The alternative date, train number and seat name are set one by one; nothing checks that
     * they belong together.
     */
    private String alternativeDate;
    private String alternativeTrainNumber;
    private String alternativeSeatName;
    /**
     * Display texts and links for the order page, each null until set.
     */
    private String topMessageTitle;
    private String topMessageUrl;
    private String bottomRemark;
    private String productMessage;
    private String notifyDesc;
    private String entrance;
    /**
     * Data of the serving staff for the chat entry: a name, two photo sizes and the chat link.
     */
    private String serverName;
    private String serverPhoto;
    private String serverPhotoBig;
    private String chatScenceUrl;
    /**
     * Nested parts are held by reference and are null until set; lists keep the order they were
     * given in.
     */
    private TrainInfoModel trainInfo;
    private List<TicketInfoModel> ticketInfos;
    private List<ReScheduleOrderModel> reScheduleOrders;
    /**
     * Both progress and delivery are key-value lists, kept in the order the sender gave them.
     */
    private List<KeyValueModel> orderProgress;
    private List<KeyValueModel> deliverInfo;
    /**
     * Unlike the deliverInfo list, this holds a single title and the link to the delivery page.
     */
    private DeliverInfoExt deliverInfoExt;
    private DgPriceDetailModel priceDetail;
    private List<DGProductInfo> productInfos;
    private RefundInfoModel refundInfo;
    /**
     * Reuses ActivityModel to carry the coupon share's text, image and share data.
     */
    private ActivityModel couponShare;
    /**
     * Holds only the share key and toast text; null when unset.
     */
    private GrabTokenShareInfo grabTokenShareInfo;

    public String getTyOrderNo() {
        return tyOrderNo;
    }

    public void setTyOrderNo(String tyOrderNo) {
        this.tyOrderNo = tyOrderNo;
    }

    public String getEorderNo() {
        return eorderNo;
    }

    public void setEorderNo(String eorderNo) {
        this.eorderNo = eorderNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderStatusDesc() {
        return orderStatusDesc;
    }

    public void setOrderStatusDesc(String orderStatusDesc) {
        this.orderStatusDesc = orderStatusDesc;
    }

    public String getOrderTimeoutDate() {
        return orderTimeoutDate;
    }

    public void setOrderTimeoutDate(String orderTimeoutDate) {
        this.orderTimeoutDate = orderTimeoutDate;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public int getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }

    public int getCancelFlag() {
        return cancelFlag;
    }

    public void setCancelFlag(int cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    public String getCancelUrl() {
        return cancelUrl;
    }

    public void setCancelUrl(String cancelUrl) {
        this.cancelUrl = cancelUrl;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public int getRecommendFlag() {
        return recommendFlag;
    }

    public void setRecommendFlag(int recommendFlag) {
        this.recommendFlag = recommendFlag;
    }

    public int getRecommendHotelFlag() {
        return recommendHotelFlag;
    }

    public void setRecommendHotelFlag(int recommendHotelFlag) {
        this.recommendHotelFlag = recommendHotelFlag;
    }

    public int getZengxianFlag() {
        return zengxianFlag;
    }

    public void setZengxianFlag(int zengxianFlag) {
        this.zengxianFlag = zengxianFlag;
    }

    public int getFastPassFlag() {
        return fastPassFlag;
    }

    public void setFastPassFlag(int fastPassFlag) {
        this.fastPassFlag = fastPassFlag;
    }

    public int getCheckBindCardFlag() {
        return checkBindCardFlag;
    }

    public void setCheckBindCardFlag(int checkBindCardFlag) {
        this.checkBindCardFlag = checkBindCardFlag;
    }

    public int getBindCardFlag() {
        return bindCardFlag;
    }

    public void setBindCardFlag(int bindCardFlag) {
        this.bindCardFlag = bindCardFlag;
    }

    public int getIsPreHoldSeat() {
        return isPreHoldSeat;
    }

    public void setIsPreHoldSeat(int isPreHoldSeat) {
        this.isPreHoldSeat = isPreHoldSeat;
    }

    public int getPreHoldStatus() {
        return preHoldStatus;
    }

    public void setPreHoldStatus(int preHoldStatus) {
        this.preHoldStatus = preHoldStatus;
    }

    public double getServicePrices() {
        return servicePrices;
    }

    public void setServicePrices(double servicePrices) {
        this.servicePrices = servicePrices;
    }

    public String getAlternativeDate() {
        return alternativeDate;
    }

    public void setAlternativeDate(String alternativeDate) {
        this.alternativeDate = alternativeDate;
    }

    public String getAlternativeTrainNumber() {
        return alternativeTrainNumber;
    }

    public void setAlternativeTrainNumber(String alternativeTrainNumber) {
        this.alternativeTrainNumber = alternativeTrainNumber;
    }

    public String getAlternativeSeatName() {
        return alternativeSeatName;
    }

    public void setAlternativeSeatName(String alternativeSeatName) {
        this.alternativeSeatName = alternativeSeatName;
    }

    public String getTopMessageTitle() {
        return topMessageTitle;
    }

    public void setTopMessageTitle(String topMessageTitle) {
        this.topMessageTitle = topMessageTitle;
    }

    public String getTopMessageUrl() {
        return topMessageUrl;
    }

    public void setTopMessageUrl(String topMessageUrl) {
        this.topMessageUrl = topMessageUrl;
    }

    public String getBottomRemark() {
        return bottomRemark;
    }

    public void setBottomRemark(String bottomRemark) {
        this.bottomRemark = bottomRemark;
    }

    public String getProductMessage() {
        return productMessage;
    }

    public void setProductMessage(String productMessage) {
        this.productMessage = productMessage;
    }

    public String getNotifyDesc() {
        return notifyDesc;
    }

    public void setNotifyDesc(String notifyDesc) {
        this.notifyDesc = notifyDesc;
    }

    public String getEntrance() {
        return entrance;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerPhoto() {
        return serverPhoto;
    }

    public void setServerPhoto(String serverPhoto) {
        this.serverPhoto = serverPhoto;
    }

    public String getServerPhotoBig() {
        return serverPhotoBig;
    }

    public void setServerPhotoBig(String serverPhotoBig) {
        this.serverPhotoBig = serverPhotoBig;
    }

    public String getChatScenceUrl() {
        return chatScenceUrl;
    }

    public void setChatScenceUrl(String chatScenceUrl) {
        this.chatScenceUrl = chatScenceUrl;
    }

    public TrainInfoModel getTrainInfo() {
        return trainInfo;
    }

    public void setTrainInfo(TrainInfoModel trainInfo) {
        this.trainInfo = trainInfo;
    }

    public List<TicketInfoModel> getTicketInfos() {
        return ticketInfos;
    }

    public void setTicketInfos(List<TicketInfoModel> ticketInfos) {
        this.ticketInfos = ticketInfos;
    }

    public List<ReScheduleOrderModel> getReScheduleOrders() {
        return reScheduleOrders;
    }

    public void setReScheduleOrders(List<ReScheduleOrderModel> reScheduleOrders) {
        this.reScheduleOrders = reScheduleOrders;
    }

    public List<KeyValueModel> getOrderProgress() {
        return orderProgress;
    }

    public void setOrderProgress(List<KeyValueModel> orderProgress) {
        this.orderProgress = orderProgress;
    }

    public List<KeyValueModel> getDeliverInfo() {
        return deliverInfo;
    }

    public void setDeliverInfo(List<KeyValueModel> deliverInfo) {
        this.deliverInfo = deliverInfo;
    }

    public DeliverInfoExt getDeliverInfoExt() {
        return deliverInfoExt;
    }

    public void setDeliverInfoExt(DeliverInfoExt deliverInfoExt) {
        this.deliverInfoExt = deliverInfoExt;
    }

    public DgPriceDetailModel getPriceDetail() {
        return priceDetail;
    }

    public void setPriceDetail(DgPriceDetailModel priceDetail) {
        this.priceDetail = priceDetail;
    }

    public List<DGProductInfo> getProductInfos() {
        return productInfos;
    }

    public void setProductInfos(List<DGProductInfo> productInfos) {
        this.productInfos = productInfos;
    }

    public RefundInfoModel getRefundInfo() {
        return refundInfo;
    }

    public void setRefundInfo(RefundInfoModel refundInfo) {
        this.refundInfo = refundInfo;
    }

    public ActivityModel getCouponShare() {
        return couponShare;
    }

    public void setCouponShare(ActivityModel couponShare) {
        this.couponShare = couponShare;
    }

    public GrabTokenShareInfo getGrabTokenShareInfo() {
        return grabTokenShareInfo;
    }

    public void setGrabTokenShareInfo(GrabTokenShareInfo grabTokenShareInfo) {
        this.grabTokenShareInfo = grabTokenShareInfo;
    }

    /**
     * Example: fastPassFlag 1 gives true, while 0 (the default) or 2 gives false, since only
     * exactly 1 counts.
     */
    public boolean canFastPass() {
        return fastPassFlag == 1;
    }

    /** Whether the card must be checked before paying: asked for and not bound yet. */
    public boolean needCheckBindCard() {
        // Example: checkBindCardFlag 1 with bindCardFlag 0 gives true; with bindCardFlag 1 it
        // gives false; checkBindCardFlag 0 gives false whatever bindCardFlag holds.
        return checkBindCardFlag == 1 && bindCardFlag != 1;
    }

    /** The delivery of the paper tickets: a title and the page that follows it. */
    public static class DeliverInfoExt implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Both are null until set, and deliverUrl is not checked as a link.
         */
        private String title;
        private String deliverUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDeliverUrl() {
            return deliverUrl;
        }

        public void setDeliverUrl(String deliverUrl) {
            this.deliverUrl = deliverUrl;
        }
    }

    /** The token a grab order is shared with. */
    public static class GrabTokenShareInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * shareKey is the token itself and toastDesc the short text shown with it; both strings
         * are kept as given.
         */
        private String shareKey;
        private String toastDesc;

        public String getShareKey() {
            return shareKey;
        }

        public void setShareKey(String shareKey) {
            this.shareKey = shareKey;
        }

        public String getToastDesc() {
            return toastDesc;
        }

        public void setToastDesc(String toastDesc) {
            this.toastDesc = toastDesc;
        }
    }
}
