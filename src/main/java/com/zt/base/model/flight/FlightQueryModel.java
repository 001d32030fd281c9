/*
 * Holds the parameters of a flight search together with the selected outbound and return
 * flight/cabin pairs. The two selections live in the FlightCabinModel holders `from` and `round`,
 * which the flight and cabin setters create on first use; the matching getters return null until
 * then. Trip type and whether to query grab prices are derived from the stored flags, and the
 * extension key-value list is edited through setExtension. Copies come from clone, which also
 * copies each flight segment, or from deepClone, which round-trips through JSON and falls back to
 * clone. updateSearchHistoryData writes the route and dates to the search history store.
 */
package com.zt.base.model.flight;

import com.zt.base.db.TrainDBUtil;
import com.zt.base.model.KeyValueModel;
import com.zt.base.utils.JsonTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlightQueryModel implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	public static final String FROM_PAGE_TRAIN_HOME = "trainHome";
	public static final String FROM_PAGE_TRAIN_ORDER_DETAIL = "trainOrderDetail";
	public static final String FROM_PAGE_TRAIN_DETAIL = "trainDetail";
	public static final String FROM_PAGE_TRAIN_LIST = "trainList";
	private long orderid;

	/**
	 * `from` holds the outbound selection and `round` the return one; each stays null until a
	 * flight or cabin setter, or setFrom/setRound, assigns it.
	 */
	private FlightCabinModel from, round;
	private String fromStation;
	private String fromAirportName;
	private String toAirportName;
	private String toStation;
	private String departCityCode;
	private String arriveCityCode;
	private String nextDepartDate;
	private String departDate;
	private boolean isRoundTrip;
	private boolean hasChild;
	private boolean hasBaby;
	/**
	 * Defaults to true, unlike the other boolean flags. isQueryTranfer is also true by default and
	 * queryVendorSource starts at 1, so a model built with either constructor carries those values
	 * unless changed.
	 */
	private boolean hasEconomyClass = true;
	private int routeIndex;
	private List<QueryFlightSegmentModel> flightSegments;
	private boolean isQueryTranfer = true;
	private boolean queryGrabPrice;
	private int cacheUsage;
	/**
	 * 确认单页面传递的特殊参数 transferDetail标识此确认单来至中转详情
	 */
	private String transferState;
	private int queryVendorSource = 1;
	private int searchType;
	private String fromPage;
	private String vendorCode;
	/**
	 * Starts with one entry, priceTrend set to "0". setExtension updates entries by key or appends
	 * them, so this default can be overwritten but is present from construction.
	 */
	private List<KeyValueModel> extension = new ArrayList<KeyValueModel>() {
		{
			add(new KeyValueModel("priceTrend", "0"));
		}
	};
	public int index;
	private String departStationName;
	private String arriveStationName;
	private String flightNumber;
	private double listPrice;
	private List<RebookPassengerInfo> passengerList;
	private RebookConditionDateInfo rebookInfo;
	/**
	 * Grab-price querying is switched on only when all four inputs are false: child, baby, round
	 * trip and queryDiffCity. For example, a one-way search with no child or baby and
	 * queryDiffCity false sets it to true. Any one of them true sets it to false, overwriting
	 * whatever setQueryGrabPrice stored earlier.
	 */
	public void queryGrabIfNeed(boolean queryDiffCity) {
		if (hasChild || hasBaby || isRoundTrip || queryDiffCity) {
			queryGrabPrice = false;
		} else {
			queryGrabPrice = true;
		}
	}

	/**
	 * Returns 0 for a one-way search. For a round trip it returns 2 when routeIndex is 1 and 1 for
	 * any other index, so routeIndex 0 gives 1.
	 */
	public int getTripType() {
		boolean roundTrip = getIsRoundTrip();
		if (roundTrip) {
			if (getRouteIndex() == 1) {
				return 2;
			} else {
				return 1;
			}
		} else {
			return 0;
		}
	}

	public FlightQueryModel() {
	}

	/**
	 * this() runs the empty constructor, so the field initializers still apply. Only the two
	 * stations, the two city codes and departDate are set here.
	 */
	public FlightQueryModel(String fromStation, String departCityCode,
			String toStation, String arriveCityCode, String departDate) {
		this();
		this.fromStation = fromStation;
		this.toStation = toStation;
		this.departDate = departDate;
		this.departCityCode = departCityCode;
		this.arriveCityCode = arriveCityCode;
	}

	/**
	 * The holder is created lazily, so flight and cabin can be set in either order and still end
	 * up in the same FlightCabinModel.
	 */
	public void setFromFlight(FlightModel fromFlightModel) {
		if (from == null) {
			from = new FlightCabinModel();
		}
		from.setFlightModel(fromFlightModel);
	}

	public void setFromCabin(CabinSimpleModel fromCabinModel) {
		if (from == null) {
			from = new FlightCabinModel();
		}
		from.setCabinSimpleModel(fromCabinModel);
	}

	public void setRoundFlight(FlightModel roundFlightModel) {
		if (round == null) {
			round = new FlightCabinModel();
		}
		round.setFlightModel(roundFlightModel);
	}

	public void setRoundCabin(CabinSimpleModel roundCabinModel) {
		if (round == null) {
			round = new FlightCabinModel();
		}
		round.setCabinSimpleModel(roundCabinModel);
	}

	/**
	 * Returns null while no outbound selection exists, instead of dereferencing a null holder. The
	 * other three selection getters follow the same rule.
	 */
	public FlightModel getFromFlight() {
		return (from != null ? from.getFlightModel() : null);
	}

	public CabinSimpleModel getFromCabin() {
		return (from != null ? from.getCabinSimpleModel() : null);
	}

	public FlightModel getRoundFlight() {
		return (round != null ? round.getFlightModel() : null);
	}

	public CabinSimpleModel getRoundCabin() {
		return (round != null ? round.getCabinSimpleModel() : null);
	}

	public FlightCabinModel getFrom() {
		return from;
	}

	/**
	 * Replaces the whole holder and discards any flight or cabin set earlier through setFromFlight
	 * or setFromCabin. setRound does the same for the return leg.
	 */
	public void setFrom(FlightCabinModel from) {
		this.from = from;
	}

	public FlightCabinModel getRound() {
		return round;
	}

	public void setRound(FlightCabinModel round) {
		this.round = round;
	}

	public void setTransferState(String transferState) {
		this.transferState = transferState;
	}

	public String getTransferState() {
		return transferState;
	}

	/**
	 * True only for the exact string "transferDetail". A null or differently cased transferState
	 * gives false.
	 */
	public boolean isFromTransfer() {
		return "transferDetail".equals(transferState);
	}

	public String getFromStation() {
		return fromStation;
	}

	/**
	 * The stored fromStation is what updateSearchHistoryData sends as the departure city name.
	 * toStation is likewise sent as the arrival name.
	 */
	public void setFromStation(String fromCity) {
		this.fromStation = fromCity;
	}

	public String getToStation() {
		return toStation;
	}

	public void setToStation(String toCity) {
		this.toStation = toCity;
	}

	public String getArriveCityCode() {
		return arriveCityCode;
	}

	public void setArriveCityCode(String arriveCityCode) {
		this.arriveCityCode = arriveCityCode;
	}

	public String getDepartCityCode() {
		return departCityCode;
	}

	public void setDepartCityCode(String departCityCode) {
		this.departCityCode = departCityCode;
	}

	public String getDepartDate() {
		return departDate;
	}

	public void setDepartDate(String departDate) {
		this.departDate = departDate;
	}

	public String getNextDepartDate() {
		return nextDepartDate;
	}

	public void setNextDepartDate(String nextDepartDate) {
		this.nextDepartDate = nextDepartDate;
	}

	public boolean getIsRoundTrip() {
		return isRoundTrip;
	}

	public void setRoundTrip(boolean isRoundTrip) {
		this.isRoundTrip = isRoundTrip;
	}

	public boolean isHasChild() {
		return hasChild;
	}

	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}

	public boolean isHasBaby() {
		return hasBaby;
	}

	public void setHasBaby(boolean hasBaby) {
		this.hasBaby = hasBaby;
	}

	public boolean isHasEconomyClass() {
		return hasEconomyClass;
	}

	public void setHasEconomyClass(boolean hasEconomyClass) {
		this.hasEconomyClass = hasEconomyClass;
	}

	public int getRouteIndex() {
		return routeIndex;
	}

	public void setRouteIndex(int routeIndex) {
		this.routeIndex = routeIndex;
	}

	public List<QueryFlightSegmentModel> getFlightSegments() {
		return flightSegments;
	}

	public void setFlightSegments(List<QueryFlightSegmentModel> flightSegments) {
		this.flightSegments = flightSegments;
	}

	public int getCacheUsage() {
		return cacheUsage;
	}

	public void setCacheUsage(int cacheUsage) {
		this.cacheUsage = cacheUsage;
	}

	public boolean getIsQueryTranfer() {
		return isQueryTranfer;
	}

	public void setQueryTranfer(boolean isQueryTranfer) {
		this.isQueryTranfer = isQueryTranfer;
	}

	public int getQueryVendorSource() {
		return queryVendorSource;
	}

	public void setQueryVendorSource(int sourceFlag) {
		this.queryVendorSource = sourceFlag;
	}

	public boolean isQueryGrabPrice() {
		return queryGrabPrice;
	}

	public void setQueryGrabPrice(boolean isQueryGrabPrice) {
		this.queryGrabPrice = isQueryGrabPrice;
	}

	public String getVendorCode() {
		return vendorCode;
	}

	public void setVendorCode(String vendorCode) {
		this.vendorCode = vendorCode;
	}

	public int getSearchType() {
		return searchType;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public long getOrderid() {
		return orderid;
	}

	public void setOrderid(long orderid) {
		this.orderid = orderid;
	}

	public String getFromPage() {
		return fromPage;
	}

	public void setFromPage(String fromPage) {
		this.fromPage = fromPage;
	}

	public String getFromAirportName() {
		return fromAirportName;
	}

	public void setFromAirportName(String fromAirportName) {
		this.fromAirportName = fromAirportName;
	}

	public String getToAirportName() {
		return toAirportName;
	}

	public void setToAirportName(String toAirportName) {
		this.toAirportName = toAirportName;
	}

	public List<KeyValueModel> getExtension() {
		return extension;
	}

	/**
	 * Works as an upsert by key. The first stored entry whose key equals the argument's key gets
	 * the new value; if there is none, the argument object itself is appended. For example,
	 * passing ("priceTrend", "1") changes the default "0" in place. Passing null instead removes
	 * the first entry keyed "lowPriceSection".
	 */
	public void setExtension(KeyValueModel extension) {
		if(extension != null){
			boolean isExist = false;
			for (KeyValueModel keyValueModel : this.extension) {
				if(keyValueModel.getKey().equals(extension.getKey())){
					keyValueModel.setValue(extension.getValue());
					isExist = true;
					break;
				}
			}
			if(!isExist){
				this.extension.add(extension);
			}
		}else{
			for (KeyValueModel keyValueModel : this.extension) {
				if("lowPriceSection".equals(keyValueModel.getKey())){
					// Removing inside a for-each is followed at once by break. Continuing the loop
					// after remove would throw ConcurrentModificationException on the next
					// iteration.
					this.extension.remove(keyValueModel);
					break;
				}
			}
		}
	}

	/**
	 * super.clone gives a shallow copy. Only flightSegments is rebuilt, as a new list of cloned
	 * segments. from, round, extension, passengerList and rebookInfo stay shared with the
	 * original, so changing them through the copy affects both.
	 */
	@Override
	public FlightQueryModel clone() {
		try {
			FlightQueryModel retValue = (FlightQueryModel) super.clone();
			if (flightSegments != null) {
				retValue.flightSegments = new ArrayList<QueryFlightSegmentModel>();
				for (QueryFlightSegmentModel flightSegment : flightSegments) {
					retValue.flightSegments.add(flightSegment.clone());
				}
			}
			return retValue;
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
	
	/**
	 * Serialises this model to JSON and parses it back into a new instance. If parsing yields
	 * null, it falls back to clone(), which shares more references with the original.
	 */
	public FlightQueryModel deepClone() {
		FlightQueryModel dest = JsonTools.getBean(JsonTools.getJsonString(this), FlightQueryModel.class);
		if(dest == null){
			dest = clone();
		}
		return dest;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public String getArriveStationName() {
		return arriveStationName;
	}

	public void setArriveStationName(String arriveStationName) {
		this.arriveStationName = arriveStationName;
	}

	public String getDepartStationName() {
		return departStationName;
	}

	public void setDepartStationName(String departStationName) {
		this.departStationName = departStationName;
	}

	public void setFlightNumber(String flightNumber){
		this.flightNumber=flightNumber;
	}
	
	public String getFlightNumber(){
		return flightNumber;
	}

	/**
	 * Reads the same field as getIsRoundTrip. isQueryTranfer below likewise mirrors
	 * getIsQueryTranfer.
	 */
	public boolean isRoundTrip() {
		return isRoundTrip;
	}

	public boolean isQueryTranfer() {
		return isQueryTranfer;
	}

	public double getListPrice() {
		return listPrice;
	}

	public void setListPrice(double listPrice) {
		this.listPrice = listPrice;
	}

	public List<RebookPassengerInfo> getPassengerList() {
		return passengerList;
	}

	public void setPassengerList(List<RebookPassengerInfo> passengerList) {
		this.passengerList = passengerList;
	}

	public RebookConditionDateInfo getRebookInfo() {
		return rebookInfo;
	}

	public void setRebookInfo(RebookConditionDateInfo rebookInfo) {
		this.rebookInfo = rebookInfo;
	}
	/**
	 * 更新历史查询城市
	 */
	public void updateSearchHistoryData() {
		// Maps toStation to the arrival city name and fromStation to the departure name. The
		// return date is nextDepartDate only for round trips and an empty string otherwise. The
		// record is then passed to the TrainDBUtil singleton's updateSearchHis2.
		FlightRearchHistoryModel model = new FlightRearchHistoryModel();
		model.setArriveCityName(getToStation());
		model.setDepartCityName(getFromStation());
		model.setDepartCityCode(getDepartCityCode());
		model.setArriveCityCode(getArriveCityCode());
		model.setReturnDate(isRoundTrip() ? getNextDepartDate() : "");
		model.setDepartDate(getDepartDate());

		TrainDBUtil.getInstance().updateSearchHis2(model);
	}
}
