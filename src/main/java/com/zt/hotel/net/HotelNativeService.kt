/*
 * Builds and sends the hotel module's network requests. Each one is made through
 * ZTHotelRequest.create with a numeric code, a service name and the response class the reply is
 * parsed into, and then receives its JSON parameters. Most methods put clientVersion in a payload
 * nested under a "data" key. Many methods fetch a token from BeatNewSecurityUtil inside a fresh
 * MainScope coroutine, set it as the traceLogId2 header and only then call the request, so the
 * call runs after the token arrives. getUserPromotionBanner and the list searches return their
 * request before that coroutine has run, while getHotelDetail, getHotelRoomPrice and
 * getCrossPackageInfo call at once with no token header.
 */
package com.zt.hotel.net

import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner

import com.zt.base.core.api.ApiCallback
import com.zt.base.core.api.ZTBaseService
import com.zt.base.core.api.res.ZTBaseResponse
import com.zt.base.utils.BeatNewSecurityUtil
import com.zt.base.utils.JsonUtil
import com.zt.hotel.constant.HotelConstants as HotelConstant
import com.zt.hotel.model.CrossPackageResponse
import com.zt.hotel.model.HotelCityByLBSBaseResponse
import com.zt.hotel.model.HotelConfigBaseResponse
import com.zt.hotel.model.HotelDetailBaseResponse
import com.zt.hotel.model.HotelContinuousBookBaseResponse
import com.zt.hotel.model.HotelImportantRightDetailBaseModel
import com.zt.hotel.model.HotelModel
import com.zt.hotel.model.HotelQueryBaseResponse
import com.zt.hotel.model.HotelQueryModel
import com.zt.hotel.model.HotelRoomBaseResponse
import com.zt.hotel.model.HotelUserPromotionBaseResponse
import com.zt.hotel.model.HotelWaitTravelCityBaseResponse

import ctrip.android.service.clientinfo.ClientID
import ctrip.foundation.config.AppInfoConfig

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

/**
 * The lifecycleOwner passed here reaches the base class. Most methods call with it, while
 * receiveSubsidy, getUniteSaleHotelList and getHomeRecommendFlow use the call overload without an
 * owner.
 */
class HotelNativeService(lifecycleOwner: LifecycleOwner) : ZTBaseService(lifecycleOwner) {

    fun getUserImportantRight(callback: ApiCallback<HotelImportantRightDetailBaseModel>) {
        // The payload is wrapped by hand as {"data":{"clientVersion":...}} and handed whole to
        // addParams.
        val reqBody = JSONObject()
        val reqBodyData = JSONObject()
        reqBodyData.put("clientVersion", HotelConstant.clientVersion)
        reqBody.put("data", reqBodyData)
        val request = ZTHotelRequest.create("14784", "getUserImportantRightV2", HotelImportantRightDetailBaseModel::class.java).addParams(reqBody)

        MainScope().launch {
            // async followed at once by await just suspends until the token is ready. The header
            // has to be added before call, or the request would go out without it.
            val nbToken2 = async { BeatNewSecurityUtil.getBNToken2() }
            request.addHeader("traceLogId2", nbToken2.await())
            request.call(lifecycleOwner, callback)
        }
    }

    /**
     * 入住领补贴
     * @param callback
     */
    fun receiveSubsidy(callback: ApiCallback<ZTBaseResponse>) {
        val reqBody = JSONObject()
        val reqBodyData = JSONObject()
        reqBodyData.put("clientVersion", HotelConstant.clientVersion)
        reqBody?.put("data", reqBodyData)
        val request = ZTHotelRequest.create("16583", "receiveSubsidy", ZTBaseResponse::class.java).addParams(reqBody)
        // Same token-then-call sequence as above, but call is made without the lifecycle owner.
        MainScope().launch {
            val nbToken2 = async { BeatNewSecurityUtil.getBNToken2() }
            request.addHeader("traceLogId2", nbToken2.await())
            request.call(callback)
        }
    }

    /**
     * 获取待出行城市信息
     */
    fun getWaitTravelCity(callback: ApiCallback<HotelWaitTravelCityBaseResponse>) {
        val reqBody = JSONObject()
        reqBody.put("clientVersion", HotelConstant.clientVersion)
        // Here clientVersion sits in the object passed to addParam under the key "data", instead
        // of a wrapper built by hand.
        val request = ZTHotelRequest.create("19596", "GetTyWaitTravelCity", HotelWaitTravelCityBaseResponse::class.java).addParam("data", reqBody)
        MainScope().launch {
            val nbToken2 = async { BeatNewSecurityUtil.getBNToken2() }
            request.addHeader("traceLogId2", nbToken2.await())
            request.call(lifecycleOwner, callback)
        }
    }

    /**
     *  获取用户领券状态
     */
    fun getUserPromotionBanner(callback: ApiCallback<HotelUserPromotionBaseResponse>): ZTHotelRequest<HotelUserPromotionBaseResponse> {
        val reqBody = JSONObject()
        reqBody.put("clientVersion", HotelConstant.clientVersion)
        val request = ZTHotelRequest.create("16583", "getUserPromotionBanner", HotelUserPromotionBaseResponse::class.java).addParam("data", reqBody)
        MainScope().launch {
            val nbToken2 = async { BeatNewSecurityUtil.getBNToken2() }
            request.addHeader("traceLogId2", nbToken2.await())
            request.call(lifecycleOwner, callback)
        }
        // The request is returned before the launched coroutine has called it, so the token fetch
        // may still be pending when the caller gets it.
        return request
    }

    fun getHotelList(searchParams: HotelQueryModel?, fromPage: String?, isSameCity: Boolean,
                     callback: ApiCallback<HotelQueryBaseResponse>): ZTHotelRequest<HotelQueryBaseResponse> {
        // The overseas search is chosen only when hotelType is 2. A null searchParams or any other
        // type, such as 1, selects hotelListSearch.
        val serviceCode = if (searchParams != null && searchParams.hotelType == 2) "overseaHotelListSearch" else "hotelListSearch"
        if (searchParams != null) {
            // The caller's model is changed in place, so the flag stays set on that object after
            // this call.
            searchParams.sameCityFlag = isSameCity
        }
        val reqBody = JsonUtil.toJsonObject(searchParams)
        // A JSONException from any put lands in the empty catch. The puts after it are skipped,
        // but the request still goes out with whatever was added.
        try {
            reqBody.put("pageSize", HotelConstant.pageSize)
            reqBody.put("clientVersion", HotelConstant.clientVersion)
            // 上传格式：“来源渠道” + “|” + ”从哪个页面过来”
            if (!TextUtils.isEmpty(fromPage)) {
                // Source and page are joined by a bar: source "app" with fromPage "home" gives
                // "app|home", and a null source is rendered by the template as "null|home". The
                // field is left out entirely when fromPage is null or empty.
                reqBody.put("fromPage", "${searchParams?.source}|${fromPage}")
            }
        } catch (e: Exception) {
        }

        val requestBody = JSONObject()
        requestBody.put("data", reqBody)

        val bodyForHeader = JSONObject()
        bodyForHeader.put("cityId", searchParams?.cityId)
        bodyForHeader.put("checkInDate", searchParams?.checkInDate)
        bodyForHeader.put("checkOutDate", searchParams?.checkOutDate)
        bodyForHeader.put("clientVersion", HotelConstant.clientVersion)
        bodyForHeader.put("", ClientID.getClientID())
        bodyForHeader.put("cver", AppInfoConfig.getAppInnerVersionCode())

        val headerParams = JSONArray()
        headerParams.put("cityId")
        headerParams.put("checkInDate")
        headerParams.put("checkOutDate")
        headerParams.put("clientVersion")
        headerParams.put("")
        headerParams.put("cver")

        val request = ZTHotelRequest.create("14784", serviceCode, HotelQueryBaseResponse::class.java).addParams(requestBody)

        // The request is sent from a coroutine like the token methods, but no token is fetched
        // here.
        MainScope().launch {
            request.addHeader("traceLogId2", "")
            request.call(lifecycleOwner, callback)
        }
        return request
    }

    /**
     * get hotel union sale list
     * @param searchParams search params
     * @param fromPage from page
     * @param callback  callback
     * @return ZTHotelRequest object. we can to call it.
     */
    fun getUniteSaleHotelList(searchParams: HotelQueryModel?, fromPage: String?,
                              callback: ApiCallback<HotelQueryBaseResponse>): ZTHotelRequest<HotelQueryBaseResponse> {
        val serviceCode = "uniteSaleHotelListSearch"
        // With a null searchParams the assignment is skipped. Otherwise same-city is forced off in
        // the caller's model for every joint-sale search.
        searchParams?.sameCityFlag = false
        val reqBody = JsonUtil.toJsonObject(searchParams)
        try {
            reqBody.put("pageSize", HotelConstant.pageSize)
            reqBody.put("clientVersion", HotelConstant.clientVersion)
            // 上传格式：“来源渠道” + “|” + ”从哪个页面过来”
            if (!TextUtils.isEmpty(fromPage)) {
                reqBody.put("fromPage", "${searchParams?.source}|${fromPage}")
            }
        } catch (e: Exception) {
        }

        val requestBody = JSONObject()
        requestBody.put("data", reqBody)

        val bodyForHeader = JSONObject()
        bodyForHeader.put("cityId", searchParams?.cityId)
        bodyForHeader.put("checkInDate", searchParams?.checkInDate)
        bodyForHeader.put("checkOutDate", searchParams?.checkOutDate)
        bodyForHeader.put("clientVersion", HotelConstant.clientVersion)
        bodyForHeader.put("", ClientID.getClientID())
        bodyForHeader.put("cver", AppInfoConfig.getAppInnerVersionCode())

        val headerParams = JSONArray()
        headerParams.put("cityId")
        headerParams.put("checkInDate")
        headerParams.put("checkOutDate")
        headerParams.put("clientVersion")
        headerParams.put("")
        headerParams.put("cver")

        val request = ZTHotelRequest.create("14784", serviceCode, HotelQueryBaseResponse::class.java).addParams(requestBody)

        MainScope().launch {
            request.addHeader("traceLogId2", "")
            // Called without the lifecycle owner, unlike getHotelList.
            request.call(callback)
        }
        return request
    }

    /**
     * get recommend hotel list
     * @param searchParams search params
     * @param pageSize request page size
     * @param isDomesticLocation is Domestic Location
     * @param callback callback
     * @return ZTHotelRequest object. we can to call it.
     */
    fun getHomeRecommendFlow(searchParams: HotelQueryModel?, pageSize: Int, isDomesticLocation: Boolean,
                             callback: ApiCallback<HotelQueryBaseResponse>): ZTHotelRequest<HotelQueryBaseResponse> {
        val serviceCode = "recommendHotelListSearch"
        // sameCityFlag is true only when an LBS city is known, the location is domestic, and its
        // non-empty cityId equals the search cityId. For example, LBS cityId "2" and search cityId
        // "2" with isDomesticLocation true give true, while isDomesticLocation false gives false
        // whatever the ids.
        if (HotelConstant.cityByLBSModel != null && isDomesticLocation) {
            searchParams?.sameCityFlag = searchParams != null &&
                    !TextUtils.isEmpty(HotelConstant.cityByLBSModel?.cityId) && HotelConstant.cityByLBSModel?.cityId == searchParams.cityId
        } else {
            searchParams?.sameCityFlag = false
        }

        val reqBody = JsonUtil.toJsonObject(searchParams)
        try {
            // The page size comes from the caller here, not from HotelConstant.pageSize as in the
            // other list searches.
            reqBody.put("pageSize", pageSize)
            reqBody.put("clientVersion", HotelConstant.clientVersion)
        } catch (e: Exception) {
        }

        val request = ZTHotelRequest.create("14784", serviceCode, HotelQueryBaseResponse::class.java).addParam("data", reqBody)

        MainScope().launch {
            val nbToken2 = async { BeatNewSecurityUtil.getBNToken2() }
            request.addHeader("traceLogId2", nbToken2.await())
            request.call(callback)
        }

        return request
    }

    /**
     * 获取跨线产品信息
     */
    fun getCrossPackageInfo(scene: Int?, callback: ApiCallback<CrossPackageResponse>) {
        // scene goes as a top-level parameter, not inside "data", and is passed through as given,
        // null included. The request is called right away without the token header.
        val request = ZTHotelRequest.create("18646", "getProductLineCrossPackageInfo", CrossPackageResponse::class.java).addParam("scene", scene)
        request.call(lifecycleOwner, callback)
    }

    /**
     * 获取连住领券数据
     * @param params 作为data提交的参数
     * @param callback 回调
     */
    fun getContinuousBookData(params: JSONObject, callback: ApiCallback<HotelContinuousBookBaseResponse>) {
        val requestBody = JSONObject()
        // The caller's params become the whole data payload unchanged; nothing such as
        // clientVersion is added here.
        requestBody.put("data", params)
        val request = ZTHotelRequest.create("16583", "continuousBookingState", HotelContinuousBookBaseResponse::class.java).addParams(requestBody)
        MainScope().launch {
            val nbToken2 = async { BeatNewSecurityUtil.getBNToken2() }
            request.addHeader("traceLogId2", nbToken2.await())
            request.call(lifecycleOwner, callback)
        }
    }

    /**
     * 获取酒店配置，请求头带上强签名
     */
    fun getHotelConfigs(callback: ApiCallback<HotelConfigBaseResponse>) {
        val request = ZTHotelRequest.create("14784", "getHotelConfigs", HotelConfigBaseResponse::class.java)
        // The strong-sign header is set synchronously before the coroutine, so only traceLogId2
        // waits for the token.
        request.addHeader("nbStrongSign", HotelConstant.beatNewStrongSign)
        MainScope().launch {
            val nbToken2 = async { BeatNewSecurityUtil.getBNToken2() }
            request.addHeader("traceLogId2", nbToken2.await())
            request.call(lifecycleOwner, callback)
        }
    }


    /**
     * @param latitude 纬度
     * @param longitude 经度
     * @param type 坐标类型
     * @param callback 回调
     */
    fun getCityByLBS(latitude: String?, longitude: String?, type: Int, callback: ApiCallback<HotelCityByLBSBaseResponse>) {
        val coordType = if (type == 2) "" else ""
        val reqBody = JSONObject()
        // org.json drops a key when it is put with a null value, so a null latitude or longitude
        // leaves that field out of the payload instead of sending null.
        reqBody.put("latitude", latitude)
        reqBody.put("longitude", longitude)
        reqBody.put("type", type)
        reqBody.put("coordType", coordType)
        reqBody.put("clientVersion", HotelConstant.clientVersion)

        val request = ZTHotelRequest.create("14784", "", HotelCityByLBSBaseResponse::class.java).addParam("data", reqBody)
        // Like getHotelConfigs, this request also carries the strong-sign header before the token
        // is awaited.
        request.addHeader("nbStrongSign", HotelConstant.beatNewStrongSign)
        MainScope().launch {
            val nbToken2 = async { BeatNewSecurityUtil.getBNToken2() }
            request.addHeader("traceLogId2", nbToken2.await())
            request.call(lifecycleOwner, callback)
        }
    }

    /**
     * The detail of a hotel (params: cityId, hotelId, the stay, the position remark...).
     */
    fun getHotelDetail(params: JSONObject, callback: ApiCallback<HotelDetailBaseResponse>) {
        // Sent immediately with the caller's params as data; no clientVersion, token or extra
        // header is added.
        ZTHotelRequest.create("14784", "getTyHotelDetail", HotelDetailBaseResponse::class.java)
            .addParam("data", params).call(lifecycleOwner, callback)
    }

    /**
     * The rooms of a hotel priced for the stay of the search (hour rooms for a search of type 7).
     */
    fun getHotelRoomPrice(hotel: HotelModel, searchParams: HotelQueryModel,
                          callback: ApiCallback<HotelRoomBaseResponse>): ZTHotelRequest<HotelRoomBaseResponse> {
        val reqBody = JsonUtil.toJsonObject(searchParams)
        // hotelId, the hotel's hourRoomFlag and clientVersion are put on top of the serialized
        // search fields, and a same-named search field would be overwritten.
        reqBody.put("hotelId", hotel.hotelId)
        reqBody.put("isHourRoomHotel", hotel.hourRoomFlag)
        reqBody.put("clientVersion", HotelConstant.clientVersion)
        val request = ZTHotelRequest.create("14784", "getTyHotelRoomPrice", HotelRoomBaseResponse::class.java)
            .addParam("data", reqBody)
        request.call(lifecycleOwner, callback)
        // Unlike getUserPromotionBanner, the returned request has already been called.
        return request
    }
}
