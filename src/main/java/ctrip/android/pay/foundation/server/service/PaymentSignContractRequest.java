package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;

/**
 * Queries or signs the agreement of a third-party pay brand for an order.
 */
public class PaymentSignContractRequest extends CtripBusinessBean implements Cloneable {
    public int serviceVersion = 0;
    public int platform = 0;
    public int businessEType = 0;
    public String brandId = "";
    public long orderID = 0;
}
