/*
 * Fills the choice page with the offer to set a pay password. setIView sets the page's description
 * and two buttons. The negative button reports a cancel, and the positive button opens the page
 * that sets the trading password and then reports success. Both report through the callback, each
 * with the fragment given at construction.
 */
package ctrip.android.pay.presenter;

import android.view.View;

import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;

import ctrip.android.pay.R;
import ctrip.android.pay.business.h5.PayJumpUtil;
import ctrip.android.pay.sender.cachebean.PaymentCacheBean;
import ctrip.android.pay.view.fragment.PayForChoiceFragment;
import ctrip.android.pay.view.iview.IPayForChoiceView;

import static ctrip.android.pay.foundation.util.PayResourcesUtilKt.getString;

/** Fills the page that offers to set a pay password: setting it opens the password page, or the user declines. */
public class PayPasswordOpenGuidePresenter implements PayForChoicePresenter {

    private final Fragment mFragment;
    private final PaymentCacheBean mCacheBean;
    private final PayForChoiceFragment.OperationCallback mCallback;

    public PayPasswordOpenGuidePresenter(Fragment fragment, PaymentCacheBean cacheBean, PayForChoiceFragment.OperationCallback callback) {
        mFragment = fragment;
        mCacheBean = cacheBean;
        mCallback = callback;
    }

    @Override
    public void setIView(@NotNull IPayForChoiceView view) {
        view.setDescription(getString(R.string.pay_open_password_for_payment));
        view.setNegativeButton(getString(R.string.pay_not_open_temporarily), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onCancel(mFragment);
            }
        });
        view.setPositiveButton(getString(R.string.pay_open_immediately), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayJumpUtil.jumpToSetTradingPasswordPage(mFragment.getContext());
                // Reported after the jump call returns, so the password page has already been
                // asked for when the callback runs.
                mCallback.onSuccess(mFragment);
            }
        });
    }
}
