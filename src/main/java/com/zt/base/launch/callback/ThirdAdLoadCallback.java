package com.zt.base.launch.callback;

import com.zt.base.launch.result.ThirdAdResultCode;

/**
 * Receives how a third-party splash ad ended, once: isCalled tells whether it already has.
 */
public interface ThirdAdLoadCallback {

    boolean isCalled();

    void onResult(ThirdAdResultCode code);
}
