package ctrip.android.pay.foundation.callback

/**
 * The outcome of a step: code 0 is success, anything else a failure.
 */
class Result<T>(val code: Int)
