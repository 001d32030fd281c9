/*
 * Both coupon window replies go through convert, which writes the reply's data out as JSON with
 * fastjson and parses it back as BusHomeCouponModelAll, so members are matched by name. The
 * reply's code is always copied onto the result.
 */
package com.weltarex.bus.api.converter;

import com.alibaba.fastjson.JSON;
import com.weltarex.bus.api.respoonseModel.BusCouponListResponse;
import com.weltarex.bus.api.respoonseModel.BusSurpriseCouponListResponse;
import com.weltarex.bus.model.BusHomeCouponModelAll;

/**
 * Turns the coupon window replies into the home's coupon model; their members carry the same
 * names as the model's.
 */
public class CouponModelConverter {

    public static BusHomeCouponModelAll fromCouponList(BusCouponListResponse response) {
        return convert(response.getCode(), response.getData());
    }

    public static BusHomeCouponModelAll fromSurpriseCouponList(BusSurpriseCouponListResponse response) {
        return convert(response.getCode(), response.getData());
    }

    private static BusHomeCouponModelAll convert(int code, Object data) {
        // Without data there is nothing to parse, so an empty model still carries the code.
        BusHomeCouponModelAll model = data == null ? new BusHomeCouponModelAll()
                : JSON.parseObject(JSON.toJSONString(data), BusHomeCouponModelAll.class);
        model.code = code;
        return model;
    }
}
