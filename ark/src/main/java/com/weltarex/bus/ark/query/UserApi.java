package com.weltarex.bus.ark.query;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.JSONObject;
import com.weltarex.bus.ark.api.ApiClient;
import com.weltarex.bus.ark.model.ApiResult;
import com.weltarex.bus.ark.model.Coupon;
import com.weltarex.bus.ark.model.keep.UserWeltarexModel;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * The account calls of the ark app (service arkUser), on the calling (background) thread. The calls
 * that look an account up by mobile answer code 1 when the mobile already has an account (sign in
 * to use it) and code -1 with a new account opened for the mobile.
 */
public class UserApi {
    public static final String SERVICE = "arkUser";
    /** Code of a sign-in the server refuses; Alipay sign-in is not available to the ark app. */
    public static final int REFUSED = 0;

    private static ApiResult<UserWeltarexModel> account(String method, JSONObject params) {
        return ApiClient.post(SERVICE, method, params, new TypeReference<ApiResult<UserWeltarexModel>>() {
        });
    }

    private static ApiResult<String> text(String method, JSONObject params) {
        return ApiClient.post(SERVICE, method, params, new TypeReference<ApiResult<String>>() {
        });
    }

    /** Changes the account's password; the reply is the account as the server now keeps it. */
    public ApiResult<UserWeltarexModel> changePassword(String userName, String oldPassword, String newPassword) {
        return account("changePassword", new JSONObject().fluentPut("userName", userName)
                .fluentPut("oldPassword", oldPassword).fluentPut("newPassword", newPassword));
    }

    /** Signs in with an account name (or its mobile) and password. */
    public ApiResult<UserWeltarexModel> login(String userName, String password) {
        return account("login", new JSONObject().fluentPut("userName", userName).fluentPut("password", password));
    }

    /** Has the server send a validation code to the mobile. */
    public ApiResult<String> sendValidateCode(String mobile) {
        return text("sendValidateCode", new JSONObject().fluentPut("mobile", mobile));
    }

    /** Signs in with a mobile and the code sent to it; a mobile without an account gets one. */
    public ApiResult<UserWeltarexModel> loginByCode(String mobile, String code) {
        return account("loginByCode", new JSONObject().fluentPut("mobile", mobile).fluentPut("code", code));
    }

    /** Binds a 12306 account to the ark account (its mobile or name, and password; userName is the name shown for it). */
    public ApiResult<String> bindAccount12306(String mobile, String password, String userName, String userName12306,
            String password12306) {
        return text("bindAccount12306", new JSONObject().fluentPut("mobile", mobile).fluentPut("password", password)
                .fluentPut("userName", userName).fluentPut("userName12306", userName12306).fluentPut("password12306", password12306));
    }

    public ApiResult<String> bindAccount(String mobile, String password, String userName, String userName12306, String password12306) {
        return bindAccount12306(mobile, password, userName, userName12306, password12306);
    }

    public ApiResult<String> bindUser(String mobile, String password, String userName, String userName12306, String password12306) {
        return bindAccount12306(mobile, password, userName, userName12306, password12306);
    }

    /** Code 1 when the mobile has an account, else -1 with the account opened for it. */
    public ApiResult<UserWeltarexModel> checkMobile(String mobile) {
        return account("checkMobile", new JSONObject().fluentPut("mobile", mobile));
    }

    public ApiResult<UserWeltarexModel> checkUserExists(String mobile) {
        return checkMobile(mobile);
    }

    public ApiResult<UserWeltarexModel> getUserByMobile(String mobile) {
        return checkMobile(mobile);
    }

    /** The account's cash coupons of a status: "2" unused, "3" used, "-1" expired. */
    public ApiResult<ArrayList<Coupon>> getCoupons(String userName, String password, String status) throws JSONException {
        return ApiClient.post(SERVICE, "getCoupons", new JSONObject().fluentPut("userName", userName)
                .fluentPut("password", password).fluentPut("status", status), new TypeReference<ApiResult<ArrayList<Coupon>>>() {
        });
    }

    public ApiResult<ArrayList<Coupon>> getVouchers(String userName, String password, String status) throws JSONException {
        return getCoupons(userName, password, status);
    }

    /** Sign-in through the Alipay wallet: a sign-in service that is not rebuilt, so it always refuses. */
    public ApiResult<UserWeltarexModel> alipayLogin() {
        ApiResult<UserWeltarexModel> refused = new ApiResult<UserWeltarexModel>();
        refused.setCode(REFUSED);
        refused.setMessage("支付宝登录不可用");
        return refused;
    }
}
