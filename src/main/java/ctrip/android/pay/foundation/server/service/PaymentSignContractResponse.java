package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;

/**
 * The answer to PaymentSignContractRequest: whether the brand's agreement is signed.
 */
public class PaymentSignContractResponse extends CtripBusinessBean implements Cloneable {
    public int result = 0;
    public String resultMessage = "";
    public boolean signed = false;
}
