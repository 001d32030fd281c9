package com.zt.hotel.net

import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSON
import com.ixvefen.jsc.ZTService
import com.zt.base.core.api.ApiCallback
import com.zt.base.core.api.res.ZTBaseResponse
import com.zt.base.core.api2.extension.await
import com.zt.base.core.api2.request.ZTRequest
import com.zt.base.core.api2.scope.AndroidScope
import com.zt.base.core.api2.scope.NetScope
import kotlinx.coroutines.cancel

/**
 * One request to a hotel service method, sent through the api2 layer ([ZTRequest]) in a
 * [NetScope] bound to the screen that asks (the reply of a screen that is gone is dropped). The
 * reply goes to an [ApiCallback]: onSuccess when its code is success, else onError with its code
 * and message, or with the failure's message when no reply came.
 */
class ZTHotelRequest<T> private constructor(service: String, method: String, responseType: Class<T>) : HotelRequestHandle<T> {

    private val request = ZTRequest.build(service.toInt(), method, responseType)
    private var scope: AndroidScope? = null
    @Volatile
    private var cancelled = false

    fun addParams(params: Any?): ZTHotelRequest<T> {
        request.addParams(params)
        return this
    }

    /** Adds one parameter; an org.json value is sent as the JSON it holds. */
    fun addParam(key: String, value: Any?): ZTHotelRequest<T> {
        val json = if (value is org.json.JSONObject || value is org.json.JSONArray) JSON.parse(value.toString()) else value
        request.addParams(mapOf(key to json))
        return this
    }

    fun addHeader(name: String, value: String?): ZTHotelRequest<T> {
        request.addHeader(name, value)
        return this
    }

    fun call(callback: ApiCallback<T>) = call(null, callback)

    fun call(lifecycleOwner: LifecycleOwner?, callback: ApiCallback<T>) {
        if (cancelled) {
            return
        }
        scope = NetScope(lifecycleOwner).launch {
            val response = request.config(mDefaultConfig).handleHttpHeader().await()
            val code = (response as? ZTBaseResponse)?.code ?: ZTService.SUCCESS
            if (cancelled) {
                return@launch
            }
            if (code == ZTService.SUCCESS) {
                callback.onSuccess(response)
            } else {
                callback.onError(code, (response as ZTBaseResponse).message)
            }
        }.catch {
            if (!cancelled) {
                callback.onError(ZTService.NETWORK_ERROR, it.message)
            }
        }
    }

    /** Drops the request: its reply, if one still comes, is not handed on. */
    override fun cancel() {
        cancelled = true
        scope?.cancel()
    }

    companion object {
        @JvmStatic
        fun <T> create(service: String, method: String, responseType: Class<T>): ZTHotelRequest<T> =
            ZTHotelRequest(service, method, responseType)
    }
}
