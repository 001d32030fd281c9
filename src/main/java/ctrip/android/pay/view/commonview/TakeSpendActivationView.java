/*
 * A vertical, horizontally centred LinearLayout that inflates its own layout and fills its parts:
 * balance, title, marketing text, the chosen stage, an agreement line and two coupon blocks. Child
 * views are found by id through Views.findViewById; some are cached in fields on first use, others
 * are looked up on every call. Choosing a stage stores it in selectedStage and also passes its
 * stage count to the shared CostAmount instance. CharSequenceBuilder assembles the agreement text
 * from styled and clickable pieces, which setAgreementDesc shows in a TextView whose
 * LinkMovementMethod lets the click spans respond. Each method with a body, other than the
 * constructors, first hands the call to a PatchDispatcher redirect when one exists and then skips
 * its body.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StyleRes;

import ctrip.android.pay.R;
import ctrip.android.pay.business.amount.CostAmount;
import ctrip.android.pay.business.viewmodel.StageInfoWarpModel;
import ctrip.android.pay.foundation.util.Views;
import ctrip.android.pay.foundation.view.component.NoLineClickSpan;
import ctrip.android.pay.view.iview.ITakeSpendCouponView;
import ctrip.android.pay.view.viewholder.TakeSpendUserProtocolViewHolder;
import ctrip.foundation.util.StringUtil;

import patch.runtime.dispatch.PatchDispatcher;

import org.jetbrains.annotations.Nullable;

public class TakeSpendActivationView extends LinearLayout implements ITakeSpendCouponView {

    /**
     * Cached child views: each stays null until the method that uses it first looks it up by id,
     * and is reused after that.
     */
    public TextView takespendStaging;
    public TextView tvAgreementDesc;
    public TextView balanceTextView;
    public RelativeLayout rlFreeCoupon;
    public RelativeLayout rlRecommendCoupon;
    /** 已换选的分期 */
    public StageInfoWarpModel selectedStage;
    public ViewStub mPayTakeSpendUserProtocol;
    public TakeSpendUserProtocolViewHolder mUserProtocolViewHolder;

    public TakeSpendActivationView(Context context) {
        this(context, null);
    }

    public TakeSpendActivationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeSpendActivationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view itself, so every id looked up later is searched
        // among this LinearLayout's descendants.
        LayoutInflater.from(getContext()).inflate(R.layout.pay_layout_take_spend_activation, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public View getFreeCouponView() {
        if (PatchDispatcher.getRedirect("", 8) != null) {
            return (View) PatchDispatcher.getRedirect("", 8).dispatch(8, new Object[0], this);
        }
        // Null until setFreeCoupon has looked up and cached the coupon block.
        return rlFreeCoupon;
    }

    public StageInfoWarpModel getSelectedStage(){
        if (PatchDispatcher.getRedirect("", 9) != null) {
            return (StageInfoWarpModel) PatchDispatcher.getRedirect("", 9).dispatch(9, new Object[0], this);
        }
        return selectedStage;
    }
    public void setBalanceText(CharSequence sequence) {
        if (PatchDispatcher.getRedirect("", 1) != null) {
            PatchDispatcher.getRedirect("", 1).dispatch(1, new Object[]{sequence}, this);
            return;
        }
        // The lookup is retried on each call until it succeeds, and a missing view leaves the text
        // unset instead of failing.
        if (balanceTextView == null) {
            balanceTextView = (TextView) Views.findViewById(this, R.id.tv_balance_number);
        }

        if (balanceTextView != null) {
            balanceTextView.setText(sequence);
        }
    }

    public void setStaging(StageInfoWarpModel selectedStage) {
        if (PatchDispatcher.getRedirect("", 3) != null) {
            PatchDispatcher.getRedirect("", 3).dispatch(3, new Object[]{selectedStage}, this);
            return;
        }

        // A null stage is ignored, leaving the earlier selection, its title and the CostAmount
        // stage count unchanged.
        if (selectedStage == null) {
            return;
        }

        /* 添加分期数 */
        if (selectedStage.mStageInformationModel != null)
            CostAmount.Companion.getInstance().takeSpendStageCount(selectedStage.mStageInformationModel.stageCount);

        // A stage without mStageInformationModel is still stored and shown, but sends no stage
        // count.
        this.selectedStage = selectedStage;
        if (takespendStaging == null) {
            takespendStaging = (TextView) Views.findViewById(this, R.id.pay_takespend_staging);
        }
        takespendStaging.setText(selectedStage.getTitleText());
    }


    public void setAgreementDesc(CharSequenceBuilder builder) {
        if (PatchDispatcher.getRedirect("", 4) != null) {
            PatchDispatcher.getRedirect("", 4).dispatch(4, new Object[]{builder}, this);
            return;
        }

        if (tvAgreementDesc == null) {
            tvAgreementDesc = (TextView) Views.findViewById(this, R.id.tv_agreement_desc);

            // Set once, with the first lookup; without LinkMovementMethod the NoLineClickSpan
            // pieces added through CharSequenceBuilder would not receive clicks.
            tvAgreementDesc.setMovementMethod(LinkMovementMethod.getInstance());
        }

        tvAgreementDesc.setText(builder.build());
    }

    public void setTitleText(CharSequence sequence) {
        if (PatchDispatcher.getRedirect("", 7) != null) {
            PatchDispatcher.getRedirect("", 7).dispatch(7, new Object[]{sequence}, this);
            return;
        }
        // Looked up on every call rather than cached; a missing view is skipped.
        TextView title = (TextView) Views.findViewById(this, R.id.pay_take_spend_title);
        if (title != null) {
            title.setText(sequence);
        }
    }

    public void setMarketingText(String message) {
        if (PatchDispatcher.getRedirect("", 5) != null) {
            PatchDispatcher.getRedirect("", 5).dispatch(5, new Object[]{message}, this);
            return;
        }
        TextView textView = (TextView) Views.findViewById(this, R.id.pay_take_spend_marking_text_view);
        if (textView != null)
            textView.setText(message);
    }

    public void setCouldStageText(String stagingText) {
        if (PatchDispatcher.getRedirect("", 6) != null) {
            PatchDispatcher.getRedirect("", 6).dispatch(6, new Object[]{stagingText}, this);
            return;
        }
        TextView tv = (TextView) Views.findViewById(this, R.id.pay_take_spend_could_be_stage);
        if (tv != null) {
            // Blank text hides the line with GONE so it takes no space; any other text is set and
            // the line made visible again.
            if (StringUtil.isBlank(stagingText)) {
                tv.setVisibility(GONE);
            } else {
                tv.setText(stagingText);
                tv.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void setFreeCoupon(@Nullable String interestTitle, @Nullable String interestStatement, @Nullable String recommendTitle, @Nullable String interestSize, @Nullable String recommendUse, @Nullable OnClickListener freeCouponListener, @Nullable OnClickListener recommunListener,Boolean isShowRecommend) {
        if (PatchDispatcher.getRedirect("", 10) != null) {
            PatchDispatcher.getRedirect("", 10).dispatch(10, new Object[]{interestTitle, interestStatement, recommendTitle, interestSize, recommendUse, freeCouponListener, recommunListener, isShowRecommend}, this);
            return;
        }

        // Both blocks are looked up once and cached; the free-interest block is shown on every
        // call, while the recommended one follows isShowRecommend.
        if (rlFreeCoupon == null)
            rlFreeCoupon = (RelativeLayout) Views.findViewById(this, R.id.rl_pay_take_spend_activation_free_coupon_module);
        if (rlRecommendCoupon==null)
            rlRecommendCoupon=(RelativeLayout) Views.findViewById(this,R.id.rl_pay_take_spend_recommend_coupon_moudle);

        rlFreeCoupon.setVisibility(VISIBLE);
        rlFreeCoupon.setOnClickListener(freeCouponListener);

        if (isShowRecommend) {
            rlRecommendCoupon.setVisibility(VISIBLE);
            rlRecommendCoupon.setOnClickListener(recommunListener);
            TextView tvRecommendTitle=(TextView) Views.findViewById(rlRecommendCoupon,R.id.pay_take_spend_recommend_title);
            tvRecommendTitle.setText(recommendTitle);
            TextView tvRecommendUse=(TextView) Views.findViewById(rlRecommendCoupon,R.id.pay_take_spend_recommend_use);
            tvRecommendUse.setText(recommendUse);
        } else {
            // When hidden, the recommended block keeps the listener and texts from an earlier
            // call.
            rlRecommendCoupon.setVisibility(GONE);
        }

        // These texts are searched inside rlFreeCoupon rather than the whole view.
        TextView tvSetInterestTitle = (TextView) Views.findViewById(rlFreeCoupon, R.id.tv_pay_take_spend_free_interest_title);
        tvSetInterestTitle.setText(interestTitle);
        TextView tvSetInterestStatement = (TextView) Views.findViewById(rlFreeCoupon, R.id.tv_pay_take_spend_free_interest_statement);
        tvSetInterestStatement.setText(interestStatement);
        TextView tvSetInterestSize=(TextView) Views.findViewById(rlFreeCoupon,R.id.tv_pay_take_spend_free_interest_size);
        tvSetInterestSize.setText(interestSize);
    }

    public void setStaging(StageInfoWarpModel bean, final View.OnClickListener listener) {
        if (PatchDispatcher.getRedirect("", 2) != null) {
            PatchDispatcher.getRedirect("", 2).dispatch(2, new Object[]{bean, listener}, this);
            return;
        }
        // The one-argument overload stores and shows the stage; this one then makes the whole
        // staging row forward clicks to listener.
        setStaging(bean);
        View vg = Views.findViewById(this, R.id.pay_takespend_staging_root);
        if (vg != null) {
            vg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PatchDispatcher.getRedirect("", 1) != null) {
                        PatchDispatcher.getRedirect("", 1).dispatch(1, new Object[]{view}, this);
                        return;
                    }
                    listener.onClick(view);
                }
            });
        }
    }



    /**
     * Builds one spanned text piece by piece; each append wraps its text in a separate
     * SpannableString, so spans cover exactly that piece, and returns this for chaining.
     */
    public static class CharSequenceBuilder {
        public SpannableStringBuilder ssBuilder;
        public Context context;

        public CharSequenceBuilder(Context context) {
            this.context = context;
            ssBuilder = new SpannableStringBuilder();
        }

        public CharSequenceBuilder append(CharSequence text) {
            if (PatchDispatcher.getRedirect("", 1) != null) {
                return (CharSequenceBuilder) PatchDispatcher.getRedirect("", 1).dispatch(1, new Object[]{text}, this);
            }
            // Plain append: style 0 adds no TextAppearanceSpan and there is no listener.
            return append(text, 0);
        }

        public CharSequenceBuilder append(CharSequence text, @StyleRes int style) {
            if (PatchDispatcher.getRedirect("", 2) != null) {
                return (CharSequenceBuilder) PatchDispatcher.getRedirect("", 2).dispatch(2, new Object[]{text, style}, this);
            }
            return append(text, style, null);
        }

        public CharSequenceBuilder append(CharSequence text, @StyleRes int style, @Nullable OnClickListener clickListener) {
            if (PatchDispatcher.getRedirect("", 3) != null) {
                return (CharSequenceBuilder) PatchDispatcher.getRedirect("", 3).dispatch(3, new Object[]{text, style, clickListener}, this);
            }
            // For example, appending "agree" with a style and a listener puts one click span and
            // one appearance span over those five characters; SPAN_EXCLUSIVE_EXCLUSIVE keeps later
            // appends from extending them.
            SpannableString ss = new SpannableString(text);
            if (clickListener != null) {
                ss.setSpan(new NoLineClickSpan(clickListener), 0,
                        ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Only a positive resource id is applied, so the 0 passed by the shorter overloads
            // means no style.
            if (style > 0) {
                ss.setSpan(new TextAppearanceSpan(context, style), 0,
                        ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            ssBuilder.append(ss);
            return this;
        }

        public CharSequence build() {
            if (PatchDispatcher.getRedirect("", 4) != null) {
                return (CharSequence) PatchDispatcher.getRedirect("", 4).dispatch(4, new Object[0], this);
            }
            // Returns the underlying SpannableStringBuilder itself, not a copy.
            return ssBuilder;
        }
    }
}
