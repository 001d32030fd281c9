/*
 * Builds and sends analytics trace events for the bus home screen. Nested helper classes pick a
 * business key, a description and an order or line id, wrap them in a show or click model, and
 * hand that model to trackShow or trackClick, while trackPage records page load and exit. Those
 * three private methods derive a string key and a numeric key id from the PAGE value and fill a
 * HashMap of string parameters. They add shared values from the BusLogParams singleton through
 * addCommonParams and pass the map to ZTUBTLogUtil.logTrace. Each method first asks
 * ASMUtils.getInterface for an object at its own index; when one is returned, the arguments go to
 * its accessDispatch and the local body is skipped.
 */
package com.zt.bus.util;

import android.util.Log;

import com.zt.base.config.ZTConfig;
import com.zt.base.log.ZTUBTLogUtil;
import com.zt.base.utils.AppUtil;
import com.zt.bus.model.record.BusLogClickModel;
import com.zt.bus.model.record.BusLogShowModel;

import hotfix.patch.dispatch.ASMUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method of the outer class is private, so events are only sent through the nested
 * TripCardLog, HomeLog and SfestivalRecommendLog classes.
 */
public class BusLogUtils {
    public static final String EMPTY_ID = "";
    public static final String EMPTY_PAGE_ID = "";
    public static final String BUS_TYPE = "bus";
    /**
     * These three values match the exposureType literals written by the show helpers below, though
     * only NORMAL_TYPE is referenced by name.
     */
    public static final String BANNER_TYPE = "banner";
    public static final String POPUP_TYPE = "popup";
    public static final String NORMAL_TYPE = "normal";
    private static final String TAG = "BusLogUtils";
    public static final int TYPE_NONE = 0;
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_DOUBLE = 2;

    /**
     * Sends one click event. The key, key id and page id depend only on the page, the model
     * supplies the remaining fields, and addCommonParams appends shared values before logTrace is
     * called.
     */
    private static void trackClick(BusLogUtils.PAGE page, BusLogClickModel model) {
        // When getInterface returns an object for index 4, the page and model are forwarded to its
        // accessDispatch and nothing below runs. The same check opens every method here, each with
        // its own index.
        if (ASMUtils.getInterface("", 4) != null) {
            ASMUtils.getInterface("", 4).accessDispatch(4, new Object[]{page, model}, null);
            return;
        }
        final String key = clickKey(page);
        final int keyid = clickKeyId(page);
        final String pageId = getPageId(page);

        // The lookups above still run for a null model; only building and sending the event is
        // skipped, so nothing is logged.
        if (model == null) {
            return;
        }

        Map<String, String> businessParams = new HashMap<>();
        businessParams.put("key", key);
        // The int id becomes text through string concatenation, so TAB_PAGE is sent as "210006".
        businessParams.put("keyid", keyid + "");
        businessParams.put("pageId", pageId);
        businessParams.put("", model.bizKey);
        businessParams.put("scanId", model.scanId);
        businessParams.put("comment", model.comment);
        businessParams.put("utmSource", model.utmSource);
        businessParams.put("clickType", model.clickType);
        businessParams.put("typeSndAttr", model.typeSndAttr);
        // Common values are added after the model fields, so HashMap.put would let them overwrite
        // any model entry with the same name.
        addCommonParams(businessParams);
        // The same key is used both as the trace name given to logTrace and as the "key" entry
        // inside the map.
        ZTUBTLogUtil.logTrace(key, businessParams);

        // Both debug lines appear only when logDebug's config switch is on.
        logDebug("click: " + model.comment);
        logDebug("click: " + businessParams.toString());
    }

    /**
     * Mutates the caller's map in place, adding the client, three new-user flags and the source
     * and alliance ids read from the BusLogParams singleton, so the map passed in must be mutable.
     */
    private static void addCommonParams(Map<String, String> businessParams) {
        if (ASMUtils.getInterface("", 5) != null) {
            ASMUtils.getInterface("", 5).accessDispatch(5, new Object[]{businessParams}, null);
            return;
        }
        BusLogParams params = BusLogParams.getInstance();
        businessParams.put("client", params.getClient());
        // A flag of -1 is written as the text "null", and any other value is written as its
        // digits, e.g. 1 becomes "1". The next two flags follow the same rule.
        businessParams.put("isPlatNew", params.getIsPlatNew() == -1 ? "null" : params.getIsPlatNew() + "");
        businessParams.put("isBusLineNew", params.getIsBusLineNew() == -1 ? "null" : params.getIsBusLineNew() + "");
        businessParams.put("isPointLineNew", params.getIsPointLineNew() == -1 ? "null" : params.getIsPointLineNew() + "");
        businessParams.put("sourceId", params.getSourceId());
        businessParams.put("allianceId", params.getAllianceId());
        businessParams.put("allianceSid", params.getAllianceSid());
    }

    /**
     * Exposure counterpart of trackClick. It uses exposureKey and exposureKeyId, sends
     * exposureType instead of clickType and typeSndAttr, and likewise logs nothing for a null
     * model.
     */
    private static void trackShow(BusLogUtils.PAGE page, BusLogShowModel model) {
        if (ASMUtils.getInterface("", 3) != null) {
            ASMUtils.getInterface("", 3).accessDispatch(3, new Object[]{page, model}, null);
            return;
        }
        final String key = exposureKey(page);
        final int keyid = exposureKeyId(page);
        final String pageId = getPageId(page);
        if (model == null) {
            return;
        }
        Map<String, String> businessParams = new HashMap<>();
        businessParams.put("key", key);
        businessParams.put("keyid", keyid + "");
        businessParams.put("pageId", pageId);
        businessParams.put("", model.bizKey);
        businessParams.put("scanId", model.scanId);
        businessParams.put("comment", model.comment);
        businessParams.put("utmSource", model.utmSource);
        businessParams.put("exposureType", model.exposureType);
        addCommonParams(businessParams);
        ZTUBTLogUtil.logTrace(key, businessParams);

        logDebug("show: " + model.comment);
        logDebug("expose: " + businessParams.toString());
    }

    /**
     * A click key is the prefix c_bus_z_ followed by the page id. pageKey and exposureKey use
     * p_bus_z_ and s_bus_z_ in the same way, so all three follow any change to getPageId.
     */
    private static String clickKey(BusLogUtils.PAGE page) {
        if (ASMUtils.getInterface("", 11) != null) {
            return (String) ASMUtils.getInterface("", 11).accessDispatch(11, new Object[]{page}, null);
        }
        return "c_bus_z_" + getPageId(page);
    }

    /**
     * TAB_PAGE maps to 210006, and any other page maps to 210009, which means WRAP_PAGE and also a
     * null page, because the test is a plain reference comparison.
     */
    private static int clickKeyId(BusLogUtils.PAGE page) {
        if (ASMUtils.getInterface("", 7) != null) {
            return ((Integer) ASMUtils.getInterface("", 7).accessDispatch(7, new Object[]{page}, null)).intValue();
        }
        return page == PAGE.TAB_PAGE ? 210006 : 210009;
    }

    /**
     * Returns the same literal for TAB_PAGE as for every other page, so string keys built from it
     * are identical across pages and only the numeric key ids tell pages apart.
     */
    private static String getPageId(BusLogUtils.PAGE page) {
        if (ASMUtils.getInterface("", 12) != null) {
            return (String) ASMUtils.getInterface("", 12).accessDispatch(12, new Object[]{page}, null);
        }
        if (page == PAGE.TAB_PAGE) {
            return "";
        }
        return "";
    }

    private static String pageKey(BusLogUtils.PAGE page) {
        if (ASMUtils.getInterface("", 9) != null) {
            return (String) ASMUtils.getInterface("", 9).accessDispatch(9, new Object[]{page}, null);
        }
        return "p_bus_z_" + getPageId(page);
    }

    /**
     * TAB_PAGE gives 210004 and any other page gives 210007; only trackPage reads this id.
     */
    private static int pageKeyId(BusLogUtils.PAGE page) {
        if (ASMUtils.getInterface("", 6) != null) {
            return ((Integer) ASMUtils.getInterface("", 6).accessDispatch(6, new Object[]{page}, null)).intValue();
        }
        return page == PAGE.TAB_PAGE ? 210004 : 210007;
    }

    private static String exposureKey(BusLogUtils.PAGE page) {
        if (ASMUtils.getInterface("", 10) != null) {
            return (String) ASMUtils.getInterface("", 10).accessDispatch(10, new Object[]{page}, null);
        }
        return "s_bus_z_" + getPageId(page);
    }

    /**
     * TAB_PAGE gives 210005 and any other page gives 210008. Across the three id methods, TAB_PAGE
     * uses 210004, 210005 and 210006 for page, exposure and click, and the other page uses 210007
     * to 210009 in the same order.
     */
    private static int exposureKeyId(BusLogUtils.PAGE page) {
        if (ASMUtils.getInterface("", 8) != null) {
            return ((Integer) ASMUtils.getInterface("", 8).accessDispatch(8, new Object[]{page}, null)).intValue();
        }
        return page == PAGE.TAB_PAGE ? 210005 : 210008;
    }

    /**
     * Writes msg at error level under TAG only when the config flag BUS_ENABLE_LOGTRACE_LOG reads
     * true; false is passed as the default for that lookup.
     */
    private static void logDebug(String msg) {
        if (ASMUtils.getInterface("", 13) != null) {
            ASMUtils.getInterface("", 13).accessDispatch(13, new Object[]{msg}, null);
            return;
        }
        if (ZTConfig.getBoolean("BUS_ENABLE_LOGTRACE_LOG", false)) {
            Log.e(TAG, msg);
        }
    }

    /**
     * Sends a separate event under the fixed key bus_techCheck with the caller's description and
     * page id. Unlike the other senders it skips addCommonParams, so client, new-user flags and
     * source ids are absent. Its only caller is trackBackTypeClick.
     */
    private static void trackTechCheck(String page_key_des, String pageId) {
        if (ASMUtils.getInterface("", 1) != null) {
            ASMUtils.getInterface("", 1).accessDispatch(1, new Object[]{page_key_des, pageId}, null);
            return;
        }
        final String TECH_CHeCK_KEY = "bus_techCheck";
        final String TECH_CHeCK_KEY_ID = "";
        Map<String, String> businessParams = new HashMap<>();
        businessParams.put("key", TECH_CHeCK_KEY);
        businessParams.put("keyid", TECH_CHeCK_KEY_ID);
        businessParams.put("key_des", page_key_des);
        businessParams.put("pageId", pageId);
        ZTUBTLogUtil.logTrace(TECH_CHeCK_KEY, businessParams);
    }

    /**
     * Formats each entry as [key: value] inside braces, e.g. a map holding a=1 gives {[a: 1]}.
     * Entry order follows HashMap iteration and is therefore unspecified, and a null value prints
     * as null.
     */
    private static String mapToString(HashMap<String, String> businessParams) {
        if (ASMUtils.getInterface("", 14) != null) {
            return (String) ASMUtils.getInterface("", 14).accessDispatch(14, new Object[]{businessParams}, null);
        }
        String logTraceStr = "{";
        Set<String> keySet = businessParams.keySet();
        for (String key : keySet) {
            String keyValue = "[" + key + ": " + businessParams.get(key) + "]";
            logTraceStr += keyValue;
        }
        logTraceStr += "}";
        return logTraceStr;
    }

    /**
     * Sends a page event keyed by pageKey and pageKeyId, carrying utmSource, a triggerType of load
     * or exit, and the common parameters. There is no model here and so no null check; every call
     * sends an event.
     */
    private static void trackPage(BusLogUtils.PAGE page, boolean isLoadTrigger, String utmSource) {
        if (ASMUtils.getInterface("", 2) != null) {
            // The boolean is boxed as a Byte before forwarding, 1 for true and 0 for false.
            ASMUtils.getInterface("", 2).accessDispatch(2, new Object[]{page, new Byte(isLoadTrigger ? (byte) 1 : (byte) 0), utmSource}, null);
            return;
        }
        Map<String, String> businessParams = new HashMap<>();
        String key = pageKey(page);
        String pageId = getPageId(page);
        businessParams.put("key", key);
        businessParams.put("keyid", pageKeyId(page) + "");
        businessParams.put("pageId", pageId);
        businessParams.put("utmSource", utmSource);
        // true gives "load" (from trackPageLoad), and false gives "exit" (from trackPageExit).
        businessParams.put("triggerType", isLoadTrigger ? "load" : "exit");
        addCommonParams(businessParams);
        ZTUBTLogUtil.logTrace(key, businessParams);

        logDebug("page: " + businessParams.toString());
    }

    /**
     * Selects which numeric key ids an event gets; every call site in this class passes TAB_PAGE.
     */
    public enum PAGE {
        WRAP_PAGE,
        TAB_PAGE,
    }

    /**
     * 行程卡埋点
     */
    public static class TripCardLog {
        /**
         * 操作日志路径：【智行】-【汽车首页】-【行程卡票待出行卡片曝光】
         */
        public static void trackWillTripShow(String orderId) {
            if (ASMUtils.getInterface("", 1) != null) {
                ASMUtils.getInterface("", 1).accessDispatch(1, new Object[]{orderId}, null);
                return;
            }
            PAGE page = PAGE.TAB_PAGE;
            final String bizKey = "zx_bus_homepage_tripcard_willtrip_show";
            final String bizKey_des = "智行-汽车首页-行程卡票待出行卡片曝光";
            String pageId = BusLogUtils.getPageId(page);
            // The page id handed to the model is not what trackShow sends as pageId, because
            // trackShow recomputes it from the page itself.
            BusLogShowModel model = new BusLogShowModel(bizKey, bizKey_des, pageId, "",
                    orderId, BusLogUtils.NORMAL_TYPE);
            trackShow(page, model);
        }

        /**
         * 操作日志路径：【智行】-【汽车首页】-【行程卡票待出行订单详情按钮点击】
         */
        public static void trackWillTripOrderClick(String orderId) {
            if (ASMUtils.getInterface("", 2) != null) {
                ASMUtils.getInterface("", 2).accessDispatch(2, new Object[]{orderId}, null);
                return;
            }
            final String bizKey = "zx_bus_homepage_tripcard_willtrip_ordermessage_click";
            final String bizKey_des = "智行-汽车首页-行程卡票待出行订单详情按钮点击";
            // Click types travel as text. Most home clicks use "0", clickCouponPopButtonV2 uses
            // "2", and the holiday recommendation clicks pass another literal.
            final String clickType = "0";
            // The last argument is the four-letter text null, not a null reference, and every
            // click helper here passes the same text.
            BusLogClickModel model = new BusLogClickModel(bizKey, bizKey_des, "", orderId,
                    clickType, "null");
            trackClick(PAGE.TAB_PAGE, model);
        }


    }

    /**
     * 汽车首页埋点
     */
    public static class HomeLog {
        /**
         * Uses the same event key as clickCouponPopButton. The two differ only in dispatch index
         * and in clickType, "2" here against "0" there, so the type is what separates them in the
         * sent parameters.
         */
        public static void clickCouponPopButtonV2(String orderId) {
            if (ASMUtils.getInterface("", 14) != null) {
                ASMUtils.getInterface("", 14).accessDispatch(14, new Object[]{orderId}, null);
                return;
            }
            String bizKey = "bus_home_CouponPopButton_click";
            String bizKey_des = "";
            // A null order id is replaced before the model is built. Most other helpers pass
            // orderId unchanged, so for them a null can reach the parameter map.
            if (orderId == null) {
                orderId = "";
            }
            String clickType = "2";
            BusLogClickModel model = new BusLogClickModel(bizKey, bizKey_des, "", orderId,
                    clickType, "null");
            trackClick(PAGE.TAB_PAGE, model);
        }

        /**
         * 优惠券弹窗按钮 点击
         */
        public static void clickCouponPopButton(String orderId) {
            if (ASMUtils.getInterface("", 13) != null) {
                ASMUtils.getInterface("", 13).accessDispatch(13, new Object[]{orderId}, null);
                return;
            }
            String bizKey = "bus_home_CouponPopButton_click";
            String bizKey_des = "";
            if (orderId == null) {
                orderId = "";
            }
            String clickType = "0";
            BusLogClickModel model = new BusLogClickModel(bizKey, bizKey_des, "", orderId,
                    clickType, "null");
            trackClick(PAGE.TAB_PAGE, model);
        }

        /**
         * 新客接受按钮
         * 点击
         */
        public static void clickNewCustomerAccept(String orderId) {
            if (ASMUtils.getInterface("", 8) != null) {
                ASMUtils.getInterface("", 8).accessDispatch(8, new Object[]{orderId}, null);
                return;
            }
            String bizKey = "bus_home_newcustomer_popup_accept_click";
            String bizKey_des = "";
            String clickType = "0";
            // orderId is passed as given, null included, and becomes one of the model's fields.
            BusLogClickModel model = new BusLogClickModel(bizKey, bizKey_des, "", orderId,
                    clickType, "null");
            trackClick(PAGE.TAB_PAGE, model);
        }

        /**
         * 黄牌新客按钮
         * 点击
         */
        public static void clickHuangpiaoUse(String orderId) {
            if (ASMUtils.getInterface("", 10) != null) {
                ASMUtils.getInterface("", 10).accessDispatch(10, new Object[]{orderId}, null);
                return;
            }
            String bizKey = "bus_home_newcustomer_huangpiao_use_click";
            String bizKey_des = "";
            String clickType = "0";
            BusLogClickModel model = new BusLogClickModel(bizKey, bizKey_des, "", orderId,
                    clickType, "null");
            trackClick(PAGE.TAB_PAGE, model);
        }

        /**
         * 新客弹窗按钮
         * 点击
         */
        public static void clickNewCustomerUse(String orderId) {
            if (ASMUtils.getInterface("", 9) != null) {
                ASMUtils.getInterface("", 9).accessDispatch(9, new Object[]{orderId}, null);
                return;
            }
            String bizKey = "bus_home_newcustomer_popup_use_click";
            String bizKey_des = "智行新客尊享首页弹窗立即使用点击";
            String clickType = "0";
            BusLogClickModel model = new BusLogClickModel(bizKey, bizKey_des, "", orderId,
                    clickType, "null");
            trackClick(PAGE.TAB_PAGE, model);
        }

        /**
         * 操作日志路径：【智行】-【汽车首页】-【返程班次查询】
         */
        public static void clickBacktripQuery(String orderId) {
            if (ASMUtils.getInterface("", 7) != null) {
                ASMUtils.getInterface("", 7).accessDispatch(7, new Object[]{orderId}, null);
                return;
            }
            String bizKey = "homepage_backtrip_query_button_click";
            String bizKey_des = "";
            String clickType = "0";
            BusLogClickModel model = new BusLogClickModel(bizKey, bizKey_des, "", orderId,
                    clickType, "null");
            trackClick(PAGE.TAB_PAGE, model);
        }

        /**
         * 操作日志路径：【智行】-【汽车首页】-【汽车首页装载】
         */
        public static void trackPageLoad(String orderId) {
            if (ASMUtils.getInterface("", 1) != null) {
                ASMUtils.getInterface("", 1).accessDispatch(1, new Object[]{orderId}, null);
                return;
            }
            PAGE page = PAGE.TAB_PAGE;
            // The order id argument is sent as utmSource in the page event, and true selects the
            // load trigger.
            BusLogUtils.trackPage(page, true, orderId);
        }

        /**
         * 操作日志路径：【智行】-【汽车首页】-【返程日期按钮点击】
         */
        public static void clickBacktripDate() {
            if (ASMUtils.getInterface("", 11) != null) {
                ASMUtils.getInterface("", 11).accessDispatch(11, new Object[0], null);
                return;
            }
            String bizKey = "homepage_backtrip_date_button_click";
            String bizKey_des = "";
            // The method takes no arguments, so the order id slot gets a fixed literal and the
            // dispatch call receives an empty argument array.
            String orderId = "";
            String clickType = "0";
            BusLogClickModel model = new BusLogClickModel(bizKey, bizKey_des, "", orderId,
                    clickType, "null");
            trackClick(PAGE.TAB_PAGE, model);
        }

        // 汽车首页退出
        public static void trackPageExit(String orderId) {
            if (ASMUtils.getInterface("", 2) != null) {
                ASMUtils.getInterface("", 2).accessDispatch(2, new Object[]{orderId}, null);
                return;
            }
            PAGE page = PAGE.TAB_PAGE;
            // false gives triggerType exit; apart from that field, the event carries the same key
            // and key id as trackPageLoad.
            BusLogUtils.trackPage(page, false, orderId);
        }

        public static void showCouponPop(String orderId, String Sposition) {
            if (ASMUtils.getInterface("", 12) != null) {
                ASMUtils.getInterface("", 12).accessDispatch(12, new Object[]{orderId, Sposition}, null);

                return;
            }
            String bizKey = "bus_home_Coupon_pop";
            String bizKey_des = "汽车首页优惠券自动弹窗曝光上报";
            // Written as a literal that equals POPUP_TYPE; showButieBanner's literal equals
            // BANNER_TYPE and showHuangpiaoUse's equals NORMAL_TYPE.
            String exposureType = "popup";
            BusLogShowModel model = new BusLogShowModel(bizKey, bizKey_des, "", "",
                    orderId, exposureType);
            trackShow(PAGE.TAB_PAGE, model);
        }


        /**
         * 操作日志路径：【智行】-【汽车首页】-【补贴人群浮标曝光】
         */
        public static void showButieBanner(String orderId) {
            if (ASMUtils.getInterface("", 3) != null) {
                ASMUtils.getInterface("", 3).accessDispatch(3, new Object[]{orderId}, null);
                return;
            }
            String bizKey = "bus_home_butieAvt_banner";
            String bizKey_des = "";
            String exposureType = "banner";
            BusLogShowModel model = new BusLogShowModel(bizKey, bizKey_des, "", "",
                    orderId, exposureType);
            trackShow(PAGE.TAB_PAGE, model);
        }

        /**
         * 新客接受按钮
         * 曝光
         */
        public static void showNewCustomerAccept(String orderId) {
            if (ASMUtils.getInterface("", 4) != null) {
                ASMUtils.getInterface("", 4).accessDispatch(4, new Object[]{orderId}, null);
                return;
            }
            String bizKey = "bus_home_newcustomer_popup_accept_show";
            String bizKey_des = "";
            String exposureType = "popup";
            BusLogShowModel model = new BusLogShowModel(bizKey, bizKey_des, "", "",
                    orderId, exposureType);
            // Shares its popup exposure type with showNewCustomerUse, while the two new-customer
            // click helpers report the same actions through trackClick.
            trackShow(PAGE.TAB_PAGE, model);
        }

        /**
         * 新客弹窗按钮曝光
         */
        public static void showNewCustomerUse(String orderId) {
            if (ASMUtils.getInterface("", 5) != null) {
                ASMUtils.getInterface("", 5).accessDispatch(5, new Object[]{orderId}, null);
                return;
            }
            String bizKey = "bus_home_newcustomer_popup_use_show";
            String bizKey_des = "智行新客尊享首页弹窗立即使用曝光";
            String exposureType = "popup";
            BusLogShowModel model = new BusLogShowModel(bizKey, bizKey_des, "", "",
                    orderId, exposureType);
            trackShow(PAGE.TAB_PAGE, model);
        }

        /**
         * 黄牌新客按钮
         * 曝光
         */
        public static void showHuangpiaoUse(String orderId) {
            if (ASMUtils.getInterface("", 6) != null) {
                ASMUtils.getInterface("", 6).accessDispatch(6, new Object[]{orderId}, null);
                return;
            }
            String bizKey = "bus_home_newcustomer_huangpiao_use_show";
            String bizKey_des = "";
            // Unlike the two other new-customer show helpers, which report popup, this one reports
            // normal.
            String exposureType = "normal";
            BusLogShowModel model = new BusLogShowModel(bizKey, bizKey_des, "", "",
                    orderId, exposureType);
            trackShow(PAGE.TAB_PAGE, model);
        }


    }

    /**
     * 操作日志路径：	【智行】-【汽车首页】-【随心假期热门推荐线路卡片曝光】
     * 操作日志路径：	【智行】-【汽车首页】-【随心假期热门推荐线路卡片权益按钮点击】
     * 操作日志路径：	【智行】-【汽车首页】-【随心假期热门推荐线路卡片预订按钮点击】
     */
    public static class SfestivalRecommendLog {
        /**
         * The work type is used as the model's comment, and exposureType is a literal rather than
         * one of the type constants.
         */
        public static void trackLineShow(String sfestivalWorkType, String lineId) {
            if (ASMUtils.getInterface("", 1) != null) {
                ASMUtils.getInterface("", 1).accessDispatch(1, new Object[]{sfestivalWorkType, lineId}, null);
                return;
            }
            final String bizKey = "homepage_sfestival_recommend_line_show";
            final String bizKey_des = "";
            PAGE page = PAGE.TAB_PAGE;
            String pageId = getPageId(page);
            final String scanId = "";
            final String comment = sfestivalWorkType;
            final String exposureType = "";
            BusLogShowModel model = new BusLogShowModel(bizKey, bizKey_des, pageId, scanId,
                    comment, exposureType);

            JSONObject businessParams = new JSONObject();
            // JSONObject.put declares the checked JSONException, which is caught and printed here
            // so that the exposure below is still sent.
            try {
                businessParams.put("backtype", lineId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            trackShow(page, model);
        }

        /**
         * Only the work type reaches the event, through the model's comment; the scan id and click
         * type are fixed literals.
         */
        public static void trackPrivilegeClick(String sfestivalWorkType) {
            if (ASMUtils.getInterface("", 3) != null) {
                ASMUtils.getInterface("", 3).accessDispatch(3, new Object[]{sfestivalWorkType}, null);
                return;
            }
            final String bizKey = "homepage_sfestival_recommend_privilege_button_click";
            final String bizKey_des = "";
            final String scanId = "";
            final String comment = sfestivalWorkType;
            final String clickType = "";
            BusLogClickModel model = new BusLogClickModel(bizKey, bizKey_des, scanId, comment,
                    clickType, "null");
            trackClick(PAGE.TAB_PAGE, model);
        }

        public static void trackBackTypeClick(String lineId) {
            if (ASMUtils.getInterface("", 2) != null) {
                ASMUtils.getInterface("", 2).accessDispatch(2, new Object[]{lineId}, null);
                return;
            }
            // When AppUtil.isZX() returns false, only a tech-check event is sent, and the method
            // returns before any click model is built.
            if (!AppUtil.isZX()) {
                trackTechCheck("", "");
                return;
            }

            JSONObject businessParams = new JSONObject();
            // A JSONException from put is printed and not rethrown, so the click below is still
            // reported.
            try {
                businessParams.put("backtype", lineId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String bizKey = "homepage_sfestival_recommend_book_button_click";
            final String bizKey_des = "";
            final String scanId = "";
            final String comment = "";
            final String clickType = "";
            BusLogClickModel model = new BusLogClickModel(bizKey, bizKey_des, scanId, comment,
                    clickType, "null");
            // Like every helper in this class, this sends against TAB_PAGE, so the key id is
            // 210006.
            trackClick(PAGE.TAB_PAGE, model);
        }
    }
}
