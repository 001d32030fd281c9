/*
 * Holds a located-stations response as a tree of plain serializable beans: the outer object
 * carries a code, a message and a data block, the data block holds a city id and a list of items,
 * and each item pairs an ArrivalInfo with a FixedLocationInfo. Every accessor first asks
 * PatchDispatcher.getPatch for a patch under a fixed number; if one is returned, the call is
 * handed to its dispatch with the arguments and the receiver, otherwise the field is read or
 * written directly. Getters and setters share no state beyond their own fields, and no call order
 * is required.
 */
package com.zt.bus.api.respoonseModel;

import hotfix.patch.dispatch.PatchDispatcher;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure;
 * adding, removing or retyping a member changes that id and stops older serialized instances of
 * this class or its nested classes from being read back.
 */
public class ZTCarAPILocatedStations implements Serializable {

    /**
     * Boxed and null until set, so a caller that unboxes getCode() into an int gets a
     * NullPointerException on a response with no code.
     */
    private Integer code;
    private String message;
    /**
     * Null until setData is called; none of the accessors here create it on demand.
     */
    private CarLocatedStationsData data;

    /**
     * Getters use odd numbers and setters even ones, in method order: code is 1 and 2, message 3
     * and 4, data 5 and 6. getPatch is called once for the test and again for the dispatch, and
     * the result of dispatch is cast to Integer, so a patch returning another type throws
     * ClassCastException here.
     */
    public Integer getCode() {
        if (PatchDispatcher.getPatch("", 1) != null) {
            return (Integer) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);
        } else {
            return this.code;
        }
    }

    /**
     * When a patch is present the field is not written by this method; whatever the patch does
     * with the argument array is the only effect, so code relying on getCode() afterwards depends
     * on the patch too.
     */
    public void setCode(Integer code) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{code}, this);
        } else {
            this.code = code;
        }
    }

    public String getMessage() {
        if (PatchDispatcher.getPatch("", 3) != null) {
            return (String) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this);
        } else {
            return this.message;
        }
    }

    public void setMessage(String message) {
        if (PatchDispatcher.getPatch("", 4) != null) {
            PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{message}, this);
        } else {
            this.message = message;
        }
    }

    /**
     * Returns the held reference itself on the unpatched path, so changes made through it show up
     * in this response.
     */
    public CarLocatedStationsData getData() {
        if (PatchDispatcher.getPatch("", 5) != null) {
            return (CarLocatedStationsData) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[0], this);
        } else {
            return this.data;
        }
    }

    public void setData(CarLocatedStationsData data) {
        if (PatchDispatcher.getPatch("", 6) != null) {
            PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{data}, this);
        } else {
            this.data = data;
        }
    }

    /**
     * Nested accessors restart their numbers at 1, so the same number passed to getPatch here as
     * in the outer class, with the receiver being this nested instance instead.
     */
    public static class CarLocatedStationsData implements Serializable{

        private Integer cityId;
        /**
         * Java serialization of this object also serializes the list, so the runtime list instance
         * and every item in it must be Serializable or writing fails with
         * NotSerializableException.
         */
        private List<CarLocatedStationItem> asSuggestList;

        /**
         * The patched result is cast to the raw List type, so element types are unchecked at this
         * point and a wrong element type only fails later, when an element is used as
         * CarLocatedStationItem.
         */
        public List<CarLocatedStationItem> getAsSuggestList() {
            if (PatchDispatcher.getPatch("", 1) != null) {
                return (List) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);
            } else {
                return this.asSuggestList;
            }
        }

        /**
         * The unpatched path stores the caller's list reference, so later changes the caller makes
         * to that list are seen through getAsSuggestList().
         */
        public void setAsSuggestList(List<CarLocatedStationItem> asSuggestList) {
            if (PatchDispatcher.getPatch("", 2) != null) {
                PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{asSuggestList}, this);
            } else {
                this.asSuggestList = asSuggestList;
            }
        }

        /**
         * Numbered 3 even though cityId is declared first, because the numbers follow the order of
         * the methods, not of the fields.
         */
        public Integer getCityId() {
            if (PatchDispatcher.getPatch("", 3) != null) {
                return (Integer) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this);
            } else {
                return this.cityId;
            }
        }

        public void setCityId(Integer cityId) {
            if (PatchDispatcher.getPatch("", 4) != null) {
                PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{cityId}, this);
            } else {
                this.cityId = cityId;
            }
        }

    }

    /**
     * Both parts of an item are independent and may be null; nothing here requires either one to
     * be set.
     */
    public static class CarLocatedStationItem implements Serializable{

        private ArrivalInfo arrivalInfo;
        private FixedLocationInfo fixedLocationInfo;

        /**
         * Uses numbers 1 and 2 for arrivalInfo and 3 and 4 for fixedLocationInfo, restarting from
         * the numbering of the other classes.
         */
        public ArrivalInfo getArrivalInfo() {
            if (PatchDispatcher.getPatch("", 1) != null) {
                return (ArrivalInfo) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);
            } else {
                return this.arrivalInfo;
            }
        }

        public void setArrivalInfo(ArrivalInfo arrivalInfo) {
            if (PatchDispatcher.getPatch("", 2) != null) {
                PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{arrivalInfo}, this);
            } else {
                this.arrivalInfo = arrivalInfo;
            }
        }

        public FixedLocationInfo getFixedLocationInfo() {
            if (PatchDispatcher.getPatch("", 3) != null) {
                return (FixedLocationInfo) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this);
            } else {
                return this.fixedLocationInfo;
            }
        }

        /**
         * Last accessor of this class, number 4; a new accessor added below would take 5 and 6.
         */
        public void setFixedLocationInfo(FixedLocationInfo fixedLocationInfo) {
            if (PatchDispatcher.getPatch("", 4) != null) {
                PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{fixedLocationInfo}, this);
            } else {
                this.fixedLocationInfo = fixedLocationInfo;
            }
        }
    }

    /**
     * Sixteen accessors, numbered 1 to 16 in method order: the coordinates take 1 to 4, then
     * address, detailAddress, poiId, mapType, poiRef and cityName take two numbers each.
     */
    public static class ArrivalInfo implements Serializable {

        /**
         * Coordinates are boxed Long values, so they carry no fractional part and are null until
         * set.
         */
        private Long longitude;
        private Long latitude;

        private String address;
        private String detailAddress;
        private String poiId;
        private String mapType;
        private String poiRef;
        private String cityName;

        public Long getLongitude() {
            if (PatchDispatcher.getPatch("", 1) != null) {
                return (Long) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);
            } else {
                return this.longitude;
            }
        }

        public void setLongitude(Long longitude) {
            if (PatchDispatcher.getPatch("", 2) != null) {
                PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{longitude}, this);
            } else {
                this.longitude = longitude;
            }
        }

        /**
         * Numbers 3 and 4 belong to latitude, after longitude's 1 and 2, matching the order of the
         * methods.
         */
        public Long getLatitude() {
            if (PatchDispatcher.getPatch("", 3) != null) {
                return (Long) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this);
            } else {
                return this.latitude;
            }
        }

        public void setLatitude(Long latitude) {
            if (PatchDispatcher.getPatch("", 4) != null) {
                PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{latitude}, this);
            } else {
                this.latitude = latitude;
            }
        }

        public String getAddress() {
            if (PatchDispatcher.getPatch("", 5) != null) {
                return (String) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[0], this);
            } else {
                return this.address;
            }
        }

        public void setAddress(String address) {
            if (PatchDispatcher.getPatch("", 6) != null) {
                PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{address}, this);
            } else {
                this.address = address;
            }
        }

        public String getDetailAddress() {
            if (PatchDispatcher.getPatch("", 7) != null) {
                return (String) PatchDispatcher.getPatch("", 7).dispatch(7, new Object[0], this);
            } else {
                return this.detailAddress;
            }
        }

        public void setDetailAddress(String detailAddress) {
            if (PatchDispatcher.getPatch("", 8) != null) {
                PatchDispatcher.getPatch("", 8).dispatch(8, new Object[]{detailAddress}, this);
            } else {
                this.detailAddress = detailAddress;
            }
        }

        public String getPoiId() {
            if (PatchDispatcher.getPatch("", 9) != null) {
                return (String) PatchDispatcher.getPatch("", 9).dispatch(9, new Object[0], this);
            } else {
                return this.poiId;
            }
        }

        public void setPoiId(String poiId) {
            if (PatchDispatcher.getPatch("", 10) != null) {
                PatchDispatcher.getPatch("", 10).dispatch(10, new Object[]{poiId}, this);
            } else {
                this.poiId = poiId;
            }
        }

        public String getMapType() {
            if (PatchDispatcher.getPatch("", 11) != null) {
                return (String) PatchDispatcher.getPatch("", 11).dispatch(11, new Object[0], this);
            } else {
                return this.mapType;
            }
        }

        public void setMapType(String mapType) {
            if (PatchDispatcher.getPatch("", 12) != null) {
                PatchDispatcher.getPatch("", 12).dispatch(12, new Object[]{mapType}, this);
            } else {
                this.mapType = mapType;
            }
        }

        public String getPoiRef() {
            if (PatchDispatcher.getPatch("", 13) != null) {
                return (String) PatchDispatcher.getPatch("", 13).dispatch(13, new Object[0], this);
            } else {
                return this.poiRef;
            }
        }

        public void setPoiRef(String poiRef) {
            if (PatchDispatcher.getPatch("", 14) != null) {
                PatchDispatcher.getPatch("", 14).dispatch(14, new Object[]{poiRef}, this);
            } else {
                this.poiRef = poiRef;
            }
        }

        /**
         * cityName here is a separate field from FixedLocationInfo's cityName; setting one never
         * changes the other.
         */
        public String getCityName() {
            if (PatchDispatcher.getPatch("", 15) != null) {
                return (String) PatchDispatcher.getPatch("", 15).dispatch(15, new Object[0], this);
            } else {
                return this.cityName;
            }
        }

        /**
         * Highest number in this class, 16; the getter above is 15.
         */
        public void setCityName(String cityName) {
            if (PatchDispatcher.getPatch("", 16) != null) {
                PatchDispatcher.getPatch("", 16).dispatch(16, new Object[]{cityName}, this);
            } else {
                this.cityName = cityName;
            }
        }

    }

    /**
     * Fourteen accessors numbered 1 to 14 in method order: type, code, name, terminalId,
     * terminalName, cityName, then matchCode.
     */
    public static class FixedLocationInfo implements Serializable {

        /**
         * Boxed Integer, null until set, so unboxing an unset type throws NullPointerException.
         */
        private Integer type;
        /**
         * A String, unlike the outer response's Integer code; the two are unrelated fields that
         * share a name.
         */
        private String code;
        private String name;
        /**
         * terminalId is an Integer and terminalName a String; they are set separately and nothing
         * keeps them consistent with each other.
         */
        private Integer terminalId;
        private String terminalName;
        private String cityName;
        private String matchCode;

        public Integer getType() {
            if (PatchDispatcher.getPatch("", 1) != null) {
                return (Integer) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);
            } else {
                return this.type;
            }
        }

        public void setType(Integer type) {
            if (PatchDispatcher.getPatch("", 2) != null) {
                PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{type}, this);
            } else {
                this.type = type;
            }
        }

        public String getCode() {
            if (PatchDispatcher.getPatch("", 3) != null) {
                return (String) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this);
            } else {
                return this.code;
            }
        }

        public void setCode(String code) {
            if (PatchDispatcher.getPatch("", 4) != null) {
                PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{code}, this);
            } else {
                this.code = code;
            }
        }

        public String getName() {
            if (PatchDispatcher.getPatch("", 5) != null) {
                return (String) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[0], this);
            } else {
                return this.name;
            }
        }

        public void setName(String name) {
            if (PatchDispatcher.getPatch("", 6) != null) {
                PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{name}, this);
            } else {
                this.name = name;
            }
        }

        public Integer getTerminalId() {
            if (PatchDispatcher.getPatch("", 7) != null) {
                return (Integer) PatchDispatcher.getPatch("", 7).dispatch(7, new Object[0], this);
            } else {
                return this.terminalId;
            }
        }

        public void setTerminalId(Integer terminalId) {
            if (PatchDispatcher.getPatch("", 8) != null) {
                PatchDispatcher.getPatch("", 8).dispatch(8, new Object[]{terminalId}, this);
            } else {
                this.terminalId = terminalId;
            }
        }

        public String getTerminalName() {
            if (PatchDispatcher.getPatch("", 9) != null) {
                return (String) PatchDispatcher.getPatch("", 9).dispatch(9, new Object[0], this);
            } else {
                return this.terminalName;
            }
        }

        public void setTerminalName(String terminalName) {
            if (PatchDispatcher.getPatch("", 10) != null) {
                PatchDispatcher.getPatch("", 10).dispatch(10, new Object[]{terminalName}, this);
            } else {
                this.terminalName = terminalName;
            }
        }

        public String getCityName() {
            if (PatchDispatcher.getPatch("", 11) != null) {
                return (String) PatchDispatcher.getPatch("", 11).dispatch(11, new Object[0], this);
            } else {
                return this.cityName;
            }
        }

        public void setCityName(String cityName) {
            if (PatchDispatcher.getPatch("", 12) != null) {
                PatchDispatcher.getPatch("", 12).dispatch(12, new Object[]{cityName}, this);
            } else {
                this.cityName = cityName;
            }
        }

        public String getMatchCode() {
            if (PatchDispatcher.getPatch("", 13) != null) {
                return (String) PatchDispatcher.getPatch("", 13).dispatch(13, new Object[0], this);
            } else {
                return this.matchCode;
            }
        }

        /**
         * Last pair in this class: 13 for the getter, 14 for this setter.
         */
        public void setMatchCode(String matchCode) {
            if (PatchDispatcher.getPatch("", 14) != null) {
                PatchDispatcher.getPatch("", 14).dispatch(14, new Object[]{matchCode}, this);
            } else {
                this.matchCode = matchCode;
            }
        }
    }
}
