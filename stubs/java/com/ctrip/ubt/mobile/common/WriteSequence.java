// Stand-in for the analytics SDK's sequence numbers: counters for messages, monitor and hybrid
// events, and the session id that each page view advances.
package com.ctrip.ubt.mobile.common;

import java.util.concurrent.atomic.AtomicLong;

public class WriteSequence {

    private static final AtomicLong MSG = new AtomicLong();
    private static final AtomicLong MONITOR = new AtomicLong();
    private static final AtomicLong HYBRID = new AtomicLong();
    private static final AtomicLong SID = new AtomicLong();

    public static long createMsgSequenceNum() {
        return MSG.incrementAndGet();
    }

    public static long createMonitorSequenceNum() {
        return MONITOR.incrementAndGet();
    }

    public static long createHybridSequenceNum() {
        return HYBRID.incrementAndGet();
    }

    /** A page view opens the next session number. */
    public static long createSidNumForPV() {
        return SID.incrementAndGet();
    }

    public static long getSidSequenceNum() {
        return SID.get();
    }
}
