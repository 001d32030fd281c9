package ctrip.android.pay.business.common.util

/**
 * The SMS code countdown of risk control and the wall-clock time it started at.
 */
object RiskCountdownClocks {

    private var startTime = 0L

    fun start(startTimeMillis: Long) {
        startTime = startTimeMillis
    }

    fun cancel() {
        startTime = 0L
    }
}
