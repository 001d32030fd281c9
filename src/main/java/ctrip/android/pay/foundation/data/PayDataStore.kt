package ctrip.android.pay.foundation.data

/**
 * Values the pay screens hand to each other while a payment runs.
 */
object PayDataStore {

    private val values = HashMap<String, Any?>()

    fun putValue(key: String, value: Any?) {
        values[key] = value
    }

    /** Takes the value out; null when there is none. */
    fun removeValue(key: String): Any? {
        return values.remove(key)
    }
}
