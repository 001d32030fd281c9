package ctrip.android.pay.business.listener;

/** Shows or hides the error of a card item (its key: 13 card number, 15 expiry date, ...) as it is typed. */
public interface IPayErrorViewListener {

    void hideErrorView(int cardItem);

    /** Checks the item's value; true when it is wrong and its error is shown. */
    boolean checkErrorAndShowErrorView(int cardItemKey, String cardValue);
}
