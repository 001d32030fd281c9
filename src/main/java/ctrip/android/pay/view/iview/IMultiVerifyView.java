package ctrip.android.pay.view.iview;

import ctrip.android.pay.view.SecondaryVerifyInputView;
import ctrip.android.pay.view.commonview.PayHalfScreenView;
import ctrip.android.pay.view.fragment.RichVerifyHalfFragment;

/** The second verification page (SMS code, phone change) as its presenter drives it. */
public interface IMultiVerifyView {

    SecondaryVerifyInputView getContentView();

    RichVerifyHalfFragment getFragment();

    PayHalfScreenView getRootView();

    RichVerificationCallback callback();

    void smsLoading(boolean loading);

    void modifyPhoneLoading(boolean loading);

    void commonLoading(boolean loading);

    /** Leaves the page: back to the previous one (goBack) or closing the half screen. */
    void remove(boolean goBack);
}
