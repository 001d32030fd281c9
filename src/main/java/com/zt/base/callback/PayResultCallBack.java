package com.zt.base.callback;

import com.zt.base.config.PayType;

/**
 * A screen that receives the result code of a third-party payment it started.
 */
public interface PayResultCallBack {

    void handlePayResult(PayType payType, String resultCode);
}
