package ctrip.android.pay.view.commonview;

import android.content.Context;

/**
 * The installment part of the pay page: the take-spend view with its grid of installment plans,
 * built for take-spend (isTakeSpend) or for a card's installments.
 */
public class PayInstallmentView extends TakeSpendView {

    public final boolean isTakeSpend;

    public PayInstallmentView(Context context, boolean isTakeSpend) {
        super(context);
        this.isTakeSpend = isTakeSpend;
    }
}
