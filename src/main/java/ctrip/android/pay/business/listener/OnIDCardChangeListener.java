package ctrip.android.pay.business.listener;

import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;

/**
 * Told which kind of identity document the user chose.
 */
public interface OnIDCardChangeListener {
    void onIDCardChange(IDCardChildModel idCard);
}
