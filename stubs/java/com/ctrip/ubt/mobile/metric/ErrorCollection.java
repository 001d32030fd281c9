// Stand-in for the analytics SDK's error collector: keeps the latest errors of each kind in memory.
package com.ctrip.ubt.mobile.metric;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class ErrorCollection {

    private static final int MAX_PER_KIND = 20;
    private static final ErrorCollection INSTANCE = new ErrorCollection();

    private final Map<String, LinkedList<String>> errors = new HashMap<>();

    public static ErrorCollection getInstance() {
        return INSTANCE;
    }

    public synchronized void putError(String kind, String message) {
        LinkedList<String> list = errors.get(kind);
        if (list == null) {
            list = new LinkedList<>();
            errors.put(kind, list);
        }
        list.addLast(message);
        if (list.size() > MAX_PER_KIND) {
            list.removeFirst();
        }
    }
}
