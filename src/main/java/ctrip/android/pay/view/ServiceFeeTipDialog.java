/*
 * Shows a centered panel listing service fee rows for travel ticket payment models, a tips line
 * and a cancel icon whose taps go to a listener. initViews inflates pay_service_fee_dialog into
 * this layout and wires the icon to mOnCancelClickListener; showServiceFee picks one model per
 * ticket type, adds a ServiceFeeItemView row for each one with a positive price and fee rate, then
 * hides the divider of the last row. setTips fills the tips text on its own. Each method first
 * hands its call to PatchDispatcher when a patch is found and skips its body.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.R;
import ctrip.android.pay.business.travelticket.TravelTicketPaymentModel;

import hotfix.patch.runtime.PatchDispatcher;

import java.util.ArrayList;
import java.util.List;

public class ServiceFeeTipDialog extends LinearLayout {

    /**
     * Rows added by the latest showServiceFee call in display order, kept so the last row can be
     * found.
     */
    public List<ServiceFeeItemView> mServiceFeeItemViews = null;
    public LinearLayout mContentLayout = null;
    public SVGImageView mSvgCancel = null;
    public TextView mTxtTips = null;

    public OnCancelClickListener mOnCancelClickListener = null;

    public ServiceFeeTipDialog(Context context) {
        super(context);
        initViews();
    }

    public ServiceFeeTipDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ServiceFeeTipDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        if (PatchDispatcher.find("", 1) != null) {
            PatchDispatcher.find("", 1).dispatch(1, new Object[0], this);
            return;
        }
        // Inflating with this as root attaches the layout's children directly, so the findViewById
        // calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.pay_service_fee_dialog, this);
        mContentLayout = (LinearLayout) findViewById(R.id.layout_service_fee_content);
        mTxtTips = (TextView) findViewById(R.id.txt_tips);
        mSvgCancel = (SVGImageView) findViewById(R.id.svg_cancel);
        mSvgCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchDispatcher.find("", 1) != null) {
                    PatchDispatcher.find("", 1).dispatch(1, new Object[]{v}, this);
                    return;
                }
                // Taps before a listener is set are ignored.
                if (mOnCancelClickListener != null) {
                    mOnCancelClickListener.onCancel(v);
                }
            }
        });
        setGravity(Gravity.CENTER);
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        if (PatchDispatcher.find("", 3) != null) {
            PatchDispatcher.find("", 3).dispatch(3, new Object[]{onCancelClickListener}, this);
            return;
        }
        mOnCancelClickListener = onCancelClickListener;
    }

    public void showServiceFee(List<TravelTicketPaymentModel> models) {
        if (PatchDispatcher.find("", 2) != null) {
            PatchDispatcher.find("", 2).dispatch(2, new Object[]{models}, this);
            return;
        }
        TravelTicketPaymentModel AirPaymentModel = null;
        TravelTicketPaymentModel trainPaymentModel = null;

        // One model is kept per type and a later one of the same type replaces an earlier; other
        // types are ignored. Example: [Y a, X b, Y c] keeps c and b.
        for (TravelTicketPaymentModel model : models) {
            switch (model.mTicketType) {
                case Y:
                    AirPaymentModel = model;
                    break;
                case X:
                    trainPaymentModel = model;
                    break;
                default:
                    break;
            }
        }
        mServiceFeeItemViews = new ArrayList<>();

        // Rows are always added Y first and then X, whatever order the list had.
        addServiceFee(AirPaymentModel);
        addServiceFee(trainPaymentModel);

        // Runs only when at least one row was added; hiding the last divider leaves no line under
        // the final row.
        if (mServiceFeeItemViews.size() > 0) {
            mServiceFeeItemViews.get(mServiceFeeItemViews.size() - 1).showLine(false);
        }
    }

    private void addServiceFee(TravelTicketPaymentModel model) {
        if (PatchDispatcher.find("", 4) != null) {
            PatchDispatcher.find("", 4).dispatch(4, new Object[]{model}, this);
            return;
        }
        // All three conditions must hold; a null model, a zero price or a zero rate adds no row.
        // Example: price 100 with rate 0 adds nothing.
        if (model != null && model.getUsePaymentPrice().priceValue > 0
                && model.mServiceFeeRate > 0) {

            ServiceFeeItemView itemView = new ServiceFeeItemView(getContext());
            itemView.show(model);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mContentLayout.addView(itemView);
            mServiceFeeItemViews.add(itemView);
        }
    }

    public void setTips(String tipsStr) {
        if (PatchDispatcher.find("", 5) != null) {
            PatchDispatcher.find("", 5).dispatch(5, new Object[]{tipsStr}, this);
            return;
        }
        mTxtTips.setText("");
        // Null or empty input falls back to the pay_gift_service_free string; otherwise the given
        // text goes through replaceAll with line breaks as the replacement.
        String tips = TextUtils.isEmpty(tipsStr) ? getResources().getString(R.string.pay_gift_service_free)
                : tipsStr.replaceAll("", "\n");
        mTxtTips.setText(tips);
    }

    public interface OnCancelClickListener {
        void onCancel(View v);
    }
}
