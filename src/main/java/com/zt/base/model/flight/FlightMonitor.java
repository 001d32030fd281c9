/*
 * Holds one flight price-monitoring or ticket-grabbing order, with its route, airports, take-off
 * window, prices, passengers, insurances and display texts. It also turns the comma-separated
 * departureDateRange string into date lists. The list of dates from today onward is cached in
 * effectiveDepartureDateList, and setDepartureDateRange clears that cache. getLowestDatePosition
 * finds lowestPriceDate in that cached list. convertToFlightFilterModel copies the take-off
 * window, the nonstop flag and the airport code-to-name pairs into a new FlightFilterModel.
 */
package com.zt.base.model.flight;

import com.zt.base.model.PassengerModel;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FlightMonitor implements Serializable {

    /**
     * Java serialization compares this id when reading an instance back, so a stored or
     * transferred object only loads into a class declaring the same value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * These are the values the status field takes, as listed in that field's comment; no monitor
     * constant here has the value 2.
     */
    public static final int MONITOR_STATUS_MONITORING = 1;
    public static final int MONITOR_STATUS_CANCEL = 3;
    public static final int MONITOR_STATUS_EXPIRED = 4;
    public static final int MONITOR_STATUS_SUCCESS = 5;
    /**
     * The grab set reuses 3, 4 and 5 with the same meanings as the monitor set and adds 1, 2 and
     * 6. A status number alone therefore does not say which set it was written from, and nothing
     * in this class picks the set.
     */
    public static final int GRAB_STATUS_PAY = 1;
    public static final int GRAB_STATUS_GRABBING = 2;
    public static final int GRAB_STATUS_CANCEL = 3;
    public static final int GRAB_STATUS_EXPIRED = 4;
    public static final int GRAB_STATUS_SUCCESS = 5;
    public static final int GRAB_STATUS_OVERTIME = 6;

    /**
     * These match the progress field's comment: 0 running, 1 success, 2 stopped.
     */
    public static final int PROGRESS_RUNNING = 0;
    public static final int PROGRESS_SUCCESS = 1;
    public static final int PROGRESS_STOP = 2;

    public static final String FLIGHT_MONITOR_DATE_QUERY = "flight_monitor_date_query";
    public static final String FLIGHT_MONITOR_DATE_CHANGE = "flight_monitor_date_change";
    /**
     * These are the values for orderType: 0 is a monitor order and 1 is a grab order.
     */
    public static final int ORDER_TYPE_MONITOR = 0;
    public static final int ORDER_TYPE_GRAB = 1;

    /**
     * An unset status stays at the int default 0, which matches no MONITOR_STATUS or GRAB_STATUS
     * constant.
     */
    private int status;// 1监控中 3已取消 4已过期 5已成功
    private String buttonText;
    private String cardText1;
    private String cardText2;
    private boolean postPay;//是否是后付
    /**
     * An unset progress stays 0, which reads as PROGRESS_RUNNING.
     */
    private int progress;//进度条 1成功 2 已截止 0监控中
    private double totalAmount;
    private int refundStatus;

    private String orderNumber;//订单号
    private int orderType;// 订单类型 0监控 1抢票
    private String departureCityName;//出发城市名称
    private String departureCityCode;//出发城市code
    private String arrivalCityName;//到达城市名称
    private String arrivalCityCode;//到达城市CODE
    private String departureAirportNames;//出发机场名称
    private String arrivalAirportNames;//到达机场名称
    private String departureAirportCodes;//出发机场code
    private String arrivalAirportCodes;//到达机场code
    /**
     * This is comma-separated yyyy-MM-dd text. getDepartureDateList, getEffectiveDepartDateList
     * and getDateListFromStrs all split it again on each call, apart from the cached effective
     * list.
     */
    private String departureDateRange;//出发日期范围
    private String takeOffTimeFrom;//起飞时间
    private String takeOffTimeTo;//起飞时间
    private String departureDate;//出发日期
    private String tripDesc;
    private String departureDateDesc;
    private String takeOffTimeDesc;
    private String departureAirportDesc;//出发机场描述
    private String arrivalAirportDesc;//到达机场描述
    private String acceptablePriceDesc;//可接受价格描述
    private String flightNumbersDesc;//航班号描述
    private String nonstopDesc;//直飞描述
    private double historyPrice;//历史价格
    private double recommendedPrice;//推荐价格
    private String contactPhone;
    /**
     * getLowestDatePosition matches this with String.equals against the effective list, so it must
     * use the exact same yyyy-MM-dd text to be found.
     */
    private String lowestPriceDate;//最低价格出发日期
    private double lowestPrice;//最低价格
    private String preferences;//其他偏好
    private String specifiedFlightNumbers;//指定航班
    private double taxAmount;//税
    private double acceptablePrice;//最高可接受价格
    private boolean nonstop;//直飞
    private String statusDesc;//状态描述
    private String remark;
    /**
     * Both flags start false, so a freshly built order is neither marked for deletion nor for
     * modification until a setter says so.
     */
    private boolean deleteFlag = false;
    private boolean modifyFlag = false;
    /**
     * A null value means not computed yet. getEffectiveDepartDateList fills it and
     * setDepartureDateRange resets it to null; no other code here writes it.
     */
    private List<String> effectiveDepartureDateList;
    private String fromPage;
    private List<PassengerModel> passengers;
    private List<AdditionalProductModel> insurances;
    private String orderTag;
    private String createOrderFromPage;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public boolean isPostPay() {
        return postPay;
    }

    public void setPostPay(boolean postPay) {
        this.postPay = postPay;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }
    public String getDepartureAirportNames() {
        return departureAirportNames;
    }

    public void setDepartureAirportNames(String departureAirportNames) {
        this.departureAirportNames = departureAirportNames;
    }

    public String getArrivalAirportNames() {
        return arrivalAirportNames;
    }

    public void setArrivalAirportNames(String arrivalAirportNames) {
        this.arrivalAirportNames = arrivalAirportNames;
    }

    /**
     * This returns the index of lowestPriceDate in the effective (today-onward) list, not in the
     * full range. For an effective list [d1, d2, d3], a lowestPriceDate equal to d2 gives 1. A
     * null lowestPriceDate, or one not in the list (for example a past date), gives 0, the same
     * result as a match on d1.
     */
    public int getLowestDatePosition() {
        int position = 0;
        if (null != lowestPriceDate) {
            // The loop calls getEffectiveDepartDateList on each pass, but only the first call
            // builds the list; later calls return the cached instance.
            for (int i = 0; i < getEffectiveDepartDateList().size(); i++) {
                if (lowestPriceDate.equals(getEffectiveDepartDateList().get(i))) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * This returns every piece of the range, past dates included. String.split drops trailing
     * empty pieces but keeps inner ones, so "a,,b" yields three entries with an empty one in the
     * middle.
     */
    public List<String> getDepartureDateList() {
        if (StringUtil.strIsNotEmpty(this.departureDateRange)) {
            // Arrays.asList gives a fixed-size list backed by the split array, so callers get
            // UnsupportedOperationException on add or remove. The empty-range branch instead
            // returns a growable ArrayList.
            return Arrays.asList(this.departureDateRange.split(","));
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * The list is computed once and cached in effectiveDepartureDateList. Later calls return the
     * same list even after the server date moves on, until departureDateRange is set. Past dates
     * are dropped by comparing yyyy-MM-dd strings, which only sorts correctly because the format
     * is zero-padded and goes from year to day.
     */
    public List<String> getEffectiveDepartDateList() {
        if (null != effectiveDepartureDateList) {
            return effectiveDepartureDateList;
        }
        List<String> tempList = new ArrayList<>();
        if (StringUtil.strIsNotEmpty(this.departureDateRange)) {
            List<String> depList = Arrays.asList(this.departureDateRange.split(","));
            for (String date : depList) {
                // The server time is read and formatted again for each piece, so a loop running
                // across midnight could compare later pieces with the next day. Empty pieces are
                // skipped, and a date equal to today is kept because the test is >= 0.
                if (StringUtil.strIsNotEmpty(date) && date.compareTo(DateUtil.DateToStr(PubFun.getServerTime(),
                        "yyyy-MM-dd")) >= 0)
                    tempList.add(date);
            }
        }
        // The cache holds the same instance that is returned, so a caller that edits the returned
        // list also changes what later calls and getLowestDatePosition see.
        effectiveDepartureDateList = tempList;
        return tempList;
    }

    /**
     * Unlike the effective list, this keeps past dates and skips only empty pieces and pieces for
     * which DateUtil.StrToDate returns null. Each kept piece is parsed twice, once for the check
     * and once for the value added.
     */
    public List<Date> getDateListFromStrs() {
        List<Date> tempList = new ArrayList<>();
        if (StringUtil.strIsNotEmpty(this.departureDateRange)) {
            String[] dateStrs = this.departureDateRange.split(",");
            for (int i = 0; i < dateStrs.length; i++) {
                if (StringUtil.strIsNotEmpty(dateStrs[i]) && DateUtil.StrToDate(dateStrs[i], "yyyy-MM-dd") != null) {
                    tempList.add(DateUtil.StrToDate(dateStrs[i], "yyyy-MM-dd"));
                }
            }
        }
        return tempList;
    }

    /**
     * This always returns a one-element list. Nothing checks the parse result, so whatever
     * DateUtil.StrToDate returns for dateStr, including null, becomes that element.
     */
    public List<Date> convertStrDateToList(String dateStr) {
        List<Date> tempList = new ArrayList<>();
        tempList.add(DateUtil.StrToDate(dateStr, "yyyy-MM-dd"));
        return tempList;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getDepartureCityName() {
        return departureCityName;
    }

    public void setDepartureCityName(String departureCityName) {
        this.departureCityName = departureCityName;
    }

    public String getDepartureCityCode() {
        return departureCityCode;
    }

    public void setDepartureCityCode(String departureCityCode) {
        this.departureCityCode = departureCityCode;
    }

    public String getArrivalCityName() {
        return arrivalCityName;
    }

    public void setArrivalCityName(String arrivalCityName) {
        this.arrivalCityName = arrivalCityName;
    }

    public String getArrivalCityCode() {
        return arrivalCityCode;
    }

    public void setArrivalCityCode(String arrivalCityCode) {
        this.arrivalCityCode = arrivalCityCode;
    }

    /**
     * date format is yyyy-MM-dd
     */
    public String getDepartureDateRange() {
        return departureDateRange;
    }

    /**
     * Expects comma-separated yyyy-MM-dd dates. Setting it clears the cached effective list, so
     * that list is computed again from the new range.
     */
    public void setDepartureDateRange(String departureDateRange) {
        this.departureDateRange = departureDateRange;
        // Without this reset, getEffectiveDepartDateList would keep returning dates built from the
        // previous range.
        this.effectiveDepartureDateList = null;
    }

    public double getAcceptablePrice() {
        return acceptablePrice;
    }

    public void setAcceptablePrice(double acceptablePrice) {
        this.acceptablePrice = acceptablePrice;
    }

    public String getTakeOffTimeFrom() {
        return takeOffTimeFrom;
    }

    public void setTakeOffTimeFrom(String takeOffTimeFrom) {
        this.takeOffTimeFrom = takeOffTimeFrom;
    }

    public String getTakeOffTimeTo() {
        return takeOffTimeTo;
    }

    public void setTakeOffTimeTo(String takeOffTimeTo) {
        this.takeOffTimeTo = takeOffTimeTo;
    }

    public boolean isNonstop() {
        return nonstop;
    }

    public void setNonstop(boolean nonstop) {
        this.nonstop = nonstop;
    }

    public String getPreferences() {
        return preferences;
    }

    public void setPreferences(String preferences) {
        this.preferences = preferences;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public double getLowestPrice() {
        return lowestPrice;
    }

    public void setLowestPrice(double lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public String getLowestPriceDate() {
        return lowestPriceDate;
    }

    public void setLowestPriceDate(String lowestPriceDate) {
        this.lowestPriceDate = lowestPriceDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public boolean isModifyFlag() {
        return modifyFlag;
    }

    public void setModifyFlag(boolean modifyFlag) {
        this.modifyFlag = modifyFlag;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public double getHistoryPrice() {
        return historyPrice;
    }

    public void setHistoryPrice(double historyPrice) {
        this.historyPrice = historyPrice;
    }

    public double getRecommendedPrice() {
        return recommendedPrice;
    }

    public void setRecommendedPrice(double recommendedPrice) {
        this.recommendedPrice = recommendedPrice;
    }

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public String getSpecifiedFlightNumbers() {
        return specifiedFlightNumbers;
    }

    public void setSpecifiedFlightNumbers(String specifiedFlightNumbers) {
        this.specifiedFlightNumbers = specifiedFlightNumbers;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }
    public String getOrderTag() {
        return orderTag;
    }

    public void setOrderTag(String orderTag) {
        this.orderTag = orderTag;
    }

    public List<PassengerModel> getPassengers() {
        return passengers;
    }

    public void setPassengers(List<PassengerModel> passengers) {
        this.passengers = passengers;
    }

    public List<AdditionalProductModel> getInsurances() {
        return insurances;
    }

    public void setInsurances(List<AdditionalProductModel> insurances) {
        this.insurances = insurances;
    }

    public String getCardText1() {
        return cardText1;
    }

    public void setCardText1(String cardText1) {
        this.cardText1 = cardText1;
    }

    public String getCardText2() {
        return cardText2;
    }

    public void setCardText2(String cardText2) {
        this.cardText2 = cardText2;
    }

    public String getCreateOrderFromPage() {
        return createOrderFromPage;
    }

    public void setCreateOrderFromPage(String createOrderFromPage) {
        this.createOrderFromPage = createOrderFromPage;
    }

    public String getDepartureAirportCodes() {
        return departureAirportCodes;
    }

    public void setDepartureAirportCodes(String departureAirportCodes) {
        this.departureAirportCodes = departureAirportCodes;
    }

    public String getArrivalAirportCodes() {
        return arrivalAirportCodes;
    }

    public void setArrivalAirportCodes(String arrivalAirportCodes) {
        this.arrivalAirportCodes = arrivalAirportCodes;
    }

    public String getTripDesc() {
        return tripDesc;
    }

    public void setTripDesc(String tripDesc) {
        this.tripDesc = tripDesc;
    }

    public String getDepartureDateDesc() {
        return departureDateDesc;
    }

    public void setDepartureDateDesc(String departureDateDesc) {
        this.departureDateDesc = departureDateDesc;
    }

    public String getTakeOffTimeDesc() {
        return takeOffTimeDesc;
    }

    public void setTakeOffTimeDesc(String takeOffTimeDesc) {
        this.takeOffTimeDesc = takeOffTimeDesc;
    }

    public String getNonstopDesc() {
        return nonstopDesc;
    }

    public void setNonstopDesc(String nonstopDesc) {
        this.nonstopDesc = nonstopDesc;
    }

    public String getDepartureAirportDesc() {
        return departureAirportDesc;
    }

    public void setDepartureAirportDesc(String departureAirportDesc) {
        this.departureAirportDesc = departureAirportDesc;
    }

    public String getArrivalAirportDesc() {
        return arrivalAirportDesc;
    }

    public void setArrivalAirportDesc(String arrivalAirportDesc) {
        this.arrivalAirportDesc = arrivalAirportDesc;
    }

    public String getAcceptablePriceDesc() {
        return acceptablePriceDesc;
    }

    public void setAcceptablePriceDesc(String acceptablePriceDesc) {
        this.acceptablePriceDesc = acceptablePriceDesc;
    }

    public String getFlightNumbersDesc() {
        return flightNumbersDesc;
    }

    public void setFlightNumbersDesc(String flightNumbersDesc) {
        this.flightNumbersDesc = flightNumbersDesc;
    }

    /**
     * 转换为FlightFilterModel对象
     */
    public FlightFilterModel convertToFlightFilterModel() {
        // The result gets the take-off window and nonstop flag as they are. The airport selections
        // come from pairing the code and name strings, so either selection may be null when codes
        // or names are empty.
        FlightFilterModel model = new FlightFilterModel();
        model.setTakeOffTimeFrom(getTakeOffTimeFrom());
        model.setTakeOffTimeTo(getTakeOffTimeTo());
        model.setNonstop(nonstop);
        model.setSelectedfromAirport(convertListToHashMap(departureAirportCodes, departureAirportNames));
        model.setSelectedToAirport(convertListToHashMap(arrivalAirportCodes, arrivalAirportNames));
        return model;
    }

    /**
     * This pairs the i-th code with the i-th name after splitting both strings on commas. For
     * example, codes "A,B" and names "X,Y" give {A=X, B=Y}. It returns null, not an empty map,
     * when either string is empty. Names beyond the code count are ignored, and fewer names than
     * codes throws ArrayIndexOutOfBoundsException.
     */
    private HashMap<String, String> convertListToHashMap(String codes, String names){
        HashMap<String, String> hashMap = null;
        if (StringUtil.strIsNotEmpty(codes) && StringUtil.strIsNotEmpty(names)) {
            hashMap = new HashMap<>();
            String[] codeArray = codes.split(",");
            String[] nameArray = names.split(",");
            for (int i = 0; i < codeArray.length;i++) {
                // A repeated code keeps only the name from its last position, because HashMap.put
                // replaces the earlier value.
                hashMap.put(codeArray[i],nameArray[i]);
            }
        }
        return hashMap;
    }
}
