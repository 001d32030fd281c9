package ctrip.android.pay.business.utils;

/** Facts about a card from its card type id. */
public class CardInforUtil {
    /** The card type id of American Express cards. */
    public static final int AMEX_CARD_TYPE_ID = 3;

    /** An American Express card (its security code has four digits). */
    public static boolean isAMEX_Card(int cardTypeId) {
        return cardTypeId == AMEX_CARD_TYPE_ID;
    }
}
