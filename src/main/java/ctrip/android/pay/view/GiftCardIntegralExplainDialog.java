/*
 * Builds a centered panel that explains paying part of a gift card order with points. It inflates
 * a fixed layout and fills three amount fields from the cache bean's deduction information. It
 * then adds a title row and bullet rows for each rule text taken from the bean's text list. Rule
 * texts are sorted by numeric Key, have three deduction values substituted in, and are split into
 * one title segment and any number of bullet segments. The close icon only forwards to an
 * OnCancelClickListener set by the host, so removing the panel is up to that caller. newInstance,
 * initView, setOnCancelClickListener, the click handler and the comparator first check
 * PatchDispatcher; when it returns an interface, they hand the call to accessFunc and skip their
 * own body.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.R;
import ctrip.android.pay.business.utils.PriceUtil;
import ctrip.android.pay.foundation.util.PayAmountUtilsKt;
import ctrip.android.pay.foundation.viewmodel.TextItemModel;
import ctrip.android.pay.sender.cachebean.PaymentCacheBean;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.StringUtil;

import hotfix.patch.dispatch.PatchDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 【协议名称】  GiftCardIntegralExplainDialog
 * 【功能描述】描述【积分说明】弹层
 */
public class GiftCardIntegralExplainDialog extends RelativeLayout {
    public static final String TAG = "";
    /**
     * Receives close-icon taps. It stays null until setOnCancelClickListener is called, and while
     * it is null a tap does nothing.
     */
    public OnCancelClickListener mOnCancelClickListener = null;


    public interface OnCancelClickListener {
        void onCancel();
    }


    /**
     * Builds the content through the two-argument constructor, which runs initView at once, and
     * tags the view with TAG so findViewWithTag can locate it.
     */
    public static GiftCardIntegralExplainDialog newInstance(Context context, PaymentCacheBean cacheBean) {
        if (PatchDispatcher.getInterface("", 1) != null) {
            return (GiftCardIntegralExplainDialog) PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[]{context, cacheBean}, null);
        }
        GiftCardIntegralExplainDialog dialog = new GiftCardIntegralExplainDialog(context,
                cacheBean);
        dialog.setTag(TAG);
        return dialog;
    }

    public GiftCardIntegralExplainDialog(Context context, PaymentCacheBean cacheBean) {
        super(context);
        initView(context, cacheBean);
    }

    /**
     * This and the next two constructors create an empty container, so initView must be called
     * explicitly before the panel shows anything.
     */
    public GiftCardIntegralExplainDialog(Context context) {
        super(context);
    }

    public GiftCardIntegralExplainDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftCardIntegralExplainDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds the inflated panel as a child without removing earlier children, so a second call adds
     * a second copy. cacheBean, its deductionInfomationModel, that model's two price models and
     * textList are all dereferenced without checks and must be non-null.
     */
    public void initView(final Context context, PaymentCacheBean cacheBean) {
        if (PatchDispatcher.getInterface("", 2) != null) {
            PatchDispatcher.getInterface("", 2).accessFunc(2, new Object[]{context, cacheBean}, this);
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.pay_layout_gift_card_integral_explain_dialog, null);
        SVGImageView close = (SVGImageView)view.findViewById(R.id.pay_gift_card_integral_close);
        close.setSvgPaintColor(getResources().getColor(R.color.white));

        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchDispatcher.getInterface("", 1) != null) {
                    PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[]{v}, this);
                    return;
                }
                if (mOnCancelClickListener != null)
                    mOnCancelClickListener.onCancel();
            }
        });

        //可用积分
        TextView availablePointsTV = (TextView)view.findViewById(R.id.pay_gift_card_available_points);
        // The numeric field is turned into a string with + "" because the PriceUtil formatter
        // takes text.
        availablePointsTV.setText(PriceUtil.parsePriceWithSeparatorIgnoreDecimalZero(cacheBean.deductionInfomationModel.creditDefuctionAmout + ""));
        //可抵用金额
        TextView deductiblePriceTV = (TextView)view.findViewById(R.id.pay_gift_card_deductible_amount);
        deductiblePriceTV.setText(""
                + PayAmountUtilsKt.toDecimalStringWithRMB(cacheBean.deductionInfomationModel.creditDefuctionPayAmout.priceValue)
                + "");
        //积分总额
        TextView totalPointsTV = (TextView)view.findViewById(R.id.pay_gift_card_total_points);
        totalPointsTV.setText(""
                + PriceUtil.parsePriceWithSeparatorIgnoreDecimalZero(cacheBean.deductionInfomationModel.creditAvailableAmout + ""));

        //使用规则LinearLayout
        LinearLayout rulesLL = (LinearLayout)view.findViewById(R.id.pay_gift_card_rules_layout);

        // Only text items whose Key passes the contains test become rule blocks. If none pass, the
        // rules layout stays empty and the panel shows just the three amounts.
        List<TextItemModel> titleItemModelList = new ArrayList<>();
        for (TextItemModel itemModel : cacheBean.textList) {
            if (itemModel.Key.contains("")) {
                titleItemModelList.add(itemModel);
            }
        }

        if (titleItemModelList.size() > 0) {
            // Sorts by the int values that StringUtil.toInt gives for the keys. If those values
            // are 2, 10 and 1, the blocks render in the order 1, 2, 10 instead of the string order
            // 1, 10, 2.
            Collections.sort(titleItemModelList, new TextItemComparator());

            for (int i = 0; i < titleItemModelList.size(); i++) {
                String rulesTitle = titleItemModelList.get(i).Value;

                // Three placeholders are replaced in turn: first with the deduction radix, then
                // with the per-credit deduction amount, then with the high rate. The last two pass
                // through toDecimalString and then PayUtil.toStringWithoutDecimal.
                rulesTitle = rulesTitle.replace("",
                        cacheBean.deductionInfomationModel.creditDefuctionRadix + "") ;

                rulesTitle = rulesTitle.replace("",
                        PayUtil.toStringWithoutDecimal(PayAmountUtilsKt.toDecimalString(cacheBean.deductionInfomationModel.perCreditDefuctionPayAmout.priceValue)));

                rulesTitle = rulesTitle.replace("",
                        PayUtil.toStringWithoutDecimal(PayAmountUtilsKt.toDecimalString(cacheBean.deductionInfomationModel.creditDefuctionHighRate)));


                // Segment 0 of the split becomes the block's title, and every later segment
                // becomes a bullet row.
                String[] ruleArray = rulesTitle.split("");

                for (int j = 0; j < ruleArray.length; j++) {
                    if (j == 0) {
                        View ruleTitleItem = LayoutInflater.from(context).inflate(R.layout.pay_layout_gift_card_integral_rule_title, null);
                        TextView ruleTitleTV = (TextView)ruleTitleItem.findViewById(R.id.pay_gift_card_points_rule_title);
                        ruleTitleTV.setText(ruleArray[j] + "");

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The first title gets a 15dp top margin and later titles get 20dp, which
                        // separates each block from the previous block's bullets.
                        if (i == 0) {
                            layoutParams.setMargins(0, DeviceInfoUtil.getPixelFromDip(15.0F), 0, 0);
                        } else if(i > 0) {
                            layoutParams.setMargins(0, DeviceInfoUtil.getPixelFromDip(20.0F), 0, 0);
                        }

                        rulesLL.addView(ruleTitleItem, layoutParams);
                    } else {
                        View ruleItem = LayoutInflater.from(context).inflate(R.layout.pay_layout_gift_card_integral_rule, null);
                        TextView ruleTV = (TextView)ruleItem.findViewById(R.id.pay_gift_card_points_rule);
                        // Each bullet is prefixed with the pay_gift_card_integral_spot string and
                        // a space.
                        ruleTV.setText(context.getResources().getString(R.string.pay_gift_card_integral_spot) + " " + ruleArray[j]);

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Only the first bullet of a block (j == 1) gets 6dp above it, and only
                        // the very last bullet of the last block gets 15dp below it. For example,
                        // with two blocks split into 3 and 2 segments, bullet j=1 gets a 6dp top
                        // margin in both blocks, and in block two that bullet is also last, so it
                        // gets a 15dp bottom margin too.
                        layoutParams.setMargins(0, j == 1 ? DeviceInfoUtil.getPixelFromDip(6.0F) : 0, 0,
                                (i == titleItemModelList.size() - 1 && j == ruleArray.length - 1) ? DeviceInfoUtil.getPixelFromDip(15.0F) : 0);

                        rulesLL.addView(ruleItem, layoutParams);
                    }
                }
            }
        }

        // The panel fills the parent's width minus 15dp on each side and is centered. These
        // FrameLayout params only take effect when the parent is a FrameLayout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        lp.leftMargin = DeviceInfoUtil.getPixelFromDip(15.0F);
        lp.rightMargin = DeviceInfoUtil.getPixelFromDip(15.0F);

        setLayoutParams(lp);

        addView(view);
    }

    /**
     * Orders by explicit > and < tests rather than subtraction, so very large or very negative key
     * values cannot overflow the result. Equal values return 0, and because Collections.sort is
     * stable, those items keep their list order.
     */
    private class TextItemComparator implements Comparator<TextItemModel> {
        @Override
        public int compare(TextItemModel lhs, TextItemModel rhs) {
            if (PatchDispatcher.getInterface("", 1) != null) {
                return (int) PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[]{lhs, rhs}, this);
            }
            int intLeft = StringUtil.toInt(lhs.Key);
            int intRight = StringUtil.toInt(rhs.Key);

            if (intLeft > intRight) {
                return 1;
            } else if(intLeft < intRight)  {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Replaces any earlier listener. Passing null makes the close icon do nothing.
     */
    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        if (PatchDispatcher.getInterface("", 3) != null) {
            PatchDispatcher.getInterface("", 3).accessFunc(3, new Object[]{onCancelClickListener}, this);
            return;
        }
        mOnCancelClickListener = onCancelClickListener;
    }
}
