package com.ixvefen.jsc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.CommonPayType;
import com.zt.base.model.CreditPayInfoModel;
import com.zt.base.model.OrderDetailRecommend;
import com.zt.base.model.OrderDetailRecommendRequest;
import com.zt.base.model.Recipient;
import com.zt.base.model.Reimburse;
import com.zt.base.model.coupon.CouponListModelV2;
import com.zt.base.model.coupon.UserCouponReceiveInfoModel;
import com.zt.base.model.train6.Order;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The base module's service methods, each one call through {@link ZTService}. Each method names
 * the type its reply is delivered as, so callbacks declared without a type argument get it too.
 */
public class BaseService {

    private static final BaseService instance = new BaseService();

    private static final Type STRING_RESULT = new TypeReference<ApiReturnValue<String>>() {
    }.getType();

    public static BaseService getInstance() {
        return instance;
    }

    /** Drops the callback of a running call (the screen that made it is gone). */
    public void breakCallback(long callId) {
        ZTService.breakCallback(callId);
    }

    /** One page of the user's coupons of a type (0: all) in a state (0: usable). */
    public long getCouponList(int couponType, int pageIndex, int status, ZTCallbackBase<?> callback) {
        return ZTService.build("coupon", "getCouponList")
                .addParam("couponType", couponType)
                .addParam("pageIndex", pageIndex)
                .addParam("status", status)
                .call(cast(callback), CouponListModelV2.class);
    }

    /** What the user got with a paid order: a text and the coupon package (types comma separated). */
    public long getUserCouponReceiveInfo(String orderNumber, String orderType, String couponTypes,
                                         ZTCallbackBase<UserCouponReceiveInfoModel> callback) {
        return ZTService.build("coupon", "getUserCouponReceiveInfo")
                .addParam("orderNumber", orderNumber)
                .addParam("orderType", orderType)
                .addParam("couponTypes", couponTypes)
                .call(callback, UserCouponReceiveInfoModel.class);
    }

    /** Services recommended after a train order (type "JS" and the like) for its trip. */
    public long getRecommendInfo(Order order, String requestType, ZTCallbackBase<?> callback) {
        OrderDetailRecommendRequest request = new OrderDetailRecommendRequest();
        request.setRequestType(requestType);
        request.setDepartName(order.getFrom_name());
        request.setArriveName(order.getTo_name());
        request.setDepartDateTime(order.getDeparture_at());
        request.setArriveDateTime(order.getArrivalDate());
        return getRecommendInfo(request, callback);
    }

    /** Services recommended for a trip. */
    public long getRecommendInfo(OrderDetailRecommendRequest request, ZTCallbackBase<?> callback) {
        return ZTService.build("recommend", "getRecommendInfo")
                .addParams(JSON.toJSON(request))
                .call(cast(callback), new TypeReference<List<OrderDetailRecommend>>() {
                }.getType());
    }

    /** The credit payment types and whether the user has opened them. */
    public long queryCreditPay(ZTCallbackBase<?> callback) {
        return ZTService.build("pay", "queryCreditPay")
                .call(cast(callback), new TypeReference<ApiReturnValue<List<CreditPayInfoModel>>>() {
                }.getType());
    }

    /** Whether the user has opened a credit payment type. */
    public long queryCreditPayStatus(String payType, ZTCallbackBase<?> callback) {
        return ZTService.build("pay", "queryCreditPayStatus")
                .addParam("payType", payType)
                .call(cast(callback), new TypeReference<ApiReturnValue<Boolean>>() {
                }.getType());
    }

    /** Starts opening a credit payment type; the value is the address of the signing page. */
    public long signCreditPay(String payType, String callbackUrl, ZTCallbackBase<?> callback) {
        return ZTService.build("pay", "signCreditPay")
                .addParam("payType", payType)
                .addParam("callbackUrl", callbackUrl)
                .call(cast(callback), STRING_RESULT);
    }

    /** Makes an opened credit payment type the default one. */
    public long updateCreditPay(String payType, ZTCallbackBase<?> callback) {
        return ZTService.build("pay", "updateCreditPay")
                .addParam("payType", payType)
                .call(cast(callback), STRING_RESULT);
    }

    /** Closes a credit payment type. */
    public long unSignCreditPay(String payType, ZTCallbackBase<?> callback) {
        return ZTService.build("pay", "unSignCreditPay")
                .addParam("payType", payType)
                .call(cast(callback), STRING_RESULT);
    }

    /** The payment of a recharge (monitor) order with a pay type. */
    public long getRechargePayInfo(CommonPayType payType, String orderNumber, int tradeSource, String payPartnerCode,
                                   int version, ZTCallbackBase<?> callback) {
        return ZTService.build("pay", "getRechargePayInfo")
                .addParam("payType", payType == null ? "" : payType.getCode())
                .addParam("orderNumber", orderNumber)
                .addParam("tradeSource", tradeSource)
                .addParam("payPartnerCode", payPartnerCode)
                .addParam("version", version)
                .call(cast(callback), Object.class);
    }

    /** The mini-program code image of a page and scene (gzip-compressed, base64). */
    public long getWexinQRCode(String scene, int width, String page, ZTCallbackBase<?> callback) {
        return ZTService.build("wechat", "getWexinQRCode")
                .addParam("scene", scene)
                .addParam("width", width)
                .addParam("page", page)
                .call(cast(callback), STRING_RESULT);
    }

    /** The user's invoice titles. */
    public long getReimburseInfo(ZTCallbackBase<List<Reimburse>> callback) {
        return ZTService.build("user", "getReimburseInfo")
                .call(callback, new TypeReference<List<Reimburse>>() {
                }.getType());
    }

    /** The user's delivery addresses. */
    public long getRecipientAddress(ZTCallbackBase<List<Recipient>> callback) {
        return ZTService.build("user", "getRecipientAddress")
                .call(callback, new TypeReference<List<Recipient>>() {
                }.getType());
    }

    @SuppressWarnings("unchecked")
    private static ZTCallbackBase<Object> cast(ZTCallbackBase<?> callback) {
        return (ZTCallbackBase<Object>) callback;
    }
}
