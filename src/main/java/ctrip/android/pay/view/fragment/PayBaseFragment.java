package ctrip.android.pay.view.fragment;

import ctrip.android.pay.sender.cachebean.PaymentCacheBean;

/**
 * A page of the ordinary pay flow: a pay page that reads the payment's cache bean as mCacheBean
 * and names itself in the pay logs by its page code.
 */
public abstract class PayBaseFragment extends PaymentBaseFragment {

    protected PaymentCacheBean mCacheBean;
    protected String PageCode = "";

    @Override
    public void setPaymentCacheBean(PaymentCacheBean cacheBean) {
        super.setPaymentCacheBean(cacheBean);
        mCacheBean = mPaymentCacheBean;
    }
}
