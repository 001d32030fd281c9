/*
 * Holds one flight's data for a list screen: airline, both route ends, times, stop type, fares,
 * change fees, and attached cabin, radar and policy objects. Callers fill it through setters and
 * read it back through getters. It also acts as a parent row of an expandable list, where
 * getChildList supplies the vendor price rows of the attached radar result and every row starts
 * collapsed. isTransferFlight reads stopType and cabinList together, so both should be set before
 * a list asks whether a row is a transfer.
 */
package com.zt.base.model.flight;

import com.zt.base.widget.expandablerecyclerview.model.Parent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 *   航班信息基类，用于定制数据结构
 */
public class FlightModel implements Parent<FlightRadarVendorInfo>,Serializable {
    /**
     * Fixed at 1 so Java serialization uses this ID instead of one computed from the class shape;
     * older serialized instances are then still accepted after fields change, with missing fields
     * left at their defaults.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Kept as an opaque string; nothing in this class parses or checks it, so its format is
     * whatever the code that fills it writes.
     */
    private String subClassData;//用于提供JAVA代码定制的内部数据池
    /**
     * Another raw string carried next to the typed fields below; no method here reads it or keeps
     * it in step with them.
     */
    private String flightData;
    /**
     * Defaults to 0, which matches no constant declared here; only VIEW_TYPE_RECOMMEND_HEADER (1)
     * is named, so 0 is what an ordinary flight row carries unless set.
     */
    private int viewType;

    /**
     * 卖光类型 0：不支持 1：全舱卖光 2：经济舱卖光
     */
    public static final int GRAB_TYPE_NONSUPPORT               = 0;
    /**
     * Values meant for grabType; 0 is also the int default, so a model whose grabType was never
     * set reads as not supported.
     */
    public static final int GRAB_TYPE_ALL_SELL_OUT             = 1;
    public static final int GRAB_TYPE_ECONOMY_SELL_OUT         = 2;

    /**
     * The viewType value that marks a row as the recommend header rather than a normal flight.
     */
    public static final int VIEW_TYPE_RECOMMEND_HEADER = 1;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Child rows for the expandable list come from the attached radar result, not from cabinList
     * or subsegments.
     */
    @Override
    public List<FlightRadarVendorInfo> getChildList() {
        // With no radar result a new empty ArrayList is built on every call, so a caller that adds
        // to it changes nothing stored in this model.
        return radarResult != null ? radarResult.getVendorPriceInfos() : new ArrayList<>();
    }

    /**
     * Fixed at false, so every flight row starts collapsed and its vendor rows appear only when
     * expanded.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    /**
     * True only when stopType is 2 and at least one cabin exists: stopType 2 with an empty
     * cabinList gives false, and stopType 1 with cabins also gives false.
     */
    public boolean isTransferFlight() {
        // The && stops before getCabinList() is read when stopType is not 2; if setCabinList(null)
        // was called and stopType is 2, isEmpty() throws NullPointerException.
        return (STOP_TYPE_TRANSFER == getStopType() && !getCabinList().isEmpty());
    }

    public String getSubClassData() {
        return subClassData;
    }

    public void setSubClassData(String subClassData) {
        this.subClassData = subClassData;
    }

    public String getFlightData() {
        return flightData;
    }

    public void setFlightData(String flightData) {
        this.flightData = flightData;
    }

    private String airlineCode;//航空公司缩写代码,如3U
    private String airlineName;//航空公司缩写,如四川航空

    private String arriveCityCode;//抵达城市代码
    private String arriveCityName;//抵达城市名
    private String arriveAirportCode;//抵达机场代码
    private String arriveAirportName;//抵达机场名称
    private String arriveTerminal;//抵达任航站楼

    private String departCityCode;//出发城市代码
    private String departCityName;//出发城市名
    private String departAirportCode;//出发机场代码
    private String departAirportName;//出发机场名称
    private String departTerminal;//出发任航站楼

    /**
     * None of these trip type values is stored or compared by any field or method of this class.
     */
    public final static int TRIP_TYPE_SINGLE = 0;           //单程
    public final static int TRIP_TYPE_ROUND_LEAVE = 1;      //往返去程
    public final static int TRIP_TYPE_ROUND_BACK = 2;       //往返返程
    public final static int TRIP_TYPE_ROUND_GETCABIN = 3;   //取返程仓位

    private String flightNumber;//航班号
    /**
     * Exposed as isCodeShared() and setIsCodeShared(), so the getter and setter names differ in
     * the "Is" part.
     */
    private boolean isCodeShared;//共享航班

    /**
     * 经停类型：0表示直飞，1表示经停，2表示中转
     */
    public final static int STOP_TYPE_DIRECT   = 0;
    /**
     * Values compared against stopType; only STOP_TYPE_TRANSFER is used in this class, by
     * isTransferFlight.
     */
    public final static int STOP_TYPE_STOP     = 1;//经停
    public final static int STOP_TYPE_TRANSFER =2;//转机 2: 中转
    /**
     * Defaults to 0, which equals STOP_TYPE_DIRECT, so an unset model counts as a direct flight;
     * the setter accepts any int without a range check.
     */
    private int stopType;

    public String getAirlineCode() {
        return airlineCode;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
    }

    public String getArriveCityCode() {
        return arriveCityCode;
    }

    public void setArriveCityCode(String arriveCityCode) {
        this.arriveCityCode = arriveCityCode;
    }

    public String getArriveCityName() {
        return arriveCityName;
    }

    public void setArriveCityName(String arriveCityName) {
        this.arriveCityName = arriveCityName;
    }

    public String getArriveAirportCode() {
        return arriveAirportCode;
    }

    public void setArriveAirportCode(String arriveAirportCode) {
        this.arriveAirportCode = arriveAirportCode;
    }

    public String getArriveAirportName() {
        return arriveAirportName;
    }

    public void setArriveAirportName(String arriveAirportName) {
        this.arriveAirportName = arriveAirportName;
    }

    public String getArriveTerminal() {
        return arriveTerminal;
    }

    public void setArriveTerminal(String arriveTerminal) {
        this.arriveTerminal = arriveTerminal;
    }

    public String getDepartCityCode() {
        return departCityCode;
    }

    public void setDepartCityCode(String departCityCode) {
        this.departCityCode = departCityCode;
    }

    public String getDepartCityName() {
        return departCityName;
    }

    public void setDepartCityName(String departCityName) {
        this.departCityName = departCityName;
    }

    public String getDepartAirportCode() {
        return departAirportCode;
    }

    public void setDepartAirportCode(String departAirportCode) {
        this.departAirportCode = departAirportCode;
    }

    public String getDepartAirportName() {
        return departAirportName;
    }

    public void setDepartAirportName(String departAirportName) {
        this.departAirportName = departAirportName;
    }

    public String getDepartTerminal() {
        return departTerminal;
    }

    public void setDepartTerminal(String departTerminal) {
        this.departTerminal = departTerminal;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public boolean isCodeShared() {
        return isCodeShared;
    }

    public void setIsCodeShared(boolean isCodeShared) {
        this.isCodeShared = isCodeShared;
    }

    public int getStopType() {
        return stopType;
    }

    public void setStopType(int stopType) {
        this.stopType = stopType;
    }

    /**
     * Final list that is never replaced: the setter copies into it, so a reference taken from
     * getSubsegments keeps seeing the current contents.
     */
    private final List<FlightPassCity> subsegments =  new ArrayList<FlightPassCity>();

    /**
     * Returns the live internal list; adding to or removing from it changes this model directly.
     */
    public List<FlightPassCity> getSubsegments() {
        return subsegments;
    }

    public void setSubsegments(List<FlightPassCity> subsegments) {
        // Clearing first makes each call replace rather than append: setting [A, B] and then [C]
        // leaves [C], and passing null leaves the list empty.
        this.subsegments.clear();
        if(subsegments != null){
            this.subsegments.addAll(subsegments);
        }
    }

    private String adRemark1;
    private String adRemark2;

    public String getAdRemark1() {
        return adRemark1;
    }

    public void setAdRemark1(String adRemark1) {
        this.adRemark1 = adRemark1;
    }

    public String getAdRemark2() {
        return adRemark2;
    }

    public void setAdRemark2(String adRemark2) {
        this.adRemark2 = adRemark2;
    }

    /**
     * Null until set; no getter here substitutes a default.
     */
    private AircraftTypeModel aircraftType;

    public AircraftTypeModel getAircraftType() {
        return aircraftType;
    }

    public void setAircraftType(AircraftTypeModel aircraftType) {
        this.aircraftType = aircraftType;
    }

    private boolean hasHigherClass;

    /**
     * Plain flag; nothing in this class derives it from cabinList.
     */
    public boolean isHasHigherClass() {
        return hasHigherClass;
    }

    public void setHasHigherClass(boolean hasHigherClass) {
        this.hasHigherClass = hasHigherClass;
    }

    /**
     * The text form and the minute count below are set separately and never converted into one
     * another, so a caller updating one must update the other to keep them consistent.
     */
    private String costTime; // 飞行时间，包括加上时差的总飞行时间
    // 飞行时间 （分钟）
    private int costTimeInMinutes;

    public String getCostTime() {
        return costTime;
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public int getCostTimeInMinutes() {
        return costTimeInMinutes;
    }

    public void setCostTimeInMinutes(int costTimeInMinutes) {
        this.costTimeInMinutes = costTimeInMinutes;
    }

    private String arriveTime;//抵达时间
    private String departTime;//出发时间

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getDepartTime() {
        return departTime;
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }


    /**
     * <p>被代理的航空公司</>
     */
    private String carrierAirlineCode;
    /**
     * Paired with carrierAirlineCode and carrierAirlineIcon; each of the three is set
     * independently and can be left null.
     */
    private String carrierAirlineName;

    public String getCarrierAirlineCode() {
        return carrierAirlineCode;
    }

    public void setCarrierAirlineCode(String carrierAirlineCode) {
        this.carrierAirlineCode = carrierAirlineCode;
    }

    public String getCarrierAirlineName() {
        return carrierAirlineName;
    }

    public void setCarrierAirlineName(String carrierAirlineName) {
        this.carrierAirlineName = carrierAirlineName;
    }

    /**
     * Both flags default to false and are independent of childPrice and babyPrice, which stay 0.0
     * unless set.
     */
    private boolean hasChildTicket;
    private boolean hasBabyTicket;

    public boolean isHasChildTicket() {
        return hasChildTicket;
    }

    public void setHasChildTicket(boolean hasChildTicket) {
        this.hasChildTicket = hasChildTicket;
    }

    public boolean isHasBabyTicket() {
        return hasBabyTicket;
    }

    public void setHasBabyTicket(boolean hasBabyTicket) {
        this.hasBabyTicket = hasBabyTicket;
    }

    private String vendorCode;//供应商code，单程提供

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    /**
     * Fares are doubles defaulting to 0.0; setters store values as given with no rounding or sign
     * check.
     */
    private double adultPrice;// 成人机票票面价
    private double childPrice;// 儿童机票票面价
    private double babyPrice; //婴儿机票票面价

    public double getAdultPrice() {
        return adultPrice;
    }

    public void setAdultPrice(double adultPrice) {
        this.adultPrice = adultPrice;
    }

    public double getChildPrice() {
        return childPrice;
    }

    public void setChildPrice(double childPrice) {
        this.childPrice = childPrice;
    }

    public double getBabyPrice() {
        return babyPrice;
    }

    public void setBabyPrice(double babyPrice) {
        this.babyPrice = babyPrice;
    }

    /**
     * A separate price from adultPrice; nothing here ties it to grabType, so it can be non-zero
     * while grabType is 0.
     */
    private double grabPrice;//抢购价
    private int grabType;// 卖光类型 0：不支持 1：全舱卖光 2：经济舱卖光

    public double getGrabPrice() {
        return grabPrice;
    }

    public void setGrabPrice(double grabPrice) {
        this.grabPrice = grabPrice;
    }

    public int getGrabType() {
        return grabType;
    }

    /**
     * Any int is accepted, including values outside the three GRAB_TYPE constants.
     */
    public void setGrabType(int grabType) {
        this.grabType = grabType;
    }

    /**
     * Defaults to false; the setter is named setIsHidden while the getter is isHidden.
     */
    private boolean isHidden;
    public boolean isHidden() {
        return isHidden;
    }

    public void setIsHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    private String flightRemark;

    public String getFlightRemark() {
        return flightRemark;
    }

    public void setFlightRemark(String flightRemark) {
        this.flightRemark = flightRemark;
    }

    /**
     * Both icon fields are plain strings stored as given, with no fallback from one to the other.
     */
    private String airlineIcon;
    private String carrierAirlineIcon;

    public String getAirlineIcon() {
        return airlineIcon;
    }

    public void setAirlineIcon(String airlineIcon) {
        this.airlineIcon = airlineIcon;
    }

    public String getCarrierAirlineIcon() {
        return carrierAirlineIcon;
    }

    public void setCarrierAirlineIcon(String carrierAirlineIcon) {
        this.carrierAirlineIcon = carrierAirlineIcon;
    }


    private String arriveAirportShortName;//抵达机场短名称
    private String departAirportShortName;//出发机场短名称
    private String airlineFullName;//航空公司全名
    /**
     * Set independently of flightNumber; nothing here fills one from the other for code-shared
     * flights.
     */
    private String carrierFlightNumber;//承运航班号

    public String getArriveAirportShortName() {
        return arriveAirportShortName;
    }

    public void setArriveAirportShortName(String arriveAirportShortName) {
        this.arriveAirportShortName = arriveAirportShortName;
    }

    public String getDepartAirportShortName() {
        return departAirportShortName;
    }

    public void setDepartAirportShortName(String departAirportShortName) {
        this.departAirportShortName = departAirportShortName;
    }

    public String getAirlineFullName() {
        return airlineFullName;
    }

    public void setAirlineFullName(String airlineFullName) {
        this.airlineFullName = airlineFullName;
    }

    public String getCarrierFlightNumber() {
        return carrierFlightNumber;
    }

    public void setCarrierFlightNumber(String carrierFlightNumber) {
        this.carrierFlightNumber = carrierFlightNumber;
    }

    /**
     * 简化经停的字段
     */
    public String getSimplePassCities () {
        return "";
    }

    /**
     * Starts as an empty list so isTransferFlight can call isEmpty() on a new model without a null
     * check.
     */
    private List<CabinSimpleModel> cabinList = new ArrayList<>();

    public List<CabinSimpleModel> getCabinList() {
        return cabinList;
    }

    public void setCabinList(List<CabinSimpleModel> cabinList) {
        // Stores the caller's list itself, unlike setSubsegments, so later changes to that list
        // show through here and a null argument is kept as null.
        this.cabinList = cabinList;
    }

    /**
     * Null until set; while null, getChildList returns an empty list and the row has no children
     * to expand.
     */
    private FlightRadarResult radarResult;

    public FlightRadarResult getRadarResult() {
        return radarResult;
    }

    /**
     * Replacing the result changes what getChildList returns on its next call, since no child list
     * is cached.
     */
    public void setRadarResult(FlightRadarResult radarResult) {
        this.radarResult = radarResult;
    }

    private String tag;//第三方平台来源tag

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    private String alarmMessage;//告警文案

    public String getAlarmMessage() {
        return alarmMessage;
    }

    public void setAlarmMessage(String alarmMessage) {
        this.alarmMessage = alarmMessage;
    }

    /**
     * Null until set; no getter here returns a placeholder.
     */
    private VipMemberPriceInfo memberPriceInfo;

    public VipMemberPriceInfo getMemberPriceInfo() {
        return memberPriceInfo;
    }

    public void setMemberPriceInfo(VipMemberPriceInfo memberPriceInfo) {
        this.memberPriceInfo = memberPriceInfo;
    }

    // 改签相关费用
    private double adultChangeFee; //成人变更费
    /**
     * Each passenger type has three separate change amounts; nothing in this class adds them up,
     * so any total is built by the caller.
     */
    private double adultChangeHandlingFee;//成人变更手续费
    private double adultChangeUpgradeFee;//成人变更升舱费

    private double childChangeFee;//儿童变更费
    private double childChangeHandlingFee;//儿童变更手续费
    private double childChangeUpgradeFee;//儿童变更升舱费

    /**
     * Like the adult and child amounts, these default to 0.0 when the setters are never called.
     */
    private double babyChangeFee;//婴儿变更费
    private double babyChangeHandlingFee;//婴儿变更手续费
    private double babyChangeUpgradeFee;//婴儿变更升舱费

    public double getAdultChangeFee() {
        return adultChangeFee;
    }

    public void setAdultChangeFee(double adultChangeFee) {
        this.adultChangeFee = adultChangeFee;
    }

    public double getAdultChangeHandlingFee() {
        return adultChangeHandlingFee;
    }

    public void setAdultChangeHandlingFee(double adultChangeHandlingFee) {
        this.adultChangeHandlingFee = adultChangeHandlingFee;
    }

    public double getAdultChangeUpgradeFee() {
        return adultChangeUpgradeFee;
    }

    public void setAdultChangeUpgradeFee(double adultChangeUpgradeFee) {
        this.adultChangeUpgradeFee = adultChangeUpgradeFee;
    }

    public double getChildChangeFee() {
        return childChangeFee;
    }

    public void setChildChangeFee(double childChangeFee) {
        this.childChangeFee = childChangeFee;
    }

    public double getChildChangeHandlingFee() {
        return childChangeHandlingFee;
    }

    public void setChildChangeHandlingFee(double childChangeHandlingFee) {
        this.childChangeHandlingFee = childChangeHandlingFee;
    }

    public double getChildChangeUpgradeFee() {
        return childChangeUpgradeFee;
    }

    public void setChildChangeUpgradeFee(double childChangeUpgradeFee) {
        this.childChangeUpgradeFee = childChangeUpgradeFee;
    }

    public double getBabyChangeFee() {
        return babyChangeFee;
    }

    public void setBabyChangeFee(double babyChangeFee) {
        this.babyChangeFee = babyChangeFee;
    }

    public double getBabyChangeHandlingFee() {
        return babyChangeHandlingFee;
    }

    public void setBabyChangeHandlingFee(double babyChangeHandlingFee) {
        this.babyChangeHandlingFee = babyChangeHandlingFee;
    }

    public double getBabyChangeUpgradeFee() {
        return babyChangeUpgradeFee;
    }

    public void setBabyChangeUpgradeFee(double babyChangeUpgradeFee) {
        this.babyChangeUpgradeFee = babyChangeUpgradeFee;
    }

    // 历史准点率
    private String tagUrl;//历史准点率url

    /**
     * Returns the stored string as is, null if never set.
     */
    public String getTagUrl() {
        return tagUrl;
    }

    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }

    /**
     * Null until set; the setter stores the given object without copying it.
     */
    private FlyTimeLimite limitPolicyInfo;//起飞时间限制政策

    public FlyTimeLimite getLimitPolicyInfo() {
        return limitPolicyInfo;
    }

    public void setLimitPolicyInfo(FlyTimeLimite limitPolicyInfo) {
        this.limitPolicyInfo = limitPolicyInfo;
    }
}
