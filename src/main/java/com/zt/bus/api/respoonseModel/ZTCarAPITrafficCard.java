package com.zt.bus.api.respoonseModel;

import f.g.a.a;

import java.io.Serializable;
import java.util.List;

// Every accessor first hands off to the dispatcher registered for its index, if there is one.
public class ZTCarAPITrafficCard implements Serializable {

  private Integer code;

  private String message;

  private CarTrafficCardData data;

  public Integer getCode() {

    if (a.a("", 1) != null) {

      return (java.lang.Integer) a.a("", 1).b(1, new Object[0], this);

    }
    return code;

  }


  public void setCode(Integer code) {

    if (a.a("", 2) != null) {

      a.a("", 2).b(2, new Object[]{code}, this);

    } else {

      this.code = code;

    }
  }

  public String getMessage() {

    if (a.a("", 3) != null) {

      return (java.lang.String) a.a("", 3).b(3, new Object[0], this);

    }
    return message;

  }


  public void setMessage(String message) {

    if (a.a("", 4) != null) {

      a.a("", 4).b(4, new Object[]{message}, this);

    } else {

      this.message = message;

    }
  }


  public CarTrafficCardData getData() {

    if (a.a("", 5) != null) {

      return (com.zt.bus.api.respoonseModel.ZTCarAPITrafficCard.CarTrafficCardData) a.a("", 5).b(5, new Object[0], this);

    }
    return data;

  }


  public void setData(CarTrafficCardData data) {

    if (a.a("", 6) != null) {

      a.a("", 6).b(6, new Object[]{data}, this);

    } else {

      this.data = data;

    }
  }

  public static class CarTrafficCardData implements Serializable {

    private List<TrafficCardItem> arriveCards;

    private List<TrafficCardItem> departCards;

    public List<TrafficCardItem> getArriveCards() {

      if (a.a("", 1) != null) {

        return (java.util.List<TrafficCardItem>) a.a("", 1).b(1, new Object[0], this);

      }
      return arriveCards;

    }


    public void setArriveCards(List<TrafficCardItem> arriveCards) {

      if (a.a("", 2) != null) {

        a.a("", 2).b(2, new Object[]{arriveCards}, this);

      } else {

        this.arriveCards = arriveCards;

      }
    }


    public List<TrafficCardItem> getDepartCards() {

      if (a.a("", 3) != null) {

        return (java.util.List<TrafficCardItem>) a.a("", 3).b(3, new Object[0], this);

      }
      return departCards;

    }


    public void setDepartCards(List<TrafficCardItem> departCards) {

      if (a.a("", 4) != null) {

        a.a("", 4).b(4, new Object[]{departCards}, this);

      } else {

        this.departCards = departCards;

      }
    }

  }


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

    private TrafficCardStationInfo stationInfo;

    public String getTrafficNo() {

      if (a.a("", 1) != null) {

        return (java.lang.String) a.a("", 1).b(1, new Object[0], this);

      }
      return trafficNo == null ? "" : trafficNo;

    }


    public void setTrafficNo(String trafficNo) {

      if (a.a("", 2) != null) {

        a.a("", 2).b(2, new Object[]{trafficNo}, this);

      } else {

        this.trafficNo = trafficNo;

      }
    }


    public String getTimeDesc() {

      if (a.a("", 3) != null) {

        return (java.lang.String) a.a("", 3).b(3, new Object[0], this);

      }
      return timeDesc == null ? "" : timeDesc;

    }


    public void setTimeDesc(String timeDesc) {

      if (a.a("", 4) != null) {

        a.a("", 4).b(4, new Object[]{timeDesc}, this);

      } else {

        this.timeDesc = timeDesc;

      }
    }


    public String getTimeCardDesc() {

      if (a.a("", 5) != null) {

        return (java.lang.String) a.a("", 5).b(5, new Object[0], this);

      }
      return timeCardDesc == null ? "" : timeCardDesc;

    }


    public void setTimeCardDesc(String timeCardDesc) {

      if (a.a("", 6) != null) {

        a.a("", 6).b(6, new Object[]{timeCardDesc}, this);

      } else {

        this.timeCardDesc = timeCardDesc;

      }
    }


    public String getTime() {

      if (a.a("", 7) != null) {

        return (java.lang.String) a.a("", 7).b(7, new Object[0], this);

      }
      return time == null ? "" : time;

    }


    public void setTime(String time) {

      if (a.a("", 8) != null) {

        a.a("", 8).b(8, new Object[]{time}, this);

      } else {

        this.time = time;

      }
    }


    public String getOppositeTime() {

      if (a.a("", 9) != null) {

        return (java.lang.String) a.a("", 9).b(9, new Object[0], this);

      }
      return oppositeTime == null ? "" : oppositeTime;

    }


    public void setOppositeTime(String oppositeTime) {

      if (a.a("", 10) != null) {

        a.a("", 10).b(10, new Object[]{oppositeTime}, this);

      } else {

        this.oppositeTime = oppositeTime;

      }
    }


    public String getVendorName() {

      if (a.a("", 11) != null) {

        return (java.lang.String) a.a("", 11).b(11, new Object[0], this);

      }
      return vendorName == null ? "" : vendorName;

    }


    public void setVendorName(String vendorName) {

      if (a.a("", 12) != null) {

        a.a("", 12).b(12, new Object[]{vendorName}, this);

      } else {

        this.vendorName = vendorName;

      }
    }


    public String getSeatNo() {

      if (a.a("", 13) != null) {

        return (java.lang.String) a.a("", 13).b(13, new Object[0], this);

      }
      return seatNo == null ? "" : seatNo;

    }


    public void setSeatNo(String seatNo) {

      if (a.a("", 14) != null) {

        a.a("", 14).b(14, new Object[]{seatNo}, this);

      } else {

        this.seatNo = seatNo;

      }
    }


    public String getCarriageNo() {

      if (a.a("", 15) != null) {

        return (java.lang.String) a.a("", 15).b(15, new Object[0], this);

      }
      return carriageNo == null ? "" : carriageNo;

    }


    public void setCarriageNo(String carriageNo) {

      if (a.a("", 16) != null) {

        a.a("", 16).b(16, new Object[]{carriageNo}, this);

      } else {

        this.carriageNo = carriageNo;

      }
    }


    public String getOrderNumber() {

      if (a.a("", 17) != null) {

        return (java.lang.String) a.a("", 17).b(17, new Object[0], this);

      }
      return orderNumber == null ? "" : orderNumber;

    }


    public void setOrderNumber(String orderNumber) {

      if (a.a("", 18) != null) {

        a.a("", 18).b(18, new Object[]{orderNumber}, this);

      } else {

        this.orderNumber = orderNumber;

      }
    }


    public String getCreateOrderAt() {

      if (a.a("", 19) != null) {

        return (java.lang.String) a.a("", 19).b(19, new Object[0], this);

      }
      return createOrderAt == null ? "" : createOrderAt;

    }


    public void setCreateOrderAt(String createOrderAt) {

      if (a.a("", 20) != null) {

        a.a("", 20).b(20, new Object[]{createOrderAt}, this);

      } else {

        this.createOrderAt = createOrderAt;

      }
    }


    public TrafficCardStationInfo getStationInfo() {

      if (a.a("", 21) != null) {

        return (com.zt.bus.api.respoonseModel.ZTCarAPITrafficCard.TrafficCardStationInfo) a.a("", 21).b(21, new Object[0], this);

      }
      return stationInfo;

    }


    public void setStationInfo(TrafficCardStationInfo stationInfo) {

      if (a.a("", 22) != null) {

        a.a("", 22).b(22, new Object[]{stationInfo}, this);

      } else {

        this.stationInfo = stationInfo;

      }
    }

  }


  public static class TrafficCardStationInfo implements Serializable {

    private String stationCode;

    private String stationName;

    private String terminalId;

    private String terminalName;

    private Integer type;

    private String cityName;

    private String countryName;

    private String amapLat;

    private String amapLng;

    private String baiduLat;

    private String baiduLng;

    private String oppositeCityName;

    private Long cityId;

    private Long countryId;

    private String stationId;

    private Long oppositeCityId;

    private Boolean supportService;

    public String getStationCode() {

      if (a.a("", 3) != null) {

        return (java.lang.String) a.a("", 3).b(3, new Object[0], this);

      }
      return stationCode == null ? "" : stationCode;

    }


    public void setStationCode(String stationCode) {

      if (a.a("", 4) != null) {

        a.a("", 4).b(4, new Object[]{stationCode}, this);

      } else {

        this.stationCode = stationCode;

      }
    }


    public String getStationName() {

      if (a.a("", 5) != null) {

        return (java.lang.String) a.a("", 5).b(5, new Object[0], this);

      }
      return stationName == null ? "" : stationName;

    }


    public void setStationName(String stationName) {

      if (a.a("", 6) != null) {

        a.a("", 6).b(6, new Object[]{stationName}, this);

      } else {

        this.stationName = stationName;

      }
    }


    public String getTerminalId() {

      if (a.a("", 7) != null) {

        return (java.lang.String) a.a("", 7).b(7, new Object[0], this);

      }
      return terminalId == null ? "" : terminalId;

    }


    public void setTerminalId(String terminalId) {

      if (a.a("", 8) != null) {

        a.a("", 8).b(8, new Object[]{terminalId}, this);

      } else {

        this.terminalId = terminalId;

      }
    }


    public String getTerminalName() {

      if (a.a("", 9) != null) {

        return (java.lang.String) a.a("", 9).b(9, new Object[0], this);

      }
      return terminalName == null ? "" : terminalName;

    }


    public void setTerminalName(String terminalName) {

      if (a.a("", 10) != null) {

        a.a("", 10).b(10, new Object[]{terminalName}, this);

      } else {

        this.terminalName = terminalName;

      }
    }


    public Integer getType() {

      if (a.a("", 1) != null) {

        return (java.lang.Integer) a.a("", 1).b(1, new Object[0], this);

      }
      return type != null ? type : 0;

    }


    public void setType(Integer type) {

      if (a.a("", 2) != null) {

        a.a("", 2).b(2, new Object[]{type}, this);

      } else {

        this.type = type;

      }
    }


    public String getCityName() {

      if (a.a("", 11) != null) {

        return (java.lang.String) a.a("", 11).b(11, new Object[0], this);

      }
      return cityName == null ? "" : cityName;

    }


    public void setCityName(String cityName) {

      if (a.a("", 12) != null) {

        a.a("", 12).b(12, new Object[]{cityName}, this);

      } else {

        this.cityName = cityName;

      }
    }


    public String getCountryName() {

      if (a.a("", 13) != null) {

        return (java.lang.String) a.a("", 13).b(13, new Object[0], this);

      }
      return countryName == null ? "" : countryName;

    }


    public void setCountryName(String countryName) {

      if (a.a("", 14) != null) {

        a.a("", 14).b(14, new Object[]{countryName}, this);

      } else {

        this.countryName = countryName;

      }
    }


    public String getAmapLng() {

      if (a.a("", 15) != null) {

        return (java.lang.String) a.a("", 15).b(15, new Object[0], this);

      }
      return amapLng == null ? "" : amapLng;

    }


    public void setAmapLng(String amapLng) {

      if (a.a("", 16) != null) {

        a.a("", 16).b(16, new Object[]{amapLng}, this);

      } else {

        this.amapLng = amapLng;

      }
    }


    public String getAmapLat() {

      if (a.a("", 17) != null) {

        return (java.lang.String) a.a("", 17).b(17, new Object[0], this);

      }
      return amapLat == null ? "" : amapLat;

    }


    public void setAmapLat(String amapLat) {

      if (a.a("", 18) != null) {

        a.a("", 18).b(18, new Object[]{amapLat}, this);

      } else {

        this.amapLat = amapLat;

      }
    }


    public String getBaiduLng() {

      if (a.a("", 19) != null) {

        return (java.lang.String) a.a("", 19).b(19, new Object[0], this);

      }
      return baiduLng == null ? "" : baiduLng;

    }


    public void setBaiduLng(String baiduLng) {

      if (a.a("", 20) != null) {

        a.a("", 20).b(20, new Object[]{baiduLng}, this);

      } else {

        this.baiduLng = baiduLng;

      }
    }


    public String getBaiduLat() {

      if (a.a("", 21) != null) {

        return (java.lang.String) a.a("", 21).b(21, new Object[0], this);

      }
      return baiduLat == null ? "" : baiduLat;

    }


    public void setBaiduLat(String baiduLat) {

      if (a.a("", 22) != null) {

        a.a("", 22).b(22, new Object[]{baiduLat}, this);

      } else {

        this.baiduLat = baiduLat;

      }
    }


    public String getOppositeCityName() {

      if (a.a("", 23) != null) {

        return (java.lang.String) a.a("", 23).b(23, new Object[0], this);

      }
      return oppositeCityName == null ? "" : oppositeCityName;

    }


    public void setOppositeCityName(String oppositeCityName) {

      if (a.a("", 24) != null) {

        a.a("", 24).b(24, new Object[]{oppositeCityName}, this);

      } else {

        this.oppositeCityName = oppositeCityName;

      }
    }


    public Long getCityId() {

      if (a.a("", 25) != null) {

        return (java.lang.Long) a.a("", 25).b(25, new Object[0], this);

      }
      return cityId == null ? 0l : cityId;

    }


    public void setCityId(Long cityId) {

      if (a.a("", 26) != null) {

        a.a("", 26).b(26, new Object[]{cityId}, this);

      } else {

        this.cityId = cityId;

      }
    }


    public Long getCountryId() {

      if (a.a("", 27) != null) {

        return (java.lang.Long) a.a("", 27).b(27, new Object[0], this);

      }
      return countryId == null ? 0l : countryId;

    }


    public void setCountryId(Long countryId) {

      if (a.a("", 28) != null) {

        a.a("", 28).b(28, new Object[]{countryId}, this);

      } else {

        this.countryId = countryId;

      }
    }


    public String getStationId() {

      if (a.a("", 29) != null) {

        return (java.lang.String) a.a("", 29).b(29, new Object[0], this);

      }
      return stationId == null ? "" : stationId;

    }


    public void setStationId(String stationId) {

      if (a.a("", 30) != null) {

        a.a("", 30).b(30, new Object[]{stationId}, this);

      } else {

        this.stationId = stationId;

      }
    }


    public Boolean getSupportService() {

      if (a.a("", 31) != null) {

        return (java.lang.Boolean) a.a("", 31).b(31, new Object[0], this);

      }
      return supportService != null ? supportService : false;

    }


    public void setSupportService(Boolean supportService) {

      if (a.a("", 32) != null) {

        a.a("", 32).b(32, new Object[]{supportService}, this);

      } else {

        this.supportService = supportService;

      }
    }


    public Long getOppositeCityId() {

      if (a.a("", 33) != null) {

        return (java.lang.Long) a.a("", 33).b(33, new Object[0], this);

      }
      return oppositeCityId == null ? 0l : oppositeCityId;

    }


    public void setOppositeCityId(Long oppositeCityId) {

      if (a.a("", 34) != null) {

        a.a("", 34).b(34, new Object[]{oppositeCityId}, this);

      } else {

        this.oppositeCityId = oppositeCityId;

      }
    }

  }

}
