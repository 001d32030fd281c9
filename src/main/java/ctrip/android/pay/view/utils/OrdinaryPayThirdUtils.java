package ctrip.android.pay.view.utils;

import ctrip.android.pay.business.viewmodel.PayInfoModel;

/** The third-party pay ways (Alipay, WeChat, ...) of the ordinary pay flow. */
public class OrdinaryPayThirdUtils {

    /** The bit of the selected pay types that stands for a third-party pay way. */
    public static final int THIRD_PAY = 4;

    public static boolean isThirdPay(PayInfoModel payInfo) {
        return payInfo != null && (payInfo.selectPayType & THIRD_PAY) == THIRD_PAY;
    }
}
