package ctrip.android.pay.view;

import ctrip.android.pay.business.listener.OnIDCardChangeListener;
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;

/** Told the ID type chosen for a card; the ID type list (IDCardPresenter) can tell it directly. */
public interface SelectedIDCardTypeListener extends OnIDCardChangeListener {

    void onSelectedIDcardType(IDCardChildModel selectedIDCard);

    @Override
    default void onIDCardChange(IDCardChildModel idCard) {
        onSelectedIDcardType(idCard);
    }
}
