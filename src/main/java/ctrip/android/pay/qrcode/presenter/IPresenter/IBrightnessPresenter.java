package ctrip.android.pay.qrcode.presenter.IPresenter;

import android.app.Activity;

/** Raises the screen brightness while a pay code shows, and gives it back. */
public interface IBrightnessPresenter {

    void setQRPayPageBrightness(Activity activity);

    void recoverBrightnessValue(Activity activity);
}
