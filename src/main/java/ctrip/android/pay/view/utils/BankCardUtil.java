package ctrip.android.pay.view.utils;

import android.text.TextUtils;

import ctrip.android.pay.foundation.server.basicModel.BasicItemSettingModel;
import ctrip.android.pay.sender.cachebean.PaymentCacheBean;

import f.g.a.a;

import java.util.List;

public class BankCardUtil {

    /**
     * 初始化DCC/EDC文案。
     *
     * @param cacheBean paymentCacheBean
     */
    public static String initPayDCCEDCTips(PaymentCacheBean cacheBean) {
        // Hotfix dispatch: a patched implementation takes over when present
        if (a.a("", 1) != null) {
            return (String) a.a("", 1).b(1, new Object[]{cacheBean}, null);
        }
        if (cacheBean != null) {
            List<BasicItemSettingModel> list = cacheBean.paymentRateInfoModel.payDisplaySettingsList;
            if (list != null && list.size() > 1) {
                String str = list.get(1).itemValue;
                if (!TextUtils.isEmpty(str)) {
                    return str;
                }
            }
        }
        return "";
    }
}
