package ctrip.android.pay.foundation.listener;

/**
 * Shows and hides the loading state of a screen while a request runs.
 */
public interface LoadingProgressListener {

    void showProgress();

    void dismissProgress();
}
