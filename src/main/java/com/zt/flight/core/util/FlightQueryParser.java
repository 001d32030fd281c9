package com.zt.flight.core.util;

import com.zt.base.utils.JsonTools;
import com.zt.flight.inland.model.FlightQuery;

import org.json.JSONObject;

/** Reads the search a page is opened with as script data (a JSON object of the query's fields). */
public class FlightQueryParser {

    /** The query of the script data; a page given a return day searches the round trip. */
    public static FlightQuery parse(JSONObject scriptData) {
        FlightQuery query = JsonTools.getBean(scriptData.toString(), FlightQuery.class);
        if (query == null) {
            query = new FlightQuery();
        }
        if (query.getNextDepartDate() != null && !query.getNextDepartDate().isEmpty()) {
            query.setRoundTrip(true);
        }
        return query;
    }
}
