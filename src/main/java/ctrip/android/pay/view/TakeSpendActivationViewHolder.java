/*
 * Wraps a TakeSpendActivationView and fills its texts: the constructor writes the usable balance
 * once, and the setters pass title, marketing, stage-count and staging content straight to the
 * view. setAgreement assembles a CharSequenceBuilder with a styled clickable segment that opens
 * the stage agreement page for the given URL, followed by an optional description. Each setter
 * first hands its call to PatchDispatcher when a patch is found and skips its body.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.view.View;

import ctrip.android.pay.R;
import ctrip.android.pay.business.utils.TakeSpendUtils;
import ctrip.android.pay.business.viewmodel.StageInfoWarpModel;
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWayInformationModel;
import ctrip.android.pay.foundation.util.PayAmountUtilsKt;
import ctrip.android.pay.view.commonview.TakeSpendActivationView;
import ctrip.foundation.util.StringUtil;

import hotfix.patch.runtime.PatchDispatcher;

public final class TakeSpendActivationViewHolder {
    public TakeSpendActivationView view;
    /**
     * The wrapped view's context, used to build the agreement text and to open the agreement page
     * from its click handler.
     */
    public Context context;

    public TakeSpendActivationViewHolder(TakeSpendActivationView view, FinanceExtendPayWayInformationModel extPayWayModel) {
        this.view = view;
        context = view.getContext();
        // canUsedBalance.priceValue goes through toDecimalString and then toStringWithoutDecimal
        // before display; the constructor has no patch check, and extPayWayModel and
        // canUsedBalance must be non-null.
        view.setBalanceText(PayUtil.toStringWithoutDecimal(PayAmountUtilsKt.toDecimalString(extPayWayModel.canUsedBalance.priceValue)));
    }

    public void setTitleText(String titleText) {
        if (PatchDispatcher.find("", 2) != null) {
            PatchDispatcher.find("", 2).dispatch(2, new Object[]{titleText}, this);
            return;
        }
        view.setTitleText(titleText);
    }

    public void setMarketingText(String marketingText) {
        if (PatchDispatcher.find("", 4) != null) {
            PatchDispatcher.find("", 4).dispatch(4, new Object[]{marketingText}, this);
            return;
        }
        view.setMarketingText(marketingText);
    }

    public void setCouldStageText(String couldStageText) {
        if (PatchDispatcher.find("", 3) != null) {
            PatchDispatcher.find("", 3).dispatch(3, new Object[]{couldStageText}, this);
            return;
        }
        view.setCouldStageText(couldStageText);
    }

    public void setStaging(StageInfoWarpModel bank, View.OnClickListener onClickListener) {
        if (PatchDispatcher.find("", 1) != null) {
            PatchDispatcher.find("", 1).dispatch(1, new Object[]{bank, onClickListener}, this);
            return;
        }
        // Both arguments pass through unchanged; the view decides when the listener fires.
        view.setStaging(bank, onClickListener);
    }

    public void setAgreement(String agreementDesc, final String agreementUrl) {
        if (PatchDispatcher.find("", 5) != null) {
            PatchDispatcher.find("", 5).dispatch(5, new Object[]{agreementDesc, agreementUrl}, this);
            return;
        }
        // Segments are appended in order: a plain one, then a clickable one in the pay_12_19a0f0
        // style.
        TakeSpendActivationView.CharSequenceBuilder builder = new TakeSpendActivationView.CharSequenceBuilder(context)
                .append("")
                .append("", R.style.pay_12_19a0f0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchDispatcher.find("", 1) != null) {
                            PatchDispatcher.find("", 1).dispatch(1, new Object[]{v}, this);
                            return;
                        }
                        // Opens the URL captured when setAgreement was called; a later call builds
                        // a new builder with its own URL.
                        TakeSpendUtils.go2StageAgreementPage(context, agreementUrl);
                    }
                });
        // The description and its preceding segment are added only when agreementDesc is neither
        // null nor empty.
        if (!StringUtil.emptyOrNull(agreementDesc))
            builder.append("")
                    .append(agreementDesc);
        // The finished builder replaces whatever agreement description the view showed before.
        view.setAgreementDesc(builder);
    }
}
