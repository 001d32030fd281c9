/*
 * Builds the tip panel for a foreign card charge: a vertical LinearLayout holding a styled
 * sentence about the card and its charge, a centred total-amount line, and a one-pixel divider.
 * getView hands off to getTipView, which calls buildTipInfo and buildAmountTipInfo to build the
 * two SpannableStrings. All text and amounts come from the ForeignChargeTipsModel passed to the
 * constructor. Every method first asks PatchDispatcher for an interface under its own index; when
 * one exists, it returns that interface's accessFunc result and skips the local body.
 */
package ctrip.android.pay.presenter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.pay.R;
import ctrip.android.pay.foundation.util.PayAmountUtilsKt;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.view.PayUtil;
import ctrip.android.pay.view.viewmodel.ForeignChargeTipsModel;

import hotfix.patch.redirect.PatchDispatcher;

public class ForeignChargeTipPresenter  implements IPayPresenter{
    public Context                 mContext                = null;
    public ForeignChargeTipsModel  mTipModel               = null;


    public ForeignChargeTipPresenter(Context mContext, ForeignChargeTipsModel tipModel) {
        this.mContext = mContext;
        this.mTipModel = tipModel;
    }

    @Override
    public View getView() {
        if (PatchDispatcher.getInterface("", 1) != null) {
            return (View) PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[0], this);
        }
        // Each call builds a fresh view tree, and nothing is cached in fields.
        return getTipView();
    }

    public View getTipView(){
        if (PatchDispatcher.getInterface("", 2) != null) {
            return (View) PatchDispatcher.getInterface("", 2).accessFunc(2, new Object[0], this);
        }
        // Children stack top to bottom in the order they are added: tip text, amount line,
        // divider.
        LinearLayout panelLayout = new LinearLayout(mContext);
        panelLayout.setOrientation(LinearLayout.VERTICAL);

        TextView tipText = new TextView(mContext);
        tipText.setText(buildTipInfo());
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The tip text spans the full width, with 15dp margins on the left, top and right and a
        // larger 30dp gap below it before the amount line.
        llp.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.DP_15),
                mContext.getResources().getDimensionPixelOffset(R.dimen.DP_15),
                mContext.getResources().getDimensionPixelOffset(R.dimen.DP_15),
                mContext.getResources().getDimensionPixelOffset(R.dimen.DP_30));
        panelLayout.addView(tipText, llp);

        TextView totalAmountText = new TextView(mContext);
        totalAmountText.setText(buildAmountTipInfo());
        LinearLayout.LayoutParams amountLlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The amount TextView wraps its content, so CENTER_HORIZONTAL centres it within the panel.
        amountLlp.gravity= Gravity.CENTER_HORIZONTAL;
        amountLlp.setMargins(0, 0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.DP_20));
        panelLayout.addView(totalAmountText, amountLlp);

        View dividerView = new View(mContext);
        dividerView.setBackgroundColor(mContext.getResources().getColor(R.color.pay_color_ececec));
        // A height of 1 here is in raw pixels, not dp, so the divider stays one pixel thick at
        // every screen density.
        LinearLayout.LayoutParams dividerlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                1);
        dividerlp.setMargins(0, 0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.DP_25));
        panelLayout.addView(dividerView, dividerlp);
        return panelLayout;
    }

    private SpannableString buildTipInfo(){
        if (PatchDispatcher.getInterface("", 3) != null) {
            return (SpannableString) PatchDispatcher.getInterface("", 3).accessFunc(3, new Object[0], this);
        }
        // Spaces are stripped from the card label, and the result is appended to the original type
        // name and padded with one space on each side; for a label "AB 12" and an origin name "X"
        // this gives " XAB12 ".
        String cardType = mTipModel.cardTypeNameAndLast2CardNum.replace(" ","");
        final String cardTypeName = " "+ mTipModel.cardTypeNameOrgin + cardType+" ";

        final String showCharge = PayUtil.getChargeContent(mTipModel.foreignCardFeeRate)+"";
        // The fee is divided by 100 for this sentence, while buildAmountTipInfo adds the same
        // field unscaled to the order price before formatting.
        final String showFee =""+ PayResourcesUtilKt.getString(R.string.pay_rmb)+(mTipModel.fee/100)+"";
        final String tipText = mTipModel.tipContent.replace("", cardTypeName)
                .replace("", showCharge)
                .replace("", showFee);
        // An empty result returns null, and TextView.setText treats null as empty text, so the
        // first line is then blank.
        if (TextUtils.isEmpty(tipText))
            return null;

        SpannableString tipInfo = new SpannableString(tipText);
        // The grey base style covers the whole sentence, and the bold spans below are layered over
        // the first occurrence of the card name and of the fee text, as found by indexOf.
        tipInfo.setSpan(new TextAppearanceSpan(mContext, R.style.pay_16_pay_color_444444), 0, tipText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipInfo.setSpan(new TextAppearanceSpan(mContext, R.style.pay_16_222222_bold), tipText.indexOf(cardTypeName), tipText.indexOf(cardTypeName)+cardTypeName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipInfo.setSpan(new TextAppearanceSpan(mContext, R.style.pay_16_222222_bold), tipText.indexOf(showFee), tipText.indexOf(showFee)+ showFee.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return tipInfo;
    }
    private SpannableString buildAmountTipInfo(){
        if (PatchDispatcher.getInterface("", 4) != null) {
            return (SpannableString) PatchDispatcher.getInterface("", 4).accessFunc(4, new Object[0], this);
        }
        // The displayed total is the main order price plus the fee, formatted with the RMB symbol
        // by toDecimalStringWithRMB.
        String totalAmount = PayAmountUtilsKt.toDecimalStringWithRMB(mTipModel.mainOrderAmount.priceValue+ mTipModel.fee);
        final String tipContent = mContext.getResources().getString(R.string.pay_currency_total_pay)+ totalAmount;
        SpannableString tipInfo = new SpannableString(tipContent);

        tipInfo.setSpan(new TextAppearanceSpan(mContext, R.style.pay_18_222222), 0, tipContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The whole line first gets the 18 style, then the amount part alone gets the ff9913
        // style, located by its first indexOf match in the line.
        tipInfo.setSpan(new TextAppearanceSpan(mContext, R.style.pay_18_ff9913), tipContent.indexOf(totalAmount), tipContent.indexOf(totalAmount)+ totalAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return tipInfo;

    }
}
