package com.zt.base.launch.callback;

import com.zt.base.launch.result.OriAdResultCode;
import com.zt.base.model.AdInfo;

/**
 * Receives the app's own splash ad (or why there is none) once: isCalled tells whether the result
 * has already been given, so a late answer after the timeout is dropped.
 */
public interface OriAdLoadCallback {

    boolean isCalled();

    void onResult(OriAdResultCode code, AdInfo adInfo);
}
