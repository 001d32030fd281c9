package ctrip.android.pay.foundation.viewmodel;

import ctrip.business.ViewModel;

/**
 * Which inputs a card operation asks for, as a bitmap of the card policy (0: none).
 */
public class InputCtrlModel extends ViewModel {
    public int cardPolicyBitMap = 0;
    public int cardPolicySubBitMap = 0;
    /** Which parts of the bill address the operation asks for. */
    public int billAddressBitMap = 0;
}
