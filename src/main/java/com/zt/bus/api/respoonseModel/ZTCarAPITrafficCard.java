/*
 * Holds a response made of an integer code, a message and one data payload whose arrive and depart
 * lists each hold card items, and each item carries one station-info object. Data nests top-down:
 * the outer object holds a CarTrafficCardData, which holds two lists of TrafficCardItem, each
 * pointing at a TrafficCardStationInfo. Every accessor asks PatchDispatcher for an entry at its
 * own index and, when one exists, returns or ignores that entry's dispatch result instead of
 * reading or writing the field. Index numbers restart in each class, so index 1 is getCode in the
 * outer class but getType in the station-info class. In the two leaf classes every getter except
 * getStationInfo turns a null field into an empty string, zero or false.
 */
package com.zt.bus.api.respoonseModel;

import hotfix.patch.dispatch.PatchDispatcher;

import java.io.Serializable;
import java.util.List;

// Every accessor first hands off to the dispatcher registered for its index, if there is one.
public class ZTCarAPITrafficCard implements Serializable {

  /**
   * Boxed so it can hold null; getCode hands it back unchanged, null included, unlike the
   * defaulting getters in the leaf classes.
   */
  private Integer code;

  private String message;

  /**
   * The single payload; null until setData runs on the field path, and getData does not replace
   * null.
   */
  private CarTrafficCardData data;

  /**
   * With an entry at index 1, dispatch gets an empty argument array and this object as target, and
   * its result is cast to Integer, so any other returned type throws ClassCastException here.
   * getPatch is called twice, once to test and once to dispatch.
   */
  public Integer getCode() {

    if (PatchDispatcher.getPatch("", 1) != null) {

      return (java.lang.Integer) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);

    }
    return code;

  }


  /**
   * With an entry at index 2, the new value travels as the only element of the argument array and
   * the field is left as it was, so a later getCode with no entry at index 1 still returns the
   * earlier code.
   */
  public void setCode(Integer code) {

    if (PatchDispatcher.getPatch("", 2) != null) {

      PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{code}, this);

    } else {

      this.code = code;

    }
  }

  /**
   * Index 3; returns the field as stored, so an unset message comes back as null rather than an
   * empty string.
   */
  public String getMessage() {

    if (PatchDispatcher.getPatch("", 3) != null) {

      return (java.lang.String) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this);

    }
    return message;

  }


  /**
   * Index 4; like setCode, a present entry takes over and the field is not written.
   */
  public void setMessage(String message) {

    if (PatchDispatcher.getPatch("", 4) != null) {

      PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{message}, this);

    } else {

      this.message = message;

    }
  }


  /**
   * Index 5; the dispatch result is cast to the nested CarTrafficCardData type, and with no entry
   * the field is returned as is, possibly null.
   */
  public CarTrafficCardData getData() {

    if (PatchDispatcher.getPatch("", 5) != null) {

      return (com.zt.bus.api.respoonseModel.ZTCarAPITrafficCard.CarTrafficCardData) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[0], this);

    }
    return data;

  }


  /**
   * Index 6; the payload reference is stored directly, so changes made later to the same object
   * through its own setters show through getData.
   */
  public void setData(CarTrafficCardData data) {

    if (PatchDispatcher.getPatch("", 6) != null) {

      PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{data}, this);

    } else {

      this.data = data;

    }
  }

  /**
   * Its indices start again at 1 through 4, so the same numbers as getCode, setCode, getMessage
   * and setMessage are used here for the two card lists.
   */
  public static class CarTrafficCardData implements Serializable {

    /**
     * Stored and returned as the same list reference without wrapping, so callers that add to the
     * returned list change this object's contents; null when never set.
     */
    private List<TrafficCardItem> arriveCards;

    private List<TrafficCardItem> departCards;

    public List<TrafficCardItem> getArriveCards() {

      if (PatchDispatcher.getPatch("", 1) != null) {

        // The cast to List of TrafficCardItem is unchecked, so a dispatch result holding other
        // element types passes here and fails only when an element is later read as
        // TrafficCardItem.
        return (java.util.List<TrafficCardItem>) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);

      }
      return arriveCards;

    }


    /**
     * Index 2; on the field path the given list, null included, replaces the stored one.
     */
    public void setArriveCards(List<TrafficCardItem> arriveCards) {

      if (PatchDispatcher.getPatch("", 2) != null) {

        PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{arriveCards}, this);

      } else {

        this.arriveCards = arriveCards;

      }
    }


    /**
     * Index 3; same handling as getArriveCards, with the same unchecked list cast and no null
     * default.
     */
    public List<TrafficCardItem> getDepartCards() {

      if (PatchDispatcher.getPatch("", 3) != null) {

        return (java.util.List<TrafficCardItem>) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this);

      }
      return departCards;

    }


    /**
     * Index 4; a present entry receives the list and the field keeps its old value.
     */
    public void setDepartCards(List<TrafficCardItem> departCards) {

      if (PatchDispatcher.getPatch("", 4) != null) {

        PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{departCards}, this);

      } else {

        this.departCards = departCards;

      }
    }

  }


  /**
   * Indices run from 1 to 22 in the order the fields are declared, each getter on the odd number
   * and its setter on the next even one.
   */
  public static class TrafficCardItem implements Serializable {

    private String trafficNo;

    private String timeDesc;

    private String timeCardDesc;

    private String time;

    private String oppositeTime;

    private String vendorName;

    private String seatNo;

    private String carriageNo;

    private String orderNumber;

    private String createOrderAt;

    /**
     * The only reference field of the item; it is not defaulted, so it stays null unless set.
     */
    private TrafficCardStationInfo stationInfo;

    public String getTrafficNo() {

      if (PatchDispatcher.getPatch("", 1) != null) {

        return (java.lang.String) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);

      }
      // Null becomes an empty string, so on the field path this never yields null; after
      // setTrafficNo(null) it returns "", the same as after setTrafficNo("").
      return trafficNo == null ? "" : trafficNo;

    }


    public void setTrafficNo(String trafficNo) {

      if (PatchDispatcher.getPatch("", 2) != null) {

        PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{trafficNo}, this);

      } else {

        this.trafficNo = trafficNo;

      }
    }


    public String getTimeDesc() {

      if (PatchDispatcher.getPatch("", 3) != null) {

        return (java.lang.String) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this);

      }
      // Same null-to-empty rule; an unset description and an empty one cannot be told apart by
      // callers.
      return timeDesc == null ? "" : timeDesc;

    }


    public void setTimeDesc(String timeDesc) {

      if (PatchDispatcher.getPatch("", 4) != null) {

        PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{timeDesc}, this);

      } else {

        this.timeDesc = timeDesc;

      }
    }


    public String getTimeCardDesc() {

      if (PatchDispatcher.getPatch("", 5) != null) {

        return (java.lang.String) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[0], this);

      }
      // Index 5; null is returned as an empty string.
      return timeCardDesc == null ? "" : timeCardDesc;

    }


    public void setTimeCardDesc(String timeCardDesc) {

      if (PatchDispatcher.getPatch("", 6) != null) {

        PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{timeCardDesc}, this);

      } else {

        this.timeCardDesc = timeCardDesc;

      }
    }


    public String getTime() {

      if (PatchDispatcher.getPatch("", 7) != null) {

        return (java.lang.String) PatchDispatcher.getPatch("", 7).dispatch(7, new Object[0], this);

      }
      // The time stays a plain string; nothing here parses or checks its format, and null becomes
      // "".
      return time == null ? "" : time;

    }


    public void setTime(String time) {

      if (PatchDispatcher.getPatch("", 8) != null) {

        PatchDispatcher.getPatch("", 8).dispatch(8, new Object[]{time}, this);

      } else {

        this.time = time;

      }
    }


    public String getOppositeTime() {

      if (PatchDispatcher.getPatch("", 9) != null) {

        return (java.lang.String) PatchDispatcher.getPatch("", 9).dispatch(9, new Object[0], this);

      }
      // Index 9; like the other string getters, null becomes "".
      return oppositeTime == null ? "" : oppositeTime;

    }


    public void setOppositeTime(String oppositeTime) {

      if (PatchDispatcher.getPatch("", 10) != null) {

        PatchDispatcher.getPatch("", 10).dispatch(10, new Object[]{oppositeTime}, this);

      } else {

        this.oppositeTime = oppositeTime;

      }
    }


    public String getVendorName() {

      if (PatchDispatcher.getPatch("", 11) != null) {

        return (java.lang.String) PatchDispatcher.getPatch("", 11).dispatch(11, new Object[0], this);

      }
      // Index 11; null becomes "".
      return vendorName == null ? "" : vendorName;

    }


    public void setVendorName(String vendorName) {

      if (PatchDispatcher.getPatch("", 12) != null) {

        PatchDispatcher.getPatch("", 12).dispatch(12, new Object[]{vendorName}, this);

      } else {

        this.vendorName = vendorName;

      }
    }


    public String getSeatNo() {

      if (PatchDispatcher.getPatch("", 13) != null) {

        return (java.lang.String) PatchDispatcher.getPatch("", 13).dispatch(13, new Object[0], this);

      }
      // Index 13; null becomes "".
      return seatNo == null ? "" : seatNo;

    }


    public void setSeatNo(String seatNo) {

      if (PatchDispatcher.getPatch("", 14) != null) {

        PatchDispatcher.getPatch("", 14).dispatch(14, new Object[]{seatNo}, this);

      } else {

        this.seatNo = seatNo;

      }
    }


    public String getCarriageNo() {

      if (PatchDispatcher.getPatch("", 15) != null) {

        return (java.lang.String) PatchDispatcher.getPatch("", 15).dispatch(15, new Object[0], this);

      }
      // Index 15; null becomes "".
      return carriageNo == null ? "" : carriageNo;

    }


    public void setCarriageNo(String carriageNo) {

      if (PatchDispatcher.getPatch("", 16) != null) {

        PatchDispatcher.getPatch("", 16).dispatch(16, new Object[]{carriageNo}, this);

      } else {

        this.carriageNo = carriageNo;

      }
    }


    public String getOrderNumber() {

      if (PatchDispatcher.getPatch("", 17) != null) {

        return (java.lang.String) PatchDispatcher.getPatch("", 17).dispatch(17, new Object[0], this);

      }
      // Index 17; null becomes "".
      return orderNumber == null ? "" : orderNumber;

    }


    public void setOrderNumber(String orderNumber) {

      if (PatchDispatcher.getPatch("", 18) != null) {

        PatchDispatcher.getPatch("", 18).dispatch(18, new Object[]{orderNumber}, this);

      } else {

        this.orderNumber = orderNumber;

      }
    }


    public String getCreateOrderAt() {

      if (PatchDispatcher.getPatch("", 19) != null) {

        return (java.lang.String) PatchDispatcher.getPatch("", 19).dispatch(19, new Object[0], this);

      }
      // Kept as text like the other time fields, with null turned into "".
      return createOrderAt == null ? "" : createOrderAt;

    }


    public void setCreateOrderAt(String createOrderAt) {

      if (PatchDispatcher.getPatch("", 20) != null) {

        PatchDispatcher.getPatch("", 20).dispatch(20, new Object[]{createOrderAt}, this);

      } else {

        this.createOrderAt = createOrderAt;

      }
    }


    /**
     * Unlike the string getters of this class, a missing station info comes back as null, so
     * callers must check before reading its fields.
     */
    public TrafficCardStationInfo getStationInfo() {

      if (PatchDispatcher.getPatch("", 21) != null) {

        return (com.zt.bus.api.respoonseModel.ZTCarAPITrafficCard.TrafficCardStationInfo) PatchDispatcher.getPatch("", 21).dispatch(21, new Object[0], this);

      }
      return stationInfo;

    }


    /**
     * Index 22, the last index of this class; on the field path the reference is stored as given.
     */
    public void setStationInfo(TrafficCardStationInfo stationInfo) {

      if (PatchDispatcher.getPatch("", 22) != null) {

        PatchDispatcher.getPatch("", 22).dispatch(22, new Object[]{stationInfo}, this);

      } else {

        this.stationInfo = stationInfo;

      }
    }

  }


  /**
   * Index order differs from field order: type takes 1 and 2 ahead of stationCode at 3, each
   * longitude sits before its latitude, and supportService at 31 and 32 comes before
   * oppositeCityId at 33 and 34.
   */
  public static class TrafficCardStationInfo implements Serializable {

    private String stationCode;

    private String stationName;

    private String terminalId;

    private String terminalName;

    /**
     * Boxed, yet getType returns 0 for null, so a stored null and a stored 0 read the same.
     */
    private Integer type;

    private String cityName;

    private String countryName;

    private String amapLat;

    private String amapLng;

    private String baiduLat;

    private String baiduLng;

    private String oppositeCityName;

    /**
     * The three Long ids read as 0 when null, so zero cannot be told from unset through the
     * getters.
     */
    private Long cityId;

    private Long countryId;

    private String stationId;

    private Long oppositeCityId;

    /**
     * Null reads as false through getSupportService.
     */
    private Boolean supportService;

    /**
     * Index 3 because type holds 1 and 2; null becomes "".
     */
    public String getStationCode() {

      if (PatchDispatcher.getPatch("", 3) != null) {

        return (java.lang.String) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this);

      }
      return stationCode == null ? "" : stationCode;

    }


    public void setStationCode(String stationCode) {

      if (PatchDispatcher.getPatch("", 4) != null) {

        PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{stationCode}, this);

      } else {

        this.stationCode = stationCode;

      }
    }


    public String getStationName() {

      if (PatchDispatcher.getPatch("", 5) != null) {

        return (java.lang.String) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[0], this);

      }
      return stationName == null ? "" : stationName;

    }


    public void setStationName(String stationName) {

      if (PatchDispatcher.getPatch("", 6) != null) {

        PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{stationName}, this);

      } else {

        this.stationName = stationName;

      }
    }


    public String getTerminalId() {

      if (PatchDispatcher.getPatch("", 7) != null) {

        return (java.lang.String) PatchDispatcher.getPatch("", 7).dispatch(7, new Object[0], this);

      }
      return terminalId == null ? "" : terminalId;

    }


    public void setTerminalId(String terminalId) {

      if (PatchDispatcher.getPatch("", 8) != null) {

        PatchDispatcher.getPatch("", 8).dispatch(8, new Object[]{terminalId}, this);

      } else {

        this.terminalId = terminalId;

      }
    }


    public String getTerminalName() {

      if (PatchDispatcher.getPatch("", 9) != null) {

        return (java.lang.String) PatchDispatcher.getPatch("", 9).dispatch(9, new Object[0], this);

      }
      return terminalName == null ? "" : terminalName;

    }


    public void setTerminalName(String terminalName) {

      if (PatchDispatcher.getPatch("", 10) != null) {

        PatchDispatcher.getPatch("", 10).dispatch(10, new Object[]{terminalName}, this);

      } else {

        this.terminalName = terminalName;

      }
    }


    /**
     * Declared after the terminal accessors but using indices 1 and 2, the lowest in this class.
     */
    public Integer getType() {

      if (PatchDispatcher.getPatch("", 1) != null) {

        return (java.lang.Integer) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);

      }
      // The ternary unboxes type and reboxes it; with type null the literal 0 is boxed, so the
      // result is Integer 0, not null.
      return type != null ? type : 0;

    }


    public void setType(Integer type) {

      if (PatchDispatcher.getPatch("", 2) != null) {

        PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{type}, this);

      } else {

        this.type = type;

      }
    }


    /**
     * Index 11; null becomes "".
     */
    public String getCityName() {

      if (PatchDispatcher.getPatch("", 11) != null) {

        return (java.lang.String) PatchDispatcher.getPatch("", 11).dispatch(11, new Object[0], this);

      }
      return cityName == null ? "" : cityName;

    }


    public void setCityName(String cityName) {

      if (PatchDispatcher.getPatch("", 12) != null) {

        PatchDispatcher.getPatch("", 12).dispatch(12, new Object[]{cityName}, this);

      } else {

        this.cityName = cityName;

      }
    }


    public String getCountryName() {

      if (PatchDispatcher.getPatch("", 13) != null) {

        return (java.lang.String) PatchDispatcher.getPatch("", 13).dispatch(13, new Object[0], this);

      }
      return countryName == null ? "" : countryName;

    }


    public void setCountryName(String countryName) {

      if (PatchDispatcher.getPatch("", 14) != null) {

        PatchDispatcher.getPatch("", 14).dispatch(14, new Object[]{countryName}, this);

      } else {

        this.countryName = countryName;

      }
    }


    /**
     * Longitude at 15 and 16 comes before latitude at 17 and 18 even though amapLat is declared
     * first, so indices here cannot be inferred from field order.
     */
    public String getAmapLng() {

      if (PatchDispatcher.getPatch("", 15) != null) {

        return (java.lang.String) PatchDispatcher.getPatch("", 15).dispatch(15, new Object[0], this);

      }
      // Coordinates stay strings and are not parsed; null becomes "", which a caller converting to
      // a number must handle.
      return amapLng == null ? "" : amapLng;

    }


    public void setAmapLng(String amapLng) {

      if (PatchDispatcher.getPatch("", 16) != null) {

        PatchDispatcher.getPatch("", 16).dispatch(16, new Object[]{amapLng}, this);

      } else {

        this.amapLng = amapLng;

      }
    }


    public String getAmapLat() {

      if (PatchDispatcher.getPatch("", 17) != null) {

        return (java.lang.String) PatchDispatcher.getPatch("", 17).dispatch(17, new Object[0], this);

      }
      return amapLat == null ? "" : amapLat;

    }


    public void setAmapLat(String amapLat) {

      if (PatchDispatcher.getPatch("", 18) != null) {

        PatchDispatcher.getPatch("", 18).dispatch(18, new Object[]{amapLat}, this);

      } else {

        this.amapLat = amapLat;

      }
    }


    /**
     * Same ordering as the other map pair: baiduLng at 19 and 20, baiduLat at 21 and 22.
     */
    public String getBaiduLng() {

      if (PatchDispatcher.getPatch("", 19) != null) {

        return (java.lang.String) PatchDispatcher.getPatch("", 19).dispatch(19, new Object[0], this);

      }
      return baiduLng == null ? "" : baiduLng;

    }


    public void setBaiduLng(String baiduLng) {

      if (PatchDispatcher.getPatch("", 20) != null) {

        PatchDispatcher.getPatch("", 20).dispatch(20, new Object[]{baiduLng}, this);

      } else {

        this.baiduLng = baiduLng;

      }
    }


    public String getBaiduLat() {

      if (PatchDispatcher.getPatch("", 21) != null) {

        return (java.lang.String) PatchDispatcher.getPatch("", 21).dispatch(21, new Object[0], this);

      }
      return baiduLat == null ? "" : baiduLat;

    }


    public void setBaiduLat(String baiduLat) {

      if (PatchDispatcher.getPatch("", 22) != null) {

        PatchDispatcher.getPatch("", 22).dispatch(22, new Object[]{baiduLat}, this);

      } else {

        this.baiduLat = baiduLat;

      }
    }


    /**
     * Index 23; null becomes "".
     */
    public String getOppositeCityName() {

      if (PatchDispatcher.getPatch("", 23) != null) {

        return (java.lang.String) PatchDispatcher.getPatch("", 23).dispatch(23, new Object[0], this);

      }
      return oppositeCityName == null ? "" : oppositeCityName;

    }


    public void setOppositeCityName(String oppositeCityName) {

      if (PatchDispatcher.getPatch("", 24) != null) {

        PatchDispatcher.getPatch("", 24).dispatch(24, new Object[]{oppositeCityName}, this);

      } else {

        this.oppositeCityName = oppositeCityName;

      }
    }


    public Long getCityId() {

      if (PatchDispatcher.getPatch("", 25) != null) {

        return (java.lang.Long) PatchDispatcher.getPatch("", 25).dispatch(25, new Object[0], this);

      }
      // With cityId null the result is 0L; for example setCityId(null) followed by getCityId() on
      // the field path gives 0.
      return cityId == null ? 0l : cityId;

    }


    public void setCityId(Long cityId) {

      if (PatchDispatcher.getPatch("", 26) != null) {

        PatchDispatcher.getPatch("", 26).dispatch(26, new Object[]{cityId}, this);

      } else {

        this.cityId = cityId;

      }
    }


    public Long getCountryId() {

      if (PatchDispatcher.getPatch("", 27) != null) {

        return (java.lang.Long) PatchDispatcher.getPatch("", 27).dispatch(27, new Object[0], this);

      }
      // Index 27; null becomes 0L, like getCityId.
      return countryId == null ? 0l : countryId;

    }


    public void setCountryId(Long countryId) {

      if (PatchDispatcher.getPatch("", 28) != null) {

        PatchDispatcher.getPatch("", 28).dispatch(28, new Object[]{countryId}, this);

      } else {

        this.countryId = countryId;

      }
    }


    /**
     * Stored as a string while the city and country ids are Long; null becomes "".
     */
    public String getStationId() {

      if (PatchDispatcher.getPatch("", 29) != null) {

        return (java.lang.String) PatchDispatcher.getPatch("", 29).dispatch(29, new Object[0], this);

      }
      return stationId == null ? "" : stationId;

    }


    public void setStationId(String stationId) {

      if (PatchDispatcher.getPatch("", 30) != null) {

        PatchDispatcher.getPatch("", 30).dispatch(30, new Object[]{stationId}, this);

      } else {

        this.stationId = stationId;

      }
    }


    public Boolean getSupportService() {

      if (PatchDispatcher.getPatch("", 31) != null) {

        return (java.lang.Boolean) PatchDispatcher.getPatch("", 31).dispatch(31, new Object[0], this);

      }
      // Null becomes false, so a response that never set this flag reads as not supported.
      return supportService != null ? supportService : false;

    }


    public void setSupportService(Boolean supportService) {

      if (PatchDispatcher.getPatch("", 32) != null) {

        PatchDispatcher.getPatch("", 32).dispatch(32, new Object[]{supportService}, this);

      } else {

        this.supportService = supportService;

      }
    }


    /**
     * Holds the highest getter index, 33, although oppositeCityId is declared before
     * supportService; null becomes 0L.
     */
    public Long getOppositeCityId() {

      if (PatchDispatcher.getPatch("", 33) != null) {

        return (java.lang.Long) PatchDispatcher.getPatch("", 33).dispatch(33, new Object[0], this);

      }
      return oppositeCityId == null ? 0l : oppositeCityId;

    }


    /**
     * Index 34, the last in this class; a present entry gets the value and the field is not
     * written.
     */
    public void setOppositeCityId(Long oppositeCityId) {

      if (PatchDispatcher.getPatch("", 34) != null) {

        PatchDispatcher.getPatch("", 34).dispatch(34, new Object[]{oppositeCityId}, this);

      } else {

        this.oppositeCityId = oppositeCityId;

      }
    }

  }

}
