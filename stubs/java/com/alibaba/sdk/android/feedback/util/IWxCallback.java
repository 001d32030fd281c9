// Stand-in for the Alibaba feedback SDK's generic callback
// (com.alibaba.sdk.android.feedback.util.IWxCallback).
package com.alibaba.sdk.android.feedback.util;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onError(int code, String message);

    void onProgress(int progress);
}
