package ctrip.android.pay.view.hybrid.job;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import ctrip.business.ubt.CtripActionLogUtil;

/**
 * Asked by a page after the user bound a card from a hybrid (CRN) page: records the bind's trace
 * point with the page's parameters and answers the page that it was taken.
 */
public class HandlePointAfterBindingCardJob extends AbstractJob {

    public HandlePointAfterBindingCardJob(Activity activity) {
        super(activity);
    }

    @Override
    public void doJob(JSONObject param, BusinessResultListener listener) {
        CtripActionLogUtil.logTrace("o_pay_bind_card_point", param == null ? "" : param.toString());
        if (listener == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("result", 0);
        } catch (JSONException ignored) {
        }
        listener.onResult(result);
    }
}
