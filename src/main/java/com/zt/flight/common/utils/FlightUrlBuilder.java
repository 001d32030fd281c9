package com.zt.flight.common.utils;

/** Builds the query part of a page address. */
public class FlightUrlBuilder {

    /** "k1=v1&k2=v2..." from names and values in turn; the values go in as given. */
    public static String buildQuery(String... namesAndValues) {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(namesAndValues[i]).append('=').append(namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1]);
        }
        return query.toString();
    }
}
