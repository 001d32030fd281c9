/*
 * Dialog that lists home-page coupons passed in as a serialized BusNewHomeCouponModel and lets the
 * user claim them in one request. newInstance stores the model in the arguments, and
 * createContentView inflates the layout and wires the close and claim buttons. initData then reads
 * the model back and fills the list, so it depends on the views createContentView has already
 * found. Claiming needs a logged-in user, so the user goes to login first if needed. The server
 * reply becomes a text posted on EventBus under the tag "GetCouponDialogFragment" before the
 * dialog closes.
 */
package com.weltarex.bus.busDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weltarex.bus.R;
import com.weltarex.bus.api.impl.BusApiClient;
import com.weltarex.bus.model.BusNewHomeCouponModel;
import com.weltarex.bus.model.BusReceiveCouponModel;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.result.ResultListener;

import ctrip.android.login.manager.LoginManager;

import org.simple.eventbus.EventBus;

public class GetCouponDialogFragment extends BusBaseDialogFragment {

    private BusNewHomeCouponModel couponModel;
    private LinearLayout contentLayout;
    private LinearLayout parentLayout;
    private ScrollView scrollView;
    private TextView takeCouponButton;

    public static GetCouponDialogFragment newInstance(BusNewHomeCouponModel couponModel) {
        GetCouponDialogFragment fragment = new GetCouponDialogFragment();
        Bundle bundle = new Bundle();
        // Stored under "content" and read back in initData, so the model must be Serializable.
        bundle.putSerializable("content", couponModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bus_get_coupon, null, false);

        contentLayout = view.findViewById(R.id.take_coupon_content);
        parentLayout = view.findViewById(R.id.take_coupon_parent);
        scrollView = view.findViewById(R.id.get_coupon_scrollview);
        takeCouponButton = view.findViewById(R.id.package_btn);

        view.findViewById(R.id.tv_bus_take_coupon_close_wrapper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        takeCouponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a user logged in, the button is disabled until the reply arrives, which
                // blocks repeat taps; after a login prompt, only an OK result starts the request.
                if (LoginManager.getUserModel() != null) {
                    takeCouponButton.setClickable(false);
                    requestCoupon();
                } else {
                    BaseActivityHelper.switchToLoginTyActivity(getActivity(), "", new ResultListener() {
                        @Override
                        public void onResult(int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK) {
                                requestCoupon();
                            }
                        }
                    });
                }
            }
        });


        return view;
    }

    @Override
    public void initData() {
        couponModel = (BusNewHomeCouponModel)getArguments().getSerializable("content");
        initContentView();
    }

    private void initContentView() {

        // The coupon count picks the layout: more than two go into the scroll view under a fixed
        // parent height, while two or fewer go straight into the parent with the scroll view
        // hidden.
        int size = couponModel.indexCouponList.size();

        if (size > 2) {
            for (int i=0;i<size;i++) {
                BusNewHomeCouponModel.Coupon coupon = couponModel.indexCouponList.get(i);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_bus_get_coupon, null);
                TextView tvMoney = view.findViewById(R.id.tv_get_coupon_money);
                TextView tvTitle = view.findViewById(R.id.tv_get_coupon_title);
                TextView tvDesc = view.findViewById(R.id.tv_get_coupon_dec);

                tvMoney.setText(coupon.price+"");
                tvTitle.setText(coupon.promotionTitle);
                if (!TextUtils.isEmpty(coupon.promotionDes)) {
                    // The description view is shown only for a non-empty description; otherwise it
                    // keeps the visibility set in the item layout.
                    tvDesc.setVisibility(View.VISIBLE);
                    tvDesc.setText(coupon.promotionDes);
                }

                contentLayout.addView(view);
            }

            int couponHeight = dipToPx(81);
            int contentHeight = dipToPx(75);
            // The height fits two coupon rows plus 75dp, so further coupons scroll; e.g. at
            // density 2 this is 162 * 2 + 150 = 474px.
            int parentHeight = couponHeight * 2 + contentHeight;

            ViewGroup.LayoutParams layoutParams = parentLayout.getLayoutParams();
            layoutParams.height = parentHeight;
            parentLayout.setLayoutParams(layoutParams);

        } else {
            scrollView.setVisibility(View.GONE);
            for (int i=0;i<size;i++) {
                BusNewHomeCouponModel.Coupon coupon = couponModel.indexCouponList.get(i);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_bus_get_coupon, null);
                TextView tvMoney = view.findViewById(R.id.tv_get_coupon_money);
                TextView tvTitle = view.findViewById(R.id.tv_get_coupon_title);
                TextView tvDesc = view.findViewById(R.id.tv_get_coupon_dec);

                tvMoney.setText(coupon.price+"");
                tvTitle.setText(coupon.promotionTitle);
                if (!TextUtils.isEmpty(coupon.promotionDes)) {
                    tvDesc.setVisibility(View.VISIBLE);
                    tvDesc.setText(coupon.promotionDes);
                }

                parentLayout.addView(view);
            }
        }
    }

    /**
     * dip转像素
     */
    public int dipToPx(float dip) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; e.g. 81dp at density 1.5 gives
        // 121.5 + 0.5 = 122.
        return (int) (dip * scale + 0.5f);
    }

    private void requestCoupon() {
        new BusApiClient().receiveCoupon(couponModel, new BaseApiImpl.IPostListener<BusReceiveCouponModel>() {
            @Override
            public void post(BusReceiveCouponModel model) {
                // Re-enabled on any reply so the user can try again.
                takeCouponButton.setClickable(true);
                // Stays empty if model is null, and the empty text is still posted below.
                String content = "";
                if (model != null) {
                    // Code 1 counts as success and shows the server's toastTips if present, else a
                    // default text; any other code gives a generic failure text.
                    if (model.code == 1) {
                        if (!TextUtils.isEmpty(model.toastTips)) {
                            content = model.toastTips;
                        } else {
                            content = "领取成功";
                        }
                    } else {
                        content = "领券失败，请稍后重试~";
                    }
                }

                // The result text goes out as a String event tagged "GetCouponDialogFragment";
                // this dialog shows no message itself and closes right after.
                EventBus.getDefault().post(content, "GetCouponDialogFragment");

                dismiss();
            }
        });
    }
}
