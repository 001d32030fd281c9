package com.weltarex.bus.api.config;

import com.ixvefen.jsc.ZTService;
import com.weltarex.bus.model.BusCouponConfig;
import com.weltarex.bus.model.BusOtherBuEntranceModel;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.business.ServiceCallback;
import com.zt.base.business.TZError;
import com.zt.base.utils.DateUtil;

import java.util.Date;

/**
 * The bus home's settings from the server: the entrances to other businesses under the search
 * form, and whether the coupon popup is to be offered.
 */
public class BusCouponConfigHelper {

    public static final String HOME_SERVICE = "20856";
    public static final String COUPON_SERVICE = "19833";

    public interface Callback<T> {
        /** Called with null when the setting could not be had. */
        void onSuccess(T data);
    }

    /** Hands on null when the request fails. */
    public void fetchEntrance(String utmSource, String cityCode, BaseApiImpl.IPostListener<BusOtherBuEntranceModel> listener) {
        ZTService.build(HOME_SERVICE, "getIndexProductLine")
                .addParam("utmSource", utmSource)
                .addParam("cityCode", cityCode)
                .call(new ServiceCallback<BusOtherBuEntranceModel.Data>() {
                    @Override
                    public void onSuccess(BusOtherBuEntranceModel.Data data) {
                        BusOtherBuEntranceModel model = new BusOtherBuEntranceModel();
                        model.code = ZTService.SUCCESS;
                        model.data = data;
                        listener.post(model);
                    }

                    @Override
                    public void onError(TZError error) {
                        super.onError(error);
                        listener.post(null);
                    }
                });
    }

    public void fetchConfig(Callback<BusCouponConfig> callback) {
        ZTService.build(COUPON_SERVICE, "getCouponConfig").call(new ServiceCallback<BusCouponConfig>() {
            @Override
            public void onSuccess(BusCouponConfig config) {
                if (config != null) {
                    config.code = ZTService.SUCCESS;
                }
                callback.onSuccess(config);
            }

            @Override
            public void onError(TZError error) {
                super.onError(error);
                callback.onSuccess(null);
            }
        });
    }

    /** Today, "yyyy-MM-dd": what is kept as the day a popup was last offered. */
    public static String todayKey() {
        return DateUtil.getTodayStr();
    }

    /** "yyyy-MM-dd" of a date a calendar returned. */
    public static String formatDate(Date date) {
        return DateUtil.DateToStr(date, DateUtil.DATE_PATTERN);
    }
}
