/*
 * A horizontal row: an SVG icon the caller fills through getSvgPayIcon, the pay type name, a
 * number text taking the spare width, and a change text hidden until setChageIcon(true). The
 * number text is built from two stored parts. setPayCardNumber and setCardNumberExtra can be
 * called in any order, and each call redraws both parts.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.R;

/** The row of a card already chosen: its bank icon, name and number, and a way to change the pay type. */
public class SelectPayTypeView extends LinearLayout {
    private final SVGImageView mSvgPayIcon;
    private final TextView mPayTypeName;
    private final TextView mCardNumber;
    private final TextView mChangeIcon;
    /**
     * Both parts start as "" and null inputs are stored as "", so showCardNumber never prints
     * "null".
     */
    private String mNumber = "";
    private String mNumberExtra = "";

    public SelectPayTypeView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        mSvgPayIcon = new SVGImageView(context);
        addView(mSvgPayIcon);
        mPayTypeName = new TextView(context);
        addView(mPayTypeName);
        mCardNumber = new TextView(context);
        // Width 0 with weight 1 gives the number all spare width and keeps the change text at the
        // row's end.
        addView(mCardNumber, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mChangeIcon = new TextView(context);
        mChangeIcon.setText(R.string.pay_change_pay_type);
        mChangeIcon.setVisibility(GONE);
        addView(mChangeIcon);
    }

    public void setPayTypeName(String name) {
        mPayTypeName.setText(name);
    }

    /** What follows the number (the card's kind). */
    public void setCardNumberExtra(String extra) {
        mNumberExtra = extra == null ? "" : extra;
        showCardNumber();
    }

    public void setPayCardNumber(String number) {
        mNumber = number == null ? "" : number;
        showCardNumber();
    }

    private void showCardNumber() {
        // The space is added only with a non-empty extra. For example, number "6222" alone shows
        // "6222", and with extra "Debit" it shows "6222 Debit".
        mCardNumber.setText(mNumberExtra.isEmpty() ? mNumber : mNumber + " " + mNumberExtra);
    }

    public void setChageIcon(boolean hasChangeIcon) {
        mChangeIcon.setVisibility(hasChangeIcon ? VISIBLE : GONE);
    }

    public SVGImageView getSvgPayIcon() {
        return mSvgPayIcon;
    }

    public void setChangePayTypeListener(View.OnClickListener listener) {
        // The listener sits on the change text, which cannot be tapped while it is hidden.
        mChangeIcon.setOnClickListener(listener);
    }
}
