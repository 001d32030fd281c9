package com.zt.base.business;

import java.io.Serializable;

/**
 * One-method result callback: success with the data, or failure with the message to show.
 */
public interface ZTCallback {

    void onResult(boolean success, Serializable data, String errorMsg);
}
