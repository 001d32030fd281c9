package com.zt.base.api.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.PassengerModel;
import com.zt.base.model.ValidateContactModel;
import com.zt.base.model.ValidateResponseModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The user's common passengers (kept by the backend per user) and the check of contacts.
 */
public class UserApiImpl extends BaseApiImpl {

    private static final Type PASSENGERS = new TypeReference<ArrayList<PassengerModel>>() {
    }.getType();

    /** The user's passengers of a passenger type ("" for all). */
    public void getCommonPassenger(String passengerType, IPostListener<ApiReturnValue<ArrayList<PassengerModel>>> listener) {
        JSONObject params = new JSONObject();
        params.put("passengerType", passengerType);
        postJSON("user", "getCommonPassenger", params, PASSENGERS, listener);
    }

    /** The user's passengers as the flight pages list them. */
    public void getFlightCommonPassenger(IPostListener<ApiReturnValue<ArrayList<PassengerModel>>> listener) {
        postJSON("user", "getFlightCommonPassenger", null, PASSENGERS, listener);
    }

    /** Adds a passenger (empty id) or changes it; the value is the passenger's id. */
    public void saveCommonPassenger(PassengerModel passenger, IPostListener<ApiReturnValue<String>> listener) {
        postJSON("user", "saveCommonPassenger", JSON.toJSON(passenger), String.class, listener);
    }

    public void deleteCommonPassenger(String passengerID, String passportType, IPostListener<ApiReturnValue<String>> listener) {
        JSONObject params = new JSONObject();
        params.put("passengerID", passengerID);
        params.put("passportType", passportType);
        postJSON("user", "deleteCommonPassenger", params, String.class, listener);
    }

    /** Checks each contact's name and document; the value lists the result per contact. */
    public void validateContact(ValidateContactModel contacts, IPostListener<ApiReturnValue<ValidateResponseModel>> listener) {
        postJSON("user", "validateContact", JSON.toJSON(contacts), ValidateResponseModel.class, listener);
    }
}
