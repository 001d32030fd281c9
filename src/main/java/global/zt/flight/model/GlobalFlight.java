/*
 * Groups one flight's data into three nested beans (basic, date and craft info) beside the two
 * airports, each reached through its own getter and null until set. The nested classes are static,
 * so each can be built and serialized without a GlobalFlight around it. All parts are
 * Serializable, so a whole GlobalFlight serializes together with them.
 */
package global.zt.flight.model;

import java.io.Serializable;

/** One flight of an international trip: the flight, its airports, days and aircraft. */
public class GlobalFlight implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the flight number and airline; it is null when never set, so readers check it before
     * use.
     */
    private BasicInfo basicInfo;
    /**
     * Both ends use GlobalAirport, so code, names, city and terminal come with each airport of the
     * flight.
     */
    private GlobalAirport departAirportInfo;
    private GlobalAirport arriveAirportInfo;
    private DateInfo dateInfo;
    private CraftInfo craftInfo;

    public BasicInfo getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    public GlobalAirport getDepartAirportInfo() {
        return departAirportInfo;
    }

    public void setDepartAirportInfo(GlobalAirport departAirportInfo) {
        this.departAirportInfo = departAirportInfo;
    }

    public GlobalAirport getArriveAirportInfo() {
        return arriveAirportInfo;
    }

    public void setArriveAirportInfo(GlobalAirport arriveAirportInfo) {
        this.arriveAirportInfo = arriveAirportInfo;
    }

    public DateInfo getDateInfo() {
        return dateInfo;
    }

    public void setDateInfo(DateInfo dateInfo) {
        this.dateInfo = dateInfo;
    }

    public CraftInfo getCraftInfo() {
        return craftInfo;
    }

    public void setCraftInfo(CraftInfo craftInfo) {
        this.craftInfo = craftInfo;
    }

    /** The flight number and airline; shared when another airline flies it. */
    public static class BasicInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String flightNo;
        private String airlineCode;
        private String airlineShortName;
        private String airlineLogoUrl;
        /**
         * Named isShared with a getIsShared getter, so bean tools see the property as isShared
         * rather than shared; left unset it reads false.
         */
        private boolean isShared;

        public String getFlightNo() {
            return flightNo;
        }

        public void setFlightNo(String flightNo) {
            this.flightNo = flightNo;
        }

        public String getAirlineCode() {
            return airlineCode;
        }

        public void setAirlineCode(String airlineCode) {
            this.airlineCode = airlineCode;
        }

        public String getAirlineShortName() {
            return airlineShortName;
        }

        public void setAirlineShortName(String airlineShortName) {
            this.airlineShortName = airlineShortName;
        }

        public String getAirlineLogoUrl() {
            return airlineLogoUrl;
        }

        public void setAirlineLogoUrl(String airlineLogoUrl) {
            this.airlineLogoUrl = airlineLogoUrl;
        }

        public boolean getIsShared() {
            return isShared;
        }

        public void setIsShared(boolean isShared) {
            this.isShared = isShared;
        }
    }

    /** Departure and arrival, local times "yyyy-MM-dd HH:mm:ss". */
    public static class DateInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Both times are strings, so comparing them or working out a duration means parsing them
         * first.
         */
        private String departDate;
        private String arriveDate;

        public String getDepartDate() {
            return departDate;
        }

        public void setDepartDate(String departDate) {
            this.departDate = departDate;
        }

        public String getArriveDate() {
            return arriveDate;
        }

        public void setArriveDate(String arriveDate) {
            this.arriveDate = arriveDate;
        }
    }

    /** The aircraft: its name and size. */
    public static class CraftInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Both are kept as the strings given; nothing here derives the size from the name.
         */
        private String craftDisplayStr;
        private String craftSizeStr;

        public String getCraftDisplayStr() {
            return craftDisplayStr;
        }

        public void setCraftDisplayStr(String craftDisplayStr) {
            this.craftDisplayStr = craftDisplayStr;
        }

        public String getCraftSizeStr() {
            return craftSizeStr;
        }

        public void setCraftSizeStr(String craftSizeStr) {
            this.craftSizeStr = craftSizeStr;
        }
    }
}
