package com.zt.base.config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Constants and the small in-memory stores several screens share.
 */
public class ZTConstant {
    /** The names of the speed levels of a grab task, slowest first. */
    public static final String[] SPEED_PACK_GRADIENT = {"低速", "中速", "高速", "极速", "VIP"};
    /** How many speed packs each level of {@link #SPEED_PACK_GRADIENT} takes. */
    public static final int[] SPEED_PACK_COUNT_IN_LEVEL_INT = {0, 2, 5, 10, 20};
    /** The member grades, lowest first. */
    public static final int[] NUM_IN_VIP_GRADE_INT = {0, 1, 2, 3, 4};

    public static String REST_TIME_ORDER_DETAIL_DESC = "每日23:00至次日6:00为12306系统维护时间，该时段内无法办理退票、改签等业务。";
    public static String CROSS_STATION_TOP_MESSAGE = "多买几站可提高抢到票的机会，票价按实际乘车区间计算差价。";
    /** The near-train dialog of the grab page as JSON; empty when there is none. */
    public static String NEAR_TRAIN_DIALOG_CONTENT = "";

    /** The transfer trip ("tq" query and "train") of a train, by {@link #getTrainTransferMapKey}. */
    public static final HashMap<String, JSONObject> TRAIN_TRANSFER_MAP = new HashMap<String, JSONObject>();
    /** Cached lowest flight prices by "departCityCode-arriveCityCode". */
    public static final HashMap<String, JSONArray> FLIGHT_LOCAL_LOWEST_PRICE = new HashMap<String, JSONArray>();

    public static String getTrainTransferMapKey(String trainCode, String fromDate, String fromTime, String fromStation, String toStation) {
        return trainCode + "_" + fromDate + "_" + fromTime + "_" + fromStation + "_" + toStation;
    }
}
