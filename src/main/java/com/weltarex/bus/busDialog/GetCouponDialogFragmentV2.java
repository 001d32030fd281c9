/*
 * Shows a full-screen coupon dialog that lists coupons from a BusHomeCouponModelAll and lets the
 * user claim them. newInstance packs the model and options into the fragment arguments.
 * createContentView builds the views, then initData reads the arguments back and calls
 * initContentView to fill the list, filtering received coupons down to the business line in
 * bizType. A tap on the bottom image either hands the claim to a CouponActionListener, sends it
 * through BusZTRequestHelper.receiveCoupon, or first routes the user to login. The result is
 * reported to a CouponResultListener, and the dialog is dismissed. Every method first asks
 * ASMUtils for a dispatcher and, when one is returned, lets its accessFunc run in place of the
 * body.
 */
package com.weltarex.bus.busDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.weltarex.bus.R;
import com.weltarex.bus.api.BusZTRequestHelper;
import com.weltarex.bus.api.respoonseModel.BusCouponListResponse;
import com.weltarex.bus.api.respoonseModel.BusReceiveCouponResponse;
import com.weltarex.bus.api.config.BusCouponConfigHelper;
import com.weltarex.bus.logic.home.BusCouponTracker;
import com.weltarex.bus.log.BusCouponLogger;
import com.weltarex.bus.model.BusCouponConfig;
import com.weltarex.bus.model.BusHomeCouponModelAll;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.result.ResultListener;
import com.zt.base.utils.AppUtil;

import ctrip.android.basecupui.toast.ToastUtil;
import ctrip.android.login.manager.LoginManager;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import hotfix.patch.dispatcher.ASMUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 领券弹层
 * 合并客运、汽车票、船票
 */
public class GetCouponDialogFragmentV2 extends BusBaseDialogFragment {
    /**
     * Rows are added here by initContentView, one inflated item per coupon.
     */
    private LinearLayout couponContainer;
    /**
     * Made unclickable while a claim is in progress and made clickable again when the receive
     * callback succeeds or after a two-second delay following login.
     */
    private TextView        receiveButton;
    /**
     * Holds both coupon lists plus the days and couponScene values sent with the receive request.
     */
    private BusHomeCouponModelAll couponModel;
    private String sourceType;
    /**
     * Passed to every BusCouponLogger call, together with requestTag and sourceType.
     */
    private String  pageName = "";
    /**
     * Sent as the first argument of receiveCoupon and also used as a logging key.
     */
    private String  requestTag = "";
    /**
     * Chooses which couponType filterCouponsByType keeps, so it must be non-null when the received
     * list is filtered.
     */
    private String  bizType;
    /**
     * When true the dialog lists indexCouponList and the button can claim them; when false it
     * lists the filtered couponList and the button only closes the dialog.
     */
    private boolean indexCouponMode = false;
    /**
     * Told the outcome of requestReceiveCoupon: onSuccess only for response code 1, and onFailed
     * only for a network failure.
     */
    private CouponResultListener resultListener;
    /**
     * When set, takes over both the claim in index mode and the close-button logging.
     */
    private CouponActionListener actionListener;
    private BusCouponConfigHelper couponConfigHelper;
    /**
     * Shown as a toast on the close button only when it is non-empty.
     */
    private String toastMessage = "";
    /**
     * Set in createContentView and used later by showCouponImages, so that method needs
     * createContentView to have run first.
     */
    private View rootView;
    /**
     * 客运
     */
    private static final int COUPON_TYPE_DEFAULT = 600;
    /**
     * 船票
     */
    private static final int COUPON_TYPE_SHIP = 700;
    /**
     * 汽车票
     */
    private static final int COUPON_TYPE_CAR = 1300;

    /**
     * Argument keys shared by newInstance and initData; each value must be read back under the key
     * it was stored with, and the cast in initData must match the stored type.
     */
    private static final String ARG_KEY_1 = "";
    private static final String ARG_KEY_2 = "";
    private static final String ARG_KEY_3 = "";
    private static final String ARG_KEY_4 = "";
    private static final String ARG_KEY_5 = "";
    private static final String ARG_KEY_6 = "";

    /**
     * Fills the coupon list, relying on createContentView having already set couponContainer,
     * receiveButton and rootView. A null model returns early without dismissing, while a null or
     * empty list in the active mode dismisses the dialog at once.
     */
    private void initContentView() {
        if (ASMUtils.getInterface("", 7) != null) {
            ASMUtils.getInterface("", 7).accessFunc(7, new Object[0], this);
            return;
        }
        if(couponModel == null){
            return;
        }

        List<BusHomeCouponModelAll.Coupon> indexCouponList = couponModel.indexCouponList;
        // The received list is filtered by business line before use, so a list that holds only
        // other lines' coupons becomes empty and leads to a dismissal below.
        List<BusHomeCouponModelAll.ReceivedCoupon> couponList = couponModel.couponList == null ? null : filterCouponsByType(couponModel.couponList);

        int couponSize = 0;
        if(indexCouponMode) {
            if(indexCouponList == null ){
                this.dismissAllowingStateLoss();
                return;
            }
            couponSize = indexCouponList.size();
            if (couponSize == 0) {
                this.dismissAllowingStateLoss();
                return;
            }
            for (int i = 0; i < couponSize; i++) {
                BusHomeCouponModelAll.Coupon subItem = indexCouponList.get(i);
                couponContainer.addView(createCouponView(subItem));
            }

        }else {
            if (couponList == null) {
                this.dismissAllowingStateLoss();
                return;
            }
            couponSize = couponList.size();
            if (couponSize == 0) {
                this.dismissAllowingStateLoss();
                return;
            }
            for (int i = 0; i < couponSize; i++) {
                BusHomeCouponModelAll.ReceivedCoupon subItem = couponList.get(i);
                couponContainer.addView(createReceivedCouponView(subItem));
            }
        }
        // couponSize is at least 1 here, because both empty cases returned above.
        showCouponImages(couponSize);
        if(!indexCouponMode) {
            receiveButton.setText("");
        }
        if("".equalsIgnoreCase(sourceType)){
            // couponConfigHelper is created in createContentView, so this check skips the fetch
            // when that method has not run.
            if(couponConfigHelper != null){
                couponConfigHelper.fetchConfig(new BusCouponConfigHelper.Callback<BusCouponConfig>() {
                    @Override
                    public void onSuccess(@NotNull BusCouponConfig data) {
                        // Outside the dispatcher branch this callback ignores the fetched config.
                        if (ASMUtils.getInterface("", 17) != null) {
                            ASMUtils.getInterface("", 17).accessFunc(17, new Object[]{data}, null);
                            return;
                        }
                    }
                });
            }
        }
    }

    /**
     * Claims every coupon in couponModel.indexCouponList. couponModel and that list must be
     * non-null, because toRequestCoupons iterates it directly. Each branch of the callbacks ends
     * by dismissing the dialog.
     */
    private void requestReceiveCoupon(){
        if (ASMUtils.getInterface("", 16) != null) {
            ASMUtils.getInterface("", 16).accessFunc(16, new Object[0], this);
            return;
        }
        List<BusCouponListResponse.IndexCouponList> couponList = toRequestCoupons(couponModel.indexCouponList);
        BusZTRequestHelper helper = new BusZTRequestHelper();
        helper.receiveCoupon(requestTag, couponModel.days, couponModel.couponScene, couponList, new BusZTRequestHelper.Callback() {
            @Override
            public void onSuccess(@NotNull Serializable serializable) {
                if (ASMUtils.getInterface("", 1) != null) {
                    ASMUtils.getInterface("", 1).accessFunc(1, new Object[]{serializable}, this);
                    return;
                }
                // Re-enables the button first, so that it is clickable again before any outcome is
                // handled.
                receiveButton.setClickable(true);
                if (serializable instanceof BusReceiveCouponResponse) {
                    BusReceiveCouponResponse response = (BusReceiveCouponResponse) serializable;
                    if (response == null) {
                        dismissAllowingStateLoss();
                        return;
                    }
                    // Only code 1 counts as success; any other code shows a generic toast and
                    // calls neither listener method.
                    if (response.getCode() == 1) {
                        BusReceiveCouponResponse.BusCouponListResponseData data = response.getData();
                        if (data != null && !TextUtils.isEmpty(data.getToastTips())) {
                            // Toasts are posted through ThreadUtils.runOnUiThread, so they reach
                            // the UI thread whichever thread the callback runs on.
                            ThreadUtils.runOnUiThread(() -> {
                                if (ASMUtils.getInterface("", 5) != null) {
                                    ASMUtils.getInterface("", 5).accessFunc(5, new Object[]{data}, null);
                                    return;
                                }
                                ToastUtil.show(data.getToastTips());
                            });
                        }
                        if (resultListener != null) {
                            resultListener.onSuccess();
                        }
                    } else {
                        ThreadUtils.runOnUiThread(() -> {
                            if (ASMUtils.getInterface("", 4) != null) {
                                ASMUtils.getInterface("", 4).accessFunc(4, new Object[0], null);
                                return;
                            }
                            ToastUtil.show("");
                        });
                    }
                }
                // Reached for every serializable, including one that is not a
                // BusReceiveCouponResponse, so the dialog closes after any successful network
                // reply.
                dismissAllowingStateLoss();
            }

            @Override
            public void onFailed() {
                if (ASMUtils.getInterface("", 2) != null) {
                    ASMUtils.getInterface("", 2).accessFunc(2, new Object[0], this);
                    return;
                }
                // A network failure shows a toast, reports onFailed and then dismisses; the button
                // is not re-enabled here.
                ThreadUtils.runOnUiThread(() -> {
                    if (ASMUtils.getInterface("", 3) != null) {
                        ASMUtils.getInterface("", 3).accessFunc(3, new Object[0], null);
                        return;
                    }
                    ToastUtil.show("");
                });
                if (resultListener != null) {
                    resultListener.onFailed();
                }
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (ASMUtils.getInterface("", 2) != null) {
            ASMUtils.getInterface("", 2).accessFunc(2, new Object[]{savedInstanceState}, this);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (ASMUtils.getInterface("", 5) != null) {
            ASMUtils.getInterface("", 5).accessFunc(5, new Object[]{dialog}, this);
            return;
        }
        BusCouponTracker couponTracker = new BusCouponTracker();
        couponTracker.setShowing(false);
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (ASMUtils.getInterface("", 9) != null) {
            ASMUtils.getInterface("", 9).accessFunc(9, new Object[]{view, savedInstanceState}, this);
            return;
        }
        // Widens the dialog window to MATCH_PARENT in both directions and removes the decor
        // padding so the layout fills the screen; getDialog() must return a dialog at this point.
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        android.view.WindowManager.LayoutParams attributes = window.getAttributes();

        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(attributes);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (ASMUtils.getInterface("", 3) != null) {
            ASMUtils.getInterface("", 3).accessFunc(3, new Object[]{manager, tag}, this);
            return;
        }
        // The showing flag is set only after super.show has queued the fragment.
        super.show(manager, tag);
        BusCouponTracker couponTracker = new BusCouponTracker();
        couponTracker.setShowing(true);
    }

    @Override
    public View createContentView() {
        if (ASMUtils.getInterface("", 4) != null) {
            return (View) ASMUtils.getInterface("", 4).accessFunc(4, new Object[0], this);
        }
        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_bus_get_coupon_merged, null, false);
        couponContainer = rootView.findViewById(R.id.take_coupon_content);
        receiveButton = rootView.findViewById(R.id.package_btn);

        ImageView receiveImage = rootView.findViewById(R.id.bottom_btn_bg);
        receiveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ASMUtils.getInterface("", 1) != null) {
                    ASMUtils.getInterface("", 1).accessFunc(1, new Object[]{view}, this);
                    return;
                }
                // The receive code is chosen by mode and used only for the click log below.
                String bus_index2_promotion_receive_code = indexCouponMode ? "" : "";
                // A non-null user model counts as logged in.
                if (LoginManager.getUserModel() != null) {
                    receiveButton.setClickable(false);
                    // With an actionListener, the listener owns the claim and the dialog closes at
                    // once without a request. Without one, requestReceiveCoupon runs and its
                    // callback closes the dialog.
                    if (indexCouponMode) {
                        if (actionListener != null) {
                            actionListener.onReceive();
                            dismissAllowingStateLoss();
                            return;
                        } else {
                            requestReceiveCoupon();
                        }
                    } else {
                        // Outside index mode the button does not claim anything; it only closes
                        // the dialog.
                        dismissAllowingStateLoss();
                    }
                } else {
                    // Not logged in: the claim is retried only if the login screen returns
                    // RESULT_OK, and any other result leaves the dialog open with nothing sent.
                    BaseActivityHelper.switchToLoginTyActivity(getActivity(), "", new ResultListener() {
                        @Override
                        public void onResult(int i, Intent intent) {
                            if (ASMUtils.getInterface("", 1) != null) {
                                ASMUtils.getInterface("", 1).accessFunc(1, new Object[]{i, intent}, this);
                                return;
                            }
                            if(i == Activity.RESULT_OK) {
                                receiveButton.setClickable(false);
                                // Blocks repeat taps for 2000 ms. This re-enable runs even if the
                                // request below is still pending.
                                receiveButton.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ASMUtils.getInterface("", 1) != null) {
                                            ASMUtils.getInterface("", 1).accessFunc(1, new Object[0], this);
                                            return;
                                        }
                                        receiveButton.setClickable(true);
                                    }
                                }, 2000);
                                // After login this request runs whichever mode is set, not only in
                                // index mode.
                                requestReceiveCoupon();
                            }
                        }
                    });
                }
                // Both click logs fire on every tap, including the branch that only sends the user
                // to login.
                BusCouponLogger.INSTANCE.logClickEvent();
                BusCouponLogger.INSTANCE.logReceiveClick(
                        pageName,
                        requestTag,
                        bus_index2_promotion_receive_code,
                        sourceType
                );
            }
        });


        rootView.findViewById(R.id.coupon_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ASMUtils.getInterface("", 1) != null) {
                    ASMUtils.getInterface("", 1).accessFunc(1, new Object[]{view}, this);
                    return;
                }
                // A set actionListener replaces the close log instead of adding to it.
                if (actionListener != null) {
                    actionListener.onClose();
                } else {
                    BusCouponLogger.INSTANCE.logCloseClick(pageName, requestTag);
                }
                if (!TextUtils.isEmpty(toastMessage)) {
                    ToastUtil.show(toastMessage);
                }
                dismissAllowingStateLoss();
            }
        });

        String text = "";
        // isTY is checked after isZX, so when both are true its title wins; when neither is true
        // the title stays empty.
        if(AppUtil.isZX()){
            text = "";
        }
        if(AppUtil.isTY()){
            text = "";
        }
        ((TextView	)rootView.findViewById(R.id.top_title)).setText(text);

        couponConfigHelper = new BusCouponConfigHelper();

        return rootView;

    }

    @Override
    public void initData() {
        if (ASMUtils.getInterface("", 14) != null) {
            ASMUtils.getInterface("", 14).accessFunc(14, new Object[0], this);
            return;
        }
        couponModel = (BusHomeCouponModelAll) getArguments().getSerializable(ARG_KEY_1);
        sourceType = (String) getArguments().getSerializable(ARG_KEY_2);
        bizType = (String) getArguments().getSerializable(ARG_KEY_3);
        pageName = (String) getArguments().getSerializable(ARG_KEY_4);
        requestTag = (String) getArguments().getSerializable(ARG_KEY_5);
        indexCouponMode = (Boolean)getArguments().getSerializable(ARG_KEY_6);
        toastMessage = (String)getArguments().getSerializable("");
        initContentView();
        // The show event is logged even when initContentView has just dismissed the dialog for
        // having no coupons.
        BusCouponLogger.INSTANCE.logDialogShow(
                pageName,
                requestTag,
                sourceType
        );
    }

    public static GetCouponDialogFragmentV2 newInstance(
            BusHomeCouponModelAll couponModel,
            String sourceType,
            boolean indexCouponMode,
            String bizType,
            String pageName,
            String requestTag,
            String toastMessage) {
        // The dispatcher receives indexCouponMode as a Byte, 1 for true and 0 for false.
        if (ASMUtils.getInterface("", 1) != null) {
            return (GetCouponDialogFragmentV2) ASMUtils.getInterface("", 1).accessFunc(1, new Object[]{couponModel, sourceType, new Byte(indexCouponMode ? (byte) 1 : (byte) 0), bizType, pageName, requestTag, toastMessage}, null);
        }
        GetCouponDialogFragmentV2 fragment = new GetCouponDialogFragmentV2();
        // Every option travels in the arguments Bundle rather than in fields, and initData
        // restores it from there.
        Bundle args = new Bundle();
        args.putSerializable(ARG_KEY_1, couponModel);
        args.putSerializable(ARG_KEY_2, sourceType);
        args.putSerializable(ARG_KEY_3, bizType);
        args.putSerializable(ARG_KEY_4, pageName);
        args.putSerializable(ARG_KEY_5, requestTag);
        args.putSerializable(ARG_KEY_6,indexCouponMode);
        args.putSerializable("",toastMessage);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 过滤出当前业务线的领券信息
     */
    private List<BusHomeCouponModelAll.ReceivedCoupon> filterCouponsByType(List<BusHomeCouponModelAll.ReceivedCoupon> couponList){
        // Returns a new list, leaving the input unchanged and keeping its order; an empty input
        // yields an empty list.
        if (ASMUtils.getInterface("", 6) != null) {
            return (List<BusHomeCouponModelAll.ReceivedCoupon>) ASMUtils.getInterface("", 6).accessFunc(6, new Object[]{couponList}, this);
        }
        List<BusHomeCouponModelAll.ReceivedCoupon> couponList1 = new ArrayList<>();
        int couponType = COUPON_TYPE_DEFAULT;
        // match bizType against the known business lines by hash code, then by value
        int bizIndex = -1;
        // The hash comparison only narrows the candidates; each branch still calls equals, so a
        // hash collision alone never selects a line. Index 1 selects ship, index 2 selects car,
        // and both index 0 and no match (-1) keep COUPON_TYPE_DEFAULT (600).
        int hashCode = bizType.hashCode();
        if (hashCode != 97920) {
            if (hashCode != 3529276) {
                if (hashCode == 682627598 && bizType.equals("")) {
                    bizIndex = 2;
                }
            } else if (bizType.equals("")) {
                bizIndex = 1;
            }
        } else if (bizType.equals("bus")) {
            bizIndex = 0;
        }
        if (bizIndex != 1) {
            if (bizIndex == 2) {
                //汽车票
                couponType = COUPON_TYPE_CAR;
            }
        } else {
            //船票
            couponType = COUPON_TYPE_SHIP;
        }

        for (int i = 0; i < couponList.size(); i++) {
            BusHomeCouponModelAll.ReceivedCoupon subItem = couponList.get(i);
            // Only exact type matches are kept. For example, with couponType 1300 an input of
            // types [600, 1300, 700, 1300] keeps the two 1300 entries in their original order.
            if(couponType == subItem.couponType) {
                couponList1.add(subItem);
            }
        }
        return couponList1;
    }

    /**
     * 3张图片显示逻辑
     */
    private void showCouponImages(int size) {
        // Shows exactly one of three images, chosen by count. For example, size 1 shows image 1,
        // size 2 shows image 2, and size 5 shows image 3. Size 0 or less changes no visibility,
        // but initContentView never passes such a value.
        if (ASMUtils.getInterface("", 8) != null) {
            ASMUtils.getInterface("", 8).accessFunc(8, new Object[]{size}, this);
            return;
        }
        ImageView imageView1 = (ImageView) rootView.findViewById(R.id.atom_bus_coupon_img_1);
        ImageView imageView2 = (ImageView) rootView.findViewById(R.id.atom_bus_coupon_img_2);
        ImageView imageView3 = (ImageView) rootView.findViewById(R.id.atom_bus_coupon_img_3);
        if (size == 1) {
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);
        } else if (size == 2) {
            imageView1.setVisibility(View.GONE);
            imageView2.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.GONE);
        } else if (size >= 3) {
            imageView1.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 创建Coupon
     */
    private View createCouponView(BusHomeCouponModelAll.Coupon coupon) {
        if (ASMUtils.getInterface("", 10) != null) {
            return (View) ASMUtils.getInterface("", 10).accessFunc(10, new Object[]{coupon}, this);
        }
        View childView = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_bus_get_coupons, null);
        TextView coupon_money = childView.findViewById(R.id.tv_get_coupon_money);
        TextView coupon_title = childView.findViewById(R.id.tv_get_coupon_title);
        TextView coupon_intro = childView.findViewById(R.id.tv_get_coupon_dec);
        ImageView couponPricePic = childView.findViewById(R.id.bus_main_coupon_item_pic);
        // The price is converted to text by string concatenation, with no formatting.
        coupon_money.setText("" + coupon.price);
        coupon_title.setText(coupon.promotionTitle);
        // An empty description leaves the intro view at its layout default visibility.
        if (!TextUtils.isEmpty(coupon.promotionDes)) {
            coupon_intro.setVisibility(View.VISIBLE);
            coupon_intro.setText(coupon.promotionDes);
        }
        int couponType = coupon.couponType;
        // Only ship (700) and car (1300) change the icon; 600, other values and non-positive types
        // keep the layout's default image.
        if(couponType > 0){
            switch(couponType){
                case COUPON_TYPE_SHIP:
                    couponPricePic.setImageResource(R.drawable.bus_main_coupon_item_ship);
                    break;
                case COUPON_TYPE_CAR:
                    couponPricePic.setImageResource(R.drawable.bus_main_coupon_item_car);
                    break;
                default:
                    break;
            }

        }
        return childView;
    }

    private View createReceivedCouponView(BusHomeCouponModelAll.ReceivedCoupon coupon){
        if (ASMUtils.getInterface("", 11) != null) {
            return (View) ASMUtils.getInterface("", 11).accessFunc(11, new Object[]{coupon}, this);
        }
        View childView = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_bus_get_coupons, null);
        TextView coupon_money = childView.findViewById(R.id.tv_get_coupon_money);
        TextView coupon_title = childView.findViewById(R.id.tv_get_coupon_title);
        TextView coupon_intro = childView.findViewById(R.id.tv_get_coupon_dec);
        ImageView couponPricePic = childView.findViewById(R.id.bus_main_coupon_item_pic);
        // The int cast drops any fractional part of couponPrice, so 12.9 would display as 12.
        coupon_money.setText("" + (int)coupon.couponPrice);
        coupon_title.setText(coupon.couponDisplayName);
        if (!TextUtils.isEmpty(coupon.showDescribe)) {
            coupon_intro.setVisibility(View.VISIBLE);
            coupon_intro.setText(coupon.showDescribe);
        }
        int couponType = coupon.couponType;
        // Unlike createCouponView, this switch has no positive-type guard, but the result is the
        // same: only 700 and 1300 change the icon.
        switch(couponType){
            case COUPON_TYPE_SHIP:
                couponPricePic.setImageResource(R.drawable.bus_main_coupon_item_ship);
                break;
            case COUPON_TYPE_CAR:
                couponPricePic.setImageResource(R.drawable.bus_main_coupon_item_car);
                break;
            default:
                break;
        }

        return childView;
    }

    /**
     * Must be called before a claim finishes for the outcome to be reported, since the callbacks
     * read the field when they run.
     */
    public void setResultListener(CouponResultListener couponResultListener) {
        if (ASMUtils.getInterface("", 12) != null) {
            ASMUtils.getInterface("", 12).accessFunc(12, new Object[]{couponResultListener}, this);
            return;
        }
        resultListener = couponResultListener;
    }

    /**
     * Setting this before the user taps changes both the claim path and the close path.
     */
    public void setActionListener(CouponActionListener actionListener) {
        if (ASMUtils.getInterface("", 13) != null) {
            ASMUtils.getInterface("", 13).accessFunc(13, new Object[]{actionListener}, this);
            return;
        }
        this.actionListener = actionListener;
    }

    public interface CouponResultListener {
        void onSuccess();
        void onFailed();
    }
    public interface CouponActionListener {
        void onReceive();
        void onClose();
    }

    /**
     * Copies each display coupon into a request entry, keeping list order. Each coupon's
     * deductionStrategy must be non-null because it is iterated, and its entries are copied one by
     * one into a fresh list.
     */
    private List<BusCouponListResponse.IndexCouponList> toRequestCoupons(List<BusHomeCouponModelAll.Coupon> couponList) {
        if (ASMUtils.getInterface("", 15) != null) {
            return (List<BusCouponListResponse.IndexCouponList>) ASMUtils.getInterface("", 15).accessFunc(15, new Object[]{couponList}, this);
        }
        List<BusCouponListResponse.IndexCouponList> result = new ArrayList<>();
        for (BusHomeCouponModelAll.Coupon coupon : couponList) {
            BusCouponListResponse.IndexCouponList requestCoupon = new BusCouponListResponse.IndexCouponList();
            requestCoupon.setCouponType(coupon.couponType);
            ArrayList<BusCouponListResponse.DeductionStrategy> deductionStrategyList = new ArrayList<>();
            for (BusHomeCouponModelAll.DeductionStrategy subItem : coupon.deductionStrategy) {
                BusCouponListResponse.DeductionStrategy strategy = new BusCouponListResponse.DeductionStrategy();
                strategy.setStartAmount(subItem.startAmount);
                strategy.setDeductionAmount(subItem.deductionAmount);
                strategy.setDeductionType(subItem.deductionType);
                deductionStrategyList.add(strategy);
            }
            requestCoupon.setDeductionStrategy(deductionStrategyList);
            requestCoupon.setPromotionKey(coupon.promotionKey);
            requestCoupon.setReceiveCode(coupon.receiveCode);
            requestCoupon.setMessage(coupon.message);
            requestCoupon.setPrice(coupon.price);
            requestCoupon.setPromotionTitle(coupon.promotionTitle);
            requestCoupon.setPromotionDes(coupon.promotionDes);
            requestCoupon.setType(coupon.type);
            // couponType is set a second time with the same value, so the earlier call has no
            // extra effect.
            requestCoupon.setCouponType(coupon.couponType);
            requestCoupon.setTag(coupon.tag);
            result.add(requestCoupon);
        }
        return result;
    }
}
