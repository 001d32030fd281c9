package ctrip.android.pay.qrcode.listener;

import ctrip.android.pay.foundation.server.model.QRCardInfoModel;

/** Clicks in the QR-code bank card list: a card chosen, or "bind a new card". */
public interface QRCardItemClickListener {

    void onSelectItem(QRCardInfoModel model);

    void onBindCard();
}
