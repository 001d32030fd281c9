package ctrip.android.pay.qrcode.view.iview;

import android.view.View;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.foundation.listener.NewIntentListener;
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeStyleModel;
import ctrip.android.pay.qrcode.view.QRPageView;

/** The QR-code page as its manager sees it. */
public interface IQRPageView {

    CtripBaseActivity getHostActivity();

    QRPageView getQRPageView();

    /** The tag (a view id) of the content view shown now, 0 if none. */
    int getCurrentViewTag();

    void updateView(View view, QRCodeStyleModel styleModel);

    void setTitleRightButtonShow(boolean isShow);

    void setNewIntentListener(NewIntentListener newIntentListener);

    void removeNewIntentListener(NewIntentListener newIntentListener);

    /** Logs the page view once per page visit. */
    void logPageToFirst(String pageName);

    void finishAndRecycle();
}
