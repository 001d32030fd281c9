package ctrip.android.pay.submit;

import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum;

/** What submitting a card's payment asks of the card page. */
public interface ICardSubmitPresenter {
    PayCardOperateEnum getOperateEnum();

    void hideSoftInputFromWindow();

    boolean isAboardHotelBooking();

    boolean isSaveUseCard();

    boolean isUseTicket();

    boolean isFromExpire();

    boolean smsHandle();
}
