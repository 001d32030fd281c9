// Stand-in for the maker's IM SDK (imlib): the result callback of its asynchronous calls.
package ctrip.android.imlib.sdk.callback;

public interface IMResultCallBack<T> {

    enum ErrorCode {
        SUCCESS,
        FAILED
    }

    void onResult(ErrorCode errorCode, T result, Exception exception);
}
