package ctrip.android.pay.qrcode.presenter.IPresenter;

/** A presenter that follows its page's life cycle. */
public interface ILifeCyclePresenter {

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
