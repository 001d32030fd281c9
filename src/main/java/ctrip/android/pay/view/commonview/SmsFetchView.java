package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.util.AttributeSet;

import ctrip.android.pay.R;

/** The "get verification code" button of the installment-pay verification: an SMS button in the pay link style. */
public class SmsFetchView extends SmsButton {

    public SmsFetchView(Context context) {
        super(context);
    }

    public SmsFetchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmsFetchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the button's label in the pay link style. */
    public void setTextViewStyled() {
        setTextAppearance(R.style.pay_text_14_4C9FF0);
        setText(getContext().getString(R.string.pay_get_verify_code));
    }
}
