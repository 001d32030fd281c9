package com.zt.base.core.api2.config

/**
 * The settings of one request, and once it is done its address and timings.
 */
class ZTHttpConfig {
    /** A reply whose code is not 1 fails the request (its message becomes the error's). */
    var needResultCode = false

    /** Runs on the main thread when the request got its reply parsed. */
    var onRequestComplete: (() -> Unit)? = null

    var url: String = ""
        internal set

    internal var requestMillis = 0L
    internal var deserializeMillis = 0L

    /** Milliseconds from posting the request to its reply. */
    fun requestTime(): Long = requestMillis

    /** Milliseconds spent parsing the reply. */
    fun deserializeTime(): Long = deserializeMillis
}
