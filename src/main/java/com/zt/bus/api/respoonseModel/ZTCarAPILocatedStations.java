package com.zt.bus.api.respoonseModel;

import f.g.a.a;

import java.io.Serializable;
import java.util.List;

public class ZTCarAPILocatedStations implements Serializable {

    private Integer code;
    private String message;
    private CarLocatedStationsData data;

    public Integer getCode() {
        if (a.a("", 1) != null) {
            return (Integer) a.a("", 1).b(1, new Object[0], this);
        } else {
            return this.code;
        }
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
            return (String) a.a("", 3).b(3, new Object[0], this);
        } else {
            return this.message;
        }
    }

    public void setMessage(String message) {
        if (a.a("", 4) != null) {
            a.a("", 4).b(4, new Object[]{message}, this);
        } else {
            this.message = message;
        }
    }

    public CarLocatedStationsData getData() {
        if (a.a("", 5) != null) {
            return (CarLocatedStationsData) a.a("", 5).b(5, new Object[0], this);
        } else {
            return this.data;
        }
    }

    public void setData(CarLocatedStationsData data) {
        if (a.a("", 6) != null) {
            a.a("", 6).b(6, new Object[]{data}, this);
        } else {
            this.data = data;
        }
    }

    public static class CarLocatedStationsData implements Serializable{

        private Integer cityId;
        private List<CarLocatedStationItem> asSuggestList;

        public List<CarLocatedStationItem> getAsSuggestList() {
            if (a.a("", 1) != null) {
                return (List) a.a("", 1).b(1, new Object[0], this);
            } else {
                return this.asSuggestList;
            }
        }

        public void setAsSuggestList(List<CarLocatedStationItem> asSuggestList) {
            if (a.a("", 2) != null) {
                a.a("", 2).b(2, new Object[]{asSuggestList}, this);
            } else {
                this.asSuggestList = asSuggestList;
            }
        }

        public Integer getCityId() {
            if (a.a("", 3) != null) {
                return (Integer) a.a("", 3).b(3, new Object[0], this);
            } else {
                return this.cityId;
            }
        }

        public void setCityId(Integer cityId) {
            if (a.a("", 4) != null) {
                a.a("", 4).b(4, new Object[]{cityId}, this);
            } else {
                this.cityId = cityId;
            }
        }

    }

    public static class CarLocatedStationItem implements Serializable{

        private ArrivalInfo arrivalInfo;
        private FixedLocationInfo fixedLocationInfo;

        public ArrivalInfo getArrivalInfo() {
            if (a.a("", 1) != null) {
                return (ArrivalInfo) a.a("", 1).b(1, new Object[0], this);
            } else {
                return this.arrivalInfo;
            }
        }

        public void setArrivalInfo(ArrivalInfo arrivalInfo) {
            if (a.a("", 2) != null) {
                a.a("", 2).b(2, new Object[]{arrivalInfo}, this);
            } else {
                this.arrivalInfo = arrivalInfo;
            }
        }

        public FixedLocationInfo getFixedLocationInfo() {
            if (a.a("", 3) != null) {
                return (FixedLocationInfo) a.a("", 3).b(3, new Object[0], this);
            } else {
                return this.fixedLocationInfo;
            }
        }

        public void setFixedLocationInfo(FixedLocationInfo fixedLocationInfo) {
            if (a.a("", 4) != null) {
                a.a("", 4).b(4, new Object[]{fixedLocationInfo}, this);
            } else {
                this.fixedLocationInfo = fixedLocationInfo;
            }
        }
    }

    public static class ArrivalInfo implements Serializable {

        private Long longitude;
        private Long latitude;

        private String address;
        private String detailAddress;
        private String poiId;
        private String mapType;
        private String poiRef;
        private String cityName;

        public Long getLongitude() {
            if (a.a("", 1) != null) {
                return (Long) a.a("", 1).b(1, new Object[0], this);
            } else {
                return this.longitude;
            }
        }

        public void setLongitude(Long longitude) {
            if (a.a("", 2) != null) {
                a.a("", 2).b(2, new Object[]{longitude}, this);
            } else {
                this.longitude = longitude;
            }
        }

        public Long getLatitude() {
            if (a.a("", 3) != null) {
                return (Long) a.a("", 3).b(3, new Object[0], this);
            } else {
                return this.latitude;
            }
        }

        public void setLatitude(Long latitude) {
            if (a.a("", 4) != null) {
                a.a("", 4).b(4, new Object[]{latitude}, this);
            } else {
                this.latitude = latitude;
            }
        }

        public String getAddress() {
            if (a.a("", 5) != null) {
                return (String) a.a("", 5).b(5, new Object[0], this);
            } else {
                return this.address;
            }
        }

        public void setAddress(String address) {
            if (a.a("", 6) != null) {
                a.a("", 6).b(6, new Object[]{address}, this);
            } else {
                this.address = address;
            }
        }

        public String getDetailAddress() {
            if (a.a("", 7) != null) {
                return (String) a.a("", 7).b(7, new Object[0], this);
            } else {
                return this.detailAddress;
            }
        }

        public void setDetailAddress(String detailAddress) {
            if (a.a("", 8) != null) {
                a.a("", 8).b(8, new Object[]{detailAddress}, this);
            } else {
                this.detailAddress = detailAddress;
            }
        }

        public String getPoiId() {
            if (a.a("", 9) != null) {
                return (String) a.a("", 9).b(9, new Object[0], this);
            } else {
                return this.poiId;
            }
        }

        public void setPoiId(String poiId) {
            if (a.a("", 10) != null) {
                a.a("", 10).b(10, new Object[]{poiId}, this);
            } else {
                this.poiId = poiId;
            }
        }

        public String getMapType() {
            if (a.a("", 11) != null) {
                return (String) a.a("", 11).b(11, new Object[0], this);
            } else {
                return this.mapType;
            }
        }

        public void setMapType(String mapType) {
            if (a.a("", 12) != null) {
                a.a("", 12).b(12, new Object[]{mapType}, this);
            } else {
                this.mapType = mapType;
            }
        }

        public String getPoiRef() {
            if (a.a("", 13) != null) {
                return (String) a.a("", 13).b(13, new Object[0], this);
            } else {
                return this.poiRef;
            }
        }

        public void setPoiRef(String poiRef) {
            if (a.a("", 14) != null) {
                a.a("", 14).b(14, new Object[]{poiRef}, this);
            } else {
                this.poiRef = poiRef;
            }
        }

        public String getCityName() {
            if (a.a("", 15) != null) {
                return (String) a.a("", 15).b(15, new Object[0], this);
            } else {
                return this.cityName;
            }
        }

        public void setCityName(String cityName) {
            if (a.a("", 16) != null) {
                a.a("", 16).b(16, new Object[]{cityName}, this);
            } else {
                this.cityName = cityName;
            }
        }

    }

    public static class FixedLocationInfo implements Serializable {

        private Integer type;
        private String code;
        private String name;
        private Integer terminalId;
        private String terminalName;
        private String cityName;
        private String matchCode;

        public Integer getType() {
            if (a.a("", 1) != null) {
                return (Integer) a.a("", 1).b(1, new Object[0], this);
            } else {
                return this.type;
            }
        }

        public void setType(Integer type) {
            if (a.a("", 2) != null) {
                a.a("", 2).b(2, new Object[]{type}, this);
            } else {
                this.type = type;
            }
        }

        public String getCode() {
            if (a.a("", 3) != null) {
                return (String) a.a("", 3).b(3, new Object[0], this);
            } else {
                return this.code;
            }
        }

        public void setCode(String code) {
            if (a.a("", 4) != null) {
                a.a("", 4).b(4, new Object[]{code}, this);
            } else {
                this.code = code;
            }
        }

        public String getName() {
            if (a.a("", 5) != null) {
                return (String) a.a("", 5).b(5, new Object[0], this);
            } else {
                return this.name;
            }
        }

        public void setName(String name) {
            if (a.a("", 6) != null) {
                a.a("", 6).b(6, new Object[]{name}, this);
            } else {
                this.name = name;
            }
        }

        public Integer getTerminalId() {
            if (a.a("", 7) != null) {
                return (Integer) a.a("", 7).b(7, new Object[0], this);
            } else {
                return this.terminalId;
            }
        }

        public void setTerminalId(Integer terminalId) {
            if (a.a("", 8) != null) {
                a.a("", 8).b(8, new Object[]{terminalId}, this);
            } else {
                this.terminalId = terminalId;
            }
        }

        public String getTerminalName() {
            if (a.a("", 9) != null) {
                return (String) a.a("", 9).b(9, new Object[0], this);
            } else {
                return this.terminalName;
            }
        }

        public void setTerminalName(String terminalName) {
            if (a.a("", 10) != null) {
                a.a("", 10).b(10, new Object[]{terminalName}, this);
            } else {
                this.terminalName = terminalName;
            }
        }

        public String getCityName() {
            if (a.a("", 11) != null) {
                return (String) a.a("", 11).b(11, new Object[0], this);
            } else {
                return this.cityName;
            }
        }

        public void setCityName(String cityName) {
            if (a.a("", 12) != null) {
                a.a("", 12).b(12, new Object[]{cityName}, this);
            } else {
                this.cityName = cityName;
            }
        }

        public String getMatchCode() {
            if (a.a("", 13) != null) {
                return (String) a.a("", 13).b(13, new Object[0], this);
            } else {
                return this.matchCode;
            }
        }

        public void setMatchCode(String matchCode) {
            if (a.a("", 14) != null) {
                a.a("", 14).b(14, new Object[]{matchCode}, this);
            } else {
                this.matchCode = matchCode;
            }
        }
    }
}
