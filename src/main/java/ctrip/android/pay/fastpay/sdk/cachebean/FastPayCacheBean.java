/*
 * Fast-payment page cache whose take-spend model, holding the offered and chosen plans, exists
 * from construction.
 */
package ctrip.android.pay.fastpay.sdk.cachebean;

import ctrip.android.basebusiness.pagedata.CacheBean;
import ctrip.android.pay.business.viewmodel.TakeSpendInfoModel;

/**
 * The data of a fast payment.
 */
public class FastPayCacheBean extends CacheBean {
    public TakeSpendInfoModel takeSpandInfoModel = new TakeSpendInfoModel();
}
