package ctrip.android.pay.foundation.callback

/**
 * Receives the result of a step; R is what the receiver hands back.
 */
interface ResultCallback<T, R> {
    fun onResult(result: Result<T>?): R?
}
