package ctrip.android.pay.business.risk;

/**
 * The payment a risk-control check is for, and the phone the code goes to.
 */
public class RiskSubmitRequestInfo {
    public long orderID = 0;
    public String requestID = "";
    public int buzTypeEnum = 0;
    public String payToken = "";
    public String showPhoneNumber = "";
}
