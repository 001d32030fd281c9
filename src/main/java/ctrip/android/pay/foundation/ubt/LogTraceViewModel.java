package ctrip.android.pay.foundation.ubt;

/**
 * The order a log line is about: its order id, the pay request id and the business type.
 */
public class LogTraceViewModel {
    public long mOrderID = 0;
    public String mRequestID = "";
    public int mBuzTypeEnum = 0;

    public LogTraceViewModel() {
    }

    public LogTraceViewModel(long orderID, String requestID, int buzTypeEnum) {
        mOrderID = orderID;
        mRequestID = requestID;
        mBuzTypeEnum = buzTypeEnum;
    }
}
