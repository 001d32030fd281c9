/*
 * Sends requests to bus endpoints for notices, index tags, a student dialog, coupon lists, coupon
 * receipt and A/B test triggers, and hands each parsed response to a caller-supplied Callback.
 * Each public method builds a fresh JSONObject, fills in shared fields through the private add
 * helpers, which read BasicParamsHolder.getHolder() on every call, and then adds its own fields.
 * The request then runs inside scopeNet through a ZTRequest chain that ends in await. Nothing is
 * kept between calls except the constant log tag.
 */
package com.weltarex.bus.api

import com.weltarex.bus.api.respoonseModel.BusAbTestResponse
import com.weltarex.bus.api.respoonseModel.BusCouponListResponse
import com.weltarex.bus.api.respoonseModel.BusNoticeResponse
import com.weltarex.bus.api.respoonseModel.BusReceiveCouponResponse
import com.weltarex.bus.api.respoonseModel.BusSurpriseCouponListResponse
import com.weltarex.bus.model.BusIndexTagResponse
import com.weltarex.bus.model.BusStudentDialogResponse
import com.weltarex.bus.model.BusTriggerABTesterModel
import com.zt.base.core.api2.api.Api
import com.zt.base.core.api2.extension.await
import com.zt.base.core.api2.request.ZTRequest
import com.zt.base.uc.ToastView
import java.io.Serializable
import kotlin.jvm.JvmOverloads
import org.json.JSONArray
import org.json.JSONObject

class BusZTRequestHelper @JvmOverloads constructor() {
    /**
     * onSuccess gets the parsed response typed only as Serializable, so the caller must cast it to
     * the class the called method requests. onFailed carries no error detail.
     */
    interface Callback {
        fun onSuccess(response: Serializable)
        fun onFailed()
    }

    private val logTag = "BusNoticeHelper"

    /**
     * Read-only view of logTag.
     */
    val tag: String
        get() = logTag

    /**
     * Sends the page number, common params and a set of filter fields that are always blank.
     * Unlike the other methods it never calls onFailed: a failure is printed and shown as a toast
     * with the exception message, or an empty string when the message is null.
     */
    fun fetchNotice(
        page: Int,
        bigChannel: String,
        callback: Callback
    ) {
        val jsonObject = JSONObject()
        val androidBasicParams: MutableMap<String, String> = HashMap()
        val iosBasicParams: MutableMap<String, String> = HashMap()
        // bigChannel goes into the iOS map only, and the Android map gets a blank value.
        // getAPIBasicParams decides how the two maps end up in basicParams.
        androidBasicParams["bigChannel"] = ""
        iosBasicParams["bigChannel"] = bigChannel
        addBasicParams(jsonObject, androidBasicParams, iosBasicParams)
        addCommonParams(jsonObject)
        jsonObject.put("page", page)
        jsonObject.put("fromTime", "")
        jsonObject.put("fromCity", "")
        jsonObject.put("toCity", "")
        jsonObject.put("fromStation", "")
        jsonObject.put("toStation", "")
        jsonObject.put("website", "")
        jsonObject.put("plateNumber", "")
        // Whatever the block throws lands in catch, including exceptions from build, await or
        // callback.onSuccess.
        scopeNet {
            val api = Api(20856, "getBusNotice")
            // The chain applies mDefaultConfig, then config(null), then the body and headers.
            // await yields the response already typed as BusNoticeResponse.
            val response: BusNoticeResponse = ZTRequest.build(api.code, api.name, BusNoticeResponse::class.java)
                .config(mDefaultConfig)
                .config(null)
                .addParams(jsonObject)
                .handleHttpHeader()
                .await()
            callback.onSuccess(response)
            logMsg(response.toString())
        }.catch {
            it.printStackTrace()
            ToastView.showToast(it.message ?: "", 17)
        }.finally {
        }
    }

    /**
     * A null pageId is sent as an empty string, so the key is always present.
     */
    fun getTags(
        pageId: String?,
        callback: Callback
    ) {
        val body = JSONObject()
        body.put("fromPage", "NATIVE")
        body.put("version", "")
        body.put("pageId", pageId ?: "")
        addDefaultParams(body)
        scopeNet {
            val api = Api(20856, "")
            val response: BusIndexTagResponse = ZTRequest.build(
                api.code,
                api.name,
                BusIndexTagResponse::class.java
            ).config(mDefaultConfig).config(null).addParams(body).handleHttpHeader().await()
            // If onSuccess throws, the catch below also runs, so the caller can get onFailed after
            // onSuccess.
            callback.onSuccess(response)
        }.catch {
            callback.onFailed()
        }
    }

    /**
     * The body holds only fromPage and the basicParams built from empty platform maps.
     */
    fun getStudentDialogMsg(
        callback: Callback
    ) {
        val body = JSONObject()
        body.put("fromPage", "indexPopWin")
        addDefaultParams(body)
        scopeNet {
            val api = Api(20856, "")
            val response: BusStudentDialogResponse = ZTRequest.build(
                api.code,
                api.name,
                BusStudentDialogResponse::class.java
            )
                .config(mDefaultConfig)
                .config(null)
                .addParams(body)
                .handleHttpHeader()
                .await()
            callback.onSuccess(response)
        }.catch {
            callback.onFailed()
        }

    }


    /**
     * Both branches share the default and common params, and channel is written as both utmSource
     * and smallChannel. A null channel leaves both keys out, because org.json's put with a null
     * value removes the key. isSurprise picks the endpoint, the fromPage value and the response
     * class. The caller must cast to BusCouponListResponse or BusSurpriseCouponListResponse to
     * match.
     */
    fun fetchCouponList(
        channel: String?, isSurprise: Boolean, callback: Callback
    ) {
        val body = JSONObject()
        addDefaultParams(body)
        addCommonParams(body)
        body.put("utmSource", channel)
        body.put("smallChannel", channel)
        if (!isSurprise) {
            // Only the normal branch adds basicBusParams, and it must run before scopeNet builds
            // the request from body.
            addBasicBusParams(channel, body)
            body.put("fromPage", "indexWin")
            scopeNet {
                val api = Api(19833, "getIndexCouponWin")
                val response: BusCouponListResponse = ZTRequest.build(
                    api.code,
                    api.name,
                    BusCouponListResponse::class.java
                )
                    .config(mDefaultConfig)
                    .config(null)
                    .addParams(body)
                    .handleHttpHeader()
                    .await()
                callback.onSuccess(response)
                logMsg(response.toString())
            }.catch {
                callback.onFailed()
            }
        } else {
            // The surprise branch sends no basicBusParams.
            body.put("fromPage", "indexSurpriseWin")
            scopeNet {
                val api = Api(19833, "surpriseCoupon")
                val response: BusSurpriseCouponListResponse = ZTRequest.build(
                    api.code,
                    api.name,
                    BusSurpriseCouponListResponse::class.java
                )
                    .config(mDefaultConfig)
                    .config(null)
                    .addParams(body)
                    .handleHttpHeader()
                    .await()
                callback.onSuccess(response)
                logMsg(response.toString())
            }.catch {
                callback.onFailed()
            }
        }

    }

    /**
     * Unlike fetchCouponList, this body has no common params. The chosen coupons are copied back
     * to the server through buildCouponJson.
     */
    fun receiveCoupon(
        channel: String?, days: Int?, couponScene: String?, indexCouponList: List<BusCouponListResponse.IndexCouponList>, callback: Callback
    ) {
        val body = JSONObject()
        addDefaultParams(body)
        addBasicBusParams(channel, body)
        body.put("indexCouponList", buildCouponJson(indexCouponList))
        // The surprise path needs both values non-null and days above zero. For example, days=3
        // with couponScene "a" sends indexSurpriseWin, days=3 and couponScene "a". days=0, or a
        // null in either value, sends indexWin and omits days and couponScene.
        if (days != null && couponScene != null) {
            if (days > 0) {
                body.put("fromPage", "indexSurpriseWin")
                body.put("days", days)
                body.put("couponScene", couponScene)
            } else {
                body.put("fromPage", "indexWin")
            }
        } else {
            body.put("fromPage", "indexWin")
        }
        scopeNet {
            val api = Api(19833, "receiveCoupon")
            val response: BusReceiveCouponResponse = ZTRequest.build(
                api.code,
                api.name,
                BusReceiveCouponResponse::class.java
            )
                .config(mDefaultConfig)
                .config(null)
                .addParams(body)
                .handleHttpHeader()
                .await()
            callback.onSuccess(response)
            logMsg(response.toString())
        }.catch {
            callback.onFailed()
        }
    }

    /**
     * Each model's json is added to testReq in list order. An empty list still sends an empty
     * testReq array.
     */
    fun triggerABTest(
        abTestList: List<BusTriggerABTesterModel>, callback: Callback
    ) {
        val body = JSONObject()
        addDefaultParams(body)
        val array = JSONArray()
        for (abTest in abTestList) {
            array.put(abTest.json)
        }
        body.put("testReq", array)
        scopeNet {
            val api = Api(19833, "")
            val response: BusAbTestResponse = ZTRequest.build(
                api.code,
                api.name,
                BusAbTestResponse::class.java
            )
                .config(mDefaultConfig)
                .config(null)
                .addParams(body)
                .handleHttpHeader()
                .await()
            callback.onSuccess(response)
            logMsg(response.toString())
        }.catch {
            callback.onFailed()
        }
    }

    /**
     * Copies ten fields from each coupon into its own object, and nests its deduction strategies
     * as an array. A field whose value is null is left out of that object, because put with null
     * removes the key.
     */
    private fun buildCouponJson(indexCouponList: List<BusCouponListResponse.IndexCouponList>): JSONArray {
        val array = JSONArray()
        for (couponList in indexCouponList) {
            val object1 = JSONObject()
            object1.put("promotionKey", couponList.promotionKey)
            object1.put("receiveCode", couponList.receiveCode)
            object1.put("message", couponList.message)
            object1.put("price", couponList.price)
            object1.put("promotionTitle", couponList.promotionTitle)
            object1.put("promotionDes", couponList.promotionDes)
            object1.put("type", couponList.type)
            object1.put("couponType", couponList.couponType)
            object1.put("tag", couponList.tag)
            object1.put("deductionStrategy", buildStrategyJson(couponList.deductionStrategy))
            array.put(object1)
        }
        return array
    }

    /**
     * Keeps list order, and each entry is whatever strategy.toJSON() returns. An empty list gives
     * an empty array.
     */
    private fun buildStrategyJson(deductionStrategy: ArrayList<BusCouponListResponse.DeductionStrategy>): JSONArray {
        val array = JSONArray()
        for (strategy in deductionStrategy) {
            array.put(strategy.toJSON())
        }
        return array
    }


    /**
     * Passes two empty maps, so basicParams is built from the holder with no per-platform extras.
     */
    private fun addDefaultParams(body: JSONObject) {
        val androidBasicParams: MutableMap<String, String> = HashMap()
        val iosBasicParams: MutableMap<String, String> = HashMap()
        addBasicParams(body, androidBasicParams, iosBasicParams)
    }

    /**
     * Each call reads the holder again, so reqtime and the version fields reflect its current
     * state. When the holder is null, every holder-derived key is absent, but bigClientType,
     * location and operatSystem are still written. vest_flag repeats the app value. A null request
     * makes every put a no-op.
     */
    private fun addCommonParams(request: JSONObject?) {
        val holder = BasicParamsHolder.getHolder()
        val app = holder?.app
        val reqtime = holder?.reqTime
        val versionCode = holder?.versionCode
        val clientType = holder?.clientType
        val partner = holder?.partner
        val version = holder?.version
        request?.put("app", app)
        request?.put("reqtime", reqtime)
        request?.put("version_code", versionCode)
        request?.put("client_type", clientType)
        request?.put("version", version)
        request?.put("vest_flag", app)
        request?.put("bigClientType", "native")
        request?.put("partner", partner)
        request?.put("location", "1")
        request?.put("operatSystem", "android")
    }

    private fun addBasicParams(
        request: JSONObject?, androidBasicParams: Map<String, String>, iosBasicParams: Map<String, String>
    ) {
        // The result is nested under basicParams. It is absent when the holder or its result is
        // null.
        val bp = BasicParamsHolder.getHolder()?.getAPIBasicParams(androidBasicParams, iosBasicParams)
        request?.put("basicParams", bp)
    }

    private fun addBasicBusParams(
        bigChannel: String?, body: JSONObject?
    ) {
        // basicBusParams depends on the given bigChannel, which may be null. It is absent when the
        // holder is null.
        val bp = BasicParamsHolder.getHolder()?.getBasicBusParams(bigChannel)
        body?.put("basicBusParams", bp)
    }

    fun logMsg(msg: String) {
    }


}
