/*
 * Holds the user's flight filter choices and tests each FlightModel against them.
 * convertFlightListToAirportHS gathers the departure and arrival airports of a result list into
 * code-to-name maps. The selected maps hold the chosen subsets, and their keys can be joined into
 * comma strings. isSatisfyConditon combines four checks (take-off time window, nonstop, departure
 * airport and arrival airport) and passes a flight only when all four hold. A null selected map
 * means no airport filter, while an empty one rejects every flight.
 */
package com.zt.base.model.flight;

import android.text.TextUtils;

import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class FlightFilterModel implements Serializable {

    /*
     * fromAirportHS        飞机场集合
     * selectedfromAirport  出发机场 选择集合 <airportcode,airportname>
     * selectedToAirport    到达机场 选择集合 <airportcode,airportname>
     * takeOffTimeFrom      飞机起飞时间选择 开始时段
     * takeOffTimeTo        飞机起飞时间选择 截止时段
     * nonstop              是否直达
     */

    private static final long serialVersionUID = 1L;
    /**
     * Maps each departure airport code to its name; if a code appears more than once, the name
     * from the last flight with that code is kept.
     */
    private HashMap<String, String> fromAirportHS = new HashMap<String, String>();
    /**
     * Only the keys, the airport codes, are used for matching and joining; the names are carried
     * along.
     */
    private HashMap<String, String> selectedfromAirport;
    private HashMap<String, String> toAirportHS = new HashMap<String, String>();
    private HashMap<String, String> selectedToAirport;

    /**
     * Compared as text against HH:mm take-off times, so values must be zero-padded the same way:
     * "08:00" works, but "8:00" would sort after "10:00".
     */
    private String takeOffTimeFrom;
    private String takeOffTimeTo;

    /**
     * When true, flights with stopType 2 are rejected; every other stop type passes.
     */
    private boolean nonstop;

    public FlightFilterModel() {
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

    public HashMap<String, String> getSelectedfromAirport() {
        return selectedfromAirport;
    }

    public void setSelectedfromAirport(HashMap<String, String> selectedfromAirport) {
        this.selectedfromAirport = selectedfromAirport;
    }

    public HashMap<String, String> getSelectedToAirport() {
        return selectedToAirport;
    }

    public void setSelectedToAirport(HashMap<String, String> selectedToAirport) {
        this.selectedToAirport = selectedToAirport;
    }

    public HashMap<String, String> getFromAirportHS() {
        return fromAirportHS;
    }

    public void setFromAirportHS(HashMap<String, String> fromAirportHS) {
        // Swaps in the caller's map itself, whereas convertFlightListToAirportHS clears and
        // refills whichever map is held at that moment.
        this.fromAirportHS = fromAirportHS;
    }

    public HashMap<String, String> getToAirportHS() {
        return toAirportHS;
    }

    public void setToAirportHS(HashMap<String, String> toAirportHS) {
        this.toAirportHS = toAirportHS;
    }


    public void convertFlightListToAirportHS(List<FlightModel> flightList) {
        // When PubFun.isEmpty reports the list empty, both maps keep their previous contents
        // rather than being cleared.
        if (!PubFun.isEmpty(flightList)) {
            fromAirportHS.clear();
            toAirportHS.clear();
            for (FlightModel flightModel : flightList) {

                fromAirportHS.put(flightModel.getDepartAirportCode(), flightModel.getDepartAirportName());
                toAirportHS.put(flightModel.getArriveAirportCode(), flightModel.getArriveAirportName());
            }
        }
    }


    public String convertFromAirportToKeyStrs() {
        if (selectedfromAirport != null && selectedfromAirport.size() > 0) {
            StringBuilder sb = new StringBuilder();
            // HashMap key order is unspecified, so the codes may be joined in any order.
            for (String keyString : selectedfromAirport.keySet()) {
                sb.append(",").append(keyString);
            }
            // Removes the comma added before the first key; keys AAA and BBB give ",AAA,BBB",
            // which becomes "AAA,BBB".
            sb.delete(0, 1);
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * Same join as convertFromAirportToKeyStrs, applied to the selected arrival airports; returns
     * "" when the map is null or empty.
     */
    public String convertToAirportToKeyStrs() {
        if (selectedToAirport != null && selectedToAirport.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String keyString : selectedToAirport.keySet()) {
                sb.append(",").append(keyString);
            }
            sb.delete(0, 1);
            return sb.toString();
        } else {
            return "";
        }
    }


    public boolean filterStoptype(FlightModel flightModel) {
        if (flightModel == null)
            return false;

        // A null flight has already returned false above; here only stopType 2 fails, and only
        // while nonstop is set.
        if (nonstop && flightModel.getStopType() == 2) {
            return false;
        } else {
            return true;
        }
    }


    public boolean filterTime(FlightModel flightModel) {
        // DateUtil turns the yyyy-MM-dd HH:mm:ss depart time into HH:mm. flightModel is used
        // without a null check, so callers must pass a non-null flight; isSatisfyConditon checks
        // for null before calling.
        String takeoffTime = DateUtil.formatDate(flightModel.getDepartTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
        // 不选取时间条件或 飞机没有起飞时间 返回true
        if (TextUtils.isEmpty(takeoffTime)
                || StringUtil.strIsEmpty(takeOffTimeFrom) || StringUtil.strIsEmpty(takeOffTimeTo))
            return true;

        // The window includes its start and excludes its end, by string order: from 08:00 to 12:00
        // passes 08:00 and 11:59 but not 12:00. A window such as 22:00 to 06:00 passes no flight
        // at all.
        if (takeoffTime.compareTo(takeOffTimeFrom) >= 0 && takeoffTime.compareTo(takeOffTimeTo) < 0) {
            return true;
        } else {
            return false;
        }
    }


    public boolean filterFromAirport(FlightModel flightModel) {
        boolean result = false;
        if (selectedfromAirport != null) {
            // An empty selection fails every flight here, unlike a null one, which passes all.
            if (selectedfromAirport.size() == 0) {
                result = false;
            } else {
                if (flightModel != null) {
                    String airportcode = flightModel.getDepartAirportCode();
                    // When a selection exists, a flight with a null or empty departure code fails.
                    if (!TextUtils.isEmpty(airportcode)) {
                        result = selectedfromAirport.keySet().contains(airportcode);
                    }
                }
            }
        } else {
            result = true;
        }
        return result;
    }


    /**
     * Mirrors filterFromAirport on arrival codes: a null selection passes, an empty one fails, and
     * otherwise the arrival code must be one of the keys.
     */
    public boolean filterToAirport(FlightModel flightModel) {
        boolean result = false;
        if (selectedToAirport != null) {
            if (selectedToAirport.size() == 0) {
                result = false;
            } else {
                if (flightModel != null) {
                    String aiportcode = flightModel.getArriveAirportCode();
                    if (!TextUtils.isEmpty(aiportcode)) {
                        result = selectedToAirport.keySet().contains(aiportcode);
                    }
                }
            }
        } else {
            result = true;
        }
        return result;
    }


    public boolean isSatisfyConditon(FlightModel item) {
        if (item == null) {
            return false;
        } else if (filterTime(item)
                && filterStoptype(item)
                && filterFromAirport(item)
                && filterToAirport(item)) {
            return true;
        } else {
            return false;
        }

    }
}
