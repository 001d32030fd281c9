// Stand-in for the async image loader's failure reason: the error that stopped a load.
package com.ctrip.android.asyncimageloader.core.assist;

public class FailReason {

    private final Throwable cause;

    public FailReason(Throwable cause) {
        this.cause = cause;
    }
}
