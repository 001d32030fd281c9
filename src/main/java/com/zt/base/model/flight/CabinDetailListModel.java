/*
 * Holds the data for booking a flight order: a list of cabin details, remarks, tokens, invoice and
 * add-on product data, and key/value extras. The price getters walk every entry of cabinDetailList
 * and sum one passenger type's fare, airport tax and fuel, or a subset of these.
 * setZTTicketPartInfo fills the route fields (city, airport, terminal, date and time) from the
 * first cabin entry, and for multi-entry lists from the last one as well. It then copies them,
 * with the passenger names, into a ZTTicketInfo for a pending-payment order. The route fields and
 * isBookRound are instance state that this method writes and later calls reuse.
 */
package com.zt.base.model.flight;

import com.zt.base.model.IntlPassengerInfoMode;
import com.zt.base.model.KeyValueModel;
import com.zt.base.model.ZTTicketInfo;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CabinDetailListModel implements Serializable{
    private static final long serialVersionUID = 9152304492593698232L;
	/**
	 * setZTTicketPartInfo compares productType only against SINGLE and ROUND; any other value
	 * takes the multi-entry route branch when the list has more than one entry.
	 */
	public final static int PRODUCT_TYPE_SINGLE = 1;
	public final static int PRODUCT_TYPE_ROUND = 2;
	public final static int PRODUCT_TYPE_SEVERAL = 3;
	public final static int PRODUCT_TYPE_TRANSFER = 4;
	//是否为往返预订
	private boolean isBookRound = false;
    private String mainProductCode;
    private boolean needContactDetail;
    private String orderRemark;
    private String rescheduleRefundRemark;
    private String notifyMessage;
    private List<Integer> supportIdentities;
    private String favToken;
    private String pataToken;
    /**
     * Compared with the PRODUCT_TYPE_* constants in setZTTicketPartInfo to decide which cabin
     * entries supply the origin and the destination.
     */
    private int productType;
    /**
     * Every entry adds its fares to each price getter. setZTTicketPartInfo reads index 0 and, in
     * the multi-entry branch, the last index, so the list order must follow the travel order.
     */
    private List<CabinDetailModel> cabinDetailList;
    private FlightInvoiceRelateModel invoiceRelateInfo;
    private List<AdditionalProductModel> additionalProducts;
    /**
     * Searched in list order by getValueOfAdditionalData, so when keys repeat, the first matching
     * entry's value is returned.
     */
    private List<KeyValueModel> additionalData;
    
	private RescheduleRefundRemarkItem rescheduleRefundRemarkV2;
    private boolean showInvoiceFlag ;
    private BusinessTravelConfig businessTravelConfig;
    
    
    //{{往返/联程往返拼装表单信息
    private String fromCityName;
    /**
     * These route fields have no accessors in this class. Only setZTTicketPartInfo writes them
     * before copying them into the ticket, and when neither of its branches runs they keep
     * whatever an earlier call left, or null.
     */
    private String toCityName;
    private String fromStation;
    private String toStation;
    private String fromDate;
    private String toDate;
    private String fromTime;
    private String toTime;
    private String departAirportCode;
    private String departTerminalName;
    private String departAirportName;
    private String arriveTerminalName;
    private String arriveAirportCode;
    private String arriveAirportName;
    //}}
    
    
    
    
    /**
     * 成人总价
     *
     * @return
     */
    public double getAdultSalePrice() {
        // Sums fare plus airport tax plus fuel over all entries. For example, legs of 500+50+20
        // and 600+50+30 give 570+680 = 1250.0. When PubFun.isEmpty reports the list empty, the
        // loop is skipped and 0.0 is returned.
        double allAdultPrice = 0.0;
        if (!PubFun.isEmpty(cabinDetailList)) {
            for (CabinDetailModel cabinDetailModel : cabinDetailList) {
                allAdultPrice += (cabinDetailModel.getAdultMarketPrice() + cabinDetailModel.getAdultAirportTaxPrice() + cabinDetailModel.getAdultFuelPrice());
            }
        }
        return allAdultPrice;
    }

    /**
     * 儿童价
     *
     * @return
     */
    public double getChildSalePrice() {
        // Same summation as the adult total, using each entry's child fare, child airport tax and
        // child fuel.
        double allChildPrice = 0.0;
        if (!PubFun.isEmpty(cabinDetailList)) {
            for (CabinDetailModel cabinDetailModel : cabinDetailList) {
                allChildPrice += (cabinDetailModel.getChildMarketPrice() + cabinDetailModel.getChildAirportTaxPrice() + cabinDetailModel.getChildFuelPrice());
            }
        }
        return allChildPrice;
    }

    /**
     * 儿童按照成人规格计算的价格
     * @return
     */
    public double getChildAsAdultSalePrice() {
        // Mixes sources: the adult fare plus the child-as-adult tax and fuel. For example, adult
        // fare 500 with child-as-adult tax 50 and fuel 20 gives 570 per entry.
        double allChildPrice = 0.0;
        if (!PubFun.isEmpty(cabinDetailList)) {
            for (CabinDetailModel cabinDetailModel : cabinDetailList) {
                allChildPrice += (cabinDetailModel.getAdultMarketPrice() + cabinDetailModel.getChildAsAdultAirportTaxPrice() + cabinDetailModel.getChildAsAdultFuelPrice());
            }
        }
        return allChildPrice;
    }

    /**
     * 婴儿价
     */
    public double getBabySalePrice() {
        // Infant total per entry is the infant fare plus infant airport tax plus infant fuel,
        // summed over all entries.
        double allBabyPrice = 0.0;
        if (!PubFun.isEmpty(cabinDetailList)) {
            for (CabinDetailModel cabinDetailModel : cabinDetailList) {
                allBabyPrice += (cabinDetailModel.getBabyMarketPrice() + cabinDetailModel.getBabyAirportTaxPrice() + cabinDetailModel.getBabyFuelPrice());
            }
        }
        return allBabyPrice;
    }

    /**
     * 成人价
     *
     * @return
     */
    public double getAdultMarketPrice() {
        // Fare only, with no taxes. Together with getAdultOtherPrice it adds up to
        // getAdultSalePrice, apart from floating-point rounding order.
        double allAdultPrice = 0.0;
        if (!PubFun.isEmpty(cabinDetailList)) {
            for (CabinDetailModel cabinDetailModel : cabinDetailList) {
                allAdultPrice += cabinDetailModel.getAdultMarketPrice();
            }
        }
        return allAdultPrice;
    }

    /**
     * 成人税费
     *
     * @return
     */
    public double getAdultOtherPrice() {
        // Airport tax plus fuel only. With the legs above, (50+20)+(50+30) = 150.0.
        double allAdultPrice = 0.0;
        if (!PubFun.isEmpty(cabinDetailList)) {
            for (CabinDetailModel cabinDetailModel : cabinDetailList) {
                allAdultPrice += cabinDetailModel.getAdultAirportTaxPrice() + cabinDetailModel.getAdultFuelPrice();
            }
        }
        return allAdultPrice;
    }

    /**
     * 儿童价
     *
     * @return
     */
    public double getChildMarketPrice() {
        // Child fare summed over all entries, leaving out tax and fuel; it pairs with
        // getChildOtherPrice to make getChildSalePrice.
        double allChildPrice = 0.0;
        if (!PubFun.isEmpty(cabinDetailList)) {
            for (CabinDetailModel cabinDetailModel : cabinDetailList) {
                allChildPrice += cabinDetailModel.getChildMarketPrice();
            }
        }
        return allChildPrice;
    }

    /**
     * 儿童税费
     *
     * @return
     */
    public double getChildOtherPrice() {
        // Child airport tax plus child fuel summed over all entries.
        double allBabyPrice = 0.0;
        if (!PubFun.isEmpty(cabinDetailList)) {
            for (CabinDetailModel cabinDetailModel : cabinDetailList) {
                allBabyPrice += cabinDetailModel.getChildAirportTaxPrice() + cabinDetailModel.getChildFuelPrice();
            }
        }
        return allBabyPrice;
    }

    /**
     * 婴儿价
     */
    public double getBabyMarketPrice() {
        // Infant fare summed over all entries; it pairs with getBabyOtherPrice to make
        // getBabySalePrice.
        double allBabyPrice = 0.0;
        if (!PubFun.isEmpty(cabinDetailList)) {
            for (CabinDetailModel cabinDetailModel : cabinDetailList) {
                allBabyPrice += cabinDetailModel.getBabyMarketPrice();
            }
        }
        return allBabyPrice;
    }

    /**
     * 婴儿税费
     *
     * @return
     */
    public double getBabyOtherPrice() {
        // Infant airport tax plus infant fuel summed over all entries.
        double allAdultPrice = 0.0;
        if (!PubFun.isEmpty(cabinDetailList)) {
            for (CabinDetailModel cabinDetailModel : cabinDetailList) {
                allAdultPrice += cabinDetailModel.getBabyAirportTaxPrice() + cabinDetailModel.getBabyFuelPrice();
            }
        }
        return allAdultPrice;
    }

    /**
     * 儿童按成人价计算税费
     *
     * @return
     */
    public double getChildAsAdultOtherPrice() {
        // Tax part of getChildAsAdultSalePrice. Adding getAdultMarketPrice to it gives that total.
        double allAdultPrice = 0.0;
        if (!PubFun.isEmpty(cabinDetailList)) {
            for (CabinDetailModel cabinDetailModel : cabinDetailList) {
                allAdultPrice += cabinDetailModel.getChildAsAdultAirportTaxPrice() + cabinDetailModel.getChildAsAdultFuelPrice();
            }
        }
        return allAdultPrice;
    }

    /**
     * 额外数据里获取某个key的值
     * @param key
     * @return
     */
    public String getValueOfAdditionalData(String key) {
        // Returns null when the list is null or no key matches. key must be non-null, because
        // key.equals runs for each item; an item whose own key is null simply doesn't match.
        if (additionalData != null) {
            for (KeyValueModel item : additionalData) {
                if (key.equals(item.getKey())) {
                    return item.getValue();
                }
            }
        }
        return null;
    }

    /******************************************************************************************
     * 
     * Method --- All Getter and Setter
     * 
     ******************************************************************************************/
    
    public String getMainProductCode() {
        return mainProductCode;
    }

    public void setMainProductCode(String mainProductCode) {
        this.mainProductCode = mainProductCode;
    }

    public boolean isNeedContactDetail() {
        return needContactDetail;
    }

    public void setNeedContactDetail(boolean needContactDetail) {
        this.needContactDetail = needContactDetail;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public String getRescheduleRefundRemark() {
        return rescheduleRefundRemark;
    }

    public void setRescheduleRefundRemark(String rescheduleRefundRemark) {
        this.rescheduleRefundRemark = rescheduleRefundRemark;
    }

    public String getNotifyMessage() {
        return notifyMessage;
    }

    public void setNotifyMessage(String notifyMessage) {
        this.notifyMessage = notifyMessage;
    }

    public List<Integer> getSupportIdentities() {
        return supportIdentities;
    }

    public void setSupportIdentities(List<Integer> supportIdentities) {
        this.supportIdentities = supportIdentities;
    }

    public String getFavToken() {
        return favToken;
    }

    public void setFavToken(String favToken) {
        this.favToken = favToken;
    }

    public String getPataToken() {
        return pataToken;
    }

    public void setPataToken(String pataToken) {
        this.pataToken = pataToken;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public List<CabinDetailModel> getCabinDetailList() {
        return cabinDetailList;
    }

    public void setCabinDetailList(List<CabinDetailModel> cabinDetailList) {
        this.cabinDetailList = cabinDetailList;
    }

    public FlightInvoiceRelateModel getInvoiceRelateInfo() {
        return invoiceRelateInfo;
    }

    public void setInvoiceRelateInfo(FlightInvoiceRelateModel invoiceRelateInfo) {
        this.invoiceRelateInfo = invoiceRelateInfo;
    }

    public List<AdditionalProductModel> getAdditionalProducts() {
        return additionalProducts;
    }

    public void setAdditionalProducts(List<AdditionalProductModel> additionalProducts) {
        this.additionalProducts = additionalProducts;
    }

    public List<KeyValueModel> getAdditionalData() {
        return additionalData;
    }

    public void setAdditionalData(List<KeyValueModel> additionalData) {
        this.additionalData = additionalData;
    }

    public RescheduleRefundRemarkItem getRescheduleRefundRemarkV2() {
        return rescheduleRefundRemarkV2;
    }

    public void setRescheduleRefundRemarkV2(RescheduleRefundRemarkItem rescheduleRefundRemarkV2) {
        this.rescheduleRefundRemarkV2 = rescheduleRefundRemarkV2;
    }

    public boolean isShowInvoiceFlag() {
        return showInvoiceFlag;
    }

    public void setShowInvoiceFlag(boolean showInvoiceFlag) {
        this.showInvoiceFlag = showInvoiceFlag;
    }

    public BusinessTravelConfig getBusinessTravelConfig() {
        return businessTravelConfig;
    }

    public void setBusinessTravelConfig(BusinessTravelConfig businessTravelConfig) {
        this.businessTravelConfig = businessTravelConfig;
    }
    
    
    /**
     * 拼装待支付订单所需的航班信息数据
     */
    public ZTTicketInfo setZTTicketPartInfo(List<IntlPassengerInfoMode> passengerList){
        // Returns null without touching any state when cabinDetailList is null. Otherwise it
        // overwrites this object's route fields and may set isBookRound, so calling it has side
        // effects on the model as well as building the ticket.
        ZTTicketInfo ticketInfo = null;
        if(getCabinDetailList() != null){
            ticketInfo = new ZTTicketInfo();                
            
            // isBookRound is only ever set to true here and never cleared in this class, so once a
            // round-trip call has run, later calls also report a round trip.
            if(getProductType() == PRODUCT_TYPE_ROUND){
                isBookRound = true;
            }
            // Round trips and single trips both take the whole route from entry 0 alone. For a
            // round trip, the ticket therefore shows only the outbound leg's endpoints.
            if(isBookRound || getProductType() == PRODUCT_TYPE_SINGLE){
                // Requires at least one entry; an empty non-null list throws
                // IndexOutOfBoundsException from get(0).
                CabinDetailModel model = getCabinDetailList().get(0);
                fromCityName = model.getFlightOverview().getDepartCityName();
                toCityName = model.getFlightOverview().getArriveCityName();
                fromStation = model.getFlightOverview().getDepartAirportName();
                toStation = model.getFlightOverview().getArriveAirportName();
                // DateUtil.formatDate is given the depart time in yyyy-MM-dd HH:mm:ss form and
                // reformats it into a yyyy-MM-dd date part here and an HH:mm time part on the next
                // line.
                fromDate = DateUtil.formatDate(model.getFlightOverview().getDepartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                fromTime = DateUtil.formatDate(model.getFlightOverview().getDepartTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
                toTime = DateUtil.formatDate(model.getFlightOverview().getArriveTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
                toDate = DateUtil.formatDate(model.getFlightOverview().getArriveTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                
                arriveAirportCode = model.getFlightOverview().getArriveAirportCode();
                arriveTerminalName = model.getFlightOverview().getArriveTerminal();
                arriveAirportName = model.getFlightOverview().getArriveAirportName();
                
                departTerminalName = model.getFlightOverview().getDepartTerminal();
                departAirportName = model.getFlightOverview().getDepartAirportName();
                departAirportCode = model.getFlightOverview().getDepartAirportCode();
 
            }else if(getCabinDetailList().size() > 1){
                CabinDetailModel model = getCabinDetailList().get(0);
                fromCityName = model.getFlightOverview().getDepartCityName();
                fromStation = model.getFlightOverview().getDepartAirportName();
                fromDate = DateUtil.formatDate(model.getFlightOverview().getDepartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                fromTime = DateUtil.formatDate(model.getFlightOverview().getDepartTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
                
                departAirportCode = model.getFlightOverview().getDepartAirportCode();
                departTerminalName = model.getFlightOverview().getDepartTerminal();
                departAirportName = model.getFlightOverview().getDepartAirportName();
                
                // The last entry supplies every arrival-side field, including the terminal and
                // airport code, so they describe the final destination, not the first stop.
                CabinDetailModel model1 = getCabinDetailList().get(getCabinDetailList().size() - 1);
                toCityName = model1.getFlightOverview().getArriveCityName();
                toDate = DateUtil.formatDate(model1.getFlightOverview().getArriveTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                toTime = DateUtil.formatDate(model1.getFlightOverview().getArriveTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
                toStation = model1.getFlightOverview().getArriveAirportName();
                
                arriveAirportCode = model1.getFlightOverview().getArriveAirportCode();
                arriveTerminalName = model1.getFlightOverview().getArriveTerminal();
                arriveAirportName = model1.getFlightOverview().getArriveAirportName();
            }
              
            // passengerList must be non-null for this loop; an empty list gives an empty name list
            // on the ticket.
            List<String> passengerNameList = new ArrayList<>();
            for (IntlPassengerInfoMode mode : passengerList) {
                passengerNameList.add(mode.getPassengerName());
            }
            ticketInfo.setFromCityName(fromCityName);
            ticketInfo.setToCityName(toCityName);
            ticketInfo.setDepartStation(fromStation);
            ticketInfo.setArrivalStation(toStation);
            ticketInfo.setDepartDate(fromDate);
            ticketInfo.setDepartTime(fromTime);
            ticketInfo.setArrivalTime(toTime);
            ticketInfo.setArrivalDate(toDate);
            // Reflects the possibly sticky isBookRound flag, not just the current productType.
            ticketInfo.setRoundTrip(isBookRound);
            ticketInfo.setArriveAirportCode(arriveAirportCode);
            ticketInfo.setArriveTerminalName(arriveTerminalName);
            ticketInfo.setArriveAirportName(arriveAirportName);
            ticketInfo.setDepartAirportCode(departAirportCode);
            ticketInfo.setDepartTerminalName(departTerminalName);
            ticketInfo.setDepartAirportName(departAirportName);  
            ticketInfo.setPassengerNames(passengerNameList);
            // Every ticket built here gets the same fixed type string.
            ticketInfo.setTicketType("pay_type_flight");
        }
        
        return ticketInfo;
    }
    
}
