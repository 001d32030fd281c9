/*
 * A serializable data holder: an outer object with an Integer code, a String message and a
 * FlightSearchData payload, which wraps a list of FlightSearchItem records that each point at one
 * FlightSearchStationInfo. Every getter and setter first calls PatchDispatcher.getPatch with an
 * empty key and a number fixed for that method. When that call returns non-null, the call is
 * handed to dispatch with the same number, the arguments and this, and the field is neither read
 * nor written. Only when no patch is returned does the accessor fall back to plain field access.
 * No accessor checks, copies or defaults a value, so any field stays null until it is set.
 */
package com.zt.bus.api.respoonseModel;

import hotfix.patch.dispatch.PatchDispatcher;

import java.io.Serializable;
import java.util.List;

/**
 * Only the default constructor exists, so a populated instance is built by calling the setters.
 * Serializable is needed for Java serialization of the whole object graph, and each nested type
 * implements it too, because a non-serializable non-null member would make serialization throw
 * NotSerializableException.
 */
public class ZTCarAPIFlightSearch implements Serializable {

    /**
     * Boxed Integer, so null means the code was never set, and a caller that unboxes it to int
     * gets a NullPointerException in that case.
     */
    private Integer code;
    private String message;
    private FlightSearchData data;

    /**
     * Numbers pair up within the class: each getter uses an odd number and its setter the next
     * even one, so getCode/setCode use 1/2, getMessage/setMessage 3/4 and getData/setData 5/6.
     * getPatch is called twice, once to test for null and once to fetch the object that is
     * dispatched. The dispatch result is cast to Integer, so a non-Integer result throws
     * ClassCastException here, while a null result passes through as null.
     */
    public Integer getCode() {
        if (PatchDispatcher.getPatch("", 1) != null) { return (Integer) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this); }
        return this.code;
    }

    public String getMessage() {
        if (PatchDispatcher.getPatch("", 3) != null) { return (String) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this); }
        return this.message;
    }

    /**
     * Without a patch this returns the stored reference itself, so changes a caller makes to the
     * returned object are seen by this response.
     */
    public FlightSearchData getData() {
        if (PatchDispatcher.getPatch("", 5) != null) { return (FlightSearchData) PatchDispatcher.getPatch("", 5)
                .dispatch(5, new Object[0], this); }
        return this.data;
    }

    /**
     * When a patch is present, the argument goes only to dispatch as a one-element array and the
     * early return skips the assignment. The field then keeps its old value unless the patch
     * itself changes it.
     */
    public void setCode(Integer code) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{code}, this);
            return;
        }
        this.code = code;
    }

    public void setMessage(String message) {
        if (PatchDispatcher.getPatch("", 4) != null) {
            PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{message}, this);
            return;
        }
        this.message = message;
    }

    /**
     * The reference is stored as given, with no copy, so the caller and this object share the same
     * FlightSearchData.
     */
    public void setData(FlightSearchData data) {
        if (PatchDispatcher.getPatch("", 6) != null) {
            PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{data}, this);
            return;
        }
        this.data = data;
    }

    /**
     * Wraps only the flight list. A null data field, a null list and an empty list are three
     * distinct states, and this code does not merge them.
     */
    public static class FlightSearchData implements Serializable {

        private List<FlightSearchItem> arriveFlightCards;

        /**
         * The dispatch result is cast to the raw List type, which is unchecked. A wrongly typed
         * element is therefore not caught here and only fails with ClassCastException where a
         * caller reads it as FlightSearchItem.
         */
        public List<FlightSearchItem> getArriveFlightCards() {
            if (PatchDispatcher.getPatch("", 1) != null) { return (List) PatchDispatcher.getPatch("", 1)
                    .dispatch(1, new Object[0], this); }
            return this.arriveFlightCards;
        }

        /**
         * Numbering restarts at 1/2 in this class with the same empty-key lookup used by the outer
         * class. dispatch receives this, so a handler can see which object and class the call came
         * from.
         */
        public void setArriveFlightCards(List<FlightSearchItem> arriveFlightCards) {
            if (PatchDispatcher.getPatch("", 2) != null) {
                PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{arriveFlightCards},
                        this);
                return;
            }
            this.arriveFlightCards = arriveFlightCards;
        }
    }

    /**
     * One entry of the list. Every value is kept as text or a nested object, and nothing here
     * parses or compares times.
     */
    public static class FlightSearchItem implements Serializable {
        private String trafficNo;
        private String timeDesc;
        private String timeCardDesc;
        /**
         * time and oppositeTime are plain Strings with no format enforced, so callers that parse
         * them must handle whatever text was set, including null.
         */
        private String time;
        private String oppositeTime;
        private String vendorName;
        private FlightSearchStationInfo stationInfo;

        /**
         * Numbers in this class follow the field declaration order: trafficNo 1/2, timeDesc 3/4,
         * timeCardDesc 5/6, time 7/8, oppositeTime 9/10, vendorName 11/12 and stationInfo 13/14.
         */
        public String getTrafficNo() {
            if (PatchDispatcher.getPatch("", 1) != null) { return (String) PatchDispatcher.getPatch("", 1)
                    .dispatch(1, new Object[0], this); }
            return this.trafficNo;
        }

        public String getTimeDesc() {
            if (PatchDispatcher.getPatch("", 3) != null) { return (String) PatchDispatcher.getPatch("", 3)
                    .dispatch(3, new Object[0], this); }
            return this.timeDesc;
        }

        public String getTimeCardDesc() {
            if (PatchDispatcher.getPatch("", 5) != null) { return (String) PatchDispatcher.getPatch("", 5)
                    .dispatch(5, new Object[0], this); }
            return this.timeCardDesc;
        }

        public String getTime() {
            if (PatchDispatcher.getPatch("", 7) != null) { return (String) PatchDispatcher.getPatch("", 7)
                    .dispatch(7, new Object[0], this); }
            return this.time;
        }

        public String getOppositeTime() {
            if (PatchDispatcher.getPatch("", 9) != null) { return (String) PatchDispatcher.getPatch("", 9)
                    .dispatch(9, new Object[0], this); }
            return this.oppositeTime;
        }

        public String getVendorName() {
            if (PatchDispatcher.getPatch("", 11) != null) { return (String) PatchDispatcher.getPatch("", 11)
                    .dispatch(11, new Object[0], this); }
            return this.vendorName;
        }

        /**
         * The cast applies only to the dispatched result. Without a patch the shared station
         * object is returned as stored, not a copy.
         */
        public FlightSearchStationInfo getStationInfo() {
            if (PatchDispatcher.getPatch("", 13) != null) { return (FlightSearchStationInfo) PatchDispatcher.getPatch("", 13)
                    .dispatch(13, new Object[0], this); }
            return this.stationInfo;
        }

        public void setTrafficNo(String trafficNo) {
            if (PatchDispatcher.getPatch("", 2) != null) {
                PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{trafficNo}, this);
                return;
            }
            this.trafficNo = trafficNo;
        }

        public void setTimeDesc(String timeDesc) {
            if (PatchDispatcher.getPatch("", 4) != null) {
                PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{timeDesc}, this);
                return;
            }
            this.timeDesc = timeDesc;
        }

        public void setTimeCardDesc(String timeCardDesc) {
            if (PatchDispatcher.getPatch("", 6) != null) {
                PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{timeCardDesc}, this);
                return;
            }
            this.timeCardDesc = timeCardDesc;
        }

        public void setTime(String time) {
            if (PatchDispatcher.getPatch("", 8) != null) {
                PatchDispatcher.getPatch("", 8).dispatch(8, new Object[]{time}, this);
                return;
            }
            this.time = time;
        }

        public void setOppositeTime(String oppositeTime) {
            if (PatchDispatcher.getPatch("", 10) != null) {
                PatchDispatcher.getPatch("", 10).dispatch(10, new Object[]{oppositeTime}, this);
                return;
            }
            this.oppositeTime = oppositeTime;
        }

        public void setVendorName(String vendorName) {
            if (PatchDispatcher.getPatch("", 12) != null) {
                PatchDispatcher.getPatch("", 12).dispatch(12, new Object[]{vendorName}, this);
                return;
            }
            this.vendorName = vendorName;
        }

        /**
         * Replaces the whole station reference. There is no merge with the previous station's
         * fields.
         */
        public void setStationInfo(FlightSearchStationInfo stationInfo) {
            if (PatchDispatcher.getPatch("", 14) != null) {
                PatchDispatcher.getPatch("", 14).dispatch(14, new Object[]{stationInfo}, this);
                return;
            }
            this.stationInfo = stationInfo;
        }
    }

    /**
     * Location details of one entry. Text names sit beside boxed Integer ids, so a name can be set
     * while its id is null, or the other way round.
     */
    public static class FlightSearchStationInfo implements Serializable {

        /**
         * No allowed values are defined or checked here, so any Integer, including null, can be
         * stored.
         */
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
        /**
         * The coordinate values are Strings, so nothing here parses them, checks their range or
         * verifies that the members of a pair were both set.
         */
        private String baiduLng;
        private String baiduLat;
        private String amapLng;
        private String amapLat;

        /**
         * Numbers here follow the accessor, not the declaration order. type through countryName
         * use 1–14, then amapLng 15/16, amapLat 17/18, baiduLng 19/20, baiduLat 21/22,
         * oppositeCityName 23/24, cityId 25/26, countryId 27/28 and oppositeCityId 29/30. Moving a
         * method changes nothing, but changing its number changes which patch is consulted.
         */
        public Integer getType() {
            if (PatchDispatcher.getPatch("", 1) != null) { return (Integer) PatchDispatcher.getPatch("", 1)
                    .dispatch(1, new Object[0], this); }
            return this.type;
        }

        public String getStationCode() {
            if (PatchDispatcher.getPatch("", 3) != null) { return (String) PatchDispatcher.getPatch("", 3)
                    .dispatch(3, new Object[0], this); }
            return this.stationCode;
        }

        public String getStationName() {
            if (PatchDispatcher.getPatch("", 5) != null) { return (String) PatchDispatcher.getPatch("", 5)
                    .dispatch(5, new Object[0], this); }
            return this.stationName;
        }

        public String getTerminalId() {
            if (PatchDispatcher.getPatch("", 7) != null) { return (String) PatchDispatcher.getPatch("", 7)
                    .dispatch(7, new Object[0], this); }
            return this.terminalId;
        }

        public String getTerminalName() {
            if (PatchDispatcher.getPatch("", 9) != null) { return (String) PatchDispatcher.getPatch("", 9)
                    .dispatch(9, new Object[0], this); }
            return this.terminalName;
        }

        public String getCityName() {
            if (PatchDispatcher.getPatch("", 11) != null) { return (String) PatchDispatcher.getPatch("", 11)
                    .dispatch(11, new Object[0], this); }
            return this.cityName;
        }

        public String getCountryName() {
            if (PatchDispatcher.getPatch("", 13) != null) { return (String) PatchDispatcher.getPatch("", 13)
                    .dispatch(13, new Object[0], this); }
            return this.countryName;
        }

        /**
         * For example, cityId is declared right after cityName (11) and countryName (13), yet its
         * getter uses 25 and its setter 26, as the table above shows.
         */
        public Integer getCityId() {
            if (PatchDispatcher.getPatch("", 25) != null) { return (Integer) PatchDispatcher.getPatch("", 25)
                    .dispatch(25, new Object[0], this); }
            return this.cityId;
        }

        public Integer getCountryId() {
            if (PatchDispatcher.getPatch("", 27) != null) { return (Integer) PatchDispatcher.getPatch("", 27)
                    .dispatch(27, new Object[0], this); }
            return this.countryId;
        }

        /**
         * This getter uses 23, which is lower than getCityId's 25, even though the method is
         * placed after it.
         */
        public String getOppositeCityName() {
            if (PatchDispatcher.getPatch("", 23) != null) { return (String) PatchDispatcher.getPatch("", 23)
                    .dispatch(23, new Object[0], this); }
            return this.oppositeCityName;
        }

        public Integer getOppositeCityId() {
            if (PatchDispatcher.getPatch("", 29) != null) { return (Integer) PatchDispatcher.getPatch("", 29)
                    .dispatch(29, new Object[0], this); }
            return this.oppositeCityId;
        }

        /**
         * This is the odd number of the 19/20 pair, and setBaiduLng uses 20.
         */
        public String getBaiduLng() {
            if (PatchDispatcher.getPatch("", 19) != null) { return (String) PatchDispatcher.getPatch("", 19)
                    .dispatch(19, new Object[0], this); }
            return this.baiduLng;
        }

        public String getBaiduLat() {
            if (PatchDispatcher.getPatch("", 21) != null) { return (String) PatchDispatcher.getPatch("", 21)
                    .dispatch(21, new Object[0], this); }
            return this.baiduLat;
        }

        /**
         * This opens the coordinate pairs at 15, right after countryName's 13/14.
         */
        public String getAmapLng() {
            if (PatchDispatcher.getPatch("", 15) != null) { return (String) PatchDispatcher.getPatch("", 15)
                    .dispatch(15, new Object[0], this); }
            return this.amapLng;
        }

        public String getAmapLat() {
            if (PatchDispatcher.getPatch("", 17) != null) { return (String) PatchDispatcher.getPatch("", 17)
                    .dispatch(17, new Object[0], this); }
            return this.amapLat;
        }

        /**
         * Each setter uses the even number one above its getter, so type is 1 for reading and 2
         * for writing.
         */
        public void setType(Integer type) {
            if (PatchDispatcher.getPatch("", 2) != null) {
                PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{type}, this);
                return;
            }
            this.type = type;
        }

        public void setStationCode(String stationCode) {
            if (PatchDispatcher.getPatch("", 4) != null) {
                PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{stationCode}, this);
                return;
            }
            this.stationCode = stationCode;
        }

        public void setStationName(String stationName) {
            if (PatchDispatcher.getPatch("", 6) != null) {
                PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{stationName}, this);
                return;
            }
            this.stationName = stationName;
        }

        public void setTerminalId(String terminalId) {
            if (PatchDispatcher.getPatch("", 8) != null) {
                PatchDispatcher.getPatch("", 8).dispatch(8, new Object[]{terminalId}, this);
                return;
            }
            this.terminalId = terminalId;
        }

        public void setTerminalName(String terminalName) {
            if (PatchDispatcher.getPatch("", 10) != null) {
                PatchDispatcher.getPatch("", 10).dispatch(10, new Object[]{terminalName}, this);
                return;
            }
            this.terminalName = terminalName;
        }

        public void setCityName(String cityName) {
            if (PatchDispatcher.getPatch("", 12) != null) {
                PatchDispatcher.getPatch("", 12).dispatch(12, new Object[]{cityName}, this);
                return;
            }
            this.cityName = cityName;
        }

        public void setCountryName(String countryName) {
            if (PatchDispatcher.getPatch("", 14) != null) {
                PatchDispatcher.getPatch("", 14).dispatch(14, new Object[]{countryName}, this);
                return;
            }
            this.countryName = countryName;
        }

        /**
         * Boxed argument: passing null clears the id, and no check rejects it.
         */
        public void setCityId(Integer cityId) {
            if (PatchDispatcher.getPatch("", 26) != null) {
                PatchDispatcher.getPatch("", 26).dispatch(26, new Object[]{cityId}, this);
                return;
            }
            this.cityId = cityId;
        }

        public void setCountryId(Integer countryId) {
            if (PatchDispatcher.getPatch("", 28) != null) {
                PatchDispatcher.getPatch("", 28).dispatch(28, new Object[]{countryId}, this);
                return;
            }
            this.countryId = countryId;
        }

        public void setOppositeCityName(String oppositeCityName) {
            if (PatchDispatcher.getPatch("", 24) != null) {
                PatchDispatcher.getPatch("", 24).dispatch(24, new Object[]{oppositeCityName}, this);
                return;
            }
            this.oppositeCityName = oppositeCityName;
        }

        /**
         * At 30, this is the highest number in the file. The next accessor added to this class
         * would not collide with an existing pair if it started at 31.
         */
        public void setOppositeCityId(Integer oppositeCityId) {
            if (PatchDispatcher.getPatch("", 30) != null) {
                PatchDispatcher.getPatch("", 30).dispatch(30, new Object[]{oppositeCityId}, this);
                return;
            }
            this.oppositeCityId = oppositeCityId;
        }

        public void setBaiduLng(String baiduLng) {
            if (PatchDispatcher.getPatch("", 20) != null) {
                PatchDispatcher.getPatch("", 20).dispatch(20, new Object[]{baiduLng}, this);
                return;
            }
            this.baiduLng = baiduLng;
        }

        public void setBaiduLat(String baiduLat) {
            if (PatchDispatcher.getPatch("", 22) != null) {
                PatchDispatcher.getPatch("", 22).dispatch(22, new Object[]{baiduLat}, this);
                return;
            }
            this.baiduLat = baiduLat;
        }

        public void setAmapLng(String amapLng) {
            if (PatchDispatcher.getPatch("", 16) != null) {
                PatchDispatcher.getPatch("", 16).dispatch(16, new Object[]{amapLng}, this);
                return;
            }
            this.amapLng = amapLng;
        }

        /**
         * Same pattern as every setter: the field is assigned only when getPatch returns null for
         * 18.
         */
        public void setAmapLat(String amapLat) {
            if (PatchDispatcher.getPatch("", 18) != null) {
                PatchDispatcher.getPatch("", 18).dispatch(18, new Object[]{amapLat}, this);
                return;
            }
            this.amapLat = amapLat;
        }
    }
}
