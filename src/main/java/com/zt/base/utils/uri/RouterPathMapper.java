/*
 * Rewrites an incoming route URL: its path is looked up in a static table of route paths, and a
 * new Uri is built that keeps the caller's scheme, host and query but uses the target's path and
 * adds the target's query parameters. The static block fills sPathMap once, at class load. Several
 * targets depend on AppUtil and ZTABHelper flags read at that moment, so a flag that changes later
 * does not alter the table. Callers use map(), which relies on getMapperUrl() for the lookup.
 * Every public method first hands its work to a patch when PatchDispatcher.getPatch returns one.
 */
package com.zt.base.utils.uri;

import android.net.Uri;
import android.text.TextUtils;

import com.zt.base.activity.router.CompatRouterFilter;
import com.zt.base.helper.ZTABHelper;
import com.zt.base.utils.AppUtil;

import hotfix.patch.dispatch.PatchDispatcher;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

/**
 * @description 路由地址移植映射表
 */
public class RouterPathMapper {
    /**
     * Serves both as the key for the root path and as the prefix added to relative paths in
     * getMapperUrl().
     */
    public final static String PATH_SEPARATOR = "/";
    /**
     * Keys are bare paths without a query. Values are either a path with an optional query or an
     * absolute http(s) URL. The map is public and mutable, so any caller's put changes routing for
     * everyone.
     */
    public static HashMap<String, String> sPathMap = new HashMap<>();

    static {
        // These entries are copied first, so the put calls below replace any of them that share a
        // key.
        sPathMap.putAll(CompatRouterFilter.getOldUriPathMap());
        sPathMap.put(PATH_SEPARATOR, "/app/main");
        sPathMap.put("/train/monitorList", "/app/main?main_tab_select_position=1&main_tab_child_select_tag=home_monitor_train");
        sPathMap.put("/flight/monitorList", AppUtil.isBusApp() ? "/app12308/main?position=3" : "/app/main?main_tab_select_position=1&main_tab_child_select_tag=home_monitor_flight");
        sPathMap.put("/hotel/monitorList", "/app/main?main_tab_select_position=1&main_tab_child_select_tag=home_monitor_hotel");
        sPathMap.put("/home/train", AppUtil.isBusApp() ? "/app12308/main?position=0" : "/app/main?main_tab_select_position=0&main_tab_child_select_tag=home_train");
        sPathMap.put("/home/smart", AppUtil.isBusApp() ? "/app12308/main?position=0" : "/app/main?main_tab_select_position=0&main_tab_child_select_tag=home_route");
        sPathMap.put("/home/flight", AppUtil.isBusApp() ? "/app12308/main?position=3" : "/app/main?main_tab_select_position=0&main_tab_child_select_tag=home_flight");
        sPathMap.put("/home/intlFlight", "/app/main?main_tab_select_position=0&main_tab_child_select_tag=home_flight&params=home_tab_mode_global");
        sPathMap.put("/home/bus", ZTABHelper.isNewHomeV3() && !ZTABHelper.isSmartHomePage() ? "/rn_bus/_crn_config?CRNModuleName=Bus&initialPage=ZXTYHome&CRNType=1&showTopBack=1&utmsource=index" : "/app/main?main_tab_select_position=0&main_tab_child_select_tag=home_bus");
        sPathMap.put("/home/hotel", AppUtil.isBusApp() ? "/app12308/main?position=2" : "/app/main?main_tab_select_position=0&main_tab_child_select_tag=home_hotel");
        sPathMap.put("", ZTABHelper.isNewHomeV3() ? "/rn_car_zt/_crn_config?CRNModuleName=rn_car_zt&CRNType=1&initialPage=Home" : "/app/main?main_tab_select_position=0&main_tab_child_select_tag=home_car");
        // The helper's result is stored once here; later calls to getTripUrl() do not refresh this
        // entry.
        sPathMap.put("/home/trip", getTripUrl());
        sPathMap.put("/home/ticket", getTicketUrl());
        sPathMap.put("/home/personalCenter", "/app/main?main_tab_select_position=3");
        sPathMap.put("/order/ticket", getOrderTicket());
        sPathMap.put("/train/12306Login", "/rn_train/index.android.js?CRNModuleName=train&reuseInstance=1&CRNType=1&initialPage=loginFor12306");
        sPathMap.put("/melleRix/orderDetail", "/rn_melleRix/index.android.js?CRNModuleName=MelleRix&CRNType=1&reuseInstance=1&initialPage=OrderDetail");
        // map() resolves only one level, so this key becomes the path "/melleRix/orderDetail" as
        // written and does not go on to that key's own page target.
        sPathMap.put("/melleRix/orderDetail/native", "/melleRix/orderDetail");
        sPathMap.put("/melleRix/SecondKill", "/rn_melleRix/index.android.js?CRNModuleName=MelleRix&CRNType=1&reuseInstance=1&initialPage=SecondKill");
        sPathMap.put("/train/orderDetail", "/rn_train/index.android.js?CRNModuleName=train&reuseInstance=1&CRNType=1&initialPage=TrainOrderDetailV2");
        sPathMap.put("/train/orderList", "/rn_train/index.android.js?CRNModuleName=train&reuseInstance=1&CRNType=1&initialPage=TrainOrderList");
        sPathMap.put("/train/scheduleQueryList", "/rn_train/index.android.js?CRNModuleName=train&reuseInstance=1&CRNType=1&initialPage=TrainScheduleQueryPage");
        sPathMap.put("/app/message", "/rn_letter/_crn_config?CRNModuleName=Letter&initialPage=LetterSummary&CRNType=1");
        sPathMap.put("/melleRix/robSuccess", "/rn_melleRix/index.android.js?CRNModuleName=MelleRix&CRNType=1&reuseInstance=1&initialPage=RobSuccess");
        sPathMap.put("/melleRix/OrderDetailConfirm", "/rn_melleRix/index.android.js?CRNModuleName=MelleRix&CRNType=1&reuseInstance=1&initialPage=OrderDetailConfirm");
        sPathMap.put("/flight/flightList", "/flight/flightSingleList");
    }

    /**
     * Without the new home flag, this returns the ticket tab route. With it, it returns an
     * absolute web URL chosen by app type, which makes map() also take that URL's scheme and host.
     */
    public static String getTripUrl() {
        if (PatchDispatcher.getPatch("", 1) != null) {
            return (String) PatchDispatcher.getPatch("", 1).invoke(1, new Object[0], null);
        }

        if (!ZTABHelper.isNewHomeV3()) {
            return "/rn_ticket/_crn_config?CRNModuleName=ticket&CRNType=1&initialPage=tabIndex";
        }

        if (AppUtil.isZXApp()) {

            return "https://primary-app.example/webapp/vacations/idiytour/index/?AllianceID=YOUR_ALLIANCE_ID&sid=YOUR_SID&newweb=1";
        } else {
            return "https://secondary-app.example/webapp/vacations/idiytour/index/?AllianceID=YOUR_ALLIANCE_ID&sid=YOUR_SID";
        }
    }

    public static String getOrderTicket() {
        if (PatchDispatcher.getPatch("", 3) != null) {
            return (String) PatchDispatcher.getPatch("", 3).invoke(3, new Object[0], null);
        }

        return "/rn_ticket/_crn_config?CRNModuleName=ticket&CRNType=1&initialPage=orderList";
    }

    public static String getTicketUrl() {
        if (PatchDispatcher.getPatch("", 2) != null) {
            return (String) PatchDispatcher.getPatch("", 2).invoke(2, new Object[0], null);
        }

        return "/rn_ticket/_crn_config?CRNModuleName=ticket&CRNType=1&initialPage=tabIndex";
    }

    /**
     * Looks up the exact path, then, for a path without a leading slash, the same path with "/" in
     * front. For example, "train/orderList" is found as "/train/orderList". An entry whose value
     * is empty counts as missing. Returns null for null or empty input and when nothing matches.
     */
    public static String getMapperUrl(String path) {
        if (PatchDispatcher.getPatch("", 5) != null) {
            return (String) PatchDispatcher.getPatch("", 5).invoke(5, new Object[]{path}, null);
        }

        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String mapped = sPathMap.get(path);
        if (!TextUtils.isEmpty(mapped)) {
            return mapped;
        }

        if (!path.startsWith(PATH_SEPARATOR)) {
            mapped = sPathMap.get(PATH_SEPARATOR + path);
            if (!TextUtils.isEmpty(mapped)) {
                return mapped;
            }
        }
        return null;
    }

    @Nullable
    public static Uri map(String urlString) {
        if (PatchDispatcher.getPatch("", 4) != null) {
            return (Uri) PatchDispatcher.getPatch("", 4).invoke(4, new Object[]{urlString}, null);
        }

        if (TextUtils.isEmpty(urlString)) {
            return null;
        }
        Uri uri = Uri.parse(urlString);
        String mappedPathStr = getMapperUrl(uri.getPath());
        if (TextUtils.isEmpty(mappedPathStr)) {
            return uri;
        }


        Uri mappedUri = Uri.parse(mappedPathStr);
        String newPath = mappedUri.getPath();

        // The original query goes first and the mapped query is appended after "&". A parameter
        // that appears in both is not merged, so it ends up in the result twice.
        String newQuery = "";

        String query = uri.getQuery();
        if (!TextUtils.isEmpty(query)) {
            newQuery += query;
        }

        String mapperQuery = mappedUri.getQuery();
        if (!TextUtils.isEmpty(mapperQuery)) {
            if (!TextUtils.isEmpty(newQuery)) {
                newQuery += "&";//parameter split
            }
            newQuery += mapperQuery;
        }

        Uri.Builder builder = new Uri.Builder();
        String scheme = uri.getScheme();
        String authority = uri.getAuthority();

        // startsWith("http") also matches "https". For an absolute target, its scheme and host
        // replace the caller's, and the caller's query is still kept.
        if (mappedPathStr!=null&&mappedPathStr.startsWith("http")) {
            scheme = mappedUri.getScheme();
            authority = mappedUri.getAuthority();
        }
        // encodedQuery passes the joined query through without encoding it again. No fragment is
        // set, so any fragment on either URL is dropped.
        builder.scheme(scheme).authority(authority).path(newPath).encodedQuery(newQuery);
        return builder.build();
    }
}
