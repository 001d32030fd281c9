package com.zt.union.unpaid;

import com.zt.base.utils.CDTimerUtil;

import java.util.ArrayList;
import java.util.List;

/** Keeps the pay-time countdowns of the home page's unpaid orders, so that a reload stops them all. */
public class UnpaidOrderManager {
    private static final List<CDTimerUtil> TIMERS = new ArrayList<>();

    public static void register(CDTimerUtil timer) {
        TIMERS.add(timer);
    }

    /** Stops every running countdown. */
    public static void reset() {
        for (CDTimerUtil timer : TIMERS) {
            timer.cancel();
        }
        TIMERS.clear();
    }
}
