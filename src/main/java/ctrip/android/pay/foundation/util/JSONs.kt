package ctrip.android.pay.foundation.util

import com.alibaba.fastjson.JSON

/**
 * JSON texts of the pay services.
 */
object JSONs {

    /** The list in text; an empty or unreadable text gives an empty list. */
    fun <T> parseArray(text: String?, clazz: Class<T>): List<T> {
        if (text.isNullOrBlank()) {
            return emptyList()
        }
        return try {
            JSON.parseArray(text, clazz) ?: emptyList()
        } catch (e: RuntimeException) {
            emptyList()
        }
    }
}
