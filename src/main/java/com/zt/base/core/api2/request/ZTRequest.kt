package com.zt.base.core.api2.request

import com.alibaba.fastjson.JSON
import com.ixvefen.jsc.ZTService
import com.zt.base.core.api2.config.ZTHttpConfig
import ctrip.business.login.CTLoginManager
import java.io.IOException

/**
 * One request to a service method of the backend, sent through the app's transport
 * ([ZTService]: JSON posted to `<base URL>/<code>/<name>`); the whole reply is parsed into the
 * response class, which carries the reply's code and message itself. Send it with `await()`.
 */
class ZTRequest<T> private constructor(code: Int, name: String, private val responseType: Class<T>) {

    val config = ZTHttpConfig()
    private val service = ZTService.build(code.toString(), name)

    /** Applies a configuration block (a scope's default one) to this request's settings. */
    fun config(block: ((ZTHttpConfig) -> Unit)?): ZTRequest<T> {
        block?.invoke(config)
        return this
    }

    /** Adds every entry of a JSON object or map to the request's parameters. */
    fun addParams(params: Any?): ZTRequest<T> {
        service.addParams(params)
        return this
    }

    /** Adds an HTTP header (none for a null value). */
    fun addHeader(name: String, value: String?): ZTRequest<T> {
        service.addHeader(name, value)
        return this
    }

    /** Adds the app's HTTP headers: the signed-in user's id and login ticket. */
    fun handleHttpHeader(): ZTRequest<T> {
        val user = CTLoginManager.getInstance().getUserInfoModel()
        service.addHeader("userId", user?.userID ?: "")
        service.addHeader("auth", user?.authentication ?: "")
        return this
    }

    /** Posts the request on the calling thread and parses its reply (null for an empty body). */
    @Throws(IOException::class, ZTRequestException::class)
    fun execute(): T? {
        config.url = service.url
        val start = System.currentTimeMillis()
        val body = service.post()
        val parseStart = System.currentTimeMillis()
        config.requestMillis = parseStart - start
        val reply = JSON.parseObject(body)
        val response = if (reply == null) null else reply.toJavaObject(responseType)
        config.deserializeMillis = System.currentTimeMillis() - parseStart
        if (config.needResultCode && reply != null) {
            val code = reply.getInteger("code") ?: reply.getIntValue("resultCode")
            if (code != ZTService.SUCCESS) {
                throw ZTRequestException(code, reply.getString("message"))
            }
        }
        return response
    }

    companion object {
        @JvmStatic
        fun <T> build(code: Int, name: String, responseType: Class<T>): ZTRequest<T> = ZTRequest(code, name, responseType)
    }
}

/** A reply whose code is not success, for a request that needs its result code. */
class ZTRequestException(val code: Int, message: String?) : Exception(message)
