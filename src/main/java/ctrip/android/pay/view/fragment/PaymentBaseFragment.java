package ctrip.android.pay.view.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.pay.sender.cachebean.PaymentCacheBean;
import ctrip.base.component.CtripServiceFragment;

/**
 * A page of the pay flow: takes the payment's cache bean (its page data, or the one its host
 * hands on), then builds itself in steps (initData, initPresenter, initView) that pages fill in.
 */
public abstract class PaymentBaseFragment extends CtripServiceFragment {

    protected PaymentCacheBean mPaymentCacheBean;
    /** The page version its arguments ask for ("" for the default one). */
    protected String mVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mViewData instanceof PaymentCacheBean) {
            setPaymentCacheBean((PaymentCacheBean) mViewData);
        }
        initData(savedInstanceState);
    }

    /** Hands the payment's cache bean to a page that its host shows. */
    public void setPaymentCacheBean(PaymentCacheBean cacheBean) {
        if (cacheBean != null) {
            mPaymentCacheBean = cacheBean;
        }
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void initPresenter() {
    }

    public void initView() {
    }

    /** The tag the page shows under (its class name where it was added without one). */
    public String getTagName() {
        return getTag() != null ? getTag() : getClass().getName();
    }

    /** Closes this page. */
    public void dismissSelf() {
        CtripFragmentExchangeController.removeFragment(getFragmentManager(), this);
    }

    /** Back to the previous page: pops this page's back-stack entry, or removes the page. */
    public void goBack() {
        FragmentManager manager = getFragmentManager();
        if (manager == null) {
            return;
        }
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            CtripFragmentExchangeController.removeFragment(manager, this);
        }
    }
}
