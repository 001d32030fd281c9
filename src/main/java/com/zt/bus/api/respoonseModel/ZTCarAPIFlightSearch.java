package com.zt.bus.api.respoonseModel;

import f.g.a.a;

import java.io.Serializable;
import java.util.List;

public class ZTCarAPIFlightSearch implements Serializable {

    private Integer code;
    private String message;
    private FlightSearchData data;

    public Integer getCode() {
        if (a.a("", 1) != null) { return (Integer) a.a("", 1).b(1, new Object[0], this); }
        return this.code;
    }

    public String getMessage() {
        if (a.a("", 3) != null) { return (String) a.a("", 3).b(3, new Object[0], this); }
        return this.message;
    }

    public FlightSearchData getData() {
        if (a.a("", 5) != null) { return (FlightSearchData) a.a("", 5)
                .b(5, new Object[0], this); }
        return this.data;
    }

    public void setCode(Integer code) {
        if (a.a("", 2) != null) {
            a.a("", 2).b(2, new Object[]{code}, this);
            return;
        }
        this.code = code;
    }

    public void setMessage(String message) {
        if (a.a("", 4) != null) {
            a.a("", 4).b(4, new Object[]{message}, this);
            return;
        }
        this.message = message;
    }

    public void setData(FlightSearchData data) {
        if (a.a("", 6) != null) {
            a.a("", 6).b(6, new Object[]{data}, this);
            return;
        }
        this.data = data;
    }

    public static class FlightSearchData implements Serializable {

        private List<FlightSearchItem> arriveFlightCards;

        public List<FlightSearchItem> getArriveFlightCards() {
            if (a.a("", 1) != null) { return (List) a.a("", 1)
                    .b(1, new Object[0], this); }
            return this.arriveFlightCards;
        }

        public void setArriveFlightCards(List<FlightSearchItem> arriveFlightCards) {
            if (a.a("", 2) != null) {
                a.a("", 2).b(2, new Object[]{arriveFlightCards},
                        this);
                return;
            }
            this.arriveFlightCards = arriveFlightCards;
        }
    }

    public static class FlightSearchItem implements Serializable {
        private String trafficNo;
        private String timeDesc;
        private String timeCardDesc;
        private String time;
        private String oppositeTime;
        private String vendorName;
        private FlightSearchStationInfo stationInfo;

        public String getTrafficNo() {
            if (a.a("", 1) != null) { return (String) a.a("", 1)
                    .b(1, new Object[0], this); }
            return this.trafficNo;
        }

        public String getTimeDesc() {
            if (a.a("", 3) != null) { return (String) a.a("", 3)
                    .b(3, new Object[0], this); }
            return this.timeDesc;
        }

        public String getTimeCardDesc() {
            if (a.a("", 5) != null) { return (String) a.a("", 5)
                    .b(5, new Object[0], this); }
            return this.timeCardDesc;
        }

        public String getTime() {
            if (a.a("", 7) != null) { return (String) a.a("", 7)
                    .b(7, new Object[0], this); }
            return this.time;
        }

        public String getOppositeTime() {
            if (a.a("", 9) != null) { return (String) a.a("", 9)
                    .b(9, new Object[0], this); }
            return this.oppositeTime;
        }

        public String getVendorName() {
            if (a.a("", 11) != null) { return (String) a.a("", 11)
                    .b(11, new Object[0], this); }
            return this.vendorName;
        }

        public FlightSearchStationInfo getStationInfo() {
            if (a.a("", 13) != null) { return (FlightSearchStationInfo) a.a("", 13)
                    .b(13, new Object[0], this); }
            return this.stationInfo;
        }

        public void setTrafficNo(String trafficNo) {
            if (a.a("", 2) != null) {
                a.a("", 2).b(2, new Object[]{trafficNo}, this);
                return;
            }
            this.trafficNo = trafficNo;
        }

        public void setTimeDesc(String timeDesc) {
            if (a.a("", 4) != null) {
                a.a("", 4).b(4, new Object[]{timeDesc}, this);
                return;
            }
            this.timeDesc = timeDesc;
        }

        public void setTimeCardDesc(String timeCardDesc) {
            if (a.a("", 6) != null) {
                a.a("", 6).b(6, new Object[]{timeCardDesc}, this);
                return;
            }
            this.timeCardDesc = timeCardDesc;
        }

        public void setTime(String time) {
            if (a.a("", 8) != null) {
                a.a("", 8).b(8, new Object[]{time}, this);
                return;
            }
            this.time = time;
        }

        public void setOppositeTime(String oppositeTime) {
            if (a.a("", 10) != null) {
                a.a("", 10).b(10, new Object[]{oppositeTime}, this);
                return;
            }
            this.oppositeTime = oppositeTime;
        }

        public void setVendorName(String vendorName) {
            if (a.a("", 12) != null) {
                a.a("", 12).b(12, new Object[]{vendorName}, this);
                return;
            }
            this.vendorName = vendorName;
        }

        public void setStationInfo(FlightSearchStationInfo stationInfo) {
            if (a.a("", 14) != null) {
                a.a("", 14).b(14, new Object[]{stationInfo}, this);
                return;
            }
            this.stationInfo = stationInfo;
        }
    }

    public static class FlightSearchStationInfo implements Serializable {

        private Integer type;
        private String stationCode;
        private String stationName;
        private String terminalId;
        private String terminalName;
        private String cityName;
        private String countryName;
        private Integer cityId;
        private Integer countryId;
        private String oppositeCityName;
        private Integer oppositeCityId;
        private String baiduLng;
        private String baiduLat;
        private String amapLng;
        private String amapLat;

        public Integer getType() {
            if (a.a("", 1) != null) { return (Integer) a.a("", 1)
                    .b(1, new Object[0], this); }
            return this.type;
        }

        public String getStationCode() {
            if (a.a("", 3) != null) { return (String) a.a("", 3)
                    .b(3, new Object[0], this); }
            return this.stationCode;
        }

        public String getStationName() {
            if (a.a("", 5) != null) { return (String) a.a("", 5)
                    .b(5, new Object[0], this); }
            return this.stationName;
        }

        public String getTerminalId() {
            if (a.a("", 7) != null) { return (String) a.a("", 7)
                    .b(7, new Object[0], this); }
            return this.terminalId;
        }

        public String getTerminalName() {
            if (a.a("", 9) != null) { return (String) a.a("", 9)
                    .b(9, new Object[0], this); }
            return this.terminalName;
        }

        public String getCityName() {
            if (a.a("", 11) != null) { return (String) a.a("", 11)
                    .b(11, new Object[0], this); }
            return this.cityName;
        }

        public String getCountryName() {
            if (a.a("", 13) != null) { return (String) a.a("", 13)
                    .b(13, new Object[0], this); }
            return this.countryName;
        }

        public Integer getCityId() {
            if (a.a("", 25) != null) { return (Integer) a.a("", 25)
                    .b(25, new Object[0], this); }
            return this.cityId;
        }

        public Integer getCountryId() {
            if (a.a("", 27) != null) { return (Integer) a.a("", 27)
                    .b(27, new Object[0], this); }
            return this.countryId;
        }

        public String getOppositeCityName() {
            if (a.a("", 23) != null) { return (String) a.a("", 23)
                    .b(23, new Object[0], this); }
            return this.oppositeCityName;
        }

        public Integer getOppositeCityId() {
            if (a.a("", 29) != null) { return (Integer) a.a("", 29)
                    .b(29, new Object[0], this); }
            return this.oppositeCityId;
        }

        public String getBaiduLng() {
            if (a.a("", 19) != null) { return (String) a.a("", 19)
                    .b(19, new Object[0], this); }
            return this.baiduLng;
        }

        public String getBaiduLat() {
            if (a.a("", 21) != null) { return (String) a.a("", 21)
                    .b(21, new Object[0], this); }
            return this.baiduLat;
        }

        public String getAmapLng() {
            if (a.a("", 15) != null) { return (String) a.a("", 15)
                    .b(15, new Object[0], this); }
            return this.amapLng;
        }

        public String getAmapLat() {
            if (a.a("", 17) != null) { return (String) a.a("", 17)
                    .b(17, new Object[0], this); }
            return this.amapLat;
        }

        public void setType(Integer type) {
            if (a.a("", 2) != null) {
                a.a("", 2).b(2, new Object[]{type}, this);
                return;
            }
            this.type = type;
        }

        public void setStationCode(String stationCode) {
            if (a.a("", 4) != null) {
                a.a("", 4).b(4, new Object[]{stationCode}, this);
                return;
            }
            this.stationCode = stationCode;
        }

        public void setStationName(String stationName) {
            if (a.a("", 6) != null) {
                a.a("", 6).b(6, new Object[]{stationName}, this);
                return;
            }
            this.stationName = stationName;
        }

        public void setTerminalId(String terminalId) {
            if (a.a("", 8) != null) {
                a.a("", 8).b(8, new Object[]{terminalId}, this);
                return;
            }
            this.terminalId = terminalId;
        }

        public void setTerminalName(String terminalName) {
            if (a.a("", 10) != null) {
                a.a("", 10).b(10, new Object[]{terminalName}, this);
                return;
            }
            this.terminalName = terminalName;
        }

        public void setCityName(String cityName) {
            if (a.a("", 12) != null) {
                a.a("", 12).b(12, new Object[]{cityName}, this);
                return;
            }
            this.cityName = cityName;
        }

        public void setCountryName(String countryName) {
            if (a.a("", 14) != null) {
                a.a("", 14).b(14, new Object[]{countryName}, this);
                return;
            }
            this.countryName = countryName;
        }

        public void setCityId(Integer cityId) {
            if (a.a("", 26) != null) {
                a.a("", 26).b(26, new Object[]{cityId}, this);
                return;
            }
            this.cityId = cityId;
        }

        public void setCountryId(Integer countryId) {
            if (a.a("", 28) != null) {
                a.a("", 28).b(28, new Object[]{countryId}, this);
                return;
            }
            this.countryId = countryId;
        }

        public void setOppositeCityName(String oppositeCityName) {
            if (a.a("", 24) != null) {
                a.a("", 24).b(24, new Object[]{oppositeCityName}, this);
                return;
            }
            this.oppositeCityName = oppositeCityName;
        }

        public void setOppositeCityId(Integer oppositeCityId) {
            if (a.a("", 30) != null) {
                a.a("", 30).b(30, new Object[]{oppositeCityId}, this);
                return;
            }
            this.oppositeCityId = oppositeCityId;
        }

        public void setBaiduLng(String baiduLng) {
            if (a.a("", 20) != null) {
                a.a("", 20).b(20, new Object[]{baiduLng}, this);
                return;
            }
            this.baiduLng = baiduLng;
        }

        public void setBaiduLat(String baiduLat) {
            if (a.a("", 22) != null) {
                a.a("", 22).b(22, new Object[]{baiduLat}, this);
                return;
            }
            this.baiduLat = baiduLat;
        }

        public void setAmapLng(String amapLng) {
            if (a.a("", 16) != null) {
                a.a("", 16).b(16, new Object[]{amapLng}, this);
                return;
            }
            this.amapLng = amapLng;
        }

        public void setAmapLat(String amapLat) {
            if (a.a("", 18) != null) {
                a.a("", 18).b(18, new Object[]{amapLat}, this);
                return;
            }
            this.amapLat = amapLat;
        }
    }
}
