package com.zt.flight.helper;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

import com.zt.base.config.ZTConfig;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.model.FlightAirportModel;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.flight.model.FlightPriceRadarConfig;

/**
 * Addresses and price rules of the flight pages.
 */
public class CouponUtil {

    /** The page that brought the user to booking (a campaign), added to the order's source. */
    public static String pageSource = "";

    /**
     * The low-price calendar page (setting flight_low_price_url) for flights from the city.
     */
    public static String buildLowPriceUrl(FlightAirportModel departCity) {
        Uri.Builder url = Uri.parse(ZTConfig.getString("flight_low_price_url", "")).buildUpon();
        if (departCity != null) {
            url.appendQueryParameter("departCityCode", departCity.getCityCode())
                    .appendQueryParameter("departCityName", departCity.getCityName());
        }
        return url.build().toString();
    }

    /**
     * The online service page (setting flight_online_service_url) about an order; pageType tells
     * the page asking (1 rebook, 2 rebook flights, 3 rebook form, 4 refund, 5 refund form...).
     */
    public static String getOnlineServiceUrl(String orderNumber, String pageType) {
        Uri.Builder url = Uri.parse(ZTConfig.getString("flight_online_service_url", "")).buildUpon();
        if (!TextUtils.isEmpty(orderNumber)) {
            url.appendQueryParameter("orderNumber", orderNumber);
        }
        if (!TextUtils.isEmpty(pageType)) {
            url.appendQueryParameter("pageType", pageType);
        }
        return url.build().toString();
    }

    public static String getOnlineServiceUrl() {
        return getOnlineServiceUrl(null, null);
    }

    public static String getOnlineHelpUrl(String orderNumber, String pageType) {
        return getOnlineServiceUrl(orderNumber, pageType);
    }

    public static String getOnlineHelpUrl() {
        return getOnlineServiceUrl(null, null);
    }

    public static String buildHelpUrl(String orderNumber, String pageType) {
        return getOnlineServiceUrl(orderNumber, pageType);
    }

    public static String buildOnlineServiceUrl(String orderNumber, String pageType) {
        return getOnlineServiceUrl(orderNumber, pageType);
    }

    /** The questions page (setting flight_question_url), at the question given. */
    public static String getQuestionUrl(String question) {
        String url = ZTConfig.getString("flight_question_url", "");
        return TextUtils.isEmpty(question) ? url : Uri.parse(url).buildUpon().appendQueryParameter("q", question).build().toString();
    }

    /**
     * A search handed in from outside (a link's script data): the city names come from the
     * codes, and a missing day is tomorrow.
     */
    public static void initQueryModel(FlightQueryModel query) {
        if (query == null) {
            return;
        }
        if (TextUtils.isEmpty(query.getFromStation())) {
            FlightAirportModel city = TrainDBUtil.getInstance().getFlightCityByCode(query.getDepartCityCode());
            query.setFromStation(city == null ? query.getDepartCityCode() : city.getCityName());
        }
        if (TextUtils.isEmpty(query.getToStation())) {
            FlightAirportModel city = TrainDBUtil.getInstance().getFlightCityByCode(query.getArriveCityCode());
            query.setToStation(city == null ? query.getArriveCityCode() : city.getCityName());
        }
        if (TextUtils.isEmpty(query.getDepartDate())) {
            query.setDepartDate(DateUtil.addDay(1, DateUtil.DateToStr(PubFun.getServerTime(), DateUtil.DATE_PATTERN)));
        }
    }

    /** A fare that a member or coupon price makes lower than the list price. */
    public static boolean isCouponPrice(FlightModel flight) {
        return flight != null && flight.getMemberPriceInfo() != null;
    }

    public static boolean isCouponFlight(FlightModel flight) {
        return isCouponPrice(flight);
    }

    /**
     * Round trips sold as one fare (setting flight_low_price_section): with a flight, whether
     * its fare is such a price; without, whether the mode is on.
     */
    public static boolean usesLowPriceSection(FlightModel flight) {
        return ZTConfig.getBoolean("flight_low_price_section", false) && (flight == null || isCouponPrice(flight));
    }

    /**
     * Whether tapping a flight first compares its vendors' prices: only one-way adult searches
     * of direct flights from the fare the setting gives, not rebooks.
     */
    public static boolean shouldShowPriceRadar(FlightQueryModel query, FlightPriceRadarConfig config, FlightModel flight,
                                               boolean isRebook, boolean isGrab) {
        return config != null && config.isOpen() && !isRebook && !isGrab && !query.getIsRoundTrip()
                && !query.isHasChild() && !query.isHasBaby() && flight.getStopType() != FlightModel.STOP_TYPE_TRANSFER
                && flight.getAdultPrice() >= config.getMinPrice();
    }

    /** Whether a coupon is taken off the fare shown (setting flight_coupon_deduct). */
    public static boolean shouldDeduct(double amount) {
        return amount > 0 && ZTConfig.getBoolean("flight_coupon_deduct", true);
    }

    /** Whether another cabin of the flight may be chosen on the order form. */
    public static boolean isCabinSwitchEnabled(FlightModel flight) {
        return ZTConfig.getBoolean("flight_cabin_switch", true);
    }

    public static String formatPrice(Context context, double price) {
        return "¥" + PubFun.subZeroAndDot(price);
    }

    /** The booking notice of the order form (setting flight_book_notice, html with links). */
    public static CharSequence getBookNotice(Activity activity) {
        String notice = ZTConfig.getString("flight_book_notice", "");
        return TextUtils.isEmpty(notice) ? "" : Html.fromHtml(notice);
    }

    public static void showNoteDialog(Activity activity, String note) {
        if (!TextUtils.isEmpty(note)) {
            BaseBusinessUtil.showWaringDialog(activity, note);
        }
    }
}
