package com.zt.base.widget.coupon;

import android.text.TextUtils;

import com.ixvefen.jsc.BaseService;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.coupon.CouponListModelV2;
import com.zt.base.model.coupon.CouponModelV2;
import com.zt.base.model.coupon.CouponTip;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import ctrip.business.login.CTLoginManager;
import ctrip.business.login.businessmodel.UserInfoViewModel;

/**
 * Keeps, per business (100 train, 200 flight, 300 hotel...), a short tip about the signed-in
 * user's best usable coupon, loaded from the user's coupon list. Each update posts
 * "event_coupon_tips" with the business type so pages can redraw their tips.
 */
public class CouponManager {
    public static final String EVENT_COUPON_TIPS = "event_coupon_tips";
    private static final CouponManager INSTANCE = new CouponManager();
    private final List<CouponTip> couponTips = new ArrayList<>();
    private String userId;

    public static CouponManager getInstance() {
        return INSTANCE;
    }

    public List<CouponTip> getCouponTipList() {
        return couponTips;
    }

    /** The tip of a business, or null. */
    public CouponTip getCouponTip(int couponType) {
        for (CouponTip tip : couponTips) {
            if (tip.getCouponType() == couponType) {
                return tip;
            }
        }
        return null;
    }

    /** Whether another user (or nobody) is signed in than when the tips were loaded. */
    public boolean isCtripUserChanged() {
        return !TextUtils.equals(userId, currentUserId());
    }

    private static String currentUserId() {
        UserInfoViewModel user = CTLoginManager.getInstance().getUserInfoModel();
        return user == null ? null : user.userID;
    }

    /**
     * Reloads the tip of a business; with useCache, a tip already loaded for the same user is
     * kept and only announced again.
     */
    public void updateCouponTips(final int couponType, boolean useCache) {
        if (useCache && !isCtripUserChanged() && getCouponTip(couponType) != null) {
            EventBus.getDefault().post(couponType, EVENT_COUPON_TIPS);
            return;
        }
        if (isCtripUserChanged()) {
            couponTips.clear();
            userId = currentUserId();
        }
        if (userId == null) {
            EventBus.getDefault().post(couponType, EVENT_COUPON_TIPS);
            return;
        }
        final String requestUserId = userId;
        BaseService.getInstance().getCouponList(couponType, 1, 0, new ZTCallbackBase<CouponListModelV2>() {
            @Override
            public void onSuccess(CouponListModelV2 result) {
                super.onSuccess(result);
                if (!TextUtils.equals(requestUserId, userId) || isCtripUserChanged()) {
                    return;
                }
                setTip(couponType, result == null ? null : result.getCouponList());
                EventBus.getDefault().post(couponType, EVENT_COUPON_TIPS);
            }
        });
    }

    /** A coupon of the business changed for the user (issued or used): its tip is reloaded. */
    public void couponNotify(int couponType, int source, int action) {
        updateCouponTips(couponType, false);
    }

    void setTip(int couponType, List<CouponModelV2> coupons) {
        CouponTip old = getCouponTip(couponType);
        if (old != null) {
            couponTips.remove(old);
        }
        CouponModelV2 best = null;
        for (CouponModelV2 coupon : coupons == null ? new ArrayList<CouponModelV2>() : coupons) {
            if (best == null || coupon.getCouponPrice() > best.getCouponPrice()) {
                best = coupon;
            }
        }
        if (best != null) {
            CouponTip tip = new CouponTip();
            tip.setCouponType(couponType);
            String price = best.getCouponPrice() == Math.floor(best.getCouponPrice())
                    ? String.valueOf((long) best.getCouponPrice()) : String.valueOf(best.getCouponPrice());
            tip.setTag("¥" + price + "券");
            couponTips.add(tip);
        }
    }
}
