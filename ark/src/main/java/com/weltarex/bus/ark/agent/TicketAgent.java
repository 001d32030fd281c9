package com.weltarex.bus.ark.agent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.weltarex.bus.ark.BaseActivity;
import com.weltarex.bus.ark.agent.common.DeviceIdHelper;
import com.weltarex.bus.ark.agent.model.AgentResult;
import com.weltarex.bus.ark.agent.model.AgentResult2;
import com.weltarex.bus.ark.agent.model.LoginStatusResult;
import com.weltarex.bus.ark.api.ApiClient;
import com.weltarex.bus.ark.api.CityCodeQuery;
import com.weltarex.bus.ark.model.OrderList;
import com.weltarex.bus.ark.model.SeatClass;
import com.weltarex.bus.ark.model.TrainModel;
import com.weltarex.bus.ark.model.keep.PassengerModel;
import com.weltarex.bus.ark.model.keep.T6StationModel;

import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * The ark's 12306 client. Each call posts a JSON body to {@code <ticket_base_url>/<method>} (the setting
 * ticket_base_url of assets/ark_config.json; the system property ark.ticket_base_url overrides it) on the
 * calling (background) thread and reads the reply: code, message, data; code 1 is success. The first
 * captcha asked for opens a session on 12306; its token is kept here for every agent, like a cookie, and
 * sent with each call as "session", with the device id as "deviceId". Dates go as yyyyMMdd. The codes
 * of the refusals the screens tell apart: -93 wrong user name or password, -94 booking refused, -95 an
 * order still to be paid, -96 not signed in, -97 wrong captcha.
 */
public class TicketAgent {
    private static volatile String session = "";

    private static JSONObject call(String method, JSONObject params) {
        params.put("session", session);
        params.putIfAbsent("deviceId", DeviceIdHelper.getDeviceId());
        try {
            return JSON.parseObject(ApiClient.postJson(ApiClient.getSetting("ticket_base_url") + "/" + method, params.toJSONString()));
        } catch (IOException | RuntimeException e) {
            return new JSONObject().fluentPut("code", ApiClient.NETWORK_ERROR).fluentPut("message", "网络连接失败");
        }
    }

    private static <T> AgentResult<T> result(JSONObject reply, TypeReference<T> type) {
        AgentResult<T> result = new AgentResult<T>();
        result.setCode(reply.getIntValue("code"));
        result.setMessage(reply.getString("message"));
        if (result.isSuccess()) {
            result.setData(reply.getObject("data", type));
        }
        return result;
    }

    /** The reply with its data, when that is an object, as an org.json object. */
    private static <R extends AgentResult2> R result2(JSONObject reply, R result) {
        result.setCode(reply.getIntValue("code"));
        result.setMessage(reply.getString("message"));
        Object data = reply.get("data");
        if (data instanceof JSONObject) {
            try {
                result.setData(new org.json.JSONObject(((JSONObject) data).toJSONString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    /** A new captcha for purpose (login, order, register) drawn by 12306; null when none came. */
    private static Drawable captcha(Context context, String purpose) {
        JSONObject reply = call("getCaptcha", new JSONObject().fluentPut("purpose", purpose));
        if (reply.getIntValue("code") != 1) {
            return null;
        }
        JSONObject data = reply.getJSONObject("data");
        session = data.getString("session");
        byte[] png = Base64.decode(data.getString("image"), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    /** The sign-in captcha. */
    public Drawable getCaptcha(Context context) {
        return captcha(context, "login");
    }

    /** The captcha of an order's submission. */
    public Drawable loadRangeCode(Context context) {
        return captcha(context, "order");
    }

    /** The captcha of a registration. */
    public Drawable getRangeCodeImage(Context context) {
        return captcha(context, "register");
    }

    /**
     * Signs the session in with a 12306 user name (or e-mail) and password and the sign-in captcha; the
     * data holds the account as "user" (userName, realName, mobileNo, email, userCode). The session
     * token goes into cookies as "session".
     */
    public AgentResult2 login(Context context, String userName, String password, String randCode, HashMap<String, String> cookies) {
        JSONObject reply = call("login", new JSONObject().fluentPut("userName", userName).fluentPut("password", password)
                .fluentPut("randCode", randCode));
        cookies.put("session", session);
        return result2(reply, new AgentResult2());
    }

    /** Whether the session is signed in; the data is the account. */
    public LoginStatusResult checkLoginStatus() {
        return result2(call("checkLogin", new JSONObject()), new LoginStatusResult());
    }

    /**
     * Registers a 12306 account (its user name is the mobile number when userName is empty) with the
     * registration captcha; the data holds the account as "user".
     */
    public AgentResult2 regist12306(Context context, String userName, String realName, String passportType, String passportCode,
                                    String mobile, String password, String randCode, String email, String sex, String deviceId) {
        JSONObject params = new JSONObject().fluentPut("userName", userName).fluentPut("realName", realName)
                .fluentPut("passportType", passportType).fluentPut("passportCode", passportCode).fluentPut("mobile", mobile)
                .fluentPut("password", password).fluentPut("randCode", randCode).fluentPut("email", email)
                .fluentPut("sex", sex).fluentPut("deviceId", deviceId);
        return result2(call("register", params), new AgentResult2());
    }

    private static JSONObject passenger(String passengerType, String name, String passportType, String passportCode) {
        return new JSONObject().fluentPut("passengerType", passengerType).fluentPut("passengerName", name)
                .fluentPut("passportType", passportType).fluentPut("passportCode", passportCode);
    }

    /** Adds a passenger to the signed-in account's passengers. */
    public AgentResult2 addPassenger(Context context, String passengerType, String name, String passportType, String passportCode,
                                     String birth) {
        return result2(call("addPassenger", passenger(passengerType, name, passportType, passportCode).fluentPut("birth", birth)),
                new AgentResult2());
    }

    /** Changes the account's passenger so named and documented to the new name and document. */
    public AgentResult2 updatePassenger(Context context, String passengerType, String oldName, String oldPassportType,
                                        String oldPassportCode, String name, String passportType, String passportCode) {
        JSONObject params = passenger(passengerType, name, passportType, passportCode).fluentPut("oldName", oldName)
                .fluentPut("oldPassportType", oldPassportType).fluentPut("oldPassportCode", oldPassportCode);
        return result2(call("updatePassenger", params), new AgentResult2());
    }

    public AgentResult2 deletePassenger(Context context, String passengerType, String name, String passportType, String passportCode) {
        return result2(call("deletePassenger", passenger(passengerType, name, passportType, passportCode)), new AgentResult2());
    }

    private static JSONObject trip(String fromStation, String fromCode, String toStation, String toCode, String date) {
        return new JSONObject().fluentPut("fromStation", fromStation).fluentPut("fromCode", fromCode)
                .fluentPut("toStation", toStation).fluentPut("toCode", toCode)
                .fluentPut("date", date == null ? "" : date.replaceAll("\\D", ""));
    }

    /** The trains between two stations of the station list on a day (yyyy-MM-dd or yyyyMMdd), with their seats and tickets left. */
    public AgentResult<ArrayList<TrainModel>> queryTrains(Context context, String fromStation, String toStation, String date) {
        CityCodeQuery codes = new CityCodeQuery();
        JSONObject params = trip(fromStation, codes.getCode(fromStation), toStation, codes.getCode(toStation), date);
        return result(call("queryTrains", params), new TypeReference<ArrayList<TrainModel>>() {
        });
    }

    /** The trains under their other name. */
    public AgentResult<ArrayList<TrainModel>> searchTrains(Context context, String fromStation, String toStation, String date) {
        return queryTrains(context, fromStation, toStation, date);
    }

    /** One train between two stations on a day, with its seats and tickets left as they are now. */
    public AgentResult<TrainModel> queryLeftTicket(String fromStation, String fromCode, String toStation, String toCode, String date,
                                                   String trainCode) {
        return result(call("queryLeftTicket", trip(fromStation, fromCode, toStation, toCode, date).fluentPut("trainCode", trainCode)),
                new TypeReference<TrainModel>() {
                });
    }

    /** The train under its other name. */
    public AgentResult<TrainModel> queryTrain(String fromStation, String fromCode, String toStation, String toCode, String date,
                                              String trainCode) {
        return queryLeftTicket(fromStation, fromCode, toStation, toCode, date, trainCode);
    }

    /** The stations a train (its 12306 id, or its number) stops at, with their times. */
    public AgentResult<T6StationModel> queryWayStations(String fromStation, String fromCode, String toStation, String toCode,
                                                        String date, String trainKey) {
        JSONObject reply = call("queryStations", trip(fromStation, fromCode, toStation, toCode, date).fluentPut("train", trainKey));
        AgentResult<T6StationModel> result = new AgentResult<T6StationModel>();
        result.setCode(reply.getIntValue("code"));
        result.setMessage(reply.getString("message"));
        if (result.isSuccess()) {
            result.setData(new Gson().fromJson(reply.getJSONObject("data").toJSONString(), T6StationModel.class));
        }
        return result;
    }

    /**
     * When a seat class has no tickets left to the destination: the nearer interval of the train, from the
     * same station, that still has some (the rest to be paid on board). stations lists the train's stations
     * as "name|code" joined by commas.
     */
    public AgentResult<TrainModel> queryCanOrder(Context context, String fromCode, String toCode, String date, String trainCode,
                                                 String trainId, String seatName, String stations) {
        JSONObject params = trip(null, fromCode, null, toCode, date).fluentPut("trainCode", trainCode).fluentPut("trainId", trainId)
                .fluentPut("seatName", seatName).fluentPut("stations", stations);
        return result(call("queryCanOrder", params), new TypeReference<TrainModel>() {
        });
    }

    /**
     * Checks that the signed-in account may book the seat class of the train on the day, and keeps that
     * booking on the session for the order to come. An order still to be paid refuses with -95
     * and its number as "shortOrderNo".
     */
    public AgentResult2 checkBooking(Context context, TrainModel train, SeatClass seat, Calendar date) {
        JSONObject params = trip(train.getFromStation(), train.getFromCode(), train.getToStation(), train.getToCode(),
                String.format(Locale.US, "%tY%<tm%<td", date)).fluentPut("trainId", train.getTrainId())
                .fluentPut("trainCode", train.getTrainCode()).fluentPut("seatCode", seat.getSeatCode())
                .fluentPut("seatName", seat.getSeatName());
        return result2(call("checkBooking", params), new AgentResult2());
    }

    /**
     * Orders the session's booking for the passengers with the order captcha; the seats are held until the
     * order is paid or cancelled. The data holds the order number as "shortOrderNo". The account is the
     * session's (userName and password are the one the screen booked under).
     */
    public AgentResult2 submitOrder(Context context, String userName, String password, String mobile, String randCode,
                                    ArrayList<PassengerModel> passengers, HashMap<String, String> extraParams) {
        JSONArray list = new JSONArray();
        if (passengers != null) {
            for (PassengerModel passenger : passengers) {
                list.add(passenger(passenger.getPassengerType(), passenger.getPassengerName(), passenger.getPassportType(),
                        passenger.getPassportCode()).fluentPut("birth", passenger.getPassengerBirth()));
            }
        }
        JSONObject params = new JSONObject().fluentPut("mobile", mobile).fluentPut("randCode", randCode)
                .fluentPut("passengers", list).fluentPut("extra", extraParams);
        return result2(call("submitOrder", params), new AgentResult2());
    }

    /** The signed-in account's order waiting to be paid. */
    public AgentResult<OrderList> loadWaitPayOrder(Context context) {
        return result(call("queryWaitPayOrder", new JSONObject()), new TypeReference<OrderList>() {
        });
    }

    /** Cancels an order of the account (its order still to be paid when orderNo is empty); the data holds its number as "shortOrderNo12306". */
    public AgentResult2 cancelOrder(Context context, String orderNo) {
        return result2(call("cancelOrder", new JSONObject().fluentPut("orderNo", orderNo)), new AgentResult2());
    }

    /** An order of the account, with its tickets' status. */
    public AgentResult<OrderList> queryOrder(Context context, String orderNo) {
        return result(call("queryOrder", new JSONObject().fluentPut("orderNo", orderNo)), new TypeReference<OrderList>() {
        });
    }

    /** Returns a ticket of a paid order of the account; its price is refunded. */
    public AgentResult2 returnTicket(Context context, String orderNo, String ticketNo) {
        return result2(call("returnTicket", new JSONObject().fluentPut("orderNo", orderNo).fluentPut("ticketNo", ticketNo)),
                new AgentResult2());
    }

    /** Tells the user why a call was refused. */
    public static void handleResult(AgentResult2 result, BaseActivity activity) {
        String message = result.getMessage();
        activity.showMessage(message == null || message.isEmpty() ? "操作失败，请稍后再试" : message);
    }

    /** The refusal told under its other name. */
    public static void handleError(AgentResult2 result, BaseActivity activity) {
        handleResult(result, activity);
    }
}
