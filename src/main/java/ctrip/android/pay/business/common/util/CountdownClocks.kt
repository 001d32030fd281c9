package ctrip.android.pay.business.common.util

/**
 * The running SMS code countdown, kept while screens come and go: start with its length in ms; it keeps when it ends.
 */
object CountdownClocks {

    private var endTime = 0L

    fun start(durationMillis: Long) {
        endTime = System.currentTimeMillis() + durationMillis
    }

    fun cancel() {
        endTime = 0L
    }
}
