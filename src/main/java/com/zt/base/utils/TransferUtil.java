package com.zt.base.utils;

/**
 * The second leg of a transfer trip that is to be booked together with the first (merged
 * booking). It is kept until the transfer page clears it.
 */
public class TransferUtil {
    private static Object mergeTrafficModel;
    private static Object mergeSeat;

    public static void putMergeBook(Object trafficModel, Object seat) {
        mergeTrafficModel = trafficModel;
        mergeSeat = seat;
    }

    public static boolean isMergeBook() {
        return mergeTrafficModel != null;
    }

    public static void clearMergeBook() {
        mergeTrafficModel = null;
        mergeSeat = null;
    }
}
