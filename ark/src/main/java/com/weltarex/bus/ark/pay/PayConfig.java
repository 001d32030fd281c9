package com.weltarex.bus.ark.pay;

/**
 * The outcome of the last Alipay payment, which the screens report to the server afterwards: the
 * order paid, Alipay's trade number, its result status and the whole result text. The screens read
 * it under several names; setResult fills them all.
 */
public class PayConfig {
    public static String notifyOrderNumber;
    public static String tradeNo;
    public static String notifyTradeNumber;
    public static String resultStatus;
    public static String payStatus;
    public static String result;
    public static String payResult;
    public static String notifyResult;

    /** Keeps the outcome of paying orderNumber. */
    public static void setResult(String orderNumber, String tradeNumber, String status, String resultText) {
        notifyOrderNumber = orderNumber;
        tradeNo = tradeNumber;
        notifyTradeNumber = tradeNumber;
        resultStatus = status;
        payStatus = status;
        result = resultText;
        payResult = resultText;
        notifyResult = resultText;
    }
}
