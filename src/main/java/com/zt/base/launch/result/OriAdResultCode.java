package com.zt.base.launch.result;

/** How fetching the app's own splash ad ended. */
public enum OriAdResultCode {
    SUCCESS, FAILED, TIMEOUT
}
