/*
 * Builds the parameter set for the red packet brief request, sends it inside its own BusScope and
 * reports the outcome through Callback. Every method and the tag getter first ask PatchRouter for
 * a patch under their own index; when one exists, the arguments go to its accessDispatch and the
 * local body is skipped. The JSONObject is filled completely on the calling thread before
 * launchRequest starts, and the coroutine block only reads it.
 */
package com.weltarex.car.api

import app.base.util.client.ClientTypeConfig
import com.weltarex.car.model.ZTRedPackageBrief
import com.zt.base.core.api2.api.Api
import com.zt.base.core.api2.extension.await
import com.zt.base.core.api2.request.ZTRequest
import hotfix.patch.router.PatchRouter
import java.io.Serializable
import org.json.JSONObject

class CarZTRequestHelper @JvmOverloads constructor(

) {
    /**
     * Returns the patch's result instead of the stored name when a patch is registered under index
     * 1.
     */
    val tag: String = "CarZTRequestHelper"
        get() {
            if (PatchRouter.getPatch("", 1) != null) {
                return PatchRouter.getPatch("", 1).accessDispatch(1, arrayOf<Any?>(), this) as String
            }
            return field
        }

    interface Callback {
        fun onSuccess(response: Serializable)
        fun onFailed()
    }


    /**
     * Any exception in the launched block, whether from the request or from onSuccess itself,
     * reaches the scope's catch, so onFailed can follow a call to onSuccess.
     */
    fun getRedPackageBrief(callback: Callback) {
        if (PatchRouter.getPatch("", 2) != null) {
            PatchRouter.getPatch("", 2).accessDispatch(2, arrayOf<Any?>(callback), this)
            return
        }

        val params = JSONObject()
        addBasicParams(params)  // 获取信息
        addCommonParams(params)
        params.put("bigClientTypeV1", ClientTypeConfig.getBigClientTypeV1())

        launchRequest {
            val api = Api<ZTRedPackageBrief>(20856, "getRedPacketBrief")

            // mDefaultConfig comes from the BusScope receiver, so the request asks for the result
            // code and gets the completion hook set there.
            val response = ZTRequest.build(api.code, api.name, ZTRedPackageBrief::class.java)
                .config(mDefaultConfig)
                .config(null)
                .addParams(params).handleHttpHeader().await()
            if (callback != null) {
                callback.onSuccess(response)
            }
            log(response.toString())

        }.catch {
            callback.onFailed()
        }

    }

    /**
     * If CarParamsProvider yields no instance, a null value is put, which org.json treats as
     * removing "basicParams", so the key is simply absent.
     */
    private fun addBasicParams(params: JSONObject?) {
        if (PatchRouter.getPatch("", 4) != null) {
            PatchRouter.getPatch("", 4).accessDispatch(4, arrayOf<Any?>(params), this)
            return
        }
        val info = CarParamsProvider.getInstance()
        val basicParam = info?.getBasicParams()
        params?.put("basicParams", basicParam)
    }

    private fun addBasicBusParams(type: String, params: JSONObject?) {
        if (PatchRouter.getPatch("", 5) != null) {
            PatchRouter.getPatch("", 5).accessDispatch(5, arrayOf<Any?>(type, params), this)
            return
        }

        val info = CarParamsProvider.getInstance()
        val basicBusParams = info?.getBasicBusParams(type)
        params?.put("basicBusParams", basicBusParams)
    }

    private fun addCommonParams(params: JSONObject?) {
        if (PatchRouter.getPatch("", 3) != null) {
            PatchRouter.getPatch("", 3).accessDispatch(3, arrayOf<Any?>(params), this)
            return
        }

        val info = CarParamsProvider.getInstance()

        val umengChannel = info?.getUmengChannel()
        val reqTime = info?.getReqTime()
        val client_type = info?.getClientType()
        val partner = info?.getPartner() //渠道号
        val versionName = info?.getVersionName()//版本名称
        val versionId = info?.getVersionId()  // 版本号

        // The Umeng channel is sent twice, as "app" and as "vest_flag"; the last four keys are
        // fixed values.
        params?.put("app", umengChannel)
        params?.put("reqtime", reqTime)
        params?.put("version_code", versionId)
        params?.put("client_type", client_type)
        params?.put("version", versionName)
        params?.put("vest_flag", umengChannel)
        params?.put("bigClientType", "native")
        params?.put("partner", partner)
        params?.put("location", "1")
        params?.put("operatSystem", "android")
    }

    fun log(msg: String) {
        if (PatchRouter.getPatch("", 6) != null) {
            PatchRouter.getPatch("", 6).accessDispatch(6, arrayOf<Any?>(msg), this)
            return
        }
    }
}
