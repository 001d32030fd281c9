package ctrip.android.pay.presenter;

public class NativePasswrodOrFingerVerifyPresenter {
}
