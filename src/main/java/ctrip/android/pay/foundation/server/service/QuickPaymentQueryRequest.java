/*
 * Carries a single request id for a quick-payment query, with its field tagged for both protobuf
 * and the SerializeField encoding. clone returns the result of super.clone cast to this type.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

import hotfix.patch.runtime.PatchDispatcher;

public class QuickPaymentQueryRequest extends CtripBusinessBean implements Cloneable {
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String requestId = "";

    public QuickPaymentQueryRequest() {
        this.realServiceCode = "";
    }

    @Override
    public QuickPaymentQueryRequest clone() {
        if (PatchDispatcher.lookup("", 1) != null) {
            return (QuickPaymentQueryRequest) PatchDispatcher.lookup("", 1).dispatch(1, new Object[0], this);
        }
        QuickPaymentQueryRequest requestModel = null;
        try {
            // If super.clone throws, the stack trace is printed and null is returned, so callers
            // must handle a null result.
            requestModel = (QuickPaymentQueryRequest) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestModel;
    }
}
