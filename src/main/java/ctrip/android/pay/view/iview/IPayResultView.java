package ctrip.android.pay.view.iview;

import ctrip.android.pay.view.commonview.PayBottomView;
import ctrip.android.pay.view.commonview.PayResultView;

/** A page showing an operation's result and an ok button. */
public interface IPayResultView {

    PayResultView getContentView();

    PayBottomView getBottomView();
}
