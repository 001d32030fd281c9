package ctrip.android.pay.qrcode.listener;

import ctrip.android.pay.foundation.server.model.QRCardInfoModel;

/** Told when the user switched the QR-code pay card. */
public interface SelectCardItemListener {

    void onSelectItem(QRCardInfoModel model);
}
