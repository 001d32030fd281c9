// Stand-in for the payment SDK's verify callback: told the result of a password or fingerprint
// verification.
package ctrip.business.pay.bus.initpay;

import org.json.JSONObject;

public interface ICtripPayVerifyResultCallback {
    void onVerifyResult(JSONObject result);
}
