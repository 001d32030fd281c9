/*
 * A static entry point that forwards a third-party sign-or-query request from an activity to the
 * LightPaySender singleton. It supplies the activity's support FragmentManager for the loading
 * indicator and a loading text joined from two string resources.
 */
package ctrip.android.pay.light.common.util;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.business.common.model.PayAgreementSignedModel;
import ctrip.android.pay.foundation.server.service.PaymentSignContractResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.light.LightPaySender;
import ctrip.android.pay.light.R;

import hotfix.patch.dispatch.PatchDispatcher;

public class RequestHandler {

    public static final String SESSION_SEND_THIRD_SIGN_OR_QUERY = "";

    public static void sendThirdSignOrQuery(CtripBaseActivity mActivity, PayAgreementSignedModel mPayAgreementSignedModel,
                                            PaySOTPCallback<PaymentSignContractResponse> callBack) {
        // Hot-patch hook: run the patched implementation instead when one is installed
        if (PatchDispatcher.getInterface("", 1) != null) {
            PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[]{mActivity, mPayAgreementSignedModel, callBack}, null);
            return;
        }
        // A missing activity or model returns silently, so callBack receives neither success nor
        // failure.
        if (mActivity == null || mPayAgreementSignedModel == null) return;

        // The loading text is the default loading string followed by the suspension-points string.
        LightPaySender.getInstance().sendThirdSignOrQuery(mPayAgreementSignedModel,
                mActivity.getSupportFragmentManager(), callBack,
                PayResourcesUtilKt.getString(R.string.pay_loading_default_text) + PayResourcesUtilKt.getString(R.string.pay_foundation_suspension_points));
    }
}
