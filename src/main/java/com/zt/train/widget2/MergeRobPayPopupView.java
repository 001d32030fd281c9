/*
 * Bottom popup that wraps a MergeRobPayView under a back button and a title. A switch listener on
 * the pay view records its current step and sets the titles for it. The back button then either
 * hides the popup at step 0 or switches the pay view back to step 0 from step 1.
 */
package com.zt.train.widget2;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zt.base.uc.UIBottomPopupView;
import com.zt.base.utils.AppViewUtil;
import com.zt.train.R;

public class MergeRobPayPopupView extends UIBottomPopupView implements View.OnClickListener {

    public final MergeRobPayView payView;
    /**
     * Stays 0 until the pay view reports a switch.
     */
    private int currentStep;

    public MergeRobPayPopupView(@NonNull Context context) {
        this(context, null);
    }

    public MergeRobPayPopupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Must run before the lookups below, which search the inflated content.
        inflateContent(context);

        payView = findViewById(R.id.pay_popup_pay_view);
        payView.setPayViewSwitchListener(payViewSwitchListener);

        AppViewUtil.setClickListener(this, R.id.pay_popup_back, this);
    }

    protected void inflateContent(Context context) {
        // Inflated without attaching, then handed to setContentView.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_merge_rob_pay_popup_view, this, false);

        super.setContentView(view);
    }

    private final MergeRobPayView.PayViewSwitchListener payViewSwitchListener = new MergeRobPayView.PayViewSwitchListener() {

        @Override
        public void onSwitch(ViewAnimator parent, int step) {
            updateTitles(step);
            currentStep = step;
        }
    };


    private void updateTitles(int step) {
        TextView backView = findViewById(R.id.pay_popup_back);
        TextView titleView = findViewById(R.id.pay_popup_title);

        // Steps other than 0 and 1 leave both texts as they were.
        if (step == 0) {
            backView.setText("取消");
            titleView.setText("选择支付方式");
        } else if (step == 1) {
            backView.setText("返回");
            titleView.setText("抢到票再付钱");
        }
    }

    public void goBack() {
        // Steps other than 0 and 1 make back do nothing.
        if (currentStep == 0) {
            hiden();
        } else if (currentStep == 1) {
            payView.switchTo(0);
        }
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (R.id.pay_popup_back == resId) {
            goBack();
        }
    }
}
