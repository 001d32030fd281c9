package ctrip.android.pay.business.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The take-spend page's tip text (the credit limit raise). */
public class PayTakeSpendTextView extends AppCompatTextView {
    public PayTakeSpendTextView(Context context) {
        super(context);
    }

    public PayTakeSpendTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
