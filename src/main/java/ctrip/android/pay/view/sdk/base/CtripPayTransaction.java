package ctrip.android.pay.view.sdk.base;

/** One payment of the pay screen, and the worker that ends it. */
public class CtripPayTransaction {

    private final PayTransationWorker payWorker;

    public CtripPayTransaction(PayTransationWorker payWorker) {
        this.payWorker = payWorker;
    }

    public PayTransationWorker getPayWorker() {
        return payWorker;
    }
}
