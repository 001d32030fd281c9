package com.zt.base.launch.result;

/** How a third-party splash ad ended. */
public enum ThirdAdResultCode {
    FETCH_TIME_OUT, NO_THIRD_AD_MANAGER, SKIP, FAILED, SHOW_TIME_OVER
}
