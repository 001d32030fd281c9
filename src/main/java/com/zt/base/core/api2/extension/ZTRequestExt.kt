package com.zt.base.core.api2.extension

import com.zt.base.core.api2.request.ZTRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Sends the request off the main thread and returns its parsed reply; an empty reply fails. */
suspend fun <T> ZTRequest<T>.await(): T = awaitNullable() ?: throw IllegalStateException("empty reply: " + config.url)

/** Sends the request off the main thread and returns its parsed reply, null for an empty one. */
suspend fun <T> ZTRequest<T>.awaitNullable(): T? {
    val response = withContext(Dispatchers.IO) { execute() }
    config.onRequestComplete?.invoke()
    return response
}
