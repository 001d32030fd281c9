package ctrip.android.pay.business.common.model;

/**
 * The third-party pay agreement an order asks about: the order, its business type and the pay brand.
 */
public class PayAgreementSignedModel {
    public long orderId = 0;
    public int busType = 0;
    public String brandId = "";
}
