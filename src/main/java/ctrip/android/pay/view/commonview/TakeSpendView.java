/*
 * Shows the stage-choice section of a pay screen. It inflates its own layout and then moves
 * between several display states by toggling the visibility of cached child views: full loading,
 * stage-switch loading, the stage grid, an empty state with refresh, and an activation view. It
 * also fills the free and recommended coupon rows, hosts an optional verify area, and drives a
 * lazily created user-protocol holder. Every public method first asks PatchDispatcher for a
 * handler under its own index; if one is found, the arguments go to that handler and the local
 * body is skipped. The constructor must run init() so the cached fields are bound before any other
 * method uses them.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.R;
import ctrip.android.pay.business.amount.CostAmount;
import ctrip.android.pay.business.component.PayTakeSpendTextView;
import ctrip.android.pay.business.viewmodel.StageInfoModel;
import ctrip.android.pay.business.viewmodel.StageInfoWarpModel;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.server.model.StageInformationModel;
import ctrip.android.pay.foundation.util.Views;
import ctrip.android.pay.foundation.view.PayInfoLoadingView;
import ctrip.android.pay.takespend.verify.IVerify;
import ctrip.android.pay.view.iview.ITakeSpendCouponView;
import ctrip.android.pay.view.viewholder.TakeSpendUserProtocolViewHolder;

import patch.redirect.core.PatchDispatcher;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Meets ITakeSpendCouponView through getFreeCouponView and setFreeCoupon; the other public methods
 * are called directly by whoever owns this view.
 */
public class TakeSpendView extends LinearLayout implements ITakeSpendCouponView {
    public LinearLayout llTakeSpendTitle;
    public TextView takeSpendTitle;
    public TakeSpendGridView gridTakeSpend;
    public LinearLayout llEmpty;
    public TextView tvRefresh;
    /**
     * Stays null until showActivationView inflates its ViewStub, so getTakeSpendActivationView
     * returns null before that call.
     */
    public TakeSpendActivationView llActivationView;
    public RelativeLayout rlLoading;
    /**
     * Neither coupon row is looked up in init; both are found on the first setFreeCoupon call,
     * which is why error() and loading() null-check them.
     */
    public RelativeLayout rlFreeCoupon;
    public RelativeLayout rlRecommendCoupon;
    public SVGImageView ivStageDetail;
    public LottieAnimationView lottieLoading;
    public RelativeLayout rlStageLoading;
    public PayInfoLoadingView payInfoLoadingView;
    public LinearLayout verifyLayout;

    /**
     * Called from the refresh text's click handler; a null listener makes the tap do nothing.
     */
    public OnRefreshListener onRefreshListener;

    /**
     * Only written by showStage, keeping the last list handed to the grid.
     */
    public List<StageInfoWarpModel> mStageInfoList;
    public ViewStub mPayTakeSpendUserProtocol;
    /**
     * Assigned only in generateUserProtocol; the protocol and user-name methods below do nothing
     * while it is null.
     */
    public TakeSpendUserProtocolViewHolder mUserProtocolViewHolder;
    public PayTakeSpendTextView mTvTakeSpendRaiseTipView;

    public TakeSpendView(Context context) {
        this(context, null);
    }

    public TakeSpendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with this as the root attaches the layout's children to this LinearLayout, so the
     * lookups in init() find them; init() must come after the inflate.
     */
    public TakeSpendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.pay_layout_take_spend, this);
        setOrientation(LinearLayout.VERTICAL);
        init();
    }

    private void init() {
        // When a handler exists for index 1, none of the fields below are bound here, and every
        // later method that dereferences them depends on that handler having set them.
        if (PatchDispatcher.lookup("", 1) != null) {
            PatchDispatcher.lookup("", 1).dispatch(1, new Object[0], this);
            return;
        }
        llTakeSpendTitle = (LinearLayout) Views.findViewById(this, R.id.ll_take_spend_title_container);
        takeSpendTitle = (TextView) Views.findViewById(this, R.id.take_spend_title);
        gridTakeSpend = (TakeSpendGridView) Views.findViewById(this, R.id.gv_take_spend_stage);
        llEmpty = (LinearLayout) Views.findViewById(this, R.id.ll_empty);
        tvRefresh = (TextView) Views.findViewById(this, R.id.tv_refresh);
        rlLoading = (RelativeLayout) Views.findViewById(this, R.id.rl_loading);
        rlStageLoading = (RelativeLayout) Views.findViewById(this, R.id.pay_rl_stage_loading);
        payInfoLoadingView = (PayInfoLoadingView) Views.findViewById(this, R.id.pay_pb_stage_loading);
        lottieLoading = (LottieAnimationView) Views.findViewById(this, R.id.lottie_loading);
        ivStageDetail = (SVGImageView) Views.findViewById(this, R.id.iv_stage_detail);
        mTvTakeSpendRaiseTipView = (PayTakeSpendTextView) Views.findViewById(this, R.id.pay_tv_takespend_rasie);
        verifyLayout = (LinearLayout) Views.findViewById(this, R.id.take_spend_verify_layout);
        // Behind the SMS-verify switch, the empty and loading panels get an opaque white
        // background.
        if (CtripPayInit.INSTANCE.isSupportSMSVerifyWithTakeSpend()) {
            llEmpty.setBackgroundColor(Color.WHITE);
            rlLoading.setBackgroundColor(Color.WHITE);
        }
        tvRefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the anonymous listener, the this passed to dispatch is the listener
                // object, not the TakeSpendView.
                if (PatchDispatcher.lookup("", 1) != null) {
                    PatchDispatcher.lookup("", 1).dispatch(1, new Object[]{v}, this);
                    return;
                }
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
            }
        });
        // Keeps the grid from taking focus itself.
        gridTakeSpend.setFocusable(false);
    }

    public TakeSpendActivationView getTakeSpendActivationView() {
        if (PatchDispatcher.lookup("", 6) != null) {
            return (TakeSpendActivationView) PatchDispatcher.lookup("", 6).dispatch(6, new Object[0], this);
        }
        return llActivationView;
    }

    public TakeSpendGridView getTakeSpendGridView() {
        if (PatchDispatcher.lookup("", 7) != null) {
            return (TakeSpendGridView) PatchDispatcher.lookup("", 7).dispatch(7, new Object[0], this);
        }
        return gridTakeSpend;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        if (PatchDispatcher.lookup("", 11) != null) {
            PatchDispatcher.lookup("", 11).dispatch(11, new Object[]{onRefreshListener}, this);
            return;
        }
        this.onRefreshListener = onRefreshListener;
    }

    public void setStageDetailClickListener(View.OnClickListener clickListener) {
        if (PatchDispatcher.lookup("", 12) != null) {
            PatchDispatcher.lookup("", 12).dispatch(12, new Object[]{clickListener}, this);
            return;
        }
        ivStageDetail.setOnClickListener(clickListener);
    }

    /**
     * Uses the selected stage's repayDesc when its stageCount is non-zero or repayDesc is
     * non-empty; otherwise falls back to defaultTitle. For example, a null model, or stageCount 0
     * with an empty repayDesc, shows defaultTitle.
     */
    public void setTitle(StageInfoWarpModel selectedModel, String defaultTitle, String highPriorityDesc) {
        if (PatchDispatcher.lookup("", 2) != null) {
            PatchDispatcher.lookup("", 2).dispatch(2, new Object[]{selectedModel, defaultTitle, highPriorityDesc}, this);
            return;
        }
        if (selectedModel != null) {
            StageInformationModel stage = selectedModel.mStageInformationModel;
            if (stage.stageCount != 0 || !TextUtils.isEmpty(stage.repayDesc)) {
                String stageTitle = selectedModel.mStageInformationModel.repayDesc;
                // Reached when stageCount is non-zero; if repayDesc is null in that case, the
                // title is set to an empty string, not to defaultTitle.
                stageTitle = stageTitle == null ? "" : stageTitle.replace("", "\n");
                takeSpendTitle.setText(stageTitle);
                return;
            }
        }
        takeSpendTitle.setText(defaultTitle);
    }

    /**
     * Clears both loading layers and stops the spinner and the Lottie animation, then shows the
     * grid and title with the new data. It does not make the grid's parent visible or hide the
     * activation view, so after showActivationView the grid only returns once loading(false) or
     * error() has made that parent visible again.
     */
    public void showStage(List<StageInfoWarpModel> modelList) {
        if (PatchDispatcher.lookup("", 3) != null) {
            PatchDispatcher.lookup("", 3).dispatch(3, new Object[]{modelList}, this);
            return;
        }
        rlLoading.setVisibility(GONE);
        rlStageLoading.setVisibility(GONE);
        payInfoLoadingView.stopLoading();
        llEmpty.setVisibility(GONE);
        gridTakeSpend.setVisibility(VISIBLE);
        llTakeSpendTitle.setVisibility(VISIBLE);
        lottieLoading.cancelAnimation();
        gridTakeSpend.setData(modelList);
        mStageInfoList = modelList;
    }

    public void showActivationView() {
        if (PatchDispatcher.lookup("", 4) != null) {
            PatchDispatcher.lookup("", 4).dispatch(4, new Object[0], this);
            return;
        }
        // A ViewStub can be inflated only once, so the stub is inflated only while the field is
        // still null and the result is reused on later calls.
        if (llActivationView == null) {
            ViewStub viewStub = (ViewStub) Views.findViewById(this, R.id.vs_activation_view);
            llActivationView = (TakeSpendActivationView) viewStub.inflate();
        }
        ((View) gridTakeSpend.getParent()).setVisibility(GONE);
        rlLoading.setVisibility(GONE);
        llEmpty.setVisibility(GONE);
        rlStageLoading.setVisibility(GONE);
        payInfoLoadingView.stopLoading();
        lottieLoading.cancelAnimation();
        llActivationView.setVisibility(VISIBLE);
    }

    /**
     * Ends only the stage-switch overlay started by loading(true) and leaves the full loading
     * panel alone; the null check lets it run even if the fields were never bound.
     */
    public void stopStageChangeLoading() {
        if (PatchDispatcher.lookup("", 5) != null) {
            PatchDispatcher.lookup("", 5).dispatch(5, new Object[0], this);
            return;
        }
        if (rlStageLoading != null && payInfoLoadingView != null) {
            rlStageLoading.setVisibility(GONE);
            payInfoLoadingView.stopLoading();
        }
    }

    /**
     * Switches to the empty state with its refresh button. The grid's parent is made visible again
     * because showActivationView may have hidden it, and without that the empty panel could stay
     * hidden.
     */
    public void error() {
        if (PatchDispatcher.lookup("", 10) != null) {
            PatchDispatcher.lookup("", 10).dispatch(10, new Object[0], this);
            return;
        }
        hideProtocolAndUserName();
        llTakeSpendTitle.setVisibility(GONE);
        gridTakeSpend.setVisibility(GONE);
        rlLoading.setVisibility(GONE);
        verifyLayout.setVisibility(GONE);
        rlStageLoading.setVisibility(GONE);
        payInfoLoadingView.stopLoading();
        ((View) gridTakeSpend.getParent()).setVisibility(VISIBLE);
        llEmpty.setVisibility(VISIBLE);
        // These three views exist only after setFreeCoupon or showActivationView, so each is
        // hidden only if it has been created.
        if (rlFreeCoupon != null) {
            rlFreeCoupon.setVisibility(GONE);
        }
        if (llActivationView != null) {
            llActivationView.setVisibility(GONE);
        }
        if (rlRecommendCoupon != null) {
            rlRecommendCoupon.setVisibility(GONE);
        }
        lottieLoading.cancelAnimation();
    }

    /**
     * With false, the whole section is replaced by the loading panel and every other state is
     * hidden. With true, the current content stays and only the small overlay spinner is started.
     * showStage, stopStageChangeLoading, error and showActivationView each stop that spinner.
     */
    public void loading(boolean isSwitchAnim) {
        if (PatchDispatcher.lookup("", 9) != null) {
            // The boolean is passed to the handler boxed as a Byte, 1 for true and 0 for false.
            PatchDispatcher.lookup("", 9).dispatch(9, new Object[]{new Byte(isSwitchAnim ? (byte) 1 : (byte) 0)}, this);
            return;
        }
        if (!isSwitchAnim) {
            llTakeSpendTitle.setVisibility(GONE);
            gridTakeSpend.setVisibility(GONE);
            llEmpty.setVisibility(GONE);
            verifyLayout.setVisibility(GONE);
            hideProtocolAndUserName();
            ((View) gridTakeSpend.getParent()).setVisibility(VISIBLE);
            rlLoading.setVisibility(VISIBLE);
            if (rlFreeCoupon != null) {
                rlFreeCoupon.setVisibility(GONE);
            }
            if (llActivationView != null) {
                llActivationView.setVisibility(GONE);
            }
            if (rlRecommendCoupon != null) {
                rlRecommendCoupon.setVisibility(GONE);
            }
            // Resetting progress to 0 before playing makes the animation start from its first
            // frame each time, not resume where it was cancelled.
            lottieLoading.setProgress(0);
            lottieLoading.playAnimation();
        } else {
            hideProtocolAndUserName();
            rlStageLoading.setVisibility(VISIBLE);
            payInfoLoadingView.startLoading();
        }
    }

    @Override
    public View getFreeCouponView() {
        if (PatchDispatcher.lookup("", 8) != null) {
            return (View) PatchDispatcher.lookup("", 8).dispatch(8, new Object[0], this);
        }
        return rlFreeCoupon;
    }

    @Override
    public void setFreeCoupon(@Nullable String freeCouponTitle, @Nullable String freeCouponStatement,
                              @Nullable String freeCouponRecommend, @Nullable String freeCouponSize,
                              @Nullable String freeCouponAssociate, @Nullable View.OnClickListener freeCouponInterestListener,
                              @Nullable View.OnClickListener recommendCouponClickListener, Boolean shouldHasRecommendCoupon) {
        if (PatchDispatcher.lookup("", 13) != null) {
            PatchDispatcher.lookup("", 13).dispatch(13, new Object[]{freeCouponTitle, freeCouponStatement, freeCouponRecommend, freeCouponSize, freeCouponAssociate, freeCouponInterestListener, recommendCouponClickListener, shouldHasRecommendCoupon}, this);
            return;
        }
        // Both coupon rows are searched for in this view's own tree once and then kept in the
        // fields for later calls.
        if (rlFreeCoupon == null) {
            rlFreeCoupon = (RelativeLayout) Views.findViewById(TakeSpendView.this, R.id.rl_pay_take_spend_free_coupon_module);
        }
        if (rlRecommendCoupon == null) {
            rlRecommendCoupon = (RelativeLayout)
                    Views.findViewById(TakeSpendView.this, R.id.rl_pay_take_spend_recommend_coupon_moudle);
        }
        rlFreeCoupon.setVisibility(VISIBLE);
        rlFreeCoupon.setOnClickListener(freeCouponInterestListener);
        // When no recommended coupon is wanted, its row is hidden and its listener and texts are
        // left as they were.
        if (shouldHasRecommendCoupon) {
            rlRecommendCoupon.setVisibility(VISIBLE);
            rlRecommendCoupon.setOnClickListener(recommendCouponClickListener);
            TextView tvRecommendTitle = (TextView)
                    Views.findViewById(rlRecommendCoupon, R.id.pay_take_spend_recommend_title);
            tvRecommendTitle.setText(freeCouponRecommend);
            TextView tvRecommendUse = (TextView)
                    Views.findViewById(rlRecommendCoupon, R.id.pay_take_spend_recommend_use);
            tvRecommendUse.setText(freeCouponAssociate);
        } else {
            rlRecommendCoupon.setVisibility(GONE);
        }
        // The free-coupon texts are set in both branches; their TextViews are looked up again on
        // every call, inside the free-coupon row.
        TextView tvFreeTitle = (TextView) Views.findViewById(rlFreeCoupon, R.id.tv_pay_take_spend_free_interest_title);
        tvFreeTitle.setText(freeCouponTitle);
        TextView tvFreeStatement = (TextView)
                Views.findViewById(rlFreeCoupon, R.id.tv_pay_take_spend_free_interest_statement);
        tvFreeStatement.setText(freeCouponStatement);
        TextView tvFreeSize = (TextView) Views.findViewById(rlFreeCoupon, R.id.tv_pay_take_spend_free_interest_size);
        tvFreeSize.setText(freeCouponSize);
    }

    public void shouldNotVerify() {
        if (PatchDispatcher.lookup("", 15) != null) {
            PatchDispatcher.lookup("", 15).dispatch(15, new Object[0], this);
            return;
        }
        verifyLayout.setVisibility(GONE);
    }

    /**
     * Always shows the verify area. Its children are replaced only when verify reports it is not
     * yet added, so repeated calls with an already-added verify keep the current child view.
     */
    public void shouldVerify(IVerify verify) {
        if (PatchDispatcher.lookup("", 14) != null) {
            PatchDispatcher.lookup("", 14).dispatch(14, new Object[]{verify}, this);
            return;
        }
        verifyLayout.setVisibility(VISIBLE);
        if (!verify.isAdded()) {
            verifyLayout.removeAllViews();
            verifyLayout.addView(verify.getVerifyLayout());
        }
    }

    /**
     * These four methods delegate to the protocol holder and do nothing until generateUserProtocol
     * has created it.
     */
    public void hideBubbleView() {
        if (PatchDispatcher.lookup("", 16) != null) {
            PatchDispatcher.lookup("", 16).dispatch(16, new Object[0], this);
            return;
        }
        if (mUserProtocolViewHolder != null) {
            mUserProtocolViewHolder.hideBubbleView();
        }
    }

    public void updateUserName(String userName) {
        if (PatchDispatcher.lookup("", 17) != null) {
            PatchDispatcher.lookup("", 17).dispatch(17, new Object[]{userName}, this);
            return;
        }
        if (mUserProtocolViewHolder != null) {
            mUserProtocolViewHolder.updateUserName(userName);
        }
    }

    public void hideProtocolAndUserName() {
        if (PatchDispatcher.lookup("", 18) != null) {
            PatchDispatcher.lookup("", 18).dispatch(18, new Object[0], this);
            return;
        }
        if (mUserProtocolViewHolder != null) {
            mUserProtocolViewHolder.hideProtocolAndUserName();
        }
    }

    public void showProtocolAndUserName() {
        if (PatchDispatcher.lookup("", 19) != null) {
            PatchDispatcher.lookup("", 19).dispatch(19, new Object[0], this);
            return;
        }
        if (mUserProtocolViewHolder != null) {
            mUserProtocolViewHolder.showProtocolAndUserName();
        }
    }

    /**
     * Only acts when the SMS-verify switch is on. If the model is non-null and its realSource
     * matches the expected value, it inflates the protocol stub, wraps it in a holder, and sets
     * the shared CostAmount real-name flag to true. Any other model clears that flag. With the
     * switch off, neither the holder nor the flag is touched.
     */
    public void generateUserProtocol(StageInfoModel stageInfoModel) {
        if (PatchDispatcher.lookup("", 20) != null) {
            PatchDispatcher.lookup("", 20).dispatch(20, new Object[]{stageInfoModel}, this);
            return;
        }

        if (CtripPayInit.INSTANCE.isSupportSMSVerifyWithTakeSpend()) {
            if (stageInfoModel != null && "".equals(stageInfoModel.realSource)) {
                mPayTakeSpendUserProtocol = (ViewStub) Views.findViewById(TakeSpendView.this, R.id.vs_pay_takespend_protocol);
                // If the stub or its inflated view is not found, the holder is left unassigned,
                // while the real-name flag below is still set to true.
                if (mPayTakeSpendUserProtocol != null) {
                    View payTakeSpendProtocol = mPayTakeSpendUserProtocol.inflate();
                    if (payTakeSpendProtocol != null) {
                        mUserProtocolViewHolder = new TakeSpendUserProtocolViewHolder(payTakeSpendProtocol, getContext());
                    }
                }
                CostAmount.Companion.getInstance().isNeedRealName(true);
            } else {
                CostAmount.Companion.getInstance().isNeedRealName(false);
            }
        }
    }

    /**
     * Callback for the refresh button shown in the empty state.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

}
