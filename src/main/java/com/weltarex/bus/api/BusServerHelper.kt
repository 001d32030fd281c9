/*
 * Builds JSON request bodies for three bus marketing endpoints (a notice, a coupon list and coupon
 * receipt), sends each through ZTRequest inside a launch block, and passes the awaited response to
 * a caller's ResultCallback. Each public method assembles its params from BusBasicInfo through the
 * private put helpers, then builds the request with its response class, awaits it, calls onResult
 * and finally log. Params are rebuilt on every call, so no request state is shared between calls.
 */
package com.weltarex.bus.api

import com.weltarex.bus.api.respoonseModel.BusCouponListResponse
import com.weltarex.bus.api.respoonseModel.BusNoticeResponse
import com.weltarex.bus.api.respoonseModel.BusReceiveCouponResponse
import com.zt.base.core.api2.api.Api
import com.zt.base.core.api2.extension.await
import com.zt.base.core.api2.request.ZTRequest
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject

class BusServerHelper @JvmOverloads constructor() {
    
    private val helperName = "BusNoticeHelper"
    
    fun getHelperName(): String {
        return helperName
    }
    
    
    /**
     * 1.营销活动提示
     */
    fun fetchNotice(fromSource: String?, bigChannel: String?, callback: ResultCallback) {
        // 获取报文参数
        val params = JSONObject()
        putBasicParams(params)
        putCommonParams(params)
        // The same two arguments are each sent under two keys: fromSource as utmSource and
        // smallChannel, bigChannel as bigChannel and business_type. With org.json, putting a null
        // value removes the key, so a null argument leaves both of its keys out.
        params.put("utmSource", fromSource)
        params.put("bigChannel", bigChannel)
        params.put("business_type", bigChannel)
        params.put("smallChannel", fromSource)
    
        launch {
            // All three endpoints use the same numeric code and differ only by the method name.
            val api = Api(19833, "getBusNotice")
            val request = ZTRequest.build(api.code, api.name, BusNoticeResponse::class.java)
                .config(mDefaultConfig)
                .config(null)
                .addParams(params)
                .handleHttpHeader()
            val response = request.await()
            // The callback runs before log, so the caller sees the response first.
            callback.onResult(response)
            log(response.toString())
            
        }.`catch` { }
            .`finally` { }
    }
    
    /**
     * 2.营销活动提示
     */
    fun fetchCouponList(resourceNo: String?, callback: ResultCallback) {
        // 获取报文参数
        val params = JSONObject()
        putBasicParams(params)
        putCommonParams(params)
        // Only this request also carries the nested basicBusParams, built from resourceNo, which
        // is also sent as utmSource and smallChannel.
        putBasicBusParams(resourceNo, params)
        params.put("utmSource", resourceNo)
        params.put("smallChannel", resourceNo)
        params.put("fromPage", "indexWin")
    
    
        launch {
            val api = Api(19833, "getIndexCouponWin")
            val request = ZTRequest.build(api.code, api.name, BusCouponListResponse::class.java)
                .config(mDefaultConfig)
                .config(null)
                .addParams(params)
                .handleHttpHeader()
                
            val response = request.await()
            callback.onResult(response)
            log(response.toString())
        }
    }
    
    /**
     * 3.营销活动领券
     *
     * @param couponList
     */
    fun receiveCoupon(couponList: List<BusCouponListResponse.IndexCouponList>, callback: ResultCallback) {
        val params = JSONObject()
        putBasicParams(params)
        // Receiving coupons sends only basicParams and the coupon array; the flat client fields
        // from putCommonParams are not added here.
        params.put("indexCouponList", toCouponJsonArray(couponList))
        params.put("fromPage", "indexWin")
        
        launch {
            val api = Api(19833, "receiveCoupon")
            val request = ZTRequest.build(api.code, api.name, BusReceiveCouponResponse::class.java)
                .config(mDefaultConfig)
                .config(null)
                .addParams(params)
                .handleHttpHeader()
                
            val response = request.await()
            callback.onResult(response)
            log(response.toString())
        }
    }
    
    /**
     * Copies nine scalar fields of each coupon plus its nested strategy array. An empty list gives
     * an empty array, and the result is never null.
     */
    private fun toCouponJsonArray(couponList: List<BusCouponListResponse.IndexCouponList>): JSONArray? {
        val jsonArray = JSONArray()
        for (item in couponList) {
            val jsonObject = JSONObject()
            jsonObject.put("promotionKey", item.promotionKey)
            jsonObject.put("receiveCode", item.receiveCode)
            jsonObject.put("message", item.message)
            jsonObject.put("price", item.price)
            jsonObject.put("promotionTitle", item.promotionTitle)
            jsonObject.put("promotionDes", item.promotionDes)
            jsonObject.put("type", item.type)
            jsonObject.put("couponType", item.couponType)
            jsonObject.put("tag", item.tag)
            
            jsonObject.put("deductionStrategy", toStrategyJsonArray(item.deductionStrategy))
            jsonArray.put(jsonObject)
        }
        return jsonArray
    }
    
    /**
     * Each strategy serializes itself through toJSON; the array keeps the list order.
     */
    private fun toStrategyJsonArray(deductionStrategy: ArrayList<BusCouponListResponse.DeductionStrategy>): JSONArray? {
        val jsonArray = JSONArray()
        for (item in deductionStrategy) {
            jsonArray.put(item.toJSON())
        }
        return jsonArray
    }
    
    private fun putCommonParams(jsonObject: JSONObject?) {
        // If get() returns null, every value below is null and org.json drops those keys. Only the
        // fixed bigClientType, location and operatSystem values remain.
        val basicInfo = BusBasicInfo.get()
        val app = basicInfo?.app
        val reqtime = basicInfo?.reqTime
        val versionCode = basicInfo?.versionCode
        val clientType = basicInfo?.clientType
        val version = basicInfo?.version
        
        val partner = basicInfo?.partner
        jsonObject?.put("app", app)
        jsonObject?.put("reqtime", reqtime)
        jsonObject?.put("version_code", versionCode)
        jsonObject?.put("client_type", clientType)
        jsonObject?.put("version", version)
        // vest_flag is sent with the same value as app.
        jsonObject?.put("vest_flag", app)
        jsonObject?.put("bigClientType", "native")
        jsonObject?.put("partner", partner)
        jsonObject?.put("location", "1")
        jsonObject?.put("operatSystem", "android")
    }
    
    private fun putBasicParams(params: JSONObject?) {
        val basicInfo = BusBasicInfo.get()
        val basicParams = basicInfo?.basicParams()
        params?.put("basicParams", basicParams)
    }
    
    private fun putBasicBusParams(resourceNo: String?, params: JSONObject?) {
        val basicInfo = BusBasicInfo.get()
        val basicBusParams = basicInfo?.basicBusParams(resourceNo)
        params?.put("basicBusParams", basicBusParams)
    }
    
    
    /**
     * The message is ignored, so the response strings passed here are not written anywhere.
     */
    fun log(msg: String) {
    }
    
    
    /**
     * Receives the typed response object built for each request, typed only as Serializable, so
     * callers cast it to the response class of the method they called.
     */
    interface ResultCallback {
        fun onResult(result: Serializable)
    }
}
