package ctrip.android.pay.view.fragment;

import android.text.TextUtils;

import ctrip.android.pay.sender.cachebean.PaymentCacheBean;

/** The page of the ordinary pay flow where the user picks how to pay. */
public class PayTypeFragment extends PayBaseFragment {

    /** Alipay can confirm the user's real name when the payment knows the user's Alipay account. */
    public static boolean isSupportAliPayAuth(PaymentCacheBean cacheBean) {
        return cacheBean != null && !TextUtils.isEmpty(cacheBean.aliPayUID);
    }
}
