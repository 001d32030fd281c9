package com.zt.base.core.api2.extension

import com.zt.base.core.api2.request.ZTRequest
import com.zt.base.core.api2.request.ZTRequestException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Sends the request off the main thread and returns its parsed reply; an empty reply fails. */
suspend fun <T> ZTRequest<T>.await(): T = awaitNullable() ?: throw IllegalStateException("empty reply: " + config.url)

/**
 * Sends the request off the main thread and returns its parsed reply, null for an empty one. The
 * request's onRequestComplete runs once a reply came, a failed code included.
 */
suspend fun <T> ZTRequest<T>.awaitNullable(): T? {
    val response = try {
        withContext(Dispatchers.IO) { execute() }
    } catch (e: ZTRequestException) {
        config.onRequestComplete?.invoke()
        throw e
    }
    config.onRequestComplete?.invoke()
    return response
}
