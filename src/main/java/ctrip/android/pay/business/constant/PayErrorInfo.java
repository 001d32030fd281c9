package ctrip.android.pay.business.constant;

/** An input item that failed its check: the item's kind and the text that tells what is wrong. */
public class PayErrorInfo {
    public int errorType;
    public int errorInfoResId;

    public PayErrorInfo(int errorType, int errorInfoResId) {
        this.errorType = errorType;
        this.errorInfoResId = errorInfoResId;
    }
}
